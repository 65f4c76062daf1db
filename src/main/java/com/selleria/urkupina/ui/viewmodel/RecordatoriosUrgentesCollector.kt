/*
 * Narrows each emitted reminder list to the active reminders not yet paid for the current month
 * whose due day has passed or is tomorrow. The clock is read again on every emission. The same
 * Calendar goes to RecordatoriosNotificationHelper.diaVencimientoEnMes, so the due day is worked
 * out within the current month.
 */
package com.selleria.urkupina.ui.viewmodel

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.utils.RecordatoriosNotificationHelper

import java.util.Calendar

import kotlinx.coroutines.flow.FlowCollector

internal class RecordatoriosUrgentesCollector<T>(
    private val collector: FlowCollector<List<RecordatorioEntity>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A non-list upstream value throws ClassCastException here; element types are not checked.
        val lista = value as List<RecordatorioEntity>
        val cal = Calendar.getInstance()
        // Example: on the 14th, a due day of 10 is kept (14 >= 10), a due day of 15 is kept (14 +
        // 1 == 15), and a due day of 20 is dropped.
        val diaHoy = cal.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, hence +1; the zero-padded year-month string is compared
        // against ultimoMesPagado.
        val mesAnioActual = String.format("%04d-%02d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1)

        // Activos sin pagar este mes que ya vencieron o vencen mañana
        val filtrados = lista.filter { (it.activo && (it.ultimoMesPagado != mesAnioActual)) &&
            RecordatoriosNotificationHelper.diaVencimientoEnMes(it, cal).let { dia -> diaHoy >= dia || diaHoy + 1 == dia } }
        collector.emit(filtrados)
    }
}
