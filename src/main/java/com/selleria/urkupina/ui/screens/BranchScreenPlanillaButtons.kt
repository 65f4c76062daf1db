/*
 * Lays out three controls in a row for an open planilla. Editar closes the detail view and passes
 * the planilla to the caller's edit loader. The date button only raises the flag for an edit-date
 * dialog, and Cerrar clears the selection. All effects go through the loader and the two
 * MutableState holders passed in, so whoever owns those states shows the dialog, the editor and
 * the detail view.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.ui.theme.TitanGold

internal class BranchScreenPlanillaButtons(
    private val liq: LiquidacionSedeEntity,
    private val cargarPlanillaParaEditar: (LiquidacionSedeEntity) -> Unit,
    private val liquidacionSeleccionadaDetalle: MutableState<LiquidacionSedeEntity?>,
    private val showEditarFechaLiqDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keyed on the planilla and the loader, so the handler is rebuilt when either changes.
            // The detail selection is cleared before loading, so the detail view closes as the
            // planilla moves into editing.
            val onSeleccionar = remember(liq, cargarPlanillaParaEditar) {
                {
                    liquidacionSeleccionadaDetalle.value = null
                    cargarPlanillaParaEditar(liq)
                    Unit
                }
            }
            // Editar is the filled gold primary action. The date button next to it is outlined and
            // shows only an icon, with slightly narrower horizontal padding (8 dp against 10 dp).
            Button(
                onClick = onSeleccionar,
                colors = ButtonDefaults.buttonColors(containerColor = TitanGold, contentColor = Color.Black),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
            ) { Text("✏️ Editar", fontSize = 11.sp) }
            // Remembered with no keys, so the first lambda is kept for as long as this call stays
            // in the composition. It only sets the flag to true, and nothing here sets it back to
            // false.
            val onEditarFecha = remember { { showEditarFechaLiqDialog.value = true; Unit } }
            OutlinedButton(
                onClick = onEditarFecha,
                colors = ButtonDefaults.outlinedButtonColors(contentColor = TitanGold),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 6.dp),
                border = BorderStroke(1.dp, TitanGold.copy(alpha = 0.5f))
            ) { Text("📅", fontSize = 13.sp) }
            // Closes the detail view without changing the planilla
            val onCerrar = remember { { liquidacionSeleccionadaDetalle.value = null; Unit } }
            // Uses a fixed dark container color instead of a theme color, so it stands apart from
            // the two gold controls.
            Button(
                onClick = onCerrar,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1E283A), contentColor = Color.White),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
            ) { Text("Cerrar", fontSize = 11.sp) }
        }
    }
}
