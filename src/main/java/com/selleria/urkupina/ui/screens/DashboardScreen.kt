/*
 * Builds the dashboard's main screen: it gathers fund, sync, reminder and app-update state, and
 * hands it to a top bar and a content body inside a Scaffold. Cash-register funds, sync status and
 * urgent reminders come from MainViewModel as StateFlows, while update and download progress come
 * from TitanUpdateManager. Dialog and menu visibility flags are created here and passed down as
 * mutable State objects, so the children both read and toggle them. An update check runs once when
 * the screen first enters composition.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import com.selleria.urkupina.data.remote.TitanUpdateManager
import com.selleria.urkupina.ui.theme.titanCardDark
import com.selleria.urkupina.ui.theme.titanGold
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.utils.RecordatoriosNotificationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only onCerrarSesion has a default, an empty lambda, so callers may omit it.
 */
@Composable
fun DashboardScreen(
    viewModel: MainViewModel,
    onNavigateToBranch: (String) -> Unit,
    onNavigateToPharmacy: (String) -> Unit,
    onNavigateToInventory: () -> Unit,
    onNavigateToReports: () -> Unit,
    onNavigateToBalance: () -> Unit,
    onNavigateToTramitadores: () -> Unit,
    onNavigateToGastosYAlertas: () -> Unit,
    onCerrarSesion: () -> Unit = {}
) {
    // State objects are passed on rather than their values, so children read .value themselves and
    // recompose when the flows emit.
    val arqueoFondos = viewModel.arqueoFondos.collectAsState()
    val syncState = viewModel.syncState.collectAsState()
    val recordatoriosUrgentes = viewModel.recordatoriosUrgentesList.collectAsState()
    
    // These flags use plain remember and reset to false when the screen is recreated; only
    // recordatoriosVistosStr below uses rememberSaveable and survives recreation.
    val showDepositoDialog = remember { mutableStateOf(false) }
    val showMenuSeguridad = remember { mutableStateOf(false) }
    val showInfoEmpresaDialog = remember { mutableStateOf(false) }

    // Slot and date are computed once when first composed and are not recomputed on later
    // recompositions.
    val slotActual = remember { RecordatoriosNotificationHelper.obtenerSlotActual() }
    val hoyStr = remember { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()) }
    // The key has the form yyyy-MM-dd_slot, so it changes only when either the day or the slot
    // changes.
    val recordatoriosVistosKey = "${hoyStr}_${slotActual}"
    // Starts empty and is saved across recreation, unlike the dialog flags above.
    val recordatoriosVistosStr = rememberSaveable { mutableStateOf("") }

    // The list is filtered again only when the urgent-reminder list changes, keeping only the
    // entries that apply to the current slot.
    val recordatoriosDelSlot = remember(recordatoriosUrgentes.value) {
        recordatoriosUrgentes.value.filter { RecordatoriosNotificationHelper.aplicaParaSlot(it, slotActual) }
    }
    
    val context = LocalContext.current
    val updateScope = rememberCoroutineScope()
    val updateState = TitanUpdateManager.updateState.collectAsState()
    val downloadState = TitanUpdateManager.downloadState.collectAsState()
    // This flag is held in plain remember, so a recreated screen starts with it false again.
    val ignorarUpdateTemporalmente = remember { mutableStateOf(false) }

    // Check for updates silently on launch
    LaunchedEffect(Unit) {
        // The Unit key makes this run once on entering composition, not on every recomposition.
        TitanUpdateManager.verificarActualizacion()
    }

    Scaffold(
        topBar = {
            DashboardTopBar(showInfoEmpresaDialog, viewModel, onNavigateToGastosYAlertas, onNavigateToTramitadores, syncState, recordatoriosUrgentes, arqueoFondos, showMenuSeguridad)()
        },
        floatingActionButton = {
            if (arqueoFondos.value.efectivoGaveta > 0) {
                // The button shows only while efectivoGaveta is above zero; at 0 it is hidden.
                // Clicking sets showDepositoDialog, which is passed to the content body.
                ExtendedFloatingActionButton(
                    text = { Text("DEPOSITAR", fontWeight = FontWeight.Bold) },
                    icon = { Icon(Icons.Default.AccountBalance, contentDescription = null) },
                    shape = RoundedCornerShape(16.dp),
                    containerColor = titanCardDark,
                    contentColor = titanGold,
                    onClick = { showDepositoDialog.value = true },
                    modifier = Modifier.border(1.5.dp, titanGold, RoundedCornerShape(16.dp))
                )
            }
        }
    ) { pv ->
        DashboardScreenContent(
            viewModel, downloadState, recordatoriosVistosKey, recordatoriosDelSlot, recordatoriosVistosStr,
            onNavigateToGastosYAlertas, onNavigateToBranch, onNavigateToPharmacy, onNavigateToInventory,
            onNavigateToBalance, onNavigateToReports, onNavigateToTramitadores, showDepositoDialog, arqueoFondos,
            updateState, ignorarUpdateTemporalmente, context, updateScope, showMenuSeguridad, onCerrarSesion,
            showInfoEmpresaDialog
        )(pv)
    }
}
