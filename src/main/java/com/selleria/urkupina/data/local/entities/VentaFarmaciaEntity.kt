/*
 * Immutable sale record whose timestamp defaults to the creation moment, in epoch milliseconds.
 */
package com.selleria.urkupina.data.local.entities

/**
 * Data-class equality includes timestamp, so otherwise identical sales created at different
 * moments compare unequal.
 */
data class VentaFarmaciaEntity(
    val id: Long,
    val numeroFactura: Long,
    val fechaEmision: String,
    val cajero: String,
    val cliente: String,
    val total: Double,
    val metodoPago: String,
    val detalleItems: String,
    val timestamp: Long = System.currentTimeMillis()
)
