/*
 * Builds the composable slots of the settlement dialog: the card's scrolling content column and
 * the confirm, dismiss, title and text slots of the new-tramitador and new-doctor dialogs. Each
 * factory takes caller-owned MutableState holders and returns a lambda that reads and writes them
 * directly, so nothing here holds its own state. The amount fields edit only text. The parsed
 * Doubles and derived totals arrive as parameters, and those are what onConfirm sends. The confirm
 * button reads the current doctor, bank, details and tramitador from the states at click time.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.DangerRed
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.utils.Formatters

// Cuerpo de la tarjeta de liquidación: doctor, montos del día, QR y su banco, gastos, tramitador y
// el efectivo recibido. Confirmar entrega los valores en el orden de registrarLiquidacionExcel.
@OptIn(ExperimentalMaterial3Api::class)
internal fun DialogLiquidacionExcelSedeCardContent(
    onDismiss: () -> Unit,
    sucursalNombre: String,
    diferencia: Double,
    showNuevoDoctorModal: MutableState<Boolean>,
    expandedDoctores: MutableState<Boolean>,
    doctorNombre: MutableState<String>,
    doctoresDisponibles: SnapshotStateList<String>,
    examenesText: MutableState<String>,
    psicosensometricoText: MutableState<String>,
    reimpresionText: MutableState<String>,
    sangreText: MutableState<String>,
    examenes: Double,
    psicosensometrico: Double,
    reimpresion: Double,
    sangre: Double,
    subtotalBruto: Double,
    qrText: MutableState<String>,
    bancoQrSeleccionado: MutableState<String>,
    gastosText: MutableState<String>,
    expandedGastosDropdown: MutableState<Boolean>,
    detalleGastos: MutableState<String>,
    opcionesGastosPredefinidos: List<String>,
    showNuevoTramitadorModal: MutableState<Boolean>,
    tramitadorDeuda: Double,
    expandedTramitadores: MutableState<Boolean>,
    selectedTramitador: MutableState<TramitadorEntity?>,
    tramitadorNombreManual: MutableState<String>,
    tramitadoresFiltrados: List<TramitadorEntity>,
    tramitadorMontoText: MutableState<String>,
    tramitadorDetalleDebe: MutableState<String>,
    efectivoEsperado: Double,
    efectivoRecibido: Double,
    efectivoRecibidoText: MutableState<String>,
    onConfirm: (String, Double, Double, Double, Double, Double, String, Double, String, Long, String, Double, String, Double) -> Unit,
    qrMonto: Double,
    gastosMonto: Double
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The title takes all leftover width through weight(1f), which keeps Cerrar at the right
        // edge. Cerrar calls onDismiss directly and sends nothing to onConfirm.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("📋 Liquidación $sucursalNombre", modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            TextButton(onClick = onDismiss) { Text("Cerrar") }
        }
        // Tapping the box toggles the menu. The field is read-only, so doctorNombre changes only
        // through a menu choice.
        ExposedDropdownMenuBox(
            expanded = expandedDoctores.value,
            onExpandedChange = { expandedDoctores.value = !expandedDoctores.value }
        ) {
            OutlinedTextField(
                value = doctorNombre.value,
                onValueChange = {},
                readOnly = true,
                label = { Text("Doctor") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedDoctores.value) },
                modifier = Modifier.fillMaxWidth().menuAnchor()
            )
            // Closing the menu by tapping outside only collapses it and leaves doctorNombre as it
            // was.
            ExposedDropdownMenu(expanded = expandedDoctores.value, onDismissRequest = { expandedDoctores.value = false }) {
                // doctoresDisponibles is a snapshot list, so a name added to it shows up in this
                // menu on the next recomposition. Repeated names appear as separate items.
                doctoresDisponibles.forEach { doctor ->
                    DropdownMenuItem(text = { Text(doctor) }, onClick = { doctorNombre.value = doctor; expandedDoctores.value = false })
                }
                // This item closes the menu and raises the flag that
                // DialogLiquidacionExcelSedeBody checks to show the new-doctor dialog.
                DropdownMenuItem(text = { Text("➕ Nuevo doctor") }, onClick = { expandedDoctores.value = false; showNuevoDoctorModal.value = true })
            }
        }
        // These four fields edit raw text only. The numbers sent on confirm are the examenes,
        // psicosensometrico, reimpresion and sangre parameters that the caller parses.
        CampoMonto("Exámenes", examenesText)
        CampoMonto("Psicosensométrico", psicosensometricoText)
        CampoMonto("Reimpresiones", reimpresionText)
        CampoMonto("Sangre", sangreText)
        // The subtotal is not added up here. It shows subtotalBruto as the caller computed it.
        Text("Subtotal bruto: ${Formatters.formatoBs(subtotalBruto)}", fontWeight = FontWeight.Bold)
        CampoMonto("Cobrado por QR", qrText)
        // Each chip stores a code that differs from its label, so tapping "Banco Unión" sets
        // "BANCO_UNION". If the state holds any other value, no chip is highlighted.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            listOf("Banco BCP" to "BCP", "Banco Uni\u00f3n" to "BANCO_UNION", "BNB" to "BNB").forEach { (etiqueta, codigo) ->
                FilterChip(selected = bancoQrSeleccionado.value == codigo, onClick = { bancoQrSeleccionado.value = codigo }, label = { Text(etiqueta, fontSize = 11.sp) })
            }
        }
        // Like the other amount fields, the value sent is gastosMonto from the caller, not this
        // text.
        CampoMonto("Gastos de la sede", gastosText)
        // The detail field accepts free typing and also offers a menu. Picking an option replaces
        // the whole text with that option.
        ExposedDropdownMenuBox(
            expanded = expandedGastosDropdown.value,
            onExpandedChange = { expandedGastosDropdown.value = !expandedGastosDropdown.value }
        ) {
            OutlinedTextField(
                value = detalleGastos.value,
                onValueChange = { detalleGastos.value = it },
                label = { Text("Detalle de gastos") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedGastosDropdown.value) },
                modifier = Modifier.fillMaxWidth().menuAnchor()
            )
            ExposedDropdownMenu(expanded = expandedGastosDropdown.value, onDismissRequest = { expandedGastosDropdown.value = false }) {
                opcionesGastosPredefinidos.forEach { opcion ->
                    DropdownMenuItem(text = { Text(opcion) }, onClick = { detalleGastos.value = opcion; expandedGastosDropdown.value = false })
                }
            }
        }
        // The tramitador picker, the extra-salary fields and the debt warning are drawn by this
        // section. It shares the same selection, manual name and flag states as the rest of this
        // card.
        DialogLiquidacionExcelSedeTramitadorSection(
            selectedTramitador = selectedTramitador,
            tramitadorNombreManual = tramitadorNombreManual,
            expandedTramitadores = expandedTramitadores,
            tramitadoresFiltrados = tramitadoresFiltrados,
            tramitadorMontoText = tramitadorMontoText,
            tramitadorDetalleDebe = tramitadorDetalleDebe,
            tramitadorDeuda = tramitadorDeuda,
            sucursalNombre = sucursalNombre,
            showNuevoTramitadorModal = showNuevoTramitadorModal
        )
        // Both efectivoEsperado and the received amount sent on confirm come from the caller. This
        // field only edits the text.
        Text("Efectivo esperado: ${Formatters.formatoBs(efectivoEsperado)}", fontWeight = FontWeight.Bold)
        CampoMonto("Efectivo recibido", efectivoRecibidoText)
        // A negative diferencia shows "Faltante" in red with the sign removed. Zero or more shows
        // "Sobrante" in green. For example, -20 shows Faltante with formatoBs(20).
        Text(
            if (diferencia < 0) "Faltante: ${Formatters.formatoBs(-diferencia)}" else "Sobrante: ${Formatters.formatoBs(diferencia)}",
            color = if (diferencia < 0) DangerRed else SuccessGreen,
            fontWeight = FontWeight.Bold
        )
        // The values go in this order: doctor, the four amounts, the QR amount, the bank code, the
        // expense amount and detail, the tramitador id, the tramitador name, the debt, the debt
        // detail and the received cash. With no tramitador selected, the id is 0L and the name is
        // the manual text. With one selected, its alias is used, or the manual text when the alias
        // is null.
        Button(
            onClick = {
                onConfirm(
                    doctorNombre.value, examenes, psicosensometrico, reimpresion, sangre, qrMonto,
                    bancoQrSeleccionado.value, gastosMonto, detalleGastos.value,
                    selectedTramitador.value?.id ?: 0L,
                    selectedTramitador.value?.alias ?: tramitadorNombreManual.value,
                    tramitadorDeuda, tramitadorDetalleDebe.value, efectivoRecibido
                )
            },
            modifier = Modifier.fillMaxWidth()
        ) { Text("GUARDAR LIQUIDACIÓN") }
    }
}

/**
 * Shared amount field. It uses a decimal keyboard and stores whatever is typed, so the caller does
 * all the parsing.
 */
