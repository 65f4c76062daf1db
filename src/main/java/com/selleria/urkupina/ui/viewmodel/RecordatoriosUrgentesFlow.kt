/*
 * Each collect wraps the downstream collector in a RecordatoriosUrgentesCollector. The filtering
 * therefore runs once per upstream list, and only while something is collecting.
 */
package com.selleria.urkupina.ui.viewmodel

import com.selleria.urkupina.data.local.entities.RecordatorioEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Casts each upstream value to a reminder list and emits only the due ones.
 */
class RecordatoriosUrgentesFlow(
    private val upstream: Flow<Any?>
) : Flow<List<RecordatorioEntity>> {
    override suspend fun collect(collector: FlowCollector<List<RecordatorioEntity>>) {
        upstream.collect(RecordatoriosUrgentesCollector(collector))
    }
}
