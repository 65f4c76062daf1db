/*
 * Draws the tramitadores screen's body as three tabs chosen by `tabSeleccionada`: a tramitador
 * list with debt totals and search, a doctor list filtered by sede, and a system summary for a
 * period with per-sede liquidations. The caller computes the lists and most totals and passes them
 * in. This code derives only the debtor patient totals and reads and writes the shared
 * MutableState holders. Rows and buttons set a holder to an entity or to true, and the blocks
 * after the column then show one dialog per set holder. The create, load, payment and edit dialogs
 * call a MainViewModel method on confirm and then reset their holder, while dismissing only resets
 * it.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.TitanGoldBright
import com.selleria.urkupina.ui.theme.TitanRed
import com.selleria.urkupina.ui.viewmodel.MainViewModel

// Contenido del Scaffold de la pantalla de tramitadores: pestañas y diálogos
@Composable
internal fun TramitadoresScreenContent(
    paddingValues: PaddingValues,
    viewModel: MainViewModel,
    // Pestaña Tramitadores
    tramitadoresFiltrados: List<TramitadorEntity>,
    totalPorCobrar: State<Double>,
    deudoresCount: Int,
    searchTramitadorQuery: MutableState<String>,
    tramitadores: State<List<TramitadorEntity>>,
    // Diálogos de Tramitadores
    showNuevoTramitadorDialog: MutableState<Boolean>,
    tramitadorCargarPacientesSeleccionado: MutableState<TramitadorEntity?>,
    tramitadorAbonoSeleccionado: MutableState<TramitadorEntity?>,
    tramitadorHistorialSeleccionado: MutableState<TramitadorEntity?>,
    tramitadorEditando: MutableState<TramitadorEntity?>,
    tramitadorAEliminar: MutableState<TramitadorEntity?>,
    // Pestaña Doctores
    doctores: State<List<DoctorEntity>>,
    doctoresFiltrados: List<DoctorEntity>,
    showNuevoDoctorDialog: MutableState<Boolean>,
    filtroSucursal: MutableState<String>,
    doctorEditando: MutableState<DoctorEntity?>,
    doctorAEliminar: MutableState<DoctorEntity?>,
    // Pestaña Sistema
    rangoInicio: Long,
    datePickerDialogSistema: android.app.DatePickerDialog,
    pacTotal: Int,
    totalEfectivoRaul: Double,
    totalRecaudadoBruto: Double,
    totalQrBancos: Double,
    totalGastosSedes: Double,
    pacQuill: Int,
    liqsQuillacollo: List<LiquidacionSedeEntity>,
    pacColca: Int,
    liqsColcapirhua: List<LiquidacionSedeEntity>,
    pacPunata: Int,
    liqsPunata: List<LiquidacionSedeEntity>,
    liqsPeriodo: List<LiquidacionSedeEntity>,
    liquidacionSeleccionadaSistema: MutableState<LiquidacionSedeEntity?>,
    // Selector de pestaña
    tabSeleccionada: MutableState<Int>,
    // Estado de periodo del sistema
    periodoSistema: MutableState<String>,
    fechaEspecificaTimestamp: MutableState<Long>
) {
    // Columna principal
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(TitanBgDark)
    ) {
        // Selector de pestañas
        TabRow(
            selectedTabIndex = tabSeleccionada.value,
            containerColor = TitanCardDark,
            contentColor = TitanGold
        ) {
            // The tab row's selected index and the `when` below both read the same
            // `tabSeleccionada` state, so the highlighted tab and the shown content change
            // together.
            TramitadoresTabs(tabSeleccionada)
        }

        // Index 0 shows tramitadores and 1 shows doctors. Any other value, not only 2, falls
        // through to the system tab.
        when (tabSeleccionada.value) {
            // ── Pestaña 0: TRAMITADORES ───────────────────────────────────────
            0 -> {
                // Only a strictly positive balance counts as debt. Zero or negative balances are
                // left out, and because the input is the search-filtered list, these totals follow
                // the active filter.
                val tramitadoresConDeuda = tramitadoresFiltrados.filter { it.saldoDeudor > 0 }
                // Estimates the patients owed per debtor by dividing the balance by the agreed
                // rate and truncating. Each debtor counts as at least one patient, so that a small
                // remainder is not shown as zero.
                val totalPacDeudores = tramitadoresConDeuda.sumOf { t ->
                    val tarifa = if (t.tarifaAcordada > 0) t.tarifaAcordada else 45.0
                    // A rate of zero or less falls back to 45.0. For example, a balance of 100 at
                    // a rate of 45 gives 2.22, which truncates to 2. A balance of 20 gives 0 and
                    // is raised to 1. A balance of 100 with a rate of 0 also uses 45 and gives 2.
                    Math.max(1, (t.saldoDeudor / tarifa).toInt())
                }
                // Sums historical certificates over every filtered tramitador, including those
                // with no current debt.
                val totalPacHistorico = tramitadoresFiltrados.sumOf { it.totalCertificadosHistorico }

                // 📊 Tarjeta resumen global de deuda
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = TitanCardDark),
                    border = androidx.compose.foundation.BorderStroke(
                        1.dp,
                        if (totalPorCobrar.value > 0) TitanRed else TitanGold.copy(alpha = 0.4f)
                    )
                ) {
                    // `deudoresCount` and `totalPorCobrar` arrive already computed from the
                    // caller. The two patient totals passed beside them come from the filtered
                    // list above.
                    TramitadoresTotalesCard(totalPacDeudores, deudoresCount, totalPorCobrar, totalPacHistorico)
                }

                Spacer(modifier = Modifier.height(2.dp))

                // 🔍 Buscador de tramitadores
                Card(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = TitanCardDark),
                    border = androidx.compose.foundation.BorderStroke(1.dp, TitanGold.copy(alpha = 0.4f))
                ) {
                    // The field writes into `searchTramitadorQuery`. The caller recomputes
                    // `tramitadoresFiltrados` from that shared state, which is how typing narrows
                    // the list and the counters.
                    TramitadoresSearchField(searchTramitadorQuery)
                }

                // Contador de resultados
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A blank query, meaning empty or only whitespace, shows the plain count.
                    // Otherwise the text shows filtered over total, where the total is the size of
                    // the unfiltered `tramitadores` state, for example "3 de 20".
                    val queryActivo = searchTramitadorQuery.value
                    Text(
                        text = if (queryActivo.isBlank())
                            "TRAMITADORES (${tramitadoresFiltrados.size})"
                        else
                            "⚡ RESULTADOS: ${tramitadoresFiltrados.size} de ${tramitadores.value.size} (filtro: \"${searchTramitadorQuery.value}\")",
                        color = TitanGold.copy(alpha = 0.85f),
                        fontSize = 10.sp, fontWeight = FontWeight.Bold
                    )
                    // The clear link appears only while a non-blank filter is active. Setting the
                    // query to an empty string turns the counter back to its plain form on the
                    // next recomposition.
                    if (queryActivo.isNotBlank()) {
                        Text(
                            "Limpiar filtro ✕",
                            modifier = Modifier.clickable { searchTramitadorQuery.value = "" },
                            color = TitanGoldBright, fontSize = 11.sp, fontWeight = FontWeight.Bold
                        )
                    }
                }

                // The empty state tells two cases apart: a search that matched nothing, and a list
                // with no tramitadores at all. Each case gets its own message and button.
                if (tramitadoresFiltrados.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("🔍", fontSize = 42.sp)
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                if (searchTramitadorQuery.value.isNotBlank())
                                    "No hay coincidencias para \"${searchTramitadorQuery.value}\""
                                else "No hay tramitadores registrados.",
                                color = Color.White.copy(alpha = 0.7f), fontWeight = FontWeight.Bold
                            )
                            // With an active search the button clears the filter. Without one, the
                            // list is truly empty, so the button offers to create the first
                            // tramitador instead.
                            if (searchTramitadorQuery.value.isNotBlank()) {
                                Spacer(modifier = Modifier.height(6.dp))
                                Button(onClick = { searchTramitadorQuery.value = "" }, colors = ButtonDefaults.buttonColors(containerColor = TitanGold, contentColor = Color.Black)) {
                                    TramitadoresLimpiarLabel()
                                }
                            } else {
                                Spacer(modifier = Modifier.height(10.dp))
                                // Only raises the flag. The new-tramitador dialog itself is
                                // composed further down, outside the column, when this flag is
                                // true.
                                Button(onClick = { showNuevoTramitadorDialog.value = true }, colors = ButtonDefaults.buttonColors(containerColor = TitanGold, contentColor = Color.Black)) {
                                    TramitadoresAgregarLabel()
                                }
                            }
                        }
                    }
                } else {
                    // Rows are spaced 8 dp apart, and 80 dp of padding after the last row keeps
                    // the final card from ending flush with the bottom edge.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        contentPadding = PaddingValues(bottom = 80.dp)
                    ) {
                        // The key joins the id with the hash of the name. Renaming a tramitador
                        // therefore changes its key, so Compose treats the row as a new item and
                        // drops any state remembered for it. Keys must stay unique within the
                        // list, so two entries may not share both id and name hash.
                        items(
                            count = tramitadoresFiltrados.size,
                            key = { index ->
                                val tram = tramitadoresFiltrados[index]
                                "tram_${tram.id}_${tram.nombre.hashCode()}"
                            }
                        ) { index ->
                            TramitadorListItem(
                                index, tramitadoresFiltrados,
                                tramitadorCargarPacientesSeleccionado, tramitadorAbonoSeleccionado,
                                tramitadorHistorialSeleccionado, tramitadorEditando, tramitadorAEliminar
                            )
                        }
                    }
                }
            }

            // ── Pestaña 1: DOCTORES ───────────────────────────────────────────
            1 -> {
                // Botón agregar doctor
                Card(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 12.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = TitanCardDark),
                    border = androidx.compose.foundation.BorderStroke(1.dp, TitanGold.copy(alpha = 0.4f))
                ) {
                    // The add-doctor card receives the full doctor state, not the filtered list,
                    // together with the flag that opens the new-doctor dialog.
                    CardColumnContent(doctores, showNuevoDoctorDialog)
                }

                // Filtro por sede
                val tabIndex = when (filtroSucursal.value) { "quillacollo" -> 1; "colcapirhua" -> 2; "punata" -> 3; else -> 0 }
                // The selected tab is derived from `filtroSucursal`: "quillacollo" is 1,
                // "colcapirhua" is 2 and "punata" is 3. Any other value, such as "TODAS", selects
                // tab 0. For example, "punata" highlights the fourth tab.
                ScrollableTabRow(
                    selectedTabIndex = tabIndex,
                    containerColor = TitanCardDark, contentColor = TitanGold, edgePadding = 8.dp
                ) {
                    // The sede tabs write `filtroSucursal`, and the caller supplies the matching
                    // `doctoresFiltrados`. The same filter state is also read later to preselect a
                    // sede in both creation dialogs.
                    SucursalTabs(filtroSucursal)
                }

                Spacer(modifier = Modifier.height(6.dp))

                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The count reflects the sede-filtered list, so it shows zero whenever the
                    // chosen sede has no doctors.
                    Text(
                        "MÉDICOS Y ENCARGADOS (${doctoresFiltrados.size})",
                        color = TitanGold.copy(alpha = 0.85f), fontSize = 10.sp, fontWeight = FontWeight.Bold
                    )
                }

                // The empty text is the same whether no doctors exist at all or only the current
                // sede filter excludes them. In both cases the user is offered the add button.
                if (doctoresFiltrados.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("🩺", fontSize = 42.sp)
                            Spacer(modifier = Modifier.height(8.dp))
                            Text("No hay doctores registrados.", color = Color.White.copy(alpha = 0.7f))
                            Spacer(modifier = Modifier.height(10.dp))
                            Button(onClick = { showNuevoDoctorDialog.value = true }, colors = ButtonDefaults.buttonColors(containerColor = TitanGold, contentColor = Color.Black)) {
                                TramitadoresAgregarDoctorLabel()
                            }
                        }
                    }
                } else {
                    // Mirrors the tramitador list: 8 dp between rows and 80 dp of space after the
                    // last one.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        contentPadding = PaddingValues(bottom = 80.dp)
                    ) {
                        // The key follows the same id-plus-name-hash rule as the tramitador rows,
                        // with a "doc_" prefix so the two kinds of key stay apart.
                        items(
                            count = doctoresFiltrados.size,
                            key = { index ->
                                val doc = doctoresFiltrados[index]
                                "doc_${doc.id}_${doc.nombre.hashCode()}"
                            }
                        ) { index ->
                            DoctorItemContent(doctoresFiltrados, doctorEditando, doctorAEliminar)(this, index, currentComposer, 0)
                        }
                    }
                }
            }

            // ── Pestaña 2: SISTEMA ────────────────────────────────────────────
            else -> {
                // The whole system tab is one scrolling list, in this order: the period selector,
                // the global summary, a separator, three sede cards, and then the optional
                // liquidation history.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    contentPadding = PaddingValues(top = 10.dp, bottom = 80.dp)
                ) {
                    // `SistemaItem` and the other factory calls here are plain calls made while
                    // the list content is built. Each returns the item's content lambda, which is
                    // what the `content` parameter receives.
                    item(content = SistemaItem(datePickerDialogSistema, rangoInicio, periodoSistema, fechaEspecificaTimestamp))

                    // The summary takes the already computed period totals: patients, cash, gross
                    // collected, QR and bank payments, and sede expenses.
                    item(content = ResumenItem(pacTotal, totalEfectivoRaul, totalRecaudadoBruto, totalQrBancos, totalGastosSedes))

                    // A bare separator item sits between the global summary and the per-sede
                    // cards.
                    item { TramitadoresSeparador() }
                    // Each sede card receives only its own patient count and its own liquidation
                    // list. The three calls differ only in which pair they pass.
                    item(content = QuillacolloItem(pacQuill, liqsQuillacollo))
                    item(content = ColcapirhuaItem(pacColca, liqsColcapirhua))
                    item(content = PunataItem(pacPunata, liqsPunata))

                    // Sección de liquidaciones del periodo
                    if (liqsPeriodo.isNotEmpty()) {
                        // The header and the rows are added only when the period has liquidations.
                        // With an empty list, no header is shown either.
                        item {
                            // The header counts the same `liqsPeriodo` list that the rows below
                            // iterate over, so the number always matches the rows.
                            TramitadoresLiquidacionesHeader(liqsPeriodo)
                        }
                        // The key joins id, sede id and timestamp, so each liquidation row keeps a
                        // stable identity while the period's list is refreshed.
                        items(
                            count = liqsPeriodo.size,
                            key = { index ->
                                val liq = liqsPeriodo[index]
                                "liq_${liq.id}_${liq.sucursalId}_${liq.fechaTimestamp}"
                            }
                        ) { index ->
                            TramitadoresLiquidacionItem(index, liqsPeriodo, liquidacionSeleccionadaSistema)
                        }
                    }
                }
            }
        }
    }

    // ── DIÁLOGOS Y OVERLAYS ───────────────────────────────────────────────────
    tramitadorCargarPacientesSeleccionado.value?.let { t ->
        DialogCargarPacientesTramitador(
            tramitador = t,
            onDismiss = { tramitadorCargarPacientesSeleccionado.value = null },
            onConfirmar = { nro, monto ->
                viewModel.sumarDeudaTramitador(t.id, monto, nro)
                tramitadorCargarPacientesSeleccionado.value = null
            }
        )
    }

    // A blank assigned sede, empty or only whitespace, is sent to the view model as "quillacollo".
    // For example, `sucursalAsignada` of "  " records the payment under "quillacollo".
    tramitadorAbonoSeleccionado.value?.let { t ->
        DialogAbonarDeuda(
            tramitador = t,
            onDismiss = { tramitadorAbonoSeleccionado.value = null },
            onConfirmar = { monto, metodo ->
                viewModel.registrarAbono(
                    t.id,
                    t.sucursalAsignada.ifBlank { "quillacollo" },
                    monto,
                    metodo
                )
                tramitadorAbonoSeleccionado.value = null
            }
        )
    }

    // The new-tramitador dialog is composed only while the flag is true. Both confirm and dismiss
    // reset it to false.
    if (showNuevoTramitadorDialog.value) {
        // The tramitador tab has no sede tabs of its own, so the preselected sede is taken from
        // the filter chosen on the doctors tab. "TODAS" has no single sede, so it maps to
        // "quillacollo"; any other filter value passes through unchanged.
        val sedeNuevo = if (filtroSucursal.value == "TODAS") "quillacollo" else filtroSucursal.value
        // The five values from the dialog are forwarded in the same order to `agregarTramitador`,
        // and only then is the dialog closed. A dismiss closes it without saving.
        DialogNuevoTramitadorConSucursal(
            sucursalPreseleccionada = sedeNuevo,
            onDismiss = { showNuevoTramitadorDialog.value = false },
            onConfirmar = { n, a, c, suc, t -> viewModel.agregarTramitador(n, a, c, suc, t); showNuevoTramitadorDialog.value = false }
        )
    }

    // Diálogo: Editar Tramitador
    tramitadorEditando.value?.let { t ->
        DialogEditarTramitador(
            tramitador = t,
            onDismiss = { tramitadorEditando.value = null },
            onConfirmar = { actualizado -> viewModel.actualizarTramitador(actualizado); tramitadorEditando.value = null }
        )
    }

    // Diálogo: Confirmación de Borrado de Tramitador
    tramitadorAEliminar.value?.let { t ->
        AlertDialog(
            onDismissRequest = { tramitadorAEliminar.value = null },
            confirmButton = { TramitadorEliminarConfirm(viewModel, t, tramitadorAEliminar) },
            dismissButton = { TramitadorEliminarDismiss(tramitadorAEliminar) },
            title = { TramitadorEliminarTitle() },
            text = { TramitadorEliminarText(t) },
            containerColor = TitanCardDark,
            titleContentColor = Color.White, textContentColor = Color.White.copy(alpha = 0.8f)
        )
    }

    // Diálogo: Historial de Tramitador
    tramitadorHistorialSeleccionado.value?.let { t ->
        DialogHistorialTramitador(t, viewModel) { tramitadorHistorialSeleccionado.value = null }
    }

    // Diálogo: Nuevo Doctor
    if (showNuevoDoctorDialog.value) {
        // Uses the same rule as for new tramitadores: "TODAS" becomes "quillacollo", and any
        // specific sede filter is preselected.
        val sedeNuevo = if (filtroSucursal.value == "TODAS") "quillacollo" else filtroSucursal.value
        // The four values are forwarded in order to `agregarDoctor` before the flag is cleared.
        // Dismissing saves nothing.
        DialogNuevoDoctor(
            sucursalPreseleccionada = sedeNuevo,
            onDismiss = { showNuevoDoctorDialog.value = false },
            onConfirmar = { n, e, c, s -> viewModel.agregarDoctor(n, e, c, s); showNuevoDoctorDialog.value = false }
        )
    }

    // Diálogo: Editar Doctor
    doctorEditando.value?.let { d ->
        DialogEditarDoctor(
            doctor = d,
            onDismiss = { doctorEditando.value = null },
            onConfirmar = { actualizado -> viewModel.actualizarDoctor(actualizado); doctorEditando.value = null }
        )
    }

    // Diálogo: Confirmación de Borrado de Doctor
    doctorAEliminar.value?.let { d ->
        AlertDialog(
            onDismissRequest = { doctorAEliminar.value = null },
            confirmButton = { DeleteDoctorButton(viewModel, d, doctorAEliminar) },
            dismissButton = { DoctorEliminarDismiss(doctorAEliminar) },
            title = { DoctorEliminarTitle() },
            text = { DoctorEliminarText(d) },
            containerColor = TitanCardDark,
            titleContentColor = Color.White, textContentColor = Color.White.copy(alpha = 0.8f)
        )
    }

    // Diálogo: Detalle de Liquidación Sede
    liquidacionSeleccionadaSistema.value?.let { liq ->
        AlertDialog(
            onDismissRequest = { liquidacionSeleccionadaSistema.value = null },
            confirmButton = { LiquidacionConfirm(liquidacionSeleccionadaSistema) },
            title = { LiquidacionTitle(liq) },
            text = { LiquidacionText(liq) },
            containerColor = Color(0xFF0F1522), titleContentColor = Color.White, textContentColor = Color.White
        )
    }
}

// ==============================================================================
// SUB-COMPONENTES
// ==============================================================================

@Composable
private fun TramitadoresLiquidacionesHeader(liqsPeriodo: List<LiquidacionSedeEntity>) {
    // The title sits at the left and the tap hint at the right, pushed apart by `SpaceBetween`.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The count in the title is the full period list size, matching the number of rows added
        // below it.
        Text(
            "HISTORIAL DE LIQUIDACIONES (${liqsPeriodo.size})",
            color = TitanGold.copy(alpha = 0.85f), fontSize = 10.sp, fontWeight = FontWeight.Bold
        )
        // A tap hint only. The rows themselves carry the click handling.
        Text("Toca para ver →", color = Color.Gray, fontSize = 9.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Renders one liquidation row. A tap stores the liquidation in the shared selection state, which
 * makes the detail AlertDialog in the main content appear. A row whose sede shows a shortfall is
 * tinted red, and any other row shows "✅ OK".
 */
