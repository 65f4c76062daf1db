package com.selleria.urkupina.ui.screens

/** Data class for tramitador statistics shown in the reports ranking */
data class TramitadorEstadistica(
    val id: Long,
    val alias: String,
    val nombre: String,
    val sucursal: String,
    val tarifa: Double,
    val pacientesTotal: Int,
    val pacientesBase: Int,
    val pacientesPlanillas: Int,
    val montoTotal: Double,
    val saldoDeudorActual: Double
)
