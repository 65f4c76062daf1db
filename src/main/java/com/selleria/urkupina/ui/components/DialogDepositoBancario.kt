/*
 * Shows a dialog for depositing cash from the drawer into a bank. The dialog keeps three
 * remembered text states: amount, bank and receipt number. The bank starts as "BCP". On every
 * recomposition it passes these states, the drawer balance and a parsed amount to
 * DialogDepositoBancarioCardContent, and runs the object it returns inside the card.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** Diálogo para depositar al banco efectivo de la gaveta. */
@Composable
fun DialogDepositoBancario(
    saldoGavetaEfectivo: Double,
    onDismiss: () -> Unit,
    onConfirm: (monto: Double, banco: String, nroComprobante: String) -> Unit
) {
    // These states are remembered with no keys, so they keep their values across recompositions.
    // They reset only when the dialog leaves composition.
    val montoText = remember { mutableStateOf("") }
    val bancoSeleccionado = remember { mutableStateOf("BCP") }
    val nroComprobante = remember { mutableStateOf("") }
    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White, contentColor = Color.Black)
        ) {
            // The amount is parsed again on each recomposition. Commas become dots first, so
            // "150,50" gives 150.5, and text that still does not parse gives 0.0. The built object
            // is then invoked inside the card.
            with(
                DialogDepositoBancarioCardContent(
                    onDismiss, saldoGavetaEfectivo, montoText, bancoSeleccionado, nroComprobante,
                    montoText.value.replace(",", ".").toDoubleOrNull() ?: 0.0, onConfirm
                )
            ) { invoke() }
        }
    }
}