@Composable
private fun CampoMonto(etiqueta: String, texto: MutableState<String>) {
    // The text is not filtered, so letters or a comma can end up in the state.
    OutlinedTextField(
        value = texto.value,
        onValueChange = { texto.value = it },
        label = { Text(etiqueta) },
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true
    )
}

// Crea el tramitador en la sede con lo escrito, lo deja como nombre del formulario y cierra.
internal fun NuevoTramitadorConfirmButton(
    onCrearTramitador: (String, String, String, String) -> Unit,
    sucursalId: String,
    nuevoAliasTramitador: MutableState<String>,
    nuevoNombreTramitador: MutableState<String>,
    nuevoCelularTramitador: MutableState<String>,
    tramitadorNombreManual: MutableState<String>,
    showNuevoTramitadorModal: MutableState<Boolean>
): @Composable () -> Unit = {
    Button(onClick = {
        if (nuevoAliasTramitador.value.isNotBlank()) {
            // Nothing happens while the alias is blank, and the dialog stays open. The callback
            // gets the trimmed name, alias and phone number, then sucursalId, in that order. Only
            // the alias is required.
            onCrearTramitador(nuevoNombreTramitador.value.trim(), nuevoAliasTramitador.value.trim(), nuevoCelularTramitador.value.trim(), sucursalId)
            // The card's manual name becomes the new alias. selectedTramitador is left as it was,
            // so if one was already selected, its alias still wins on confirm.
            tramitadorNombreManual.value = nuevoAliasTramitador.value.trim()
            // The flag is cleared in the same click, which removes the dialog on the next
            // recomposition.
            showNuevoTramitadorModal.value = false
            // The inputs are cleared only after a successful creation, so the next dialog opens
            // empty. Cancel and dismiss keep the typed text instead.
            nuevoAliasTramitador.value = ""
            nuevoNombreTramitador.value = ""
            nuevoCelularTramitador.value = ""
        }
    }) { Text("Guardar") }
}

