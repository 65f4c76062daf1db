/*
 * Builds the top bar's contextual actions: a sync badge, then one button whose effect depends on
 * the shared tab index. On tabs 0 and 1 the button sets one of two dialog flags owned by the
 * caller. On tab 2 it shows the date picker passed in from outside.
 */
package com.selleria.urkupina.ui.screens

import android.app.DatePickerDialog
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.data.remote.SyncState
import com.selleria.urkupina.ui.components.TitanSyncBadge
import com.selleria.urkupina.ui.viewmodel.MainViewModel

// ─────────────────────────────────────────────────────────────────────────────
// Top Bar — Botones de acción contextuales
// ─────────────────────────────────────────────────────────────────────────────
internal class TopBarActions(
    private val viewModel: MainViewModel,
    private val datePickerDialogSistema: DatePickerDialog,
    private val syncState: State<SyncState>,
    private val tabSeleccionada: MutableState<Int>,
    private val showNuevoTramitadorDialog: MutableState<Boolean>,
    private val showNuevoDoctorDialog: MutableState<Boolean>,
) {
    /**
     * This is declared as a RowScope extension, so it can only be called inside a row, such as
     * TopAppBar's actions slot, which provides that scope.
     */
    @Composable
    fun RowScope.Content() {
        TitanSyncBadge(
            syncState = syncState.value,
            onRetry = { viewModel.forzarSincronizacion() },
            modifier = Modifier.padding(end = 4.dp),
        )
        // Indices 0 and 1 share the add button; any index of 2 or more gets the calendar button
        // instead.
        if (tabSeleccionada.value < 2) {
            // The lambda reads the tab when it is clicked, so the flag that is set matches the tab
            // visible at that moment: 0 opens the Tramitador dialog and 1 the Doctor one.
            IconButton(onClick = {
                if (tabSeleccionada.value == 0) showNuevoTramitadorDialog.value = true
                else showNuevoDoctorDialog.value = true
            }) { TabAddIcon(tabSeleccionada).Content() }
        } else {
            IconButton(onClick = { datePickerDialogSistema.show() }) { NuevoDoctorIcon() }
        }
    }
}

// Icono del botón que abre el calendario del periodo en la pestaña Sistema.
@Composable
private fun NuevoDoctorIcon() = Icon(Icons.Default.DateRange, contentDescription = "Elegir fecha")
