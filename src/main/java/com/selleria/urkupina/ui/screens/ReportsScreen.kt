/*
 * Builds the reports screen with two tabs: a cash balance for the chosen period and branch, and a
 * ranking of patients per tramitador. The cash tab reads the view model's already filtered
 * transactions and date range, then totals them here and filters settlements by that range and
 * branch. The ranking tab uses its own year, month and branch picked on screen, and computes over
 * all transactions. Settlements whose stored figures no longer add up are sent for correction
 * through one launched effect each. Dialogs for picking a day, adding patients and editing a
 * transaction show only while their state holds a value, and each one clears that state when it
 * closes.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.R
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.components.DialogEditarTransaccion
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.ui.viewmodel.PeriodoFiltro
import com.selleria.urkupina.utils.Formatters
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs

// El primer nombre representa todo el año (índice -1); los meses siguen desde el índice 0
private val mesesNombres = listOf(
    "Todo el Año", "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
    "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"
)

// Sedes de los filtros: id y etiqueta
private val sucursalesFiltro = listOf(
    "TODAS" to "Todas", "quillacollo" to "Quillacollo", "colcapirhua" to "Colcapirhua",
    "punata" to "Punata", "farmacia_jp" to "Farm. J&P", "farmacia_jr" to "Farm. JR"
)

// Reportes: balance de caja del periodo y ranking de pacientes por tramitador
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportsScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val transacciones = viewModel.transaccionesFiltradas.collectAsState()
    val periodoActual = viewModel.periodoSeleccionado.collectAsState()
    val fechaEspecifica = viewModel.fechaEspecificaFiltro.collectAsState()
    val sucursalFiltro = viewModel.sucursalFiltro.collectAsState()
    // The initial pair covers every timestamp, so until the range flow emits, the settlement
    // filter below lets every settlement through.
    val rango = viewModel.rangoTimestamps.collectAsState(initial = 0L to Long.MAX_VALUE)
    val liquidaciones = viewModel.todasLiquidaciones.collectAsState()
    val todasTransacciones = viewModel.todasTransacciones.collectAsState()
    val tramitadores = viewModel.tramitadores.collectAsState()
    val totalPorCobrar = viewModel.totalCuentasPorCobrar.collectAsState()
    val arqueoFondos = viewModel.arqueoFondos.collectAsState()
    val syncState = viewModel.syncState.collectAsState()

    // Remembered once, so the default month and year and the three-year list stay fixed at the
    // first composition, even if the screen stays open past midnight.
    val hoy = remember { Calendar.getInstance() }
    // 0 shows the cash balance tab and any other value shows the ranking; the branch at the
    // LazyColumn depends on this.
    val pestanaPrincipal = remember { mutableStateOf(0) }
    // Calendar months start at 0, and -1 means the whole year. This matches mesesNombres, where
    // the tab index is the month plus 1.
    val mesSeleccionado = remember { mutableStateOf(hoy.get(Calendar.MONTH)) }
    val anioSeleccionado = remember { mutableStateOf(hoy.get(Calendar.YEAR)) }
    // The ranking keeps its own branch filter, apart from the view model's sucursalFiltro used by
    // the cash tab.
    val sucursalTramitadorFiltro = remember { mutableStateOf("TODAS") }
    val transaccionParaEditar = remember { mutableStateOf<TransaccionEntity?>(null) }
    val tramitadorParaAsignarPacientes = remember { mutableStateOf<Long?>(null) }
    val mostrarCalendario = remember { mutableStateOf(false) }

    // Totales del periodo: un ingreso a crédito cuenta solo lo cobrado
    val txs = transacciones.value
    // Only tipo "INGRESO" counts as income; every other tipo falls into egresos below, so a new
    // tipo would be counted as an expense.
    val ingresos = txs.filter { it.tipo == "INGRESO" }
    val certificadosTotal = ingresos.sumOf { it.cantidadCertificados }
    // A credit still pending adds only what was collected. For example, montoTotal 200 with
    // montoEfectivamenteCobrado 50 adds 50, not 200.
    val totalIngresos = ingresos.sumOf { if (it.esCreditoPendiente) it.montoEfectivamenteCobrado else it.montoTotal }
    val totalEgresos = txs.filter { it.tipo != "INGRESO" }.sumOf { it.montoTotal }
    // The range is inclusive at both ends, and the branch id is compared ignoring case. The result
    // is sorted newest first, and the list items index into that order.
    val liqsPeriodo = liquidaciones.value.filter {
        it.fechaTimestamp in rango.value.first..rango.value.second &&
            (sucursalFiltro.value == "TODAS" || it.sucursalId.equals(sucursalFiltro.value, ignoreCase = true))
    }.sortedByDescending { it.fechaTimestamp }

    // Recomputed on every recomposition from the full transaction list, so it does not depend on
    // the cash tab's period or branch filters.
    val rankingTramitadores = calcularRankingTramitadores(
        tramitadores.value, todasTransacciones.value, anioSeleccionado.value, mesSeleccionado.value, sucursalTramitadorFiltro.value
    )

    // Corrección automática del cuadre de las planillas del periodo
    liqsPeriodo.forEach { liq ->
        key(liq.id) {
            val necesitaCorreccion = necesitaCorregirCuadre(liq)
            // The effect restarts when the id or the flag changes. Once a correction makes the
            // figures add up, the flag flips and the effect runs again with false.
            LaunchedEffect(liq.id, necesitaCorreccion) { CorregirCuadreAction(necesitaCorreccion, viewModel, liq)() }
        }
    }

    Scaffold(
        containerColor = TitanBgDark,
        topBar = {
            Column {
                TopAppBar(
                    title = { Text("Reportes", color = Color.White, fontWeight = FontWeight.Bold) },
                    navigationIcon = ReportsScreenBackButton(onBack),
                    actions = ReportsScreenTopBarActions(
                        viewModel, transacciones, periodoActual, certificadosTotal, totalIngresos, totalEgresos,
                        arqueoFondos.value.efectivoGaveta, arqueoFondos.value.cuentasQrBancos, totalPorCobrar, context,
                        rankingTramitadores.sumOf { it.pacientesTotal }, rankingTramitadores.sumOf { it.montoTotal }, rankingTramitadores,
                        syncState, mesesNombres, pestanaPrincipal, mesSeleccionado, anioSeleccionado, sucursalTramitadorFiltro
                    ),
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = TitanBgDark)
                )
                // The main tab index comes straight from pestanaPrincipal, so it must stay in step
                // with the if at the LazyColumn.
                TabRow(selectedTabIndex = pestanaPrincipal.value, containerColor = TitanBgDark) { ReportsTabsContent(pestanaPrincipal)() }
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            if (pestanaPrincipal.value == 0) {
                item {
                    TabRow(
                        selectedTabIndex = periodoActual.value.ordinal,
                        containerColor = TitanCardDark,
                        indicator = { TabIndicator(it, fechaEspecifica, periodoActual) }
                    ) {
                        PeriodoFiltro.entries.forEach { periodo ->
                            val activo = fechaEspecifica.value == null && periodoActual.value == periodo
                            Tab(selected = activo, onClick = { viewModel.setPeriodo(periodo) }, text = {
                                Text(periodo.titulo, color = if (activo) TitanGold else Color.White.copy(alpha = 0.7f), fontSize = 11.sp)
                            })
                        }
                    }
                }
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // This only opens the date dialog; the filter is set when the dialog is
                        // confirmed.
                        OutlinedButton(onClick = { mostrarCalendario.value = true }) { SelectedDateLabel(fechaEspecifica) }
                        if (fechaEspecifica.value != null) {
                            // Clears the day filter. The reset buttons appear only while a day is
                            // set.
                            IconButton(onClick = { viewModel.setFechaEspecificaFiltro(null) }, content = QuitarFiltroDiaIcon)
                            TextButton(onClick = { viewModel.setPeriodo(PeriodoFiltro.MES) }, content = VerMesLabel)
                        }
                    }
                }
                item {
                    Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                        // Each button sends the branch id, not its label, and the active button is
                        // matched against the id.
                        sucursalesFiltro.forEach { (sid, lbl) ->
                            TextButton(onClick = { viewModel.setSucursalFiltro(sid) }) {
                                Text(lbl, color = if (sucursalFiltro.value == sid) TitanGold else Color.White.copy(alpha = 0.6f), fontSize = 11.sp,
                                    fontWeight = if (sucursalFiltro.value == sid) FontWeight.Black else FontWeight.Normal)
                            }
                        }
                    }
                }
                item {
                    Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = TitanCardDark)) {
                        Column(modifier = Modifier.padding(14.dp)) {
                            Text("🏦 Gaveta: ${Formatters.formatoBs(arqueoFondos.value.efectivoGaveta)} • QR/Bancos: ${Formatters.formatoBs(arqueoFondos.value.cuentasQrBancos)}", color = Color.White, fontSize = 12.sp)
                            Text("⏳ Por cobrar: ${Formatters.formatoBs(totalPorCobrar.value)}", color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp)
                            Text("📅 ${fechaEspecifica.value?.let { Formatters.formatoFecha(it) } ?: periodoActual.value.titulo} • 📜 $certificadosTotal certificados", color = TitanGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            Text("📈 Ingresos: ${Formatters.formatoBs(totalIngresos)} • 📉 Egresos: ${Formatters.formatoBs(totalEgresos)}", color = Color.White, fontSize = 12.sp)
                            // Net is income minus expenses; for example, 1500 in and 400 out shows
                            // 1100.
                            Text("💰 Neto: ${Formatters.formatoBs(totalIngresos - totalEgresos)}", color = TitanGold, fontSize = 14.sp, fontWeight = FontWeight.Black)
                        }
                    }
                }
                // The empty card shows only when there are neither settlements nor transactions in
                // the period.
                if (liqsPeriodo.isEmpty() && txs.isEmpty()) {
                    item { ReportsEmptyCard(viewModel, arqueoFondos) }
                }
                if (liqsPeriodo.isNotEmpty()) {
                    item(content = PeriodoHeader(liqsPeriodo))
                    // Items are built by index over the sorted list, so item i is the i-th newest
                    // settlement.
                    items(liqsPeriodo.size) { i -> LiquidacionItemContent(liqsPeriodo, mesesNombres)(this, i) }
                }
                if (txs.isNotEmpty()) {
                    item { Text("MOVIMIENTOS (${txs.size})", color = TitanGold.copy(alpha = 0.85f), fontSize = 11.sp, fontWeight = FontWeight.Black) }
                    items(txs.size) { i -> with(TransaccionItemContent(txs, viewModel, transaccionParaEditar)) { invoke(i) } }
                }
                // Offered whenever the view differs from the plain month, that is, another period
                // or a single day.
                if (periodoActual.value != PeriodoFiltro.MES || fechaEspecifica.value != null) {
                    item { TextButton(onClick = { viewModel.setPeriodo(PeriodoFiltro.MES) }, content = VerTodoElMesLabel) }
                }
            } else {
                item {
                    Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                        (hoy.get(Calendar.YEAR) - 2..hoy.get(Calendar.YEAR)).forEach { anio ->
                            TextButton(onClick = { anioSeleccionado.value = anio }) { with(AnioTabLabel(anio, anioSeleccionado)) { invoke() } }
                        }
                    }
                }
                item {
                    ScrollableTabRow(selectedTabIndex = mesSeleccionado.value + 1, containerColor = TitanBgDark, edgePadding = 0.dp) {
                        MesesTabs(mesesNombres, mesSeleccionado)()
                    }
                }
                item {
                    Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                        // Only the first four entries, "TODAS" and the first three branches, apply
                        // to the ranking; the last two entries are left out.
                        sucursalesFiltro.take(4).forEach { (sid, lbl) ->
                            TextButton(onClick = { sucursalTramitadorFiltro.value = sid }) { with(SucursalTabLabel(sid, lbl, sucursalTramitadorFiltro)) { invoke() } }
                        }
                    }
                }
                item {
                    // These sums cover only tramitadores kept by the ranking's branch filter, and
                    // include their hand-assigned base patients.
                    Text(
                        "👥 ${rankingTramitadores.sumOf { it.pacientesTotal }} pacientes • ${Formatters.formatoBs(rankingTramitadores.sumOf { it.montoTotal })}",
                        color = TitanGold, fontSize = 13.sp, fontWeight = FontWeight.Black
                    )
                }
                items(rankingTramitadores.size) { i ->
                    RankingItemContent(rankingTramitadores, rankingTramitadores, tramitadores, tramitadorParaAsignarPacientes)(this, i)
                }
            }
        }
    }

    if (mostrarCalendario.value) {
        // El selector trabaja con la medianoche UTC de cada día; el filtro, con el día local
        val inicial = Calendar.getInstance().apply { timeInMillis = fechaEspecifica.value ?: System.currentTimeMillis() }
        val datePickerState = rememberDatePickerState(initialSelectedDateMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear(); set(inicial.get(Calendar.YEAR), inicial.get(Calendar.MONTH), inicial.get(Calendar.DAY_OF_MONTH))
        }.timeInMillis)
        DatePickerDialog(
            onDismissRequest = { mostrarCalendario.value = false },
            confirmButton = {
                TextButton(onClick = {
                    datePickerState.selectedDateMillis?.let { utc ->
                        val c = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = utc }
                        // Reverses the shift: reads the picked day in UTC and stores local
                        // midnight of that same calendar day as the filter.
                        viewModel.setFechaEspecificaFiltro(Calendar.getInstance().apply {
                            clear(); set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                        }.timeInMillis)
                    }
                    mostrarCalendario.value = false
                }) { Text(stringResource(R.string.calendar_button_confirm), color = TitanGold) }
            },
            dismissButton = { TextButton(onClick = { mostrarCalendario.value = false }, content = CancelarLabel) }
        ) { ReportsDatePickerBody(datePickerState) }
    }

    tramitadorParaAsignarPacientes.value?.let { tramId ->
        val cantidadText = remember(tramId) { mutableStateOf("1") }
        AlertDialog(
            onDismissRequest = { tramitadorParaAsignarPacientes.value = null },
            containerColor = TitanCardDark,
            title = { Text("Asignar pacientes a ${tramitadores.value.find { it.id == tramId }?.alias.orEmpty()}", color = Color.White, fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Empty or non-numeric text counts as 0, and the result never drops below
                        // 1. For example, "" becomes "1" and "3" becomes "2".
                        IconButton(onClick = { cantidadText.value = ((cantidadText.value.toIntOrNull() ?: 0) - 1).coerceAtLeast(1).toString() }, content = MenosIcon)
                        OutlinedTextField(
                            value = cantidadText.value, onValueChange = { cantidadText.value = it.filter(Char::isDigit) },
                            label = { Text("Cantidad") }, singleLine = true, modifier = Modifier.weight(1f)
                        )
                        // Empty text counts as 0, so the first press gives "1". There is no upper
                        // limit.
                        IconButton(onClick = { cantidadText.value = ((cantidadText.value.toIntOrNull() ?: 0) + 1).toString() }, content = MasIcon)
                    }
                    Row {
                        listOf(5, 10, 20).forEach { num ->
                            TextButton(onClick = { cantidadText.value = num.toString() }, content = DialogAsignarPacientesCantidadLabel(num, cantidadText))
                        }
                    }
                }
            },
            confirmButton = {
                Button(onClick = {
                    val cantidad = cantidadText.value.toIntOrNull() ?: 0
                    if (cantidad > 0) viewModel.sumarPacientesTramitador(tramId, cantidad)
                    tramitadorParaAsignarPacientes.value = null
                }, colors = ButtonDefaults.buttonColors(containerColor = TitanGold), content = SumarPacientesLabel)
            },
            dismissButton = { TextButton(onClick = { tramitadorParaAsignarPacientes.value = null }, content = CancelarLabel) }
        )
    }

    // The dialog shows while a transaction is held. Saving sends the edited copy to the view model
    // and clears the state.
    transaccionParaEditar.value?.let { tx ->
        DialogEditarTransaccion(
            tx = tx,
            onDismiss = { transaccionParaEditar.value = null },
            onGuardar = { txEditada ->
                viewModel.actualizarTransaccion(txEditada)
                transaccionParaEditar.value = null
            }
        )
    }
}

// Una planilla está descuadrada si su esperado (bruto − QR − gastos) o su diferencia (recibido − esperado) no cuadran
private fun necesitaCorregirCuadre(liq: LiquidacionSedeEntity): Boolean {
    // For example, bruto 1000, QR 300 and gastos 50 give an expected 650. A stored
    // efectivoEsperado of 640 already triggers correction.
    val esperado = liq.totalBrutoGenerado - liq.montoQrTotal - liq.montoGastosSede
    // Uses a 0.01 tolerance, so floating-point cents do not trigger corrections. With recibido 660
    // and expected 650, the stored diferencia must be 10 within 0.01.
    return abs(esperado - liq.efectivoEsperado) >= 0.01 || abs(liq.efectivoRecibido - esperado - liq.diferencia) >= 0.01
}

// Pacientes por tramitador en el año (mes -1) o mes elegido y en la sede elegida, de mayor a menor
private fun calcularRankingTramitadores(
    tramitadores: List<TramitadorEntity>,
    transacciones: List<TransaccionEntity>,
    anio: Int,
    mes: Int,
    sucursal: String
): List<TramitadorEstadistica> {
    // cal starts as local midnight on the 1st of the month, or of January when mes is -1, so local
    // dates decide the period bounds.
    val cal = Calendar.getInstance().apply { clear(); set(anio, if (mes == -1) 0 else mes, 1) }
    val inicio = cal.timeInMillis
    cal.add(if (mes == -1) Calendar.YEAR else Calendar.MONTH, 1)
    // The end is the next month's or next year's start minus 1 ms, so the inclusive range below
    // never takes in the next period's first instant.
    val fin = cal.timeInMillis - 1
    // Movements without a tramitador and debt payments ("ABONO_DEUDA") never count toward patients
    // or amounts.
    val cobros = transacciones.filter { it.tramitadorId != null && it.categoria != "ABONO_DEUDA" }
    return tramitadores.mapNotNull { t ->
        val propios = cobros.filter { it.tramitadorId == t.id }
        val periodo = propios.filter {
            it.fechaTimestamp in inicio..fin && (sucursal == "TODAS" || it.sucursalId.equals(sucursal, ignoreCase = true))
        }
        val pacientesPlanillas = periodo.sumOf { it.cantidadCertificados }
        // A tramitador from another branch is shown only when it has movements in that branch and
        // period. One assigned to the chosen branch stays even with zero.
        if (sucursal != "TODAS" && !t.sucursalAsignada.equals(sucursal, ignoreCase = true) && periodo.isEmpty()) return@mapNotNull null
        // Base: los pacientes del histórico que no vienen de ningún movimiento (asignados a mano), sin fecha
        val pacientesBase = (t.totalCertificadosHistorico - propios.sumOf { it.cantidadCertificados }).coerceAtLeast(0)
        // Arguments are positional. The amount adds the period's movements to base times rate, so
        // base 8, rate 50 and period 400 give 800. The base is added in every month and year.
        TramitadorEstadistica(
            t.id, t.alias, t.nombre, t.sucursalAsignada, t.tarifaAcordada, pacientesBase + pacientesPlanillas, pacientesBase,
            pacientesPlanillas, periodo.sumOf { it.montoTotal } + pacientesBase * t.tarifaAcordada, t.saldoDeudor
        )
    }.sortedByDescending { it.pacientesTotal }
}
