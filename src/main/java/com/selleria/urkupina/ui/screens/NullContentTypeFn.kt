package com.selleria.urkupina.ui.screens

/**
 * Every item gets the same null content type, so all items share one type.
 */
object NullContentTypeFn : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
