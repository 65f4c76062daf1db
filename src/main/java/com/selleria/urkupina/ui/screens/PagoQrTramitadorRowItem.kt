package com.selleria.urkupina.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import java.util.UUID

/**
 * One QR payment row of a tramitador: the fields of CobroTramitadorRowItem plus the bank of the QR.
 */
class PagoQrTramitadorRowItem(
    val id: String = UUID.randomUUID().toString()
) {
    var tramitador by mutableStateOf<TramitadorEntity?>(null)
    var tramitadorNombreTexto by mutableStateOf("")
    var pacientesText by mutableStateOf("1")
    var montoText by mutableStateOf("")
    var psicologicoText by mutableStateOf("")
    var bancoSeleccionado by mutableStateOf("BCP")
    var showSearchDialog by mutableStateOf(false)
}
