/*
 * Writes its tramitador into the shared selection state when invoked, so the chosen row becomes
 * the current selection.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.runtime.MutableState
import com.selleria.urkupina.data.local.entities.TramitadorEntity

internal class TramitadorCargarPacientesAction(
    private val item: TramitadorEntity,
    private val selected: MutableState<TramitadorEntity?>,
) : () -> Unit {
    override fun invoke() {
        selected.value = item
    }

}
