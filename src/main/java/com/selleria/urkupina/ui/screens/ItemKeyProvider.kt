/*
 * Maps a list index to the key of the item at that index; an index out of range throws.
 */
package com.selleria.urkupina.ui.screens

class ItemKeyProvider<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
