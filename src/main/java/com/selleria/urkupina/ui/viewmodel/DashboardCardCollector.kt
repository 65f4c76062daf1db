/*
 * Adapts each upstream value into a DashboardCardState for the downstream collector, one state per
 * value. DashboardCardFlow creates a new one for every collection.
 */
package com.selleria.urkupina.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class DashboardCardCollector<T>(
    private val collector: FlowCollector<DashboardCardState>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any Number type is widened to Double; null throws. certificadosHoy stays 0.
        val caja = (value as Number).toDouble()
        val state = DashboardCardState(
            montoHoy = caja
        )
        collector.emit(state)
    }
}
