/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.selleria.urkupina.ui.screens

object NullContentTypeFn : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
