/*
 * Maps a list index to the contentType of the item at that index; an index out of range throws.
 */
package com.selleria.urkupina.ui.screens

class ItemContentTypeProvider<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
