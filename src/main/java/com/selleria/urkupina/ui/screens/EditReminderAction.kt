/*
 * Callback that opens the reminder form for an existing reminder. It stores the reminder before
 * raising the form flag, mirroring AddReminderButton, which stores null instead.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.runtime.MutableState
import com.selleria.urkupina.data.local.entities.RecordatorioEntity

internal class EditReminderAction(
    private val rec: RecordatorioEntity,
    private val recordatorioParaEditar: MutableState<RecordatorioEntity?>,
    private val mostrarFormRecordatorio: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        recordatorioParaEditar.value = rec
        mostrarFormRecordatorio.value = true
    }
}
