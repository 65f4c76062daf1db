/*
 * Draws one editable row of a QR payment list, where each row ties a payment amount and an extra
 * psychological fee to a tramitador and a bank. All state lives in the passed qrItem and is
 * written directly from the UI callbacks. Choosing a tramitador from the search dialog sets its
 * alias and may prefill the amount from its tarifaAcordada. Editing the patient count always
 * recomputes the amount. A summary strip derives totals from the amount and fee texts. Removing
 * the row takes it out of the shared pagosQrTramitadoresList.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.components.DialogBuscadorTramitador
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.theme.TitanGold

/**
 * context is used only to show the no-debt Toast, and focusManager only to clear focus when the
 * last field's Done action fires.
 */
@Composable
fun ColumnScope.PagoQrRowContent(
    qrItem: PagoQrTramitadorRowItem,
    index: Int,
    pagosQrTramitadoresList: SnapshotStateList<PagoQrTramitadorRowItem>,
    tramitadoresGenerales: List<TramitadorEntity>,
    context: Context,
    focusManager: androidx.compose.ui.focus.FocusManager
) {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Header QR
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Label precedence is the selected tramitador's alias, then the free-text name, then a
            // placeholder. The index is shown 1-based, so the first row reads "QR #1".
            Text(
                text = "QR #${index + 1}: ${qrItem.tramitador?.alias ?: if (qrItem.tramitadorNombreTexto.isBlank()) "Seleccionar tramitador" else qrItem.tramitadorNombreTexto}",
                color = Color(0xFFC084FC),
                fontWeight = FontWeight.Bold,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            // remove works by equality with qrItem rather than by index, so it removes the first
            // list element equal to this row.
            TextButton(
                onClick = { pagosQrTramitadoresList.remove(qrItem) },
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)
            ) {
                Text("✕ Eliminar QR", color = Color.Red, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }

        // Fila de campos QR: Tramitador(1.3), Pacientes(0.65), Monto(0.85), Psicológico(0.85)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights sum to 3.65, so this box gets about 36% of the row's width after
            // spacing. Clipping before clickable keeps the press feedback inside the rounded
            // corners. The border turns gold as soon as either a tramitador or a free-text name
            // exists.
            Surface(
                modifier = Modifier
                    .weight(1.3f)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { qrItem.showSearchDialog = true },
                shape = RoundedCornerShape(8.dp),
                color = TitanBgDark,
                border = BorderStroke(1.dp, if (qrItem.tramitador == null && qrItem.tramitadorNombreTexto.isBlank()) Color.Gray.copy(alpha = 0.5f) else TitanGold)
            ) {
                // The vertical padding of 16.dp lets the box roughly match the height of the
                // neighbouring outlined text fields.
                Row(
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("🔍", fontSize = 11.sp, color = TitanGold)
                        Spacer(modifier = Modifier.width(2.dp))
                        // Bold marks a tramitador picked from the list. A free-text name stays in
                        // normal weight.
                        Text(
                            text = qrItem.tramitador?.alias ?: if (qrItem.tramitadorNombreTexto.isBlank()) "Tramitador..." else qrItem.tramitadorNombreTexto,
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = if (qrItem.tramitador != null) FontWeight.Bold else FontWeight.Normal,
                            maxLines = 1,
                            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
                        )
                    }
                }
            }
            // showSearchDialog is set by tapping the box. It is cleared on a valid selection, on
            // free text, or on dismiss.
            if (qrItem.showSearchDialog) {
                // Even though only tramitadores with debt are requested, the selection callback
                // below checks saldoDeudor again before accepting a choice.
                DialogBuscadorTramitador(
                    tramitadoresDisponibles = tramitadoresGenerales,
                    tramitadorSeleccionado = qrItem.tramitador,
                    tramitadorNombreLibre = qrItem.tramitadorNombreTexto,
                    tituloDialogo = "🔍 Buscar Tramitador (Pago QR)",
                    soloTramitadoresConDeuda = true,
                    onTramitadorSeleccionado = { tr ->
                        if (tr.saldoDeudor <= 0.0) {
                            // A tramitador with zero or negative debt is rejected here. The dialog
                            // stays open and qrItem is left unchanged.
                            android.widget.Toast.makeText(context, "Este tramitador no tiene deuda", android.widget.Toast.LENGTH_SHORT).show()
                        } else {
                            // The alias is also copied into the free-text name. The header and box
                            // then show the same name whichever field they read first.
                            qrItem.tramitador = tr
                            qrItem.tramitadorNombreTexto = tr.alias
                            // toIntOrNull returns null for blank text or values beyond Int range,
                            // and both then count as one patient.
                            val pTxt = qrItem.pacientesText.toIntOrNull() ?: 1
                            if (qrItem.montoText.isBlank() || qrItem.montoText == "0") {
                                // The amount is filled in only when the field is empty or exactly
                                // "0", so an amount typed earlier survives a new selection.
                                // Unparsable patient text counts as 1. For example, 3 patients at
                                // tarifaAcordada 45.5 gives "136.5", cents kept.
                                qrItem.montoText = (pTxt * tr.tarifaAcordada).toBigDecimal().stripTrailingZeros().toPlainString()
                            }
                            // The dialog closes only on this accepted path, never after the
                            // rejection Toast.
                            qrItem.showSearchDialog = false
                        }
                    },
                    onTextoLibre = { t ->
                        qrItem.tramitador = null
                        qrItem.tramitadorNombreTexto = t
                        qrItem.showSearchDialog = false
                    },
                    onDismiss = { qrItem.showSearchDialog = false }
                )
            }

            // Número de pacientes (sincroniza monto hacia el recuadro que sigue)
            OutlinedTextField(
                value = qrItem.pacientesText,
                onValueChange = { nuevo ->
                    val soloDigitos = nuevo.filter { it.isDigit() }
                    qrItem.pacientesText = soloDigitos
                    val intVal = soloDigitos.toIntOrNull() ?: 1
                    qrItem.montoText = (intVal * (qrItem.tramitador?.tarifaAcordada ?: 50.0)).toBigDecimal().stripTrailingZeros().toPlainString()
                },
                modifier = Modifier.weight(0.65f),
                label = { Text("# Ps.", fontSize = 10.sp) },
                placeholder = { Text("#", color = Color.Gray.copy(alpha = 0.4f), fontSize = 8.sp) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                singleLine = true
            )

            // Monto QR
            OutlinedTextField(
                value = qrItem.montoText,
                onValueChange = { qrItem.montoText = it },
                modifier = Modifier.weight(0.85f),
                label = { Text("Monto (Bs)", fontSize = 10.sp) },
                placeholder = { Text("QR Bs", color = Color.Gray.copy(alpha = 0.4f), fontSize = 8.sp) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next),
                singleLine = true
            )

            // Psicológico QR
            OutlinedTextField(
                value = qrItem.psicologicoText,
                onValueChange = { qrItem.psicologicoText = it },
                modifier = Modifier.weight(0.85f),
                label = { Text("Sicológ.", fontSize = 10.sp) },
                placeholder = { Text("0", color = Color.Gray.copy(alpha = 0.4f), fontSize = 8.sp) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                singleLine = true
            )
        }

        // Calculadora de deuda automática
        val qrMon = qrItem.montoText.toMontoDouble()
        // The amount and fee are derived from the current texts on every recomposition, so the
        // summary follows each keystroke.
        val psi = qrItem.psicologicoText.toMontoDouble()
        // The summary appears only when at least one value is positive. Both zero hides it, and so
        // do negative values.
        if (qrMon > 0.0 || psi > 0.0) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFF1E142F))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                // SpaceBetween puts the total on the left and the breakdown on the right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The total adds the amount and the fee. For example, 136.5 plus 20 gives
                    // 156.5.
                    val qrTot = qrMon + psi
                    // toInt truncates toward zero, so the total of 156.5 is shown as "Bs 156" and
                    // the cents are not displayed.
                    Text(text = "📱 QR Total: Bs ${qrTot.toInt()}", color = Color(0xFFC084FC), fontSize = 11.sp, fontWeight = FontWeight.Black)
                    // The amount is shown as a reduction of the tramitador's debt and the
                    // psychological fee as an addition. Both are truncated like the total.
                    Text(text = "Deuda: -Bs ${qrMon.toInt()} | Psicológico: +Bs ${psi.toInt()}", color = Color.White.copy(alpha = 0.85f), fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }

        // Banco
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each pair maps a visible label to the stored bank code. Selection compares the
            // stored code, so "Unión" is selected when bancoSeleccionado is "BANCO_UNION". Equal
            // weights split the row into thirds. Because the chips cannot take focus, keyboard
            // focus traversal passes over them.
            listOf("BCP" to "BCP", "Unión" to "BANCO_UNION", "BNB" to "BNB").forEach { pair ->
                FilterChip(
                    selected = (qrItem.bancoSeleccionado == pair.second),
                    onClick = { qrItem.bancoSeleccionado = pair.second },
                    label = { Text(pair.first, fontSize = 10.sp, maxLines = 1, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis, softWrap = false) },
                    modifier = Modifier
                        .weight(1f)
                        .focusProperties { this.canFocus = false }
                )
            }
        }
    }
}
