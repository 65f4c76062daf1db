/*
 * Derives everything the tramitadores screen shows from five view-model flows and a set of
 * remembered MutableStates. The MutableStates themselves go to the top bar and the content, not
 * their values. A write from either child therefore recomposes this function, which redoes the
 * search filter, the doctor filter, the period range and every sum. periodoSistema picks a
 * millisecond range, which cuts the liquidaciones list before it is summed and split by sede.
 */
package com.selleria.urkupina.ui.screens

import android.app.DatePickerDialog
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.utils.Formatters
import java.util.Calendar

// Pantalla de tramitadores: guarda el estado (pestaña, filtros, periodo, diálogos) que comparten
// TramitadoresTopBar y TramitadoresScreenContent. El filtro de sede parte de la ruta.
@Composable
fun TramitadoresScreen(viewModel: MainViewModel, sucursal: String, onBack: () -> Unit) {
    val context = LocalContext.current
    // Some of these State objects go down unread (totalPorCobrar, tramitadores, doctores,
    // syncState), so the children read the current value at their own recomposition.
    val tramitadores = viewModel.tramitadores.collectAsState()
    val doctores = viewModel.doctores.collectAsState()
    val totalPorCobrar = viewModel.totalCuentasPorCobrar.collectAsState()
    val liquidaciones = viewModel.todasLiquidaciones.collectAsState()
    val syncState = viewModel.syncState.collectAsState()

    // Tab index shared with TramitadoresTabs, which uses 0, 1 and 2.
    val tabSeleccionada = remember { mutableStateOf(0) }
    val searchTramitadorQuery = remember { mutableStateOf("") }
    // Keyed on sucursal, so a new route value resets the filter, while a filter picked on screen
    // survives recompositions with the same route.
    val filtroSucursal = remember(sucursal) { mutableStateOf(sucursal) }
    val showNuevoTramitadorDialog = remember { mutableStateOf(false) }
    // Each nullable entity state holds the item an action was chosen for; null means none, and the
    // dismiss and confirm pieces write null back.
    val tramitadorCargarPacientesSeleccionado = remember { mutableStateOf<TramitadorEntity?>(null) }
    val tramitadorAbonoSeleccionado = remember { mutableStateOf<TramitadorEntity?>(null) }
    val tramitadorHistorialSeleccionado = remember { mutableStateOf<TramitadorEntity?>(null) }
    val tramitadorEditando = remember { mutableStateOf<TramitadorEntity?>(null) }
    val tramitadorAEliminar = remember { mutableStateOf<TramitadorEntity?>(null) }
    val showNuevoDoctorDialog = remember { mutableStateOf(false) }
    val doctorEditando = remember { mutableStateOf<DoctorEntity?>(null) }
    val doctorAEliminar = remember { mutableStateOf<DoctorEntity?>(null) }
    val liquidacionSeleccionadaSistema = remember { mutableStateOf<LiquidacionSedeEntity?>(null) }
    // Expected values are "HOY", "AYER", "SEMANA", "MES" and "FECHA"; any other string falls to
    // the 0..Long.MAX_VALUE range below, which keeps every liquidacion.
    val periodoSistema = remember { mutableStateOf("HOY") }
    // Read only when periodoSistema is "FECHA".
    val fechaEspecificaTimestamp = remember { mutableStateOf(System.currentTimeMillis()) }

    // Elegir un día pasa el periodo a "FECHA".
    val datePickerDialogSistema = remember {
        // remember has no keys, so the dialog is built once with the first composition's context,
        // and its initial date is the day it was created.
        val hoy = Calendar.getInstance()
        DatePickerDialog(context, { _, anio, mes, dia ->
            fechaEspecificaTimestamp.value = Calendar.getInstance().apply { set(anio, mes, dia) }.timeInMillis
            periodoSistema.value = "FECHA"
        }, hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH))
    }

    // La búsqueda mira nombre, alias, autoescuela y celular, sin distinguir mayúsculas.
    val query = searchTramitadorQuery.value.trim()
    // Trimming makes a query of only spaces count as empty, so every tramitador is listed; query
    // "sol" matches autoescuela "Autoescuela SOL".
    val tramitadoresFiltrados = tramitadores.value.filter { t ->
        query.isEmpty() || listOf(t.nombre, t.alias, t.autoescuela, t.celular).any { it.contains(query, ignoreCase = true) }
    }
    // Un doctor asignado a "TODAS" aparece en cada sede.
    val doctoresFiltrados = doctores.value.filter {
        // Sede comparison here is case-sensitive, unlike deSede below: with filter "punata",
        // doctors on "punata" or "TODAS" stay and one on "Punata" is dropped.
        filtroSucursal.value == "TODAS" || it.sucursalAsignada == filtroSucursal.value || it.sucursalAsignada == "TODAS"
    }

    // Builds a new Calendar per call, so the add() in the AYER branch changes no other instance.
    val dia = { ts: Long -> Calendar.getInstance().apply { timeInMillis = ts } }
    val (rangoInicio, rangoFin) = when (periodoSistema.value) {
        "HOY" -> Formatters.getInicioDelDia() to Formatters.getFinDelDia()
        "AYER" -> dia(System.currentTimeMillis()).apply { add(Calendar.DAY_OF_YEAR, -1) }.let { Formatters.getInicioDelDia(it) to Formatters.getFinDelDia(it) }
        "SEMANA" -> Formatters.getInicioDeSemana() to Formatters.getFinDelDia()
        "MES" -> Formatters.getInicioDeMes() to Formatters.getFinDelDia()
        "FECHA" -> Formatters.getInicioDelDia(dia(fechaEspecificaTimestamp.value)) to Formatters.getFinDelDia(dia(fechaEspecificaTimestamp.value))
        else -> 0L to Long.MAX_VALUE
    }
    // The range is inclusive at both ends, and the result is newest first, so every list derived
    // from it keeps that order.
    val liqsPeriodo = liquidaciones.value.filter { it.fechaTimestamp in rangoInicio..rangoFin }.sortedByDescending { it.fechaTimestamp }
    // Sede match ignores case; a liquidacion whose sucursalId is none of the three still counts in
    // the liqsPeriodo sums but in no per-sede list.
    val deSede = { id: String -> liqsPeriodo.filter { it.sucursalId.equals(id, ignoreCase = true) } }
    val liqsQuillacollo = deSede("quillacollo")
    val liqsColcapirhua = deSede("colcapirhua")
    val liqsPunata = deSede("punata")

    // The debtor count passed down is taken from the unfiltered list, so it does not change with
    // the search text, while the list itself does.
    Scaffold(
        topBar = {
            TramitadoresTopBar(
                tabSeleccionada, onBack, viewModel, datePickerDialogSistema, syncState,
                showNuevoTramitadorDialog, showNuevoDoctorDialog
            ).Content()
        },
        containerColor = TitanBgDark
    ) { paddingValues ->
        TramitadoresScreenContent(
            paddingValues, viewModel,
            tramitadoresFiltrados, totalPorCobrar, tramitadores.value.count { it.saldoDeudor > 0 },
            searchTramitadorQuery, tramitadores,
            showNuevoTramitadorDialog, tramitadorCargarPacientesSeleccionado, tramitadorAbonoSeleccionado,
            tramitadorHistorialSeleccionado, tramitadorEditando, tramitadorAEliminar,
            doctores, doctoresFiltrados, showNuevoDoctorDialog, filtroSucursal, doctorEditando, doctorAEliminar,
            rangoInicio, datePickerDialogSistema,
            liqsPeriodo.sumOf { it.cantidadPacientes }, liqsPeriodo.sumOf { it.efectivoRecibido },
            liqsPeriodo.sumOf { it.totalBrutoGenerado }, liqsPeriodo.sumOf { it.montoQrTotal },
            liqsPeriodo.sumOf { it.montoGastosSede },
            liqsQuillacollo.sumOf { it.cantidadPacientes }, liqsQuillacollo,
            liqsColcapirhua.sumOf { it.cantidadPacientes }, liqsColcapirhua,
            liqsPunata.sumOf { it.cantidadPacientes }, liqsPunata,
            liqsPeriodo, liquidacionSeleccionadaSistema,
            tabSeleccionada, periodoSistema, fechaEspecificaTimestamp
        )
    }
}
