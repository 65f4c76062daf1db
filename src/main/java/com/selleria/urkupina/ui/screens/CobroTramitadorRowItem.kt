/*
 * Holds the editable fields of one row, each backed by Compose state, so assigning any field
 * recomposes the UI that reads it.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import java.util.UUID

/**
 * The id defaults to a random UUID, giving each new row a distinct key.
 */
class CobroTramitadorRowItem(
    val id: String = UUID.randomUUID().toString()
) {
    var tramitador by mutableStateOf<TramitadorEntity?>(null)
    var tramitadorNombreTexto by mutableStateOf("")
    var pacientesText by mutableStateOf("1")
    var montoText by mutableStateOf("")
    var psicologicoText by mutableStateOf("")
    var expandedDropdown by mutableStateOf(false)
    var showSearchDialog by mutableStateOf(false)
}
