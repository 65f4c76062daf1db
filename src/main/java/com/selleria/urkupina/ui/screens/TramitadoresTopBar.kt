/*
 * Assembles the screen's top app bar from the shared tab index, a back callback, the view model, a
 * date picker, the sync state and two dialog flags. The title reads the index directly. The
 * actions row is delegated to TopBarActions, which gets the same state objects, so clicks there
 * write straight into the caller's flags.
 */
package com.selleria.urkupina.ui.screens

import android.app.DatePickerDialog
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.selleria.urkupina.data.remote.SyncState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.viewmodel.MainViewModel

// ─────────────────────────────────────────────────────────────────────────────
// Top Bar composite
// ─────────────────────────────────────────────────────────────────────────────
internal class TramitadoresTopBar(
    private val tabSeleccionada: MutableState<Int>,
    private val onBack: () -> Unit,
    private val viewModel: MainViewModel,
    private val datePickerDialogSistema: DatePickerDialog,
    private val syncState: State<SyncState>,
    private val showNuevoTramitadorDialog: MutableState<Boolean>,
    private val showNuevoDoctorDialog: MutableState<Boolean>,
) {
    /**
     * Material 3 marks TopAppBar as experimental, so the opt-in is required to call it.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {
        TopAppBar(
            title = { TopBarTitle(tabSeleccionada) },
            navigationIcon = { TopBarNavigation(onBack) },
            actions = {
                with(
                    TopBarActions(
                        viewModel, datePickerDialogSistema, syncState, tabSeleccionada,
                        showNuevoTramitadorDialog, showNuevoDoctorDialog
                    )
                ) { Content() }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = TitanBgDark
            )
        )
    }
}

/**
 * The index picks the title from a three-item list, so it must stay within 0..2. For example, 2
 * gives "Sistema", while 3 would throw IndexOutOfBoundsException.
 */
@Composable
private fun TopBarTitle(tabSeleccionada: MutableState<Int>) =
    Text(listOf("Tramitadores", "Doctores", "Sistema")[tabSeleccionada.value], color = TitanGold, fontWeight = FontWeight.Black)

/**
 * Back navigation is left to the caller's onBack. The AutoMirrored arrow flips in right-to-left
 * layouts.
 */
@Composable
private fun TopBarNavigation(onBack: () -> Unit) =
    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver", tint = Color.White) }
