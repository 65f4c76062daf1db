/*
 * Holds a cash total and a QR total as one value.
 */
package com.selleria.urkupina.data.local.daos

data class MetodosPagoResumen(
    val totalEfectivo: Double,
    val totalQr: Double
)
