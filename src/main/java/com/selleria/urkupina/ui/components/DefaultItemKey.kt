package com.selleria.urkupina.ui.components

/**
 * Returns null for every item, so the lazy list falls back to position keys.
 */
private object DefaultItemKey : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = null
}