/**
 * Cancel only clears the flag. The alias, name and phone fields keep their text.
 */
internal fun NuevoTramitadorDismissButton(showNuevoTramitadorModal: MutableState<Boolean>): @Composable () -> Unit = {
    OutlinedButton(onClick = { showNuevoTramitadorModal.value = false }) { Text("Cancelar") }
}

/**
 * The title names the branch, taken from the sucursalNombre passed to the body.
 */
internal fun NuevoTramitadorTitle(sucursalNombre: String): @Composable () -> Unit = {
    Text("Nuevo tramitador · $sucursalNombre", fontWeight = FontWeight.Bold)
}

/**
 * The alias, name and phone inputs are drawn by the shared field composable, which gets these same
 * states that the confirm button later reads.
 */
internal fun NuevoTramitadorText(
    nuevoAliasTramitador: MutableState<String>,
    nuevoNombreTramitador: MutableState<String>,
    nuevoCelularTramitador: MutableState<String>
): @Composable () -> Unit = {
    DialogLiquidacionExcelSedeTramitadorFields(nuevoAliasTramitador, nuevoNombreTramitador, nuevoCelularTramitador)
}

/**
 * Passes the card's own doctor list and doctorNombre, so whatever the button writes there is what
 * the doctor menu and the confirm call use.
 */
internal fun NuevoDoctorConfirmButton(
    doctoresDisponibles: SnapshotStateList<String>,
    nuevoDoctorTexto: MutableState<String>,
    doctorNombre: MutableState<String>,
    showNuevoDoctorModal: MutableState<Boolean>
): @Composable () -> Unit = {
    DialogLiquidacionExcelSedeDoctorButton(doctoresDisponibles, nuevoDoctorTexto, doctorNombre, showNuevoDoctorModal)
}

/**
 * Dismissing goes through the shared cancel button, which receives only the flag.
 */
internal fun NuevoDoctorDismissButton(showNuevoDoctorModal: MutableState<Boolean>): @Composable () -> Unit = {
    DialogLiquidacionExcelSedeCancelButton(showNuevoDoctorModal)
}

/**
 * The name is stored exactly as typed, and nothing here trims or checks it.
 */
internal fun NuevoDoctorText(nuevoDoctorTexto: MutableState<String>): @Composable () -> Unit = {
    OutlinedTextField(
        value = nuevoDoctorTexto.value,
        onValueChange = { nuevoDoctorTexto.value = it },
        label = { Text("Nombre del doctor") },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true
    )
}

/**
 * Being an object, it holds a single title lambda. Every new-doctor dialog gets the same instance
 * instead of building a new one.
 */
internal object DialogLiquidacionExcelSedeLabels {
    val nuevoDoctorTitle = @Composable { Text("Nuevo doctor", fontWeight = FontWeight.Bold) }
}
