/*
 * Adapts a per-item key function to per-index lookup over items; indices outside items throw.
 */
package com.selleria.urkupina.ui.screens

class ItemKeyWrapper(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
