/*
 * Every collect builds a fresh DashboardCardCollector, so each subscriber runs the upstream on its
 * own. A non-number value ends the collection with an exception.
 */
package com.selleria.urkupina.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each upstream number as a card state without a percentage change.
 */
class DashboardCardFlow(
    private val upstream: Flow<Any?>
) : Flow<DashboardCardState> {
    override suspend fun collect(collector: FlowCollector<DashboardCardState>) {
        upstream.collect(DashboardCardCollector(collector))
    }
}
