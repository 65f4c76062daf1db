/*
 * Turns a period filter, or a specific ticket date, into a start/end timestamp pair.
 */
package com.selleria.urkupina.ui.viewmodel

import com.selleria.urkupina.utils.Formatters
import java.util.Calendar

internal fun rangoTimestamps(filtro: PeriodoFiltro, fechaTicket: Long?): Pair<Long, Long> {
    // A non-null ticket date overrides the filter and gives that calendar day's bounds.
    if (fechaTicket != null) {
        val cal = Calendar.getInstance().apply { timeInMillis = fechaTicket }
        return Formatters.getInicioDelDia(cal) to Formatters.getFinDelDia(cal)
    }
    return when (filtro) {
        // The HOY, SEMANA and MES ranges all end at the end of today.
        PeriodoFiltro.HOY    -> Formatters.getInicioDelDia() to Formatters.getFinDelDia()
        PeriodoFiltro.SEMANA -> Formatters.getInicioDeSemana() to Formatters.getFinDelDia()
        PeriodoFiltro.MES    -> Formatters.getInicioDeMes() to Formatters.getFinDelDia()
        PeriodoFiltro.TODO   -> 0L to Long.MAX_VALUE
    }
}
