package com.selleria.urkupina.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same number-to-card mapping as DashboardCardFlow, for a separate upstream.
 */
class MapDashboard2(
    private val upstream: Flow<Any?>
) : Flow<DashboardCardState> {
    override suspend fun collect(collector: FlowCollector<DashboardCardState>) {
        upstream.collect(MapDashboard2Collector(collector))
    }
}
