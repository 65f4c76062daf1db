/*
 * Renders the body of a dialog for recording a cash deposit to a bank: a header with a close
 * button, a summary card, an amount field, three bank chips, a receipt-number field and
 * cancel/confirm buttons. All input state lives in MutableState objects the caller owns, so each
 * edit writes straight into them and recomposition shows the new value. The class takes those
 * states plus callbacks, and its ColumnScope.invoke member extension emits the UI. Because it is a
 * member extension, a caller needs both an instance and a ColumnScope receiver to call it. Confirm
 * hands the constructor's monto, the current bank code and the receipt text to onConfirm.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Close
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.urkupinaBlue
import com.selleria.urkupina.ui.theme.urkupinaGold

/**
 * monto is a fixed Double captured at construction and is separate from montoText. Typing in the
 * amount field changes montoText only, so the amount sent on confirm changes only when the caller
 * builds a new instance with a new monto.
 */
internal class DialogDepositoBancarioCardContent(
    private val onDismiss: () -> Unit,
    private val efectivoDisponibleEnMano: Double,
    private val montoText: MutableState<String>,
    private val bancoSeleccionado: MutableState<String>,
    private val nroComprobante: MutableState<String>,
    private val monto: Double,
    private val onConfirm: (monto: Double, banco: String, nroComprobante: String) -> Unit,
) {
    @Composable
    fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.AccountBalance, null, tint = urkupinaBlue)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        "Depositar Efectivo al Banco",
                        fontWeight = FontWeight.Black,
                        color = urkupinaBlue,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                // The close icon calls the same onDismiss as the CANCELAR button.
                IconButton(onClick = onDismiss, content = DialogDepositoBancarioCerrarIcon)
            }

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = urkupinaGold.copy(alpha = 0.15f))
            ) {
                // The card gets the same montoText state that the amount field below writes, so
                // both work on one shared text value.
                DepositoMontoCardContent(
                    efectivoDisponibleEnMano = efectivoDisponibleEnMano,
                    montoText = montoText
                )
            }

            Text("Monto Depositado al Banco (Bs):", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            // Text is stored exactly as typed with no parsing or validation here. The Number
            // keyboard type only picks the keyboard shown, so other characters can still reach
            // montoText.
            OutlinedTextField(
                value = montoText.value,
                onValueChange = { montoText.value = it },
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                placeholder = { Text("0") }
            )

            Text("Banco de Destino (Mi Cuenta):", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each pair maps a visible label to the code stored in bancoSeleccionado, for
                // example tapping "Banco Unión" stores "BANCO_UNION".
                val opciones = listOf("Banco BCP" to "BCP", "Banco Unión" to "BANCO_UNION", "BNB" to "BNB")
                opciones.forEach { (nombre, valor) ->
                    val seleccionado = bancoSeleccionado.value == valor
                    // Equal weights split the row width into three equal chips after the 6.dp
                    // gaps.
                    val chipModifier = Modifier.weight(1f)
                    // Keying remember on valor keeps the same lambda instance for each bank across
                    // recompositions.
                    val onSelect = remember(valor) { { onBancoSelected(valor, bancoSeleccionado) } }
                    FilterChip(
                        modifier = chipModifier,
                        selected = seleccionado,
                        onClick = onSelect,
                        label = { Text(nombre, fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis) }
                    )
                }
            }

            OutlinedTextField(
                value = nroComprobante.value,
                onValueChange = { nroComprobante.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Nro Comprobante Banco", fontSize = 11.sp) },
                placeholder = { Text("Ej: 1098755", fontSize = 11.sp) },
                singleLine = true
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Weights 1 and 1.5 give cancel about 40% and confirm about 60% of the width left
                // after spacing.
                OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text("CANCELAR", fontSize = 11.sp) }
                Button(
                    onClick = { onConfirmClick(monto, onConfirm, bancoSeleccionado, nroComprobante) },
                    modifier = Modifier.weight(1.5f),
                    colors = ButtonDefaults.buttonColors(containerColor = urkupinaBlue)
                ) {
                    Text("CONFIRMAR DEPÓSITO", fontWeight = FontWeight.Black, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }

    /**
     * This only assigns and never clears, so tapping the chip that is already selected leaves it
     * selected.
     */
    private fun onBancoSelected(valor: String, bancoSeleccionado: MutableState<String>) {
        bancoSeleccionado.value = valor
    }

    private fun onConfirmClick(
        monto: Double,
        onConfirm: (monto: Double, banco: String, nroComprobante: String) -> Unit,
        bancoSeleccionado: MutableState<String>,
        nroComprobante: MutableState<String>
    ) {
        // Only a positive amount reaches onConfirm. With monto 0, a negative value or NaN, the
        // click does nothing and the dialog stays open, because onDismiss is not called here. The
        // bank and receipt values are passed as they are, even when empty.
        if (monto > 0) {
            onConfirm(monto, bancoSeleccionado.value, nroComprobante.value)
        }
    }
}
