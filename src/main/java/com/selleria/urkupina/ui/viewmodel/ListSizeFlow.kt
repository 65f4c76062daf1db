/*
 * Each collect subscribes to upstream anew through a ListSizeCollector, so a cold upstream
 * restarts for every collector.
 */
package com.selleria.urkupina.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the size of each upstream value, which must be a list.
 */
class ListSizeFlow(
    private val upstream: Flow<Any?>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ListSizeCollector(collector))
    }
}
