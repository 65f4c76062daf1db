/*
 * Renders the tramitador part of the settlement card: a picker for choosing or creating a
 * tramitador, a row with the extra-salary amount and its detail, and a warning about the debt that
 * will be recorded. The selection, manual name, menu expansion and both text fields are holders
 * the caller also reads when confirming. tramitadorDeuda arrives already computed, so the warning
 * follows the caller's value, not the amount text typed here. The picker content also receives
 * showNuevoTramitadorModal, the flag DialogLiquidacionExcelSedeBody watches to open the creation
 * dialog.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.DangerRed
import com.selleria.urkupina.ui.theme.TitleLight

/**
 * Every editable value is a caller-owned MutableState, so edits here are seen directly by the
 * caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.DialogLiquidacionExcelSedeTramitadorSection(
    selectedTramitador: MutableState<TramitadorEntity?>,
    tramitadorNombreManual: MutableState<String>,
    expandedTramitadores: MutableState<Boolean>,
    tramitadoresFiltrados: List<TramitadorEntity>,
    tramitadorMontoText: MutableState<String>,
    tramitadorDetalleDebe: MutableState<String>,
    tramitadorDeuda: Double,
    sucursalNombre: String,
    showNuevoTramitadorModal: MutableState<Boolean>,
) {
    // Everything sits in its own Column with a 10dp inset, inside the card's scrolling column. The
    // picker content comes from ExposedDropdownTramitadorContent, which returns a lambda. It is
    // called right away with the box's scope as its receiver.
    Column(
        modifier = Modifier.padding(10.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // --- AUTOCOMPLETABLE ---
        ExposedDropdownMenuBox(
            expanded = expandedTramitadores.value,
            onExpandedChange = { expandedTramitadores.value = !expandedTramitadores.value },
            modifier = Modifier.fillMaxWidth()
        ) {
            // The menu gets the same expanded state the box toggles, so opening or closing from
            // either side stays in sync.
            ExposedDropdownTramitadorContent(
                selectedTramitador = selectedTramitador,
                tramitadorNombreManual = tramitadorNombreManual,
                expandedTramitadores = expandedTramitadores,
                tramitadoresFiltrados = tramitadoresFiltrados,
                tramitadorMontoText = tramitadorMontoText,
                tramitadorDetalleDebe = tramitadorDetalleDebe,
                sucursalNombre = sucursalNombre,
                showNuevoTramitadorModal = showNuevoTramitadorModal
            )(this)
        }

        // --- SUELDO EXTRA ---
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The amount stays raw text; the numeric keyboard does not block other characters, and
            // nothing here parses or checks it.
            OutlinedTextField(
                value = tramitadorMontoText.value,
                onValueChange = { tramitadorMontoText.value = it },
                label = { Text("Monto sueldo extra") },
                modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
            // Weights 1 and 1.5 split the row 40/60 after the 8dp gap.
            OutlinedTextField(
                value = tramitadorDetalleDebe.value,
                onValueChange = { tramitadorDetalleDebe.value = it },
                label = { Text("Detalle '(tipo)'") },
                placeholder = { Text("EJ: (SUELDO), (MULTA)", color = TitleLight.copy(alpha = 0.3f)) },
                modifier = Modifier.weight(1.5f),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true
            )
        }

        // Deuda acumulada
        if (tramitadorDeuda > 0.0) {
            // toInt() truncates toward zero, so a debt of 150.75 shows as Bs 150; the warning only
            // appears while the debt is above zero.
            val deudaLimpia = tramitadorDeuda.toInt()
            // A selected tramitador's alias takes priority; if none is selected or its alias is
            // null, the manually typed name is shown, which may be empty.
            val nombreParaMostrar = selectedTramitador.value?.alias ?: tramitadorNombreManual.value
            // For example, a debt of 80.9 with a selected alias "A1" shows "⚠️ Se anotarán Bs 80 a
            // la deuda de A1". The small red bold text marks it as a warning, not an input.
            Text(
                text = "⚠️ Se anotarán Bs $deudaLimpia a la deuda de $nombreParaMostrar",
                color = DangerRed,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
