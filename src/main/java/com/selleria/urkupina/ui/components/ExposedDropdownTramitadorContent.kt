/*
 * Shows a read-only Material 3 text field that anchors a dropdown of the given tramitadores,
 * followed by a final item that asks for a new one. The class holds state objects supplied by its
 * caller, so every selection or flag it writes is seen by that caller. Its invoke must run inside
 * an ExposedDropdownMenuBox, whose scope it takes for anchoring and for the menu.
 * TramitadorMenuItems builds the menu content from the same states.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.selleria.urkupina.data.local.entities.TramitadorEntity

/**
 * Campo de búsqueda con menú desplegable de tramitadores.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ExposedDropdownTramitadorContent(
    private val selectedTramitador: MutableState<TramitadorEntity?>,
    private val tramitadorNombreManual: MutableState<String>,
    private val expandedTramitadores: MutableState<Boolean>,
    private val tramitadoresFiltrados: List<TramitadorEntity>,
    private val tramitadorMontoText: MutableState<String>,
    private val tramitadorDetalleDebe: MutableState<String>,
    private val sucursalNombre: String,
    private val showNuevoTramitadorModal: MutableState<Boolean>,
) {
    /**
     * Being an operator, an instance is called like a composable function with the box scope. For
     * example, with no selection and a manual name of "Ana" the field shows "Ana"; once an item
     * with alias "Beto" is picked, it shows "Beto".
     */
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // Alias del tramitador seleccionado; si no hay, el nombre escrito a mano
        val displayText = selectedTramitador.value?.alias ?: tramitadorNombreManual.value
        // menuAnchor ties the menu's position and width to this field. Because the field is
        // read-only, typing does not edit it, so its text changes only through the selection and
        // manual-name states.
        OutlinedTextField(
            value = displayText,
            onValueChange = { tramitadorNombreManual.value = it },
            readOnly = true,
            modifier = with(scope) { Modifier.menuAnchor() }
                .fillMaxWidth(),
            label = { Text("Tramitador") },
            placeholder = {
                Text(
                    text = "Escriba para buscar o agregue nuevo",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedTramitadores.value)
            },
        )
        // Visibility follows expandedTramitadores, and a dismiss such as a tap outside sets it
        // back to false. The item list is rebuilt from tramitadoresFiltrados on each
        // recomposition, so an empty list leaves only the new-tramitador item.
        scope.ExposedDropdownMenu(
            expanded = expandedTramitadores.value,
            onDismissRequest = { expandedTramitadores.value = false },
            content = TramitadorMenuItems(
                tramitadoresFiltrados,
                selectedTramitador,
                tramitadorNombreManual,
                tramitadorMontoText,
                tramitadorDetalleDebe,
                expandedTramitadores,
                sucursalNombre,
                showNuevoTramitadorModal,
            ),
        )
    }
}

/**
 * Menu of the tramitador field: picking one selects it and shows its alias; the last item asks
 * for a new tramitador of the sede.
 */
internal fun TramitadorMenuItems(
    tramitadoresFiltrados: List<TramitadorEntity>,
    selectedTramitador: MutableState<TramitadorEntity?>,
    tramitadorNombreManual: MutableState<String>,
    tramitadorMontoText: MutableState<String>,
    tramitadorDetalleDebe: MutableState<String>,
    expandedTramitadores: MutableState<Boolean>,
    sucursalNombre: String,
    showNuevoTramitadorModal: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    tramitadoresFiltrados.forEach { t ->
        DropdownMenuItem(
            text = { Text(t.alias.ifBlank { t.nombre }) },
            onClick = {
                selectedTramitador.value = t
                tramitadorNombreManual.value = t.alias
                expandedTramitadores.value = false
            }
        )
    }
    DropdownMenuItem(
        text = { Text("+ Nuevo tramitador ($sucursalNombre)") },
        onClick = {
            expandedTramitadores.value = false
            showNuevoTramitadorModal.value = true
        }
    )
}
