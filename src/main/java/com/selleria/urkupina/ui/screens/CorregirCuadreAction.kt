/*
 * Runs a cuadre correction for one planilla only when the flag given at construction asks for it;
 * otherwise the call does nothing.
 */
package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.ui.viewmodel.MainViewModel

internal class CorregirCuadreAction(
    private val necesitaCorreccion: Boolean,
    private val viewModel: MainViewModel,
    private val liq: LiquidacionSedeEntity
) {
    /**
     * Must be called from a coroutine or from another suspend function.
     */
    suspend operator fun invoke() {
        if (necesitaCorreccion) {
            viewModel.corregirCuadre(liq)
        }
    }
}
