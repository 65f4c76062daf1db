/*
 * Maps any item to null; INSTANCE holds one shared, reusable instance.
 */
package com.selleria.urkupina.ui.screens

class DefaultItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = DefaultItemKey()
    }
}
