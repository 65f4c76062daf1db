/*
 * Renders the body of a dialog that records a batch of certificates charged to one tramitador. A
 * scrollable picker writes the chosen index, the plus, minus, +5 and +10 buttons change the count,
 * and a text field takes the amount received. Every editable value lives in a MutableState passed
 * in by the caller, so this composable only reads and writes those states and recomposes when they
 * change. The debt shown is totalCosto minus the parsed amount, floored at zero, and the payment
 * method and bank pickers appear only once that amount is positive. Confirming passes the
 * tramitador, count, parsed amount, method and bank code to onConfirm, and cancelling calls
 * onDismiss.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.backgroundLight
import com.selleria.urkupina.ui.theme.dangerRed
import com.selleria.urkupina.ui.theme.textSecondary
import com.selleria.urkupina.ui.theme.urkupinaBlue
import com.selleria.urkupina.ui.theme.urkupinaGoldDark

/**
 * currentTramitador drives the rate, the debt text and the value sent on confirm, while
 * tramitadores only fills the picker. They are separate parameters, and nothing here links one to
 * the other. totalCosto is displayed exactly as given, so any count-times-rate figure has to come
 * from the caller.
 */
@Composable
internal fun DialogCobroTramitadorContent(
    currentTramitador: TramitadorEntity,
    tramitadores: List<TramitadorEntity>,
    selectedIndex: MutableState<Int>,
    cantidadCertificados: MutableState<Int>,
    montoCobradoText: MutableState<String>,
    metodoPago: MutableState<String>,
    bancoSeleccionado: MutableState<String>,
    totalCosto: Double,
    sucursalNombre: String,
    onDismiss: () -> Unit,
    onConfirm: (TramitadorEntity, Int, Double, String, String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
    ) {
        Text(
            text = "Lote de Tramitador / Autoescuela",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = urkupinaBlue
        )
        Text(text = sucursalNombre, fontSize = 12.sp, color = textSecondary)

        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "Seleccionar Tramitador:",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )

        // Selector deslizable de tramitadores
        ScrollableTabRow(
            selectedTabIndex = selectedIndex.value,
            modifier = Modifier.fillMaxWidth(),
            edgePadding = 0.dp
        ) {
            // Each entry is a plain clickable Box rather than a Tab, so selection is shown by
            // swapping background and text colors. A tap writes the item's index into
            // selectedIndex, which also feeds selectedTabIndex above.
            tramitadores.forEachIndexed { index, tramitadorItem ->
                val isSelected = selectedIndex.value == index
                val backgroundColor = if (isSelected) urkupinaBlue else Color.White
                val contentColor = if (isSelected) Color.White else Color.DarkGray

                Box(
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 4.dp)
                        .background(backgroundColor, RoundedCornerShape(8.dp))
                        .clickable { selectedIndex.value = index }
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    Text(
                        text = tramitadorItem.alias,
                        color = contentColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        // toInt truncates the rate, so a tarifaAcordada of 12.9 is shown as Bs 12.
        Text(
            text = "Tarifa pactada: Bs ${currentTramitador.tarifaAcordada.toInt()} / certificado",
            fontSize = 12.sp,
            color = urkupinaGoldDark,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(14.dp))

        // Selector de cantidad de personas/certificados
        Text(
            text = "Cantidad de Personas / Certificados:",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The minus button stops at 1, so the count cannot drop below one through this row.
            // The plus and bulk buttons add with no upper limit.
            IconButton(onClick = {
                if (cantidadCertificados.value > 1) {
                    cantidadCertificados.value -= 1
                }
            }) {
                Icon(Icons.Default.Remove, contentDescription = null, tint = urkupinaBlue)
            }

            // Shows the live count, which recomposes whenever any of the four buttons in this row
            // writes cantidadCertificados.
            Text(
                text = cantidadCertificados.value.toString(),
                fontWeight = FontWeight.Black,
                fontSize = 28.sp,
                color = urkupinaBlue
            )

            IconButton(onClick = {
                cantidadCertificados.value += 1
            }) {
                Icon(Icons.Default.Add, contentDescription = null, tint = urkupinaBlue)
            }

            // Botones de incremento masivo pre-definidos
            Button(
                onClick = { cantidadCertificados.value += 5 },
                modifier = Modifier.height(36.dp),
                contentPadding = PaddingValues(horizontal = 8.dp)
            ) {
                Text("+5", fontSize = 11.sp)
            }
            // Bulk adds stack on the current value, so a count of 3 followed by +10 gives 13.
            Button(
                onClick = { cantidadCertificados.value += 10 },
                modifier = Modifier.height(36.dp),
                contentPadding = PaddingValues(horizontal = 8.dp)
            ) {
                Text("+10", fontSize = 11.sp)
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Cuadro de saldo total calculado dinamicamente
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = backgroundLight)
        ) {
            Column(modifier = Modifier.padding(12.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(text = "Costo Total del Lote:", fontSize = 11.sp, color = textSecondary)
                    // The total is truncated, not rounded, so 299.99 appears as Bs 299.
                    Text(
                        text = "Bs ${totalCosto.toInt()}",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "Monto Recibido Hoy (Bs):",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        // The raw text is kept exactly as typed. KeyboardType.Number only requests a numeric
        // keyboard and does not filter input, so parsing happens further down.
        OutlinedTextField(
            value = montoCobradoText.value,
            onValueChange = { montoCobradoText.value = it },
            modifier = Modifier.fillMaxWidth(),
            trailingIcon = {
                if (montoCobradoText.value.isNotEmpty()) {
                    // Clearing sets the text to empty, which parses to 0.0 below and hides the
                    // payment pickers.
                    IconButton(onClick = { montoCobradoText.value = "" }) {
                        Icon(Icons.Default.Clear, contentDescription = null)
                    }
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true
        )

        // Any text that is not a valid Double counts as 0.0. That includes an empty field or a
        // value written with a comma, such as 12,5.
        val montoNum = montoCobradoText.value.toDoubleOrNull() ?: 0.0
        // With totalCosto 300 and 120 received, deuda is 180 and the warning reads Bs 180. With
        // 350 received, the result of -50 is floored to 0 and no warning shows.
        val deuda = (totalCosto - montoNum).coerceAtLeast(0.0)
        if (deuda > 0) {
            Text(
                text = "⚠️ Se anotará Bs ${deuda.toInt()} a la deuda de ${currentTramitador.alias}",
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                color = dangerRed,
                modifier = Modifier.padding(top = 4.dp)
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // The method chips appear only for a positive amount. While they are hidden, metodoPago
        // keeps whatever value it last held and is still passed on confirm.
        if (montoNum > 0) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                FilterChip(
                    selected = metodoPago.value == "EFECTIVO",
                    onClick = { metodoPago.value = "EFECTIVO" },
                    label = { Text("💵 Efectivo") },
                    modifier = Modifier.weight(1f)
                )
                FilterChip(
                    selected = metodoPago.value == "QR_BANCO",
                    onClick = { metodoPago.value = "QR_BANCO" },
                    label = { Text("🏦 Banco QR") },
                    modifier = Modifier.weight(1f)
                )
            }
            // The bank that received the QR payment, sent on confirm.
            if (metodoPago.value == "QR_BANCO") {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each pair maps the chip label to the code stored in bancoSeleccionado.
                    // Selection compares against the code, not the label.
                    listOf("Unión" to "BANCO_UNION", "BNB" to "BNB", "BCP" to "BCP").forEach { (etiqueta, codigo) ->
                        FilterChip(selected = bancoSeleccionado.value == codigo, onClick = { bancoSeleccionado.value = codigo },
                            label = { Text(etiqueta, fontSize = 10.sp) }, modifier = Modifier.weight(1f))
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel only calls onDismiss and resets none of the passed-in states.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f)
            ) { Text("Cancelar") }

            // montoNum is the value parsed during this composition, so the amount sent matches the
            // debt warning on screen. For any method other than QR_BANCO the bank code is replaced
            // by an empty string, so a bank picked earlier and then left behind is not sent.
            Button(
                onClick = {
                    onConfirm(
                        currentTramitador, cantidadCertificados.value, montoNum, metodoPago.value,
                        if (metodoPago.value == "QR_BANCO") bancoSeleccionado.value else ""
                    )
                },
                modifier = Modifier.weight(1.5f),
                colors = ButtonDefaults.buttonColors(containerColor = urkupinaBlue)
            ) { Text("REGISTRAR LOTE ✓") }
        }
    }
}
