/*
 * Shows a modal dialog to confirm paying a reminder. It has an amount field prefilled from the
 * reminder's estimate and a checkbox that chooses whether the expense is also recorded in cash.
 * Both values live in remembered local state and are re-parsed on each recomposition. They reach
 * the caller only through onPagar when the confirm button is pressed. Cancel and outside dismissal
 * call onDismiss and pass nothing.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold

/**
 * Confirms the payment of a reminder for this month. The amount starts at the estimated one; the
 * expense is recorded in the cash only when the box is ticked, and then needs an amount above 0.
 * onPagar gets (amount, record the expense).
 */
@Composable
fun DialogPagarRecordatorio(
    rec: RecordatorioEntity,
    onDismiss: () -> Unit,
    onPagar: (Double, Boolean) -> Unit
) {
    // Remembered without a key, so the initial text is computed only on first composition and
    // later changes to rec do not reset it. An estimate of 0.0 or less starts the field empty
    // rather than showing "0.0".
    var montoText by remember { mutableStateOf(if (rec.montoEstimado > 0.0) rec.montoEstimado.toString() else "") }
    var registrarEgreso by remember { mutableStateOf(false) }
    val monto = montoText.toDoubleOrNull() ?: 0.0

    // With the box unticked, confirm is always enabled and may pass 0.0. With it ticked, an empty
    // field or an amount of 0 disables confirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { onPagar(monto, registrarEgreso) },
                enabled = !registrarEgreso || monto > 0.0,
                colors = ButtonDefaults.buttonColors(containerColor = TitanGold)
            ) { Text("Marcar Pagado", fontWeight = FontWeight.Black) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancelar", color = Color.White.copy(alpha = 0.8f)) }
        },
        title = { Text("Pagar: ${rec.titulo}", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Black) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The decimal keyboard is only a hint; whatever text is typed is stored as is and
                // parsed into monto above.
                OutlinedTextField(
                    value = montoText,
                    onValueChange = { montoText = it },
                    label = { Text("Monto pagado (Bs)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true
                )
                // The checkbox and its caption sit in a vertically centred row, so the label lines
                // up with the box.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Toggling changes registrarEgreso, which re-evaluates the confirm button's
                    // enabled rule on the next recomposition.
                    Checkbox(checked = registrarEgreso, onCheckedChange = { registrarEgreso = it })
                    Text("Registrar el egreso en caja", color = Color.White, fontSize = 12.sp)
                }
            }
        },
        containerColor = TitanCardDark
    )
}
