package com.selleria.urkupina.ui.screens

/** Default contentType: no content type for any item */
object NoItemKey : (Any?) -> Any? { override fun invoke(p1: Any?): Any? = null }
