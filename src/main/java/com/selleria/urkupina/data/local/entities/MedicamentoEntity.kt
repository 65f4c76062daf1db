/*
 * Immutable value holder in which only id is required; the text fields default to empty strings,
 * and the prices and stock default to 0.0.
 */
package com.selleria.urkupina.data.local.entities

/**
 * updatedAt is read from System.currentTimeMillis() whenever an instance is built without it, so
 * two instances built that way may not be equal. Other defaults: stockMinimo 5.0, unidadesPorCaja
 * 1, activo true.
 */
data class MedicamentoEntity(
    val id: Int,
    val codigoBarras: String = "",
    val nombreComercial: String = "",
    val nombreGenerico: String = "",
    val concentracion: String = "",
    val formaFarmaceutica: String = "",
    val accionTerapeutica: String = "",
    val laboratorio: String = "",
    val categoria: String = "",
    val precioVenta: Double = 0.0,
    val precioCosto: Double = 0.0,
    val stockActual: Double = 0.0,
    val stockMinimo: Double = 5.0,
    val requiereReceta: Boolean = false,
    val fraccionable: Boolean = false,
    val unidadesPorCaja: Int = 1,
    val precioFraccion: Double = 0.0,
    val activo: Boolean = true,
    val updatedAt: Long = System.currentTimeMillis()
)
