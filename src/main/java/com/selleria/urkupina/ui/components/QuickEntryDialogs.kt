/*
 * Three dialogs for quick cash entries at a branch: a charge to a private customer, a charge to a
 * driver for a batch of certificates, and an expense. Each dialog keeps its form fields in
 * remembered MutableState, so they survive recomposition for as long as the dialog stays in
 * composition. Each one hands its result to onConfirm and closes through onDismiss. The payment
 * method travels as a plain string, built from a base value plus an optional "|" suffix. The
 * driver and expense dialogs build their state here and pass it to separate content composables.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.selleria.urkupina.data.local.entities.TramitadorEntity

/**
 * Shows a form for charging a private customer, with a cash or bank/QR choice and a two-level
 * radio selection. It reports the chosen method through onConfirm, and the note it passes is
 * always empty.
 */
@Composable
fun DialogCobroParticular(
    sucursalNombre: String,
    onDismiss: () -> Unit,
    onConfirm: (metodoPago: String, nota: String) -> Unit
) {
    // Holds one of four values: "EFECTIVO"; "TRANSFERENCIA" when no sub-option is picked yet;
    // "TRANSFERENCIA|BAN" for a bank; or "TRANSFERENCIA|QR".
    var metodoPago by remember { mutableStateOf("EFECTIVO") }
    // Sent only when metodoPago contains "|BAN", and it marks the bank option picked. The QR option
    // sets it too, but its value never reaches onConfirm.
    var bancoSeleccionado by remember { mutableStateOf("BANCO_UNION") }

    Dialog(onDismissRequest = onDismiss) {
        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
            Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text("💵 Cobro c/ $sucursalNombre", fontWeight = FontWeight.Black, color = Color(0xFF1877F2), style = MaterialTheme.typography.titleMedium)
                
                Text("Método de Pago:", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
                
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected = metodoPago == "EFECTIVO", onClick = { metodoPago = "EFECTIVO" })
                    Text("💵 Efectivo")
                    Spacer(Modifier.width(24.dp))
                    // The outer option stays marked while any sub-option holds a "|" value.
                    // Clicking it resets metodoPago to "TRANSFERENCIA", which leaves none of the
                    // inner radios selected.
                    RadioButton(selected = metodoPago == "TRANSFERENCIA" || metodoPago.contains("|"), onClick = { metodoPago = "TRANSFERENCIA" })
                    Text("🏦 Bancos / QR")
                }

                // The bank/QR panel appears under the same condition that marks the outer option,
                // so it stays open while a sub-option is chosen.
                if (metodoPago == "TRANSFERENCIA" || metodoPago.contains("|")) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, Color(0xFF42A5F5), RoundedCornerShape(8.dp))
                            .padding(4.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // A bank option reads as selected once it was picked: metodoPago
                                // holds the "|BAN" placeholder and bancoSeleccionado its code.
                                RadioButton(selected = metodoPago == "TRANSFERENCIA|BAN" && bancoSeleccionado == "BANCO_UNION", onClick = { metodoPago = "TRANSFERENCIA|BAN"; bancoSeleccionado = "BANCO_UNION" })
                                Text("🔵 Unión")
                            }
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                RadioButton(selected = metodoPago == "TRANSFERENCIA|BAN" && bancoSeleccionado == "FIE", onClick = { metodoPago = "TRANSFERENCIA|BAN"; bancoSeleccionado = "FIE" })
                                Text("🟢 Fie")
                            }
                        }
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                RadioButton(selected = metodoPago == "TRANSFERENCIA|BAN" && bancoSeleccionado == "BCO_ECONOMICO", onClick = { metodoPago = "TRANSFERENCIA|BAN"; bancoSeleccionado = "BCO_ECONOMICO" })
                                Text("🟡 Económico")
                            }
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // QR keeps its own marker in metodoPago, so its selected check
                                // does not look at bancoSeleccionado.
                                RadioButton(selected = metodoPago == "TRANSFERENCIA|QR", onClick = { metodoPago = "TRANSFERENCIA|QR"; bancoSeleccionado = "QR_SIMPLE" })
                                Text("📱 QR")
                            }
                        }
                    }
                }

                Spacer(Modifier.height(8.dp))
                
                // Picking FIE turns "TRANSFERENCIA|BAN" into "TRANSFERENCIA|FIE". The values
                // "TRANSFERENCIA|QR" and a bare "TRANSFERENCIA" contain no "|BAN" and pass through
                // unchanged.
                Button(onClick = { 
                    val metodoFinal = if (metodoPago == "EFECTIVO") "EFECTIVO" else metodoPago.replace("|BAN", "|$bancoSeleccionado")
                    onConfirm(metodoFinal, "") 
                }, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1877F2))) { Text("GRABAR Y VINCULAR") }
                // Cancelling only calls onDismiss, so nothing is reported.
                OutlinedButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text("Cancelar") }
            }
        }
    }
}

