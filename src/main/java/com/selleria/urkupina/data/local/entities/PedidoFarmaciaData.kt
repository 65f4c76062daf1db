/*
 * Carries one order with its status, date strings and item lines; the send and receive dates
 * default to null, the totals to zero and the items to an empty list.
 */
package com.selleria.urkupina.data.local.entities

data class PedidoFarmaciaData(
    val id: Long,
    val numeroPedido: String,
    val solicitante: String,
    val estado: String,
    val fechaCreacion: String,
    val fechaEnvio: String? = null,
    val fechaRecepcion: String? = null,
    val observaciones: String = "",
    val totalItems: Int = 0,
    val totalEstimado: Double = 0.0,
    val items: List<PedidoFarmaciaItemData> = emptyList()
)
