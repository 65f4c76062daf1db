/*
 * Immutable value holder in which every field except valorLote must be passed in; valorLote
 * defaults to 0.0, and the date stays a String.
 */
package com.selleria.urkupina.data.local.entities

data class LoteAlertaEntity(
    val id: Int,
    val productoId: Int,
    val nombreComercial: String,
    val numeroLote: String,
    val fechaVencimiento: String,
    val stockActual: Double,
    val diasRestantes: Int,
    val nivelAlerta: String,
    val laboratorio: String,
    val valorLote: Double = 0.0
)
