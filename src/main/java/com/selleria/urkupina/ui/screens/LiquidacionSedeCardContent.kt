/*
 * Draws one settlement entry as a row inside a card's column, with the date, who delivered it, the
 * patient count and the cash received on the left and two buttons on the right. The card keeps no
 * state of its own. "Ver" writes the entry into the caller's MutableState, so whatever reads that
 * state can show its details. "Editar" passes the entry to the caller's callback instead.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.ui.theme.successGreen
import com.selleria.urkupina.ui.theme.titanGold
import com.selleria.urkupina.utils.Formatters

/**
 * The ColumnScope receiver means this can only be called inside a Column's content lambda, such as
 * a card body.
 */
@Composable
fun ColumnScope.LiquidacionSedeCardContent(
    liq: LiquidacionSedeEntity,
    cargarPlanillaParaEditar: (LiquidacionSedeEntity) -> Unit,
    liquidacionSeleccionadaDetalle: MutableState<LiquidacionSedeEntity?>
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text block all the width the buttons leave free, so the buttons
        // stay on the right edge even when the name is long.
        Column(modifier = Modifier.weight(1f)) {
            Text("📅 ${Formatters.formatoFecha(liq.fechaTimestamp)}", color = titanGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            // A blank doctorNombre falls back to "Recepción". A patient count of zero or less
            // prints nothing, but the " • " separator still appears, giving "Entregó: Recepción •
            // ".
            Text(
                text = "Entregó: ${if (liq.doctorNombre.isBlank()) "Recepción" else liq.doctorNombre} • ${if (liq.cantidadPacientes > 0) "${liq.cantidadPacientes} pac." else ""}",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 10.sp
            )
            Text("Efectivo a Tomás: ${Formatters.formatoBs(liq.efectivoRecibido)}", color = successGreen, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Assigning the same entry object that is already held does not change the state's
            // value, so the details view is not triggered again.
            TextButton(
                onClick = { liquidacionSeleccionadaDetalle.value = liq },
                contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp)
            ) { DetalleButtonLabel() }

            TextButton(
                onClick = { cargarPlanillaParaEditar(liq) },
                contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp)
            ) { EditarButtonLabel() }
        }
    }
}

@Composable
private fun DetalleButtonLabel() = Text("👁️ Ver", color = titanGold, fontSize = 11.sp, fontWeight = FontWeight.Bold)

@Composable
private fun EditarButtonLabel() = Text("✏️ Editar", color = titanGold, fontSize = 11.sp, fontWeight = FontWeight.Bold)
