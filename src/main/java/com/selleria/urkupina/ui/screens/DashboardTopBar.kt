/*
 * Builds the dashboard's Material 3 top bar from states and callbacks held in its constructor.
 * Each call to invoke creates new DashboardTopBarTitle and DashboardTopBarActions objects and
 * invokes them at once inside the bar's title and actions slots. Only the title object gets the
 * company-info flag. The actions get the view model, both navigation callbacks, the sync, reminder
 * and cash states, and the security-menu flag. Nothing in this class reads or writes those states
 * itself.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.remote.SyncState
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.viewmodel.ArqueoFondosState
import com.selleria.urkupina.ui.viewmodel.MainViewModel

/**
 * Dashboard top app bar. It keeps the states and callbacks that its title and action lambdas
 * receive as constructor arguments.
 */
internal class DashboardTopBar(
    private val showInfoEmpresaDialog: MutableState<Boolean>,
    private val viewModel: MainViewModel,
    private val onNavigateToGastosYAlertas: () -> Unit,
    private val onNavigateToTramitadores: () -> Unit,
    private val syncState: State<SyncState>,
    private val urgentes: State<List<RecordatorioEntity>>,
    private val arqueoState: State<ArqueoFondosState>,
    private val showMenuSeguridad: MutableState<Boolean>,
) {
    /**
     * OptIn is needed because TopAppBar is marked as an experimental Material 3 API.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The States are passed unread, so each child reads their values in its own composable
        // scope. The title gets only the company-info dialog flag. The actions get the rest. The
        // bar is dark with a white title.
        TopAppBar(title = {
                    DashboardTopBarTitle(showInfoEmpresaDialog)()
                }, actions = {
                    DashboardTopBarActions(viewModel, onNavigateToGastosYAlertas, onNavigateToTramitadores, syncState, urgentes, arqueoState, showMenuSeguridad)()
                }, colors = TopAppBarDefaults.topAppBarColors(containerColor = TitanBgDark, titleContentColor = Color.White))
    }
}
