package com.selleria.urkupina.ui.screens

class ItemContentTypeWrapper(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Turns a list index into its item's content type.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
