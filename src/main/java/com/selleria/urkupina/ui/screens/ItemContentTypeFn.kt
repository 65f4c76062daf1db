/*
 * Turns a per-item content-type function into an index-based one by looking up items[i].
 */
package com.selleria.urkupina.ui.screens

class ItemContentTypeFn(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
