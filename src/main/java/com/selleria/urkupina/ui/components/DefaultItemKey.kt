/*
 * Key function that returns null for whatever item it is given.
 */
package com.selleria.urkupina.ui.components

private object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