@Composable
private fun TramitadoresLiquidacionItem(
    index: Int,
    liqsPeriodo: List<LiquidacionSedeEntity>,
    liquidacionSeleccionadaSistema: MutableState<LiquidacionSedeEntity?>
) {
    // `index` comes from an `items` call whose count is this list's size, so it is always in range
    // for the list passed alongside.
    val liq = liqsPeriodo[index]
    // The pending balance is the negated `diferencia`. For example, a `diferencia` of -30 gives
    // 30, so the card turns red. A `diferencia` of 0 or above gives 0 or less, and the card keeps
    // the normal color.
    val colorCard = if (liq.saldoDeudaSede > 0) TitanRed.copy(alpha = 0.4f) else TitanCardDark
    // `onSelectLiquidacion` is called during composition and returns the click lambda. It is
    // handed this row's liquidation and the shared selection state.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onSelectLiquidacion(liq, liquidacionSeleccionadaSistema)),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorCard),
        border = androidx.compose.foundation.BorderStroke(0.5.dp, if (liq.saldoDeudaSede > 0) TitanRed else Color.White.copy(alpha = 0.12f))
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The match is on exact strings against the sede id. Any id other than the two listed,
            // including one in different letter case, gets the generic building emoji.
            val emoji = when (liq.sucursal) { "FERRETERIA EJEMPLO" -> "🏪"; "PUNATA" -> "🏔️"; else -> "🏢" }
            Text(emoji, fontSize = 16.sp, modifier = Modifier.padding(end = 8.dp))
            // `weight(1f)` gives the name column the width the right column leaves over. Together
            // with a single line and an ellipsis, this keeps a long sede id from squeezing out the
            // amounts.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    liq.sucursal, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false
                )
                // The patient count is drawn beneath the sede name, inside the same weighted
                // column.
                TramitadoresPacientesCount(liq)
            }
            // The right column aligns its texts to the end, so the amounts line up along the
            // card's right edge.
            Column(horizontalAlignment = Alignment.End) {
                TramitadoresTotalVendidoValue(liq)
                // This uses the same positive-balance test as the card color. Red rows show the
                // pending amount in red, and all others show the "OK" mark.
                if (liq.saldoDeudaSede > 0) SaldoPendienteValue(liq, TitanRed) else Text("✅ OK", color = TitanGold, fontWeight = FontWeight.Bold, fontSize = 10.sp)
            }
        }
    }
}

// El saldo pendiente de la sede es el faltante de caja (diferencia negativa); la sede es su id.
private val LiquidacionSedeEntity.saldoDeudaSede get() = -diferencia
/**
 * An alias for the raw sede id. The emoji match and the bold title in the row therefore show the
 * id itself, not a separate display name.
 */
private val LiquidacionSedeEntity.sucursal get() = sucursalId
