/*
 * Turns a stream of filter triples (a date range, a branch and a tramitador id) into the matching
 * stream of transactions from the repository. The query switches whenever the filters change, and
 * only the newest query's results reach the collector.
 */
package com.selleria.urkupina.ui.viewmodel

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * flatMapLatest drops the previous query's flow whenever a new filter triple arrives.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun transaccionesPorFiltros(
    model: MainViewModel,
    filtros: Flow<Triple<Pair<Long, Long>, String?, Long?>>
) = filtros.flatMapLatest { triple ->
    val (fechaPair, sucursal, tramId) = triple
    val inicio = fechaPair.first
    val fin = fechaPair.second
    // A non-null tramId wins over sucursal; a null sucursal or "TODAS" queries every branch.
    when {
        tramId != null -> model.repository.getTransaccionesPorTramitadorYRango(
            tramId,
            inicio,
            fin
        )
        // Example: (range, "TODAS", null) falls through to getTransaccionesPorRango, while (range,
        // "quillacollo", 7) queries by tramitador 7 and ignores the branch.
        sucursal != null && sucursal != "TODAS" -> model.repository.getTransaccionesPorSucursalYRango(
            sucursal,
            inicio,
            fin
        )
        else -> model.repository.getTransaccionesPorRango(inicio, fin)
    }
}
