/*
 * Describes one requested product line; the sent quantity, lot number, lot expiry and unit cost
 * stay null unless given, and the id defaults to zero.
 */
package com.selleria.urkupina.data.local.entities

data class PedidoFarmaciaItemData(
    val id: Long = 0,
    val productoId: Int,
    val nombreProducto: String,
    val cantidadSolicitada: Double,
    val cantidadEnviada: Double? = null,
    val numeroLoteEnviado: String? = null,
    val fechaVencimientoLote: String? = null,
    val costoUnitario: Double? = null
)
