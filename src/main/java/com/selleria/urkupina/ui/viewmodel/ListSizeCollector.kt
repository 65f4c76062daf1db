/*
 * Turns each upstream value into its element count and forwards it, one Int per value, in upstream
 * order.
 */
package com.selleria.urkupina.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class ListSizeCollector<T>(
    private val collector: FlowCollector<Int>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null or non-list values throw ClassCastException; an empty list emits 0.
        val count = (value as List<*>).size
        collector.emit(count)
    }
}
