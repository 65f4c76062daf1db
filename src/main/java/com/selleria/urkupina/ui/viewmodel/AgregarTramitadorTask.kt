/*
 * Builds a TramitadorEntity from the five held values and hands it to crearOActualizarTramitador
 * on the view model's repository, leaving every other entity field at its default. The inputs sit
 * in the task until it is invoked. invoke suspends, so it must run in a coroutine, and a failure
 * in the repository call propagates to that caller.
 */
package com.selleria.urkupina.ui.viewmodel

import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.repository.crearOActualizarTramitador

internal class AgregarTramitadorTask(
    private val nombre: String,
    private val alias: String,
    private val celular: String,
    private val sucursal: String,
    private val tarifa: Double,
    private val model: MainViewModel,
) {
    /**
     * Fields are stored as given, with no trimming or validation; sucursal becomes
     * sucursalAsignada and tarifa becomes tarifaAcordada.
     */
    suspend operator fun invoke() {
        model.repository.crearOActualizarTramitador(
            TramitadorEntity(
                nombre = nombre,
                alias = alias,
                celular = celular,
                sucursalAsignada = sucursal,
                tarifaAcordada = tarifa
            )
        )
    }
}
