/*
 * Lays out three input fields for a new tramitador (alias, real name and phone) in a column spaced
 * 8 dp apart. Each field reads from and writes straight back to a caller-owned state. The caller
 * therefore collects the values and decides when to save them, since nothing is trimmed or
 * validated here.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
fun DialogLiquidacionExcelSedeTramitadorFields(
    nuevoAliasTramitador: MutableState<String>,
    nuevoNombreTramitador: MutableState<String>,
    nuevoCelularTramitador: MutableState<String>
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Every keystroke replaces the whole state value, which recomposes the field with the new
        // text.
        OutlinedTextField(
            value = nuevoAliasTramitador.value,
            onValueChange = { nuevoAliasTramitador.value = it },
            label = { Text("Tramitador") },
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = nuevoNombreTramitador.value,
            onValueChange = { nuevoNombreTramitador.value = it },
            label = { Text("Nombre real") },
            modifier = Modifier.fillMaxWidth()
        )
        // The phone keyboard type only changes the on-screen keyboard, so any characters can still
        // be typed or pasted.
        OutlinedTextField(
            value = nuevoCelularTramitador.value,
            onValueChange = { nuevoCelularTramitador.value = it },
            label = { Text("Celular") },
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
        )
    }
}
