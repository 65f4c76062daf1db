/*
 * Renders a red outlined delete button for one branch planilla. Pressing it asks the view model to
 * delete that planilla and then clears the shared selection state so the detail view closes. The
 * caller builds an instance with the view model, the planilla and the selection holder, then calls
 * it like a composable.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.ui.theme.DangerRed
import com.selleria.urkupina.ui.viewmodel.MainViewModel

internal class BranchScreenEliminarButton(
    private val model: MainViewModel,
    private val liq: LiquidacionSedeEntity,
    private val liquidacionSeleccionadaDetalle: MutableState<LiquidacionSedeEntity?>
) {
    @Composable
    operator fun invoke() {
        // The click lambda is remembered and keyed on the view model and the planilla, so
        // recompositions reuse it until either one changes. The selection holder is captured as a
        // MutableState, so the click writes to whatever that holder contains at that moment.
        val onDelete = remember(model, liq) {
            {
                model.eliminarLiquidacionSede(liq)
                // The selection is cleared only after the delete request, so the detail view stops
                // showing the planilla that was just removed.
                liquidacionSeleccionadaDetalle.value = null
                Unit
            }
        }
        OutlinedButton(
            onClick = onDelete,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = DangerRed),
            border = BorderStroke(1.dp, DangerRed.copy(alpha = 0.6f))
        ) {
            Text("🗑️ Eliminar Planilla", fontWeight = FontWeight.Bold)
        }
    }
}
