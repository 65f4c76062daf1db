/*
 * Fills the top bar's action row from left to right: the drawer cash total, the sync badge, the
 * payment-alert bell, the tramitadores button and the security lock. It reads the syncState,
 * urgentes and arqueoState values during composition, so a change in any of them recomposes this
 * row. A tap calls a navigation lambda, asks the view model to force a sync, or sets
 * showMenuSeguridad to true. This row never sets that flag back to false.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.remote.SyncState
import com.selleria.urkupina.ui.components.TitanSyncBadge
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.viewmodel.ArqueoFondosState
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.utils.Formatters

/**
 * Acciones de la barra del panel: efectivo en gaveta, estado de la nube, alertas de pago,
 * tramitadores y el menú de seguridad.
 */
internal class DashboardTopBarActions(
    private val viewModel: MainViewModel,
    private val onNavigateToGastosYAlertas: () -> Unit,
    private val onNavigateToTramitadores: () -> Unit,
    private val syncState: State<SyncState>,
    private val urgentes: State<List<RecordatorioEntity>>,
    private val arqueoState: State<ArqueoFondosState>,
    private val showMenuSeguridad: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // End alignment keeps the small label and the amount right-aligned under each other.
        Column(horizontalAlignment = Alignment.End) {
            Text("GAVETA", color = Color.White.copy(alpha = 0.6f), fontSize = 8.sp)
            // efectivoGaveta is formatted with Formatters.formatoBs, the same formatter used for
            // medicine prices.
            Text(Formatters.formatoBs(arqueoState.value.efectivoGaveta), color = TitanGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        // The badge gets the current SyncState value, and its retry action is wired to
        // viewModel.forzarSincronizacion().
        TitanSyncBadge(syncState = syncState.value, onRetry = { viewModel.forzarSincronizacion() })
        IconButton(onClick = onNavigateToGastosYAlertas) {
            // The badge is drawn only when there is at least one urgent reminder, and it shows
            // their count. With an empty list the bell has no badge.
            BadgedBox(badge = { if (urgentes.value.isNotEmpty()) Badge { Text("${urgentes.value.size}") } }) {
                Icon(Icons.Default.Notifications, contentDescription = "Alertas de pago", tint = Color.White)
            }
        }
        IconButton(onClick = onNavigateToTramitadores) {
            Icon(Icons.Default.Groups, contentDescription = "Tramitadores", tint = Color.White)
        }
        // The lock only opens the menu by setting the shared flag to true.
        IconButton(onClick = { showMenuSeguridad.value = true }) {
            Icon(Icons.Default.Lock, contentDescription = "Seguridad", tint = Color.White)
        }
    }
}
