/*
 * Holds one branch's total amount together with its count of certificates.
 */
package com.selleria.urkupina.data.local.daos

data class SucursalResumen(
    val sucursalId: String,
    val totalMonto: Double,
    val cantidadCertificados: Int
)
