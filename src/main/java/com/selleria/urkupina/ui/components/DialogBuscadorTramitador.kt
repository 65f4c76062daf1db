/*
 * Lets the user find a tramitador by alias or name, or type a name not on the list.
 * DialogBuscadorTramitador keeps the search text and an error message as remembered state, filters
 * and sorts the list from that text on each recomposition, and hands everything to
 * DialogBuscadorTramitadorCardContent inside a Dialog. DialogBuscadorTramitadorBody builds the
 * card's column: it requests focus on the search field when first composed, clears the error
 * whenever the text changes and renders each filtered row through TramitadorItemContent, which
 * gets the same error state as the body.
 */
package com.selleria.urkupina.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.titanGold

/**
 * Searches the tramitadores by alias or name. Picking one calls onTramitadorSeleccionado (the
 * caller closes the dialog); the typed text can instead be used as a free name.
 */
@Composable
fun DialogBuscadorTramitador(
    tramitadoresDisponibles: List<TramitadorEntity>,
    tramitadorSeleccionado: TramitadorEntity?,
    tramitadorNombreLibre: String,
    tituloDialogo: String,
    soloTramitadoresConDeuda: Boolean,
    onTramitadorSeleccionado: (TramitadorEntity) -> Unit,
    onTextoLibre: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Context is read here, outside the Dialog, and passed down to the rows.
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }
    // Both states are remembered while the dialog is composed, so closing and reopening it starts
    // with an empty query and no error.
    val searchQueryState = remember { mutableStateOf("") }
    val mensajeErrorState = remember { mutableStateOf("") }
    // Trimming means surrounding spaces do not block a match, and a blank query keeps every
    // tramitador.
    val query = searchQueryState.value.trim()
    // Debtors first, then by alias.
    val tramitadoresFiltrados = tramitadoresDisponibles
        .filter { query.isBlank() || it.alias.contains(query, ignoreCase = true) || it.nombre.contains(query, ignoreCase = true) }
        .sortedWith(compareBy<TramitadorEntity> { it.saldoDeudor <= 0.0 }.thenBy { it.alias.lowercase() })
    // A back press or a tap outside the card calls onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // The factory returns a composable lambda, which the trailing () invokes at once to emit
        // the card; both the filtered and the full list are passed.
        DialogBuscadorTramitadorCardContent(
            focusRequester, tramitadoresFiltrados, tramitadorSeleccionado, tramitadorNombreLibre,
            soloTramitadoresConDeuda, context, onTramitadorSeleccionado, onDismiss, tituloDialogo,
            searchQueryState, mensajeErrorState, tramitadoresDisponibles, onTextoLibre
        )()
    }
}

/**
 * Body of the search card: title, search field, the list and the free-name and close buttons.
 */
internal fun DialogBuscadorTramitadorBody(
    focusRequester: FocusRequester,
    tramitadoresFiltrados: List<TramitadorEntity>,
    tramitadorSeleccionado: TramitadorEntity?,
    nombreActualTexto: String,
    soloConDeuda: Boolean,
    context: Context,
    onTramitadorSeleccionado: (TramitadorEntity) -> Unit,
    onDismissRequest: () -> Unit,
    titulo: String,
    searchQueryState: MutableState<String>,
    mensajeErrorState: MutableState<String>,
    tramitadores: List<TramitadorEntity>,
    onTramitadorLibreEscrito: (String) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The title takes weight 1f, so the close icon stays at the right edge even with a long
        // title.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(titulo, modifier = Modifier.weight(1f), color = titanGold, fontSize = 15.sp, fontWeight = FontWeight.Black)
            IconButton(onClick = onDismissRequest, content = DialogBuscadorTramitadorSlots.cerrarIcon)
        }
        // texto is the trimmed query; it drives the clear icon and the free-name button, while the
        // field itself shows the raw text.
        val texto = searchQueryState.value.trim()
        // Every edit also clears mensajeErrorState, so an error vanishes on the next keystroke;
        // the clear icon appears only when trimmed text is non-empty, so a query of spaces shows
        // none.
        OutlinedTextField(
            value = searchQueryState.value,
            onValueChange = { searchQueryState.value = it; mensajeErrorState.value = "" },
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            placeholder = { Text(nombreActualTexto.ifBlank { "Alias o nombre" }) },
            leadingIcon = DialogBuscadorTramitadorSlots.buscarIcon,
            trailingIcon = if (texto.isEmpty()) null else {
                { IconButton(onClick = { searchQueryState.value = "" }, content = DialogBuscadorTramitadorSlots.limpiarIcon) }
            },
            singleLine = true
        )
        // Only a non-blank message is shown, so setting it back to empty hides the line.
        if (mensajeErrorState.value.isNotBlank()) {
            Text(mensajeErrorState.value, color = Color(0xFFFF6B6B), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
        // The typed text becomes a free name unless it is exactly an existing alias.
        if (texto.isNotEmpty() && tramitadores.none { it.alias.equals(texto, ignoreCase = true) }) {
            // The trimmed text is sent, so "Juan " becomes "Juan"; the alias check above runs on
            // the full list, not the filtered one.
            TextButton(onClick = { onTramitadorLibreEscrito(texto) }, content = { DialogBuscadorTramitadorSlots.usarLibreLabel() })
        }
        // The list is capped at 380 dp so the field and buttons stay visible, and rows are
        // addressed by position only.
        LazyColumn(Modifier.fillMaxWidth().heightIn(max = 380.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // TramitadorItemContent gets the filtered list with the index and returns a lambda
            // that is called with this item scope and the index; it also receives onDismissRequest
            // and the error state.
            items(tramitadoresFiltrados.size) { index ->
                TramitadorItemContent(
                    tramitadoresFiltrados, tramitadorSeleccionado, nombreActualTexto, soloConDeuda, context,
                    onTramitadorSeleccionado, onDismissRequest, mensajeErrorState
                )(this, index)
            }
        }
        // Aligned to the end through ColumnScope.align, this button calls the same
        // onDismissRequest as the title's close icon.
        TextButton(onClick = onDismissRequest, modifier = Modifier.align(Alignment.End), content = DialogBuscadorTramitadorSlots.cerrarLabel)
    }
}
