/*
 * Describes one charge tied to a tramitador ID; by default it counts one patient, cash payment and
 * the BCP bank name.
 */
package com.selleria.urkupina.data.repository

data class CobroTramitadorItemData(
    val tramitadorId: Long,
    val monto: Double,
    val montoPsicologico: Double = 0.0,
    val pacientes: Int = 1,
    val nombreOAlias: String = "",
    val metodoPago: String = "EFECTIVO",
    val bancoNombre: String = "BCP"
)
