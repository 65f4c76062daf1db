/*
 * Adapts a per-item contentType function to per-index lookup over items; indices outside items
 * throw.
 */
package com.selleria.urkupina.ui.screens

class ItemContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
