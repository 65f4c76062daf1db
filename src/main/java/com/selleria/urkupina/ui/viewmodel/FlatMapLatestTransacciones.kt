package com.selleria.urkupina.ui.viewmodel

import kotlin.Pair
import kotlin.Triple

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * flatMapLatest drops the previous query's flow whenever a new filter triple arrives.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun flatMapLatestTransacciones(
    model: MainViewModel,
    filtros: Flow<Triple<Pair<Number, Number>, String?, Long?>>
) = filtros.flatMapLatest { triple ->
    val (fechaPair, sucursal, tramId) = triple
    val inicio = fechaPair.first.toLong()
    val inicioFinal = fechaPair.second.toLong()
    // A non-null tramId wins over sucursal; a null sucursal or "TODAS" queries every branch.
    when {
        tramId != null -> model.repository.getTransaccionesPorTramitadorYRango(
            tramId,
            inicio,
            inicioFinal
        )
        sucursal != null && sucursal != "TODAS" -> model.repository.getTransaccionesPorSucursalYRango(
            sucursal,
            inicio,
            inicioFinal
        )
        else -> model.repository.getTransaccionesPorRango(inicio, inicioFinal)
    }
}
