/*
 * Renders the body of a card for recording a general expense. It fills the caller's column with a
 * header and close button, amount and detail fields, suggested-reason chips, a choice between cash
 * and QR with a bank row, a summary box and the cancel and register buttons. Every editable value
 * lives in a MutableState owned by the caller, so the fields and chips write straight into it. The
 * parsed amount and the validity flag arrive already computed, so the caller must keep montoVal
 * and esValido in step with montoText. Confirming passes the trimmed detail, the amount, the
 * method and the bank to onConfirm.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.textPrimary
import com.selleria.urkupina.ui.theme.textSecondary

/**
 * The ColumnScope receiver means this can only be called from inside a Column. The caller supplies
 * that Column, and this function adds its own scrolling Column within it.
 */
@Composable
internal fun ColumnScope.DialogGastoGeneralCardContent(
    colorTema: Color,
    onDismiss: () -> Unit,
    titulo: String,
    subtitulo: String,
    montoText: MutableState<String>,
    detalleText: MutableState<String>,
    motivosSugeridos: List<String>,
    metodoPagoSeleccionado: MutableState<String>,
    bancoSeleccionado: MutableState<String>,
    montoVal: Double,
    esValido: Boolean,
    onConfirm: (String, Double, String, String) -> Unit
) {
        // Vertical scrolling keeps the lower fields and buttons reachable when the content is
        // taller than the space given, for example while the keyboard is open.
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // Giving the title block weight 1 lets long titles shrink instead of pushing the
                // close button out of the row.
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    Icon(imageVector = Icons.Default.ReceiptLong, contentDescription = null, tint = colorTema, modifier = Modifier.size(24.dp))
                    Spacer(Modifier.width(8.dp))
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text(text = titulo, fontWeight = FontWeight.Black, color = colorTema, style = MaterialTheme.typography.titleMedium)
                        Text(text = subtitulo, fontSize = 11.sp, color = textSecondary)
                    }
                }
                IconButton(onClick = onDismiss, content = {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                })
            }
            HorizontalDivider(color = colorTema.copy(alpha = 0.2f))
            // The raw text is stored exactly as typed. The Decimal keyboard does not stop invalid
            // input, so the number shown and sent is the caller's montoVal, not this text.
            OutlinedTextField(value = montoText.value, onValueChange = { montoText.value = it }, label = { Text(text = "Monto") }, placeholder = { Text(text = "0.00") }, leadingIcon = {
                Icon(imageVector = Icons.Default.AttachMoney, contentDescription = null, tint = colorTema)
            }, modifier = Modifier.fillMaxWidth(), singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), shape = RoundedCornerShape(10.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = colorTema, unfocusedBorderColor = colorTema.copy(alpha = 0.5f)))
            OutlinedTextField(value = detalleText.value, onValueChange = { detalleText.value = it }, label = { Text(text = "Detalle") }, placeholder = { Text(text = "Describe el gasto") }, modifier = Modifier.fillMaxWidth(), singleLine = true, keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences), shape = RoundedCornerShape(10.dp))
            Text(text = "Motivos frecuentes:", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = textSecondary)
            Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                motivosSugeridos.forEach { motivo ->
                    val motivoLimpio: String = motivo.substringAfter(" ")
                    // Selection is a case-insensitive substring test, not an equality check. A
                    // detail of "pago taxi" marks a "Taxi" chip as selected, and several chips can
                    // show as selected at once.
                    val isSelected: Boolean = detalleText.value.contains(motivoLimpio, ignoreCase = true)
                    // Tapping a selected chip clears the whole detail, including anything the user
                    // typed around the motive. Tapping an unselected chip replaces the detail with
                    // the motive. Making the chip unfocusable keeps focus in the text field.
                    FilterChip(selected = isSelected, onClick = { detalleText.value = if (isSelected) "" else motivoLimpio }, label = {
                        Text(text = motivo, fontSize = 10.sp)
                    }, modifier = Modifier.focusProperties { canFocus = false })
                }
            }
            Text(text = "¿De dónde sale el dinero?", fontWeight = FontWeight.Bold, color = textPrimary, fontSize = 11.5.sp)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // "EFECTIVO" and "QR_BANCO" are the exact method codes handed to onConfirm. If the
                // state holds any other value, neither chip is selected and the summary shows
                // "Efectivo".
                FilterChip(modifier = Modifier.weight(1f), selected = metodoPagoSeleccionado.value == "EFECTIVO", onClick = { metodoPagoSeleccionado.value = "EFECTIVO" }, label = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(imageVector = if (metodoPagoSeleccionado.value == "EFECTIVO") Icons.Default.CheckCircle else Icons.Default.AttachMoney, contentDescription = null, modifier = Modifier.size(14.dp))
                        Spacer(Modifier.width(4.dp))
                        Text(text = "Efectivo", fontSize = 11.sp)
                    }
                })
                FilterChip(modifier = Modifier.weight(1f), selected = metodoPagoSeleccionado.value == "QR_BANCO", onClick = { metodoPagoSeleccionado.value = "QR_BANCO" }, label = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(imageVector = if (metodoPagoSeleccionado.value == "QR_BANCO") Icons.Default.CheckCircle else Icons.Default.QrCode2, contentDescription = null, modifier = Modifier.size(14.dp))
                        Spacer(Modifier.width(4.dp))
                        Text(text = "QR Banco", fontSize = 11.sp)
                    }
                })
            }
            // The bank row appears only for QR. Switching back to cash leaves bancoSeleccionado
            // unchanged, but the confirm button stops sending it.
            if (metodoPagoSeleccionado.value == "QR_BANCO") {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    // Each pair holds the label shown on the chip and the code stored in
                    // bancoSeleccionado, for example "Banco Unión" and "BANCO_UNION".
                    val bancos: List<Pair<String, String>> = listOf(Pair("BCP", "BCP"), Pair("Banco Unión", "BANCO_UNION"), Pair("BNB", "BNB"))
                    bancos.forEach { (nombre, valor) ->
                        FilterChip(modifier = Modifier.weight(1f), selected = bancoSeleccionado.value == valor, onClick = { bancoSeleccionado.value = valor }, label = {
                            Text(text = nombre, fontSize = 10.sp)
                        })
                    }
                }
            }
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = colorTema.copy(alpha = 0.1f), border = BorderStroke(0.8.dp, colorTema.copy(alpha = 0.35f)), content = {
                Column(modifier = Modifier.padding(12.dp)) {
                    // The amount is shown with two decimals, so 12.5 appears as "Bs. 12.50".
                    // Without an explicit locale, format uses the device default, so the decimal
                    // separator may be a comma.
                    Text(text = "Bs. " + "%.2f".format(montoVal), fontWeight = FontWeight.Black, color = colorTema)
                    // For QR the summary shows the stored bank code rather than its label, for
                    // example "QR BANCO_UNION".
                    Text(text = if (metodoPagoSeleccionado.value == "QR_BANCO") "QR " + bancoSeleccionado.value else "Efectivo", fontSize = 11.sp, color = textSecondary)
                }
            })
            Spacer(Modifier.height(4.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // Cancel calls the same onDismiss as the close icon in the header.
                OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f), shape = RoundedCornerShape(10.dp), content = { Text(text = "Cancelar") })
                // The esValido check inside onClick repeats the enabled flag as a second guard.
                // Only QR payments send the bank code; cash sends an empty string in that
                // position.
                Button(onClick = { if (esValido) { onConfirm(detalleText.value.trim(), montoVal, metodoPagoSeleccionado.value, if (metodoPagoSeleccionado.value == "QR_BANCO") bancoSeleccionado.value else "")} }, modifier = Modifier.weight(1.3f), enabled = esValido, shape = RoundedCornerShape(10.dp), colors = ButtonDefaults.buttonColors(containerColor = colorTema, contentColor = Color.White), content = { Text(text = "Registrar") })
            }
        }
}
