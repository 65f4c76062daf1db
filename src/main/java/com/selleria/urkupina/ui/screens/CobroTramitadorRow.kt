/*
 * Draws one editable row in a list of cash collections from tramitadores. The row has a header
 * with its position and a remove button, a selector that opens a search dialog, and fields for
 * patient count, amount and psychological consultations. All row state lives on rowItem, and the
 * callbacks update it by assigning its properties. Removal mutates the shared list passed in.
 * Picking a tramitador or editing the patient count derives the amount from the agreed rate. A
 * summary line and a prior-debt notice appear below once there are values to show.
 * TramitadorSurfaceContent draws the face of the selector.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.components.DialogBuscadorTramitador
import com.selleria.urkupina.ui.theme.titanBgDark
import com.selleria.urkupina.ui.theme.titanGold
import com.selleria.urkupina.ui.theme.titanGoldBright

/**
 * Removal looks rowItem up by equality in cobrosTramitadoresList, so the row must belong to that
 * list for its remove button to do anything. The index is used only for the label.
 */
@Composable
internal fun ColumnScope.CobroTramitadorRow(
    rowItem: CobroTramitadorRowItem,
    index: Int,
    cobrosTramitadoresList: SnapshotStateList<CobroTramitadorRowItem>,
    tramitadoresGenerales: List<TramitadorEntity>,
    context: Context,
    focusManager: FocusManager
) {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Label fallback order: the selected tramitador's alias, then a non-blank typed name,
            // then the prompt. A zero-based index is shown one-based, so index 0 reads "#1".
            Text(
                "#${index + 1}: ${rowItem.tramitador?.alias ?: rowItem.tramitadorNombreTexto.takeIf { it.isNotBlank() } ?: "Seleccionar tramitador"}",
                modifier = Modifier.weight(1f),
                color = titanGoldBright,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // SnapshotStateList.remove drops the first element equal to rowItem and returns false,
            // changing nothing, if there is none.
            TextButton(
                onClick = {
                    cobrosTramitadoresList.remove(rowItem)
                },
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)
            ) {
                Text("❌ Quitar", color = Color.Red, fontSize = 10.sp, fontWeight = FontWeight.Black)
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selector de Tramitador
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = titanBgDark,
                border = BorderStroke(1.dp, if (rowItem.tramitador != null || rowItem.tramitadorNombreTexto.isNotBlank()) titanGold else Color.Gray.copy(alpha = 0.5f)),
                modifier = Modifier
                    .weight(1.2f)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { rowItem.showSearchDialog = true }
            ) {
                TramitadorSurfaceContent(rowItem = rowItem)
            }

            // The dialog stays up while the flag is true. It closes on an accepted selection, on
            // free text or on dismiss, and stays open after a rejected selection.
            if (rowItem.showSearchDialog) {
                DialogBuscadorTramitador(
                    tramitadoresDisponibles = tramitadoresGenerales,
                    tramitadorSeleccionado = rowItem.tramitador,
                    tramitadorNombreLibre = rowItem.tramitadorNombreTexto,
                    tituloDialogo = "🔍 Buscar Tramitador (Efectivo)",
                    soloTramitadoresConDeuda = true,
                    onTramitadorSeleccionado = { t ->
                        if (t.saldoDeudor <= 0.0) {
                            // A tramitador whose saldoDeudor is zero or below is refused with a
                            // toast. The row keeps its earlier values and the dialog stays open.
                            Toast.makeText(context, "Este tramitador no tiene deuda", Toast.LENGTH_SHORT).show()
                        } else {
                            // The alias is also copied into the typed name, so the label and
                            // border still show a name if the selection is later cleared by free
                            // text.
                            rowItem.tramitador = t
                            rowItem.tramitadorNombreTexto = t.alias
                            // A blank or non-numeric patient count counts as one patient here.
                            val p = rowItem.pacientesText.toIntOrNull() ?: 1
                            if (rowItem.montoText.isBlank() || rowItem.montoText == "0") {
                                // Fills the amount only when it is blank or exactly "0", so a
                                // typed amount survives a new selection. The product keeps its
                                // cents: 3 patients at 45.5 gives "136.5".
                                rowItem.montoText = (p * t.tarifaAcordada).toBigDecimal().stripTrailingZeros().toPlainString()
                            }
                            // Closing happens only on this accepted branch, after the row has been
                            // updated.
                            rowItem.showSearchDialog = false
                        }
                    },
                    onTextoLibre = { libre ->
                        rowItem.tramitador = null
                        rowItem.tramitadorNombreTexto = libre
                        rowItem.showSearchDialog = false
                    },
                    onDismiss = {
                        rowItem.showSearchDialog = false
                    }
                )
            }

            // Only digits are kept, and every edit rewrites the amount, even one the user typed,
            // unlike the guarded fill on selection. Without a tramitador the rate is 50.0. For
            // example, "3" gives 150.0, which stripTrailingZeros and toPlainString turn into
            // "150". An empty field, or a digit string too long for Int, gives null and counts as
            // 1 patient, so clearing the field resets the amount to one rate.
            OutlinedTextField(
                value = rowItem.pacientesText,
                onValueChange = { 
                    val cleanVal = it.filter { d -> d.isDigit() }
                    rowItem.pacientesText = cleanVal
                    val p = cleanVal.toIntOrNull() ?: 1
                    val t = rowItem.tramitador
                    rowItem.montoText = (p * (t?.tarifaAcordada ?: 50.0)).toBigDecimal().stripTrailingZeros().toPlainString()
                },
                label = { Text("👥 Pacientes", fontSize = 10.sp) },
                placeholder = { Text("Ej: 2", fontSize = 12.sp) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                modifier = Modifier.weight(0.65f)
            )

            // The amount is stored exactly as typed, with no filtering. It is read as a number
            // only by toMontoDouble for the preview below.
            OutlinedTextField(
                value = rowItem.montoText,
                onValueChange = { rowItem.montoText = it },
                label = { Text("Total Bs", fontSize = 10.sp) },
                placeholder = { Text("Ej: 100", fontSize = 12.sp) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next),
                modifier = Modifier.weight(0.85f)
            )

            // As the last field, it uses Done, which clears focus and hides the keyboard instead
            // of moving on.
            OutlinedTextField(
                value = rowItem.psicologicoText,
                onValueChange = { rowItem.psicologicoText = it },
                label = { Text("🧠 Consultas Psicológicas", fontSize = 10.sp) },
                placeholder = { Text("Ej: 20", fontSize = 12.sp) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                modifier = Modifier.weight(0.85f)
            )
        }

        // Live Preview of Cobro Total for the tramitador
        val monto = rowItem.montoText.toMontoDouble()
        // Both texts are parsed on every recomposition, so the preview follows each keystroke.
        val psicologico = rowItem.psicologicoText.toMontoDouble()
        // The summary box is hidden until at least one of the two values is positive.
        if (monto > 0 || psicologico > 0) {
            // The total adds the debt payment and the psychological charge, for example 100 + 20 =
            // 120.
            val totalSecc = monto + psicologico
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFF0D1826))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // toInt truncates toward zero, so a total of 156.5 shows as "Bs 156". The same
                    // applies to each part in the line below.
                    Text("💰 Cobro: Bs ${totalSecc.toInt()}", color = titanGoldBright, fontSize = 11.sp, fontWeight = FontWeight.Black)
                    // Only the amount is labelled as reducing debt; the psychological charge is
                    // shown as a separate figure.
                    Text(
                        "Disminuye deuda: Bs ${monto.toInt()} | Psicológico: Bs ${psicologico.toInt()}",
                        color = Color.White.copy(alpha = 0.85f),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }

        // ⚠️ Aviso de deuda previa del tramitador seleccionado
        rowItem.tramitador?.let { t ->
            if (t.saldoDeudor > 0) {
                // The warning appears only for a selected tramitador with a positive saldoDeudor,
                // never for a typed free name. It shows the stored debt, truncated, not the debt
                // minus this row's amount.
                Text(
                    "⚠️ Deuda previa registrada: Bs ${t.saldoDeudor.toInt()}",
                    color = titanGold,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * Face of the tramitador selector of a cash row: the chosen alias in bold, else the typed name.
 */
@Composable
private fun TramitadorSurfaceContent(rowItem: CobroTramitadorRowItem) {
    // The vertical padding gives the selector roughly the height of the neighbouring text fields,
    // since it has no label of its own.
    Row(modifier = Modifier.padding(horizontal = 4.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("🔍 ", fontSize = 11.sp, color = titanGold)
        // The alias wins over the typed text whenever a tramitador is set, and a blank name shows
        // the placeholder. Bold weight marks a real selection rather than free text.
        Text(
            text = rowItem.tramitador?.alias ?: rowItem.tramitadorNombreTexto.ifBlank { "Tramitador..." },
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = if (rowItem.tramitador != null) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
