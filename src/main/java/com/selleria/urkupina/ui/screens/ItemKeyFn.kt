/*
 * Turns a per-item key function into an index-based one, reading items[i] on each call.
 */
package com.selleria.urkupina.ui.screens

class ItemKeyFn(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
