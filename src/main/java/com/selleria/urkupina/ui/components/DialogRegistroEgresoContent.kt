/*
 * Builds the body of a form for recording an outgoing payment at a branch, with category chips, a
 * free-text concept, an amount field, payment-method chips and cancel/confirm buttons. Every field
 * value lives in a MutableState supplied by the caller. Each chip tap or keystroke writes straight
 * into that state, and recomposition reads it back to show text and selection. The class keeps no
 * state of its own. Only the confirm button reads all four states together, parses the amount and
 * hands the values to onConfirm.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.dangerRed
import com.selleria.urkupina.ui.theme.textSecondary

// Contenido de la tarjeta del diálogo de registro de egreso/gasto: categoría con chips (2 por fila),
// concepto, monto y método de pago. Solo confirma si el monto es mayor a cero.
class DialogRegistroEgresoContent(
    private val sucursalNombre: String,
    private val categorias: List<Pair<String, String>>,
    private val categoria: MutableState<String>,
    private val concepto: MutableState<String>,
    private val montoText: MutableState<String>,
    private val metodoPago: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (categoria: String, concepto: String, monto: Double, metodoPago: String) -> Unit,
) {
    /**
     * Emits the whole form on each recomposition. Since the shown values come from the caller's
     * MutableState objects, they survive recomposition only as long as the caller keeps those
     * objects alive.
     */
    @Composable operator fun invoke(columnScope: ColumnScope) {
        Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
            Text("Registrar Egreso / Gasto", color = dangerRed, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(sucursalNombre, color = textSecondary, fontSize = 12.sp)
            Spacer(Modifier.height(12.dp))
            Text("Categoría:", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Splits the categories into rows of two. For example, five categories give rows
                // of 2, 2 and 1. A lone chip in the last row is the row's only weighted child, so
                // it stretches across the full width.
                categorias.chunked(2).forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The key is what gets stored and compared, and the label is only
                        // displayed. If categoria holds a value matching no key, no chip shows as
                        // selected. Chips sharing a key highlight together.
                        row.forEach { (key, label) ->
                            FilterChip(
                                selected = categoria.value == key,
                                onClick = { categoria.value = key },
                                label = {
                                    Text(
                                        text = label,
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center,
                                        modifier = Modifier.fillMaxWidth(),
                                        softWrap = true,
                                    )
                                },
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            Text("Detalle / Concepto:", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            OutlinedTextField(
                value = concepto.value,
                onValueChange = { concepto.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Ej. Pago factura agua") },
                singleLine = true,
            )
            Spacer(Modifier.height(10.dp))
            Text("Monto del Gasto (Bs):", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            // montoText keeps the raw typed text. The Number keyboard type only chooses the
            // on-screen keyboard and does not filter input, so any string can end up here until
            // confirm parses it.
            OutlinedTextField(
                value = montoText.value,
                onValueChange = { montoText.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Ej. 150.00") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
            Spacer(Modifier.height(10.dp))
            Text("Pagado con:", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The stored value "QR_BANCO" differs from the displayed "QR/BANCO" label on the
                // next chip. If metodoPago starts as some other string, neither chip is selected,
                // and that string still reaches onConfirm unchanged.
                FilterChip(
                    selected = metodoPago.value == "EFECTIVO",
                    onClick = { metodoPago.value = "EFECTIVO" },
                    label = { Text("EFECTIVO", fontSize = 11.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center) },
                    modifier = Modifier.weight(1f),
                )
                FilterChip(
                    selected = metodoPago.value == "QR_BANCO",
                    onClick = { metodoPago.value = "QR_BANCO" },
                    label = { Text("QR/BANCO", fontSize = 11.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center) },
                    modifier = Modifier.weight(1f),
                )
            }
            Spacer(Modifier.height(18.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Calls onDismiss without clearing any of the states, so whatever was typed stays
                // in the caller's MutableState objects.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                ) {
                    Text("CANCELAR", fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                }
                Button(
                    onClick = {
                        val monto = montoText.value.toDoubleOrNull() ?: 0.0
                        if (monto > 0.0) {
                            // A blank concept is replaced by "Gasto operativo", so "   " becomes
                            // that default, while non-blank text passes unchanged, surrounding
                            // spaces included. This button never calls onDismiss itself, so
                            // closing after a confirm is left to onConfirm's handler.
                            onConfirm(categoria.value, concepto.value.ifBlank { "Gasto operativo" }, monto, metodoPago.value)
                        }
                    },
                    modifier = Modifier.weight(1.5f),
                    colors = ButtonDefaults.buttonColors(containerColor = dangerRed),
                ) {
                    Text("CONFIRMAR EGRESO", fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                }
            }
        }
    }
}
