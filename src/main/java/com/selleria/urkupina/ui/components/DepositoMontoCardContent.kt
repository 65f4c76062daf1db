/*
 * Shows the cash in the drawer and the balance left after the deposit being typed; montoText is
 * read on every recomposition, so the preview follows each keystroke.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.urkupinaBlue
import com.selleria.urkupina.utils.Formatters

/** Efectivo en la gaveta, el monto tecleado y lo que quedaría tras el depósito. */
@Composable
internal fun DepositoMontoCardContent(efectivoDisponibleEnMano: Double, montoText: MutableState<String>) {
    // A comma is read as a decimal point, so "12,5" gives 12.5; empty or unparseable text counts
    // as 0.0 and leaves the full balance shown.
    val monto = montoText.value.replace(",", ".").toDoubleOrNull() ?: 0.0
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Efectivo en gaveta: ${Formatters.formatoBs(efectivoDisponibleEnMano)}", fontSize = 13.sp, fontWeight = FontWeight.Bold, color = urkupinaBlue)
        // The result is not clamped, so a deposit above the cash shows a negative remainder: 100
        // in hand minus 150 typed gives -50.
        Text("Quedará en gaveta: ${Formatters.formatoBs(efectivoDisponibleEnMano - monto)}", fontSize = 12.sp)
    }
}
