package com.selleria.urkupina.ui.viewmodel

// Snapshot consolidado de totales por metodo de pago.
data class ArqueoFondosState(
    val efectivoGaveta: Double = 0.0,
    val cuentasQrBancos: Double = 0.0,
    val cuentasPorCobrar: Double = 0.0,
    val totalNeto: Double = 0.0
)
