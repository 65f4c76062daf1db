/*
 * Shows an alert dialog that edits a movement's concept and amount. The two text fields write into
 * local remembered state. Each recomposition parses the amount again and enables or disables
 * Guardar from the current values. The stored entity is never changed here: the caller receives a
 * modified copy.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold

/**
 * Edits the concept and amount of a movement. Guardar stays disabled while the concept is blank or
 * the amount is not above 0; onGuardar gets a copy of tx with the new values.
 */
@Composable
fun DialogEditarTransaccion(
    tx: TransaccionEntity,
    onDismiss: () -> Unit,
    onGuardar: (TransaccionEntity) -> Unit
) {
    // Both states are remembered without tx as a key, so they are seeded from tx only the first
    // time. If a different tx arrives while the dialog stays composed, the fields keep their old
    // text.
    var concepto by remember { mutableStateOf(tx.concepto) }
    // The amount is shown through Double.toString, so 150.0 appears as "150.0".
    var montoText by remember { mutableStateOf(tx.montoTotal.toString()) }
    // Parsing does not replace commas, so "150,5" gives 0.0 and Guardar stays disabled. Empty text
    // also gives 0.0.
    val monto = montoText.toDoubleOrNull() ?: 0.0

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { onGuardar(tx.copy(concepto = concepto.trim(), montoTotal = monto)) },
                enabled = concepto.isNotBlank() && monto > 0.0,
                colors = ButtonDefaults.buttonColors(containerColor = TitanGold)
            ) { Text("Guardar", fontWeight = FontWeight.Black) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancelar", color = Color.White.copy(alpha = 0.8f)) }
        },
        title = { Text("Editar Egreso", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Black) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The enabled check uses isNotBlank and the saved value is trimmed. So "  Luz "
                // enables Guardar and is saved as "Luz".
                OutlinedTextField(value = concepto, onValueChange = { concepto = it }, label = { Text("Concepto") }, singleLine = true)
                OutlinedTextField(
                    value = montoText,
                    onValueChange = { montoText = it },
                    label = { Text("Monto (Bs)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true
                )
            }
        },
        containerColor = TitanCardDark
    )
}