/**
 * Assigns a batch of certificates to a driver and records the money collected. onConfirm gets the
 * chosen driver, the count, the amount, the payment method and, for QR_BANCO, the bank.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialogCobroTramitador(
    sucursalNombre: String,
    tramitadores: List<TramitadorEntity>,
    onDismiss: () -> Unit,
    onConfirm: (tramitador: TramitadorEntity, cantidad: Int, montoTotal: Double, metodoPago: String, banco: String) -> Unit
) {
    // This guard has to run first, because the tramitadores[selectedIndex] lookup below would
    // throw on an empty list. The user sees a notice instead of the form.
    if (tramitadores.isEmpty()) {
        AlertDialog(onDismissRequest = onDismiss, confirmButton = { Button(onDismiss) { Text("Cerrar") } }, title = { Text("Atención") }, text = { Text("No hay choferes configurados. Vaya al Panel Admin y registre un chofer primero.") })
        return
    }

    // The first driver in the list is preselected.
    val selectedIndexState = remember { mutableStateOf(0) }
    val selectedIndex by selectedIndexState
    val tramitadorActual = tramitadores[selectedIndex]
    
    // The form opens with a count of 5 certificates.
    val cantidadCertificadosState = remember { mutableStateOf(5) }
    val cantidadCertificados by cantidadCertificadosState
    val tarifaUnitaria = tramitadorActual.tarifaAcordada
    // This value is recomputed on every recomposition from the current driver's rate. For example,
    // 5 × 12.5 gives 62.5. It is passed down as the lot's cost.
    val montoSugerido = cantidadCertificados * tarifaUnitaria
    
    // The cents are kept, so 62.5 is shown as "62.5". remember keeps only this first value, and
    // later changes come from the LaunchedEffect.
    val montoCobradoTextState = remember { mutableStateOf(montoSugerido.toBigDecimal().stripTrailingZeros().toPlainString()) }
    var montoCobradoText by montoCobradoTextState
    // The payment method starts as cash. The bank default only matters if the method later needs
    // one.
    val metodoPago = remember { mutableStateOf("EFECTIVO") }
    val bancoSeleccionado = remember { mutableStateOf("BANCO_UNION") }

    // Recalcula el monto sugerido al cambiar la cantidad o el chofer
    LaunchedEffect(cantidadCertificados, selectedIndex) {
        // The effect runs on entry and again whenever the count or the selected index changes.
        // Each run overwrites whatever amount was typed. For example, 6 × 10.0 gives 60.0, which
        // stripTrailingZeros and toPlainString render as "60".
        montoCobradoText = (cantidadCertificados * tramitadorActual.tarifaAcordada).toBigDecimal().stripTrailingZeros().toPlainString()
    }

    // The MutableState holders themselves are passed, not their current values. Both this function
    // and the content function therefore read and write the same state.
    Dialog(onDismissRequest = onDismiss) {
        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
            // The suggested amount is the lot's cost; what is received below it is noted as debt.
            DialogCobroTramitadorContent(
                tramitadorActual, tramitadores, selectedIndexState, cantidadCertificadosState, montoCobradoTextState,
                metodoPago, bancoSeleccionado, montoSugerido, sucursalNombre, onDismiss, onConfirm
            )
        }
    }
}

/**
 * Shows a form for recording a branch expense with a category, a concept, an amount and a payment
 * method. It delegates the layout to DialogRegistroEgresoContent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialogRegistroEgreso(
    sucursalId: String,
    sucursalNombre: String,
    onDismiss: () -> Unit,
    onConfirm: (categoria: String, concepto: String, monto: Double, metodoPago: String) -> Unit
) {
    // Every field starts from a fixed default: the INSUMOS category, an empty concept and amount,
    // and cash.
    val categoria = remember { mutableStateOf("INSUMOS") }
    val concepto = remember { mutableStateOf("") }
    val montoText = remember { mutableStateOf("") }
    val metodoPago = remember { mutableStateOf("EFECTIVO") }

    // Each pair maps the stored category code to its display label. The list is rebuilt on every
    // recomposition.
    val categorias = listOf(
        "INSUMOS" to "🧪 Insumos Médicos",
        "FOTOCOPIAS" to "📄 Fotocopias / Papelería",
        "REFRIGERIO" to "☕ Refrigerio / Comida",
        "ALQUILER" to "🏠 Alquiler / Servicios",
        "HONORARIOS" to "👨‍⚕️ Pago Médico / Personal",
        "OTROS" to "📦 Otros Gastos"
    )

    Dialog(onDismissRequest = onDismiss) {
        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp)) {
            // DialogRegistroEgresoContent returns a function, which is invoked here with the
            // Card's ColumnScope as its receiver.
            DialogRegistroEgresoContent(sucursalNombre, categorias, categoria, concepto, montoText, metodoPago, onDismiss, onConfirm)(this)
        }
    }
}
