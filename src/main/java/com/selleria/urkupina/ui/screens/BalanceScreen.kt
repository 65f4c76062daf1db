/*
 * Builds the physical balance screen: it collects the view model's funds summary, sync state,
 * settlements and transactions, derives per-branch and pharmacy balances from them on each
 * recomposition, and passes the results to private section composables laid out as cards. Input
 * flows back through MutableState holders owned by BalanceScreen. Section buttons set dialog
 * flags, and the dialogs rendered at the end of the Scaffold call the view model's registrar
 * methods and then clear the flag. Deleting takes two steps: a row's delete icon only stores the
 * transaction in a shared holder, and only the confirmation button passes it to
 * eliminarTransaccion. The drawer count is local text state, compared against the summary's drawer
 * cash.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.SyncState
import com.selleria.urkupina.ui.components.DialogDepositoBancario
import com.selleria.urkupina.ui.components.DialogGastoGeneral
import com.selleria.urkupina.ui.components.TitanSyncBadge
import com.selleria.urkupina.ui.theme.backgroundLight
import com.selleria.urkupina.ui.theme.buttonSaldo
import com.selleria.urkupina.ui.theme.cardBackground
import com.selleria.urkupina.ui.theme.dangerRed
import com.selleria.urkupina.ui.theme.qrPurple
import com.selleria.urkupina.ui.theme.successGreen
import com.selleria.urkupina.ui.theme.textPrimary
import com.selleria.urkupina.ui.theme.textSecondary
import com.selleria.urkupina.ui.theme.urkupinaBlue
import com.selleria.urkupina.ui.theme.warningAmber
import com.selleria.urkupina.ui.viewmodel.ArqueoFondosState
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.utils.Formatters

// ═══════════════════════════════════════════════════════════════════════════════
// PANTALLA: BALANCE FÍSICO
// ═══════════════════════════════════════════════════════════════════════════════

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BalanceScreen(
    viewModel: MainViewModel,
    onBack: () -> Unit,
    onNavigateToTramitadores: () -> Unit = {}
) {
    // Each collected flow is read through .value below, so a new emission from the view model
    // recomposes the screen and recomputes every figure that depends on it.
    val arqueo = viewModel.arqueoFondos.collectAsState()
    val syncState = viewModel.syncState.collectAsState()
    // Settlements feed only the agency sales figures; every other balance on the screen comes from
    // todasTransacciones.
    val liquidaciones = viewModel.todasLiquidaciones.collectAsState()

    // ── Diálogos de agencias ──────────────────────────────────────────────────
    val showDepositoDialog = remember { mutableStateOf(false) }
    // Each show flag is set to true by a button inside a section and back to false by the matching
    // dialog's dismiss or confirm callback; while it is true, the dialog block near the end of the
    // Scaffold is composed.
    val showGastoAgenciasDialog = remember { mutableStateOf(false) }
    val showIngresoAgenciasDialog = remember { mutableStateOf(false) }
    // Shared by all three movement lists. A non-null value opens the delete confirmation, and
    // cancel, confirm and outside-dismiss all reset it to null.
    val transaccionAEliminar = remember { mutableStateOf<TransaccionEntity?>(null) }
    // Each verTodos flag decides whether ListaMovimientos shows every row or only the first three;
    // being remembered here, it survives recompositions but resets when the screen leaves
    // composition.
    val verTodosGastosAgencias = remember { mutableStateOf(false) }

    // ── Farmacia ──────────────────────────────────────────────────────────────
    val showGastoFarmaciaDialog = remember { mutableStateOf(false) }
    val verTodosGastosFarmacia = remember { mutableStateOf(false) }

    // ── Depósitos y conteo ────────────────────────────────────────────────────
    val transaccionesGlobales = viewModel.todasTransacciones.collectAsState()
    // Same expand/collapse flag as above, for the agency income list.
    val verTodosIngresosAgencias = remember { mutableStateOf(false) }
    // The drawer count fields hold raw text as typed, one per bill face value plus a coin amount;
    // they are parsed further down and not checked on entry.
    val b200 = remember { mutableStateOf("") }
    val b100 = remember { mutableStateOf("") }
    val b50 = remember { mutableStateOf("") }
    val b20 = remember { mutableStateOf("") }
    val b10 = remember { mutableStateOf("") }
    val monedas = remember { mutableStateOf("") }

    // ═══════════════════════════════════════════════════════════════════════════
    // AGREGACIÓN DE VENTAS POR SUCURSAL A PARTIR DE LAS LIQUIDACIONES
    // ═══════════════════════════════════════════════════════════════════════════
    val liqQuillacollo = remember(liquidaciones.value) {
        // Branch matching here ignores case, while the transaction filters below compare
        // sucursalId exactly. Each filtered list is remembered against the settlements list, so it
        // is rebuilt only when the flow emits a new list.
        liquidaciones.value.filter { it.sucursalId.equals("quillacollo", ignoreCase = true) }
    }
    val liqColcapirhua = remember(liquidaciones.value) {
        liquidaciones.value.filter { it.sucursalId.equals("colcapirhua", ignoreCase = true) }
    }
    val liqPunata = remember(liquidaciones.value) {
        liquidaciones.value.filter { it.sucursalId.equals("punata", ignoreCase = true) }
    }

    // Cash and QR are summed separately so each channel can be shown on its own row; an empty
    // branch list gives 0.0 for both.
    val efQuillacollo = liqQuillacollo.sumOf { it.efectivoRecibido }
    val qrQuillacollo = liqQuillacollo.sumOf { it.montoQrTotal }
    val totalQuillacollo = efQuillacollo + qrQuillacollo

    val efColcapirhua = liqColcapirhua.sumOf { it.efectivoRecibido }
    val qrColcapirhua = liqColcapirhua.sumOf { it.montoQrTotal }
    val totalColcapirhua = efColcapirhua + qrColcapirhua

    val efPunata = liqPunata.sumOf { it.efectivoRecibido }
    val qrPunata = liqPunata.sumOf { it.montoQrTotal }
    val totalPunata = efPunata + qrPunata

    // Channel totals across the three branches; for example, cash of 500, 300 and 200 gives
    // totalEfAgencias 1000.0.
    val totalEfAgencias = efQuillacollo + efColcapirhua + efPunata
    val totalQrAgencias = qrQuillacollo + qrColcapirhua + qrPunata
    val totalRecaudadoAgencias = totalEfAgencias + totalQrAgencias

    // ── Gastos Generales Agencias / Gral ──────────────────────────────────────
    val gastosAgenciasTxs = remember(transaccionesGlobales.value) {
        // A movement counts as an agency expense if its category is GASTO_GENERAL on any branch,
        // or if it is an EGRESO booked to branch "general" or "todas". The list is sorted newest
        // first for display.
        transaccionesGlobales.value.filter {
            it.categoria == "GASTO_GENERAL" || 
            (listOf("general", "todas").contains(it.sucursalId) && it.tipo == "EGRESO")
        }.sortedByDescending { it.fechaTimestamp }
    }
    // Only EFECTIVO and QR_BANCO are summed. A movement with any other metodoPago still appears in
    // the list but adds to neither total.
    val gastosAgenciasEf = gastosAgenciasTxs.filter { it.metodoPago == "EFECTIVO" }.sumOf { it.montoTotal }
    val gastosAgenciasQr = gastosAgenciasTxs.filter { it.metodoPago == "QR_BANCO" }.sumOf { it.montoTotal }
    val totalGastosAgencias = gastosAgenciasEf + gastosAgenciasQr

    // ── Ingresos Generales Agencias / Gral ────────────────────────────────────
    val ingresosAgenciasTxs = remember(transaccionesGlobales.value) {
        // Same rule as for expenses, using INGRESO_GENERAL or tipo INGRESO on the "general" and
        // "todas" branches.
        transaccionesGlobales.value.filter {
            it.categoria == "INGRESO_GENERAL" || 
            (listOf("general", "todas").contains(it.sucursalId) && it.tipo == "INGRESO")
        }.sortedByDescending { it.fechaTimestamp }
    }
    val ingresosAgenciasEf = ingresosAgenciasTxs.filter { it.metodoPago == "EFECTIVO" }.sumOf { it.montoTotal }
    val ingresosAgenciasQr = ingresosAgenciasTxs.filter { it.metodoPago == "QR_BANCO" }.sumOf { it.montoTotal }
    val totalIngresosAgencias = ingresosAgenciasEf + ingresosAgenciasQr

    // ── Saldos actualizados de Agencias (Ventas + Ingresos − Gastos) ──────────
    val saldoEfAgencias = (totalEfAgencias + ingresosAgenciasEf - gastosAgenciasEf).coerceAtLeast(0.0)
    // Each channel is sales plus general income minus general expenses, clamped at zero. For
    // example, cash 1000 + 50 − 1200 = −150, which is shown as 0.0. Because each channel is
    // clamped on its own, a cash deficit is never offset by a QR surplus.
    val saldoQrAgencias = (totalQrAgencias + ingresosAgenciasQr - gastosAgenciasQr).coerceAtLeast(0.0)
    // The total adds the two clamped channels, so it can exceed sales + income − expenses taken as
    // a whole.
    val saldoTotalAgencias = saldoEfAgencias + saldoQrAgencias

    // ═══════════════════════════════════════════════════════════════════════════
    // BALANCE FARMACIA - ACUMULADO DE VENTAS SUCURSAL "FARMACIA" Y "FARMACIA JP/JR"
    // ═══════════════════════════════════════════════════════════════════════════
    val farmaciaTxs = remember(transaccionesGlobales.value) {
        // Both "farmacia" and "farmacia_jp" movements are pooled into the JP figures below;
        // "farmacia_jr" is kept separate.
        transaccionesGlobales.value.filter { it.sucursalId in listOf("farmacia", "farmacia_jp") }
    }

    // Farmacia JP
    val jpIngresosEf = farmaciaTxs.filter { it.tipo == "INGRESO" && it.metodoPago == "EFECTIVO" }.sumOf { it.montoTotal }
    // As with the agencies, methods other than EFECTIVO and QR_BANCO are left out of the income
    // sums.
    val jpIngresosQr = farmaciaTxs.filter { it.tipo == "INGRESO" && it.metodoPago == "QR_BANCO" }.sumOf { it.montoTotal }
    val totalIngresosJp = jpIngresosEf + jpIngresosQr
    // Remembered against farmaciaTxs, which is itself a new list only when the transactions flow
    // emits. Kept newest first so it can be merged into the pharmacy expense list.
    val jpEgresos = remember(farmaciaTxs) { farmaciaTxs.filter { it.tipo == "EGRESO" }.sortedByDescending { it.fechaTimestamp } }
    val jpGastosEf = jpEgresos.filter { it.metodoPago == "EFECTIVO" }.sumOf { it.montoTotal }
    val jpGastosQr = jpEgresos.filter { it.metodoPago == "QR_BANCO" }.sumOf { it.montoTotal }
    val totalGastosJp = jpGastosEf + jpGastosQr
    // The same per-channel clamp as the agencies: cash income 300 against cash expenses 350 gives
    // 0.0, not −50.
    val saldoEfJP = (jpIngresosEf - jpGastosEf).coerceAtLeast(0.0)
    val saldoQrJP = (jpIngresosQr - jpGastosQr).coerceAtLeast(0.0)
    val saldoTotalJP = saldoEfJP + saldoQrJP

    // Farmacia JR
    val jrTxs = remember(transaccionesGlobales.value) {
        // JR uses an exact, case-sensitive match on its branch id.
        transaccionesGlobales.value.filter { it.sucursalId == "farmacia_jr" }
    }
    val jrIngresosEf = jrTxs.filter { it.tipo == "INGRESO" && it.metodoPago == "EFECTIVO" }.sumOf { it.montoTotal }
    val jrIngresosQr = jrTxs.filter { it.tipo == "INGRESO" && it.metodoPago == "QR_BANCO" }.sumOf { it.montoTotal }
    val totalIngresosJr = jrIngresosEf + jrIngresosQr
    // JR egress list, remembered against jrTxs and sorted newest first like the JP one.
    val jrEgresos = remember(jrTxs) { jrTxs.filter { it.tipo == "EGRESO" }.sortedByDescending { it.fechaTimestamp } }
    val jrGastosEf = jrEgresos.filter { it.metodoPago == "EFECTIVO" }.sumOf { it.montoTotal }
    val jrGastosQr = jrEgresos.filter { it.metodoPago == "QR_BANCO" }.sumOf { it.montoTotal }
    val totalGastosJr = jrGastosEf + jrGastosQr
    // Clamped per channel, so JR balances are never negative.
    val saldoEfJR = (jrIngresosEf - jrGastosEf).coerceAtLeast(0.0)
    val saldoQrJR = (jrIngresosQr - jrGastosQr).coerceAtLeast(0.0)
    val saldoTotalJR = saldoEfJR + saldoQrJR

    // Pharmacy balances add the already-clamped JP and JR balances, so a deficit in one store
    // never lowers the other's.
    val saldoEfFarmacia = saldoEfJP + saldoEfJR
    val saldoQrFarmacia = saldoQrJP + saldoQrJR
    val saldoTotalFarmacia = saldoTotalJP + saldoTotalJR
    // Gross income and expense totals, unclamped, used for the Ventas row and the expense list
    // header.
    val totalIngresosFarmacia = totalIngresosJp + totalIngresosJr
    val totalGastosFarmacia = totalGastosJp + totalGastosJr

    // Concatenating two newest-first lists does not keep the order across both, so the merged list
    // is sorted again by fechaTimestamp.
    val gastosFarmaciaTxs = remember(jpEgresos, jrEgresos) { 
        (jpEgresos + jrEgresos).sortedByDescending { it.fechaTimestamp }
    }

    // ── Depósitos Bancarios acumulados ────────────────────────────────────────
    val depositosBancarios = remember(transaccionesGlobales.value) {
        // Both category spellings count as a bank deposit on any branch or tipo; the result is one
        // running total over all transactions.
        transaccionesGlobales.value.filter { it.categoria == "DEPOSITO_BANCO" || it.categoria == "DEPOSITO_BANCARIO" }.sumOf { it.montoTotal }
    }

    // ── Conteo Gaveta ─────────────────────────────────────────────────────────
    val cuentaB200 = b200.value.toIntOrNull() ?: 0
    // Bill counts are parsed as whole numbers. Any field that does not parse, including empty text
    // or "2.5", counts as zero.
    val cuentaB100 = b100.value.toIntOrNull() ?: 0
    val cuentaB50 = b50.value.toIntOrNull() ?: 0
    val cuentaB20 = b20.value.toIntOrNull() ?: 0
    val cuentaB10 = b10.value.toIntOrNull() ?: 0
    // Coins are read as a decimal amount, not a count. For example, 2 × 200, 3 × 100 and coins
    // "12.5" give 400 + 300 + 12.5 = 712.5.
    val totalContadoFisico = cuentaB200 * 200 + cuentaB100 * 100 + cuentaB50 * 50 + cuentaB20 * 20 + cuentaB10 * 10 + (monedas.value.toDoubleOrNull() ?: 0.0)
    // A positive value means more was counted than the summary's efectivoGaveta; 712.5 counted
    // against 700.0 gives +12.5.
    val diferenciaGaveta = totalContadoFisico - arqueo.value.efectivoGaveta

    // ═══════════════════════════════════════════════════════════════════════════
    // UI
    // ═══════════════════════════════════════════════════════════════════════════

    Scaffold(
        topBar = {
            TopAppBar(
                title = { balanceScreenTitle() },
                navigationIcon = { BackNavigationIcon(onBack) },
                actions = { SyncStatusActions(viewModel, syncState) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = buttonSaldo)
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(backgroundLight)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // ── 1. CONSOLIDADO SALDOS (HUD AZUL) ──────────────────────────────
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = buttonSaldo),
                elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
            ) {
                // The consolidated figure is agencies plus pharmacy; the drawer and bank lines
                // inside come straight from the arqueo state.
                ResumenSaldoContent(
                    arqueo,
                    saldoTotalAgencias,
                    saldoTotalFarmacia
                )
            }

            // ── 2. SALDO AGENCIAS (TARJETA BLANCA) ─────────────────────────────────────────
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(containerColor = cardBackground),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                border = BorderStroke(1.5.dp, urkupinaBlue.copy(alpha = 0.5f))
            ) {
                // Arguments are positional and must follow DetalleAgenciasContent's parameter
                // order. Many share the types Double or MutableState<Boolean>, so a swapped pair
                // still compiles.
                DetalleAgenciasContent(
                    totalIngresosAgencias,
                    ingresosAgenciasTxs,
                    gastosAgenciasTxs,
                    saldoTotalAgencias,
                    efQuillacollo,
                    qrQuillacollo,
                    totalQuillacollo,
                    efColcapirhua,
                    qrColcapirhua,
                    totalColcapirhua,
                    efPunata,
                    qrPunata,
                    totalPunata,
                    totalRecaudadoAgencias,
                    totalEfAgencias,
                    totalQrAgencias,
                    totalGastosAgencias,
                    showIngresoAgenciasDialog,
                    showGastoAgenciasDialog,
                    verTodosIngresosAgencias,
                    transaccionAEliminar,
                    verTodosGastosAgencias,
                    saldoEfAgencias,
                    saldoQrAgencias
                )
            }

            // ── 3. SALDO FARMACIA (TARJETA BLANCA) ───────────────────────────
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(containerColor = cardBackground),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                border = BorderStroke(1.5.dp, Color(0xFF8B5CF6).copy(alpha = 0.5f))
            ) {
                // Also positional: the income arguments alternate JP and JR for cash and then for
                // QR, matching the parameter order of DetalleFarmaciaContent.
                DetalleFarmaciaContent(
                    gastosFarmaciaTxs,
                    saldoTotalFarmacia,
                    saldoTotalJP,
                    saldoEfJP,
                    saldoQrJP,
                    saldoTotalJR,
                    saldoEfJR,
                    saldoQrJR,
                    totalIngresosFarmacia,
                    jpIngresosEf,
                    jrIngresosEf,
                    jpIngresosQr,
                    jrIngresosQr,
                    totalGastosFarmacia,
                    showGastoFarmaciaDialog,
                    verTodosGastosFarmacia,
                    transaccionAEliminar,
                    saldoEfFarmacia,
                    saldoQrFarmacia
                )
            }

            // ── 4. DEPÓSITOS BANCARIOS ────────────────────────────────────────────────────
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = cardBackground),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                border = BorderStroke(2.dp, successGreen)
            ) {
                // The two cash balances are passed only for display; a deposit itself goes through
                // the showDepositoDialog flag.
                DepositosContent(
                    arqueo,
                    depositosBancarios,
                    saldoEfAgencias,
                    saldoEfFarmacia,
                    showDepositoDialog
                )
            }

            // ── 5. CONTEO DE MONEDAS EN MANO ──────────────────────────────────────────────
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = cardBackground),
                border = BorderStroke(1.dp, Color.Gray.copy(alpha = 0.25f))
            ) {
                // The section receives the holders themselves, so its text fields write straight
                // into this screen's state and totalContadoFisico is recomputed on the next
                // recomposition.
                ConteoMonedasContent(
                    totalContadoFisico,
                    diferenciaGaveta,
                    b200,
                    b100,
                    b50,
                    b20,
                    b10,
                    monedas
                )
            }

            // ── ESTADO CUENTAS QR BANCARIAS ────────────────────────────────────────
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = cardBackground),
                border = BorderStroke(1.dp, qrPurple.copy(alpha = 0.4f))
            ) {
                // The QR account balance is read from the summary state, not derived from the
                // transaction sums above.
                CuentasQrContent(arqueo)
            }

            // ── CUENTAS POR COBRAR A TRAMITADORES ──────────────────────────────────
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = if (arqueo.value.cuentasPorCobrar > 0) warningAmber.copy(alpha = 0.12f) else cardBackground),
                border = BorderStroke(1.dp, if (arqueo.value.cuentasPorCobrar > 0) warningAmber.copy(alpha = 0.4f) else Color.Gray.copy(alpha = 0.25f))
            ) {
                // The card's background and border above switch to an amber tint only while
                // cuentasPorCobrar is above zero.
                CuentasPorCobrarContent(
                    onNavigateToTramitadores,
                    arqueo
                )
            }
        }

        // ── DIÁLOGOS ──────────────────────────────────────────────────────────────

        // 1. Ingreso General (Agencias)
        if (showIngresoAgenciasDialog.value) {
            // The concept options are plain strings, emoji included, passed unchanged to the
            // dialog.
            val conceptosIngreso = listOf(
                "💼 Aporte de Capital",
                "🔄 Devolución / Reembolso",
                "💵 Cobro Extraordinario",
                "📦 Venta de Activo",
                "🏷️ Ajuste de Caja",
                "✨ Varios"
            )
            // Income reuses the expense dialog with a green accent. Confirming records through
            // registrarIngresoGeneral and then clears the flag, which removes the dialog.
            DialogGastoGeneral(
                tituloHeader = "Ingreso General / Extra",
                subtextoInfo = "Suma al saldo disponible en gaveta o cuentas bancarias",
                listaConceptos = conceptosIngreso,
                colorPrimario = successGreen,
                onDismiss = { showIngresoAgenciasDialog.value = false },
                onConfirm = { concepto, monto, metodoPago, bancoNombre ->
                    viewModel.registrarIngresoGeneral(concepto, monto, metodoPago, bancoNombre)
                    showIngresoAgenciasDialog.value = false
                }
            )
        }

        // 2. Gasto General (Agencias)
        if (showGastoAgenciasDialog.value) {
            // Concept choices for agency expenses, used only while this dialog is shown.
            val conceptosGasto = listOf(
                "🏢 Alquiler",
                "👥 Sueldos personal",
                "💡 Servicios (Luz/Agua)",
                "📦 Insumos generales",
                "🛠️ Mantenimiento",
                "📢 Publicidad",
                "🛵 Fletes / Pasajes",
                "🏷️ Varios"
            )
            // Confirm calls registrarGastoGeneral and then hides the dialog. The new movement
            // shows in the lists once the transactions flow emits it.
            DialogGastoGeneral(
                tituloHeader = "Gasto de Agencias / General",
                subtextoInfo = "Afecta el saldo de las agencias (Quillacollo, Colca, Punata)",
                listaConceptos = conceptosGasto,
                colorPrimario = dangerRed,
                onDismiss = { showGastoAgenciasDialog.value = false },
                onConfirm = { concepto, monto, metodoPago, bancoNombre ->
                    viewModel.registrarGastoGeneral(concepto, monto, metodoPago, bancoNombre)
                    showGastoAgenciasDialog.value = false
                }
            )
        }

        // 3. Gasto General (Farmacia)
        if (showGastoFarmaciaDialog.value) {
            // Concept choices for pharmacy expenses.
            val conceptosFarmacia = listOf(
                "💊 Compra medicamentos",
                "📦 Insumos farmacia",
                "🛵 Flete / Encomienda",
                "🧹 Limpieza farmacia",
                "💡 Servicios farmacia",
                "🏷️ Varios farmacia"
            )
            // bancoNombre is passed by name to registrarEgresoFarmacia; the other three values are
            // positional.
            DialogGastoGeneral(
                tituloHeader = "Gasto / Egreso de Farmacia",
                subtextoInfo = "Afecta exclusivamente el saldo de Farmacia",
                listaConceptos = conceptosFarmacia,
                colorPrimario = Color(0xFF7C3AED),
                onDismiss = { showGastoFarmaciaDialog.value = false },
                onConfirm = { concepto, monto, metodoPago, bancoNombre ->
                    viewModel.registrarEgresoFarmacia(concepto, monto, metodoPago, bancoNombre = bancoNombre)
                    showGastoFarmaciaDialog.value = false
                }
            )
        }

        // 4. Depósito Bancario
        if (showDepositoDialog.value) {
            // The dialog receives the summary's current drawer cash as saldoGavetaEfectivo; the
            // deposit amount and bank come back through onConfirm.
            DialogDepositoBancario(
                saldoGavetaEfectivo = arqueo.value.efectivoGaveta,
                onDismiss = { showDepositoDialog.value = false },
                onConfirm = { montoDeposito, bancoNombre, comprobanteReferencia ->
                    viewModel.registrarDepositoBancario(montoDeposito, bancoNombre, comprobanteReferencia)
                    showDepositoDialog.value = false
                }
            )
        }

        // 5. Confirmación Eliminar Transacción
        if (transaccionAEliminar.value != null) {
            // Composed only while a transaction is pending. Confirming deletes the held value and
            // clears the holder; cancelling or dismissing only clears it.
            AlertDialog(
                onDismissRequest = { transaccionAEliminar.value = null },
                confirmButton = {
                    EliminarTransaccionButton(
                        viewModel,
                        transaccionAEliminar
                    )
                },
                dismissButton = {
                    CancelarEliminarButton(transaccionAEliminar)
                },
                title = { eliminarDialogTitle() },
                text = {
                    EliminarTransaccionMensaje(transaccionAEliminar)
                }
            )
        }
    }
}

/**
 * One fund row: a coloured dot, the name with a cash and QR breakdown, and the total on the right.
 */
@Composable
private fun ItemFondoFila(nombre: String, efectivo: Double, qr: Double, total: Double, color: Color) {
    // The border uses the caller's colour at 35% alpha, so each row matches its section's accent.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = backgroundLight, border = BorderStroke(0.6.dp, color.copy(alpha = 0.35f))) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 6.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An 8 dp box clipped to a 4 dp radius draws the colour dot.
                Box(modifier = Modifier.size(8.dp).clip(RoundedCornerShape(4.dp)).background(color))
                Spacer(modifier = Modifier.width(6.dp))
                Column {
                    Text(text = nombre, fontWeight = FontWeight.Bold, fontSize = 11.5.sp, color = textPrimary)
                    Text(text = "Ef: ${Formatters.formatoBs(efectivo)}  •  QR: ${Formatters.formatoBs(qr)}", fontSize = 9.5.sp, color = textSecondary)
                }
            }
            // The total is green only when it is above zero; zero shows grey, as would any
            // negative value passed in.
            Text(text = Formatters.formatoBs(total), fontWeight = FontWeight.Black, fontSize = 12.5.sp, color = if (total > 0) successGreen else Color.Gray)
        }
    }
}

// ── Secciones de la pantalla ─────────────────────────────────────────────────

@Composable
private fun balanceScreenTitle() {
    // White title over the buttonSaldo bar colour.
    Text("Balance Físico", fontWeight = FontWeight.Bold, color = Color.White)
}

@Composable
private fun BackNavigationIcon(onBack: () -> Unit) {
    // Calls onBack directly; navigation is left to the caller.
    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver", tint = Color.White) }
}

@Composable
private fun SyncStatusActions(viewModel: MainViewModel, syncState: State<SyncState>) {
    // Tapping the badge asks the view model to force a sync; the badge shows whatever syncState
    // currently holds.
    TitanSyncBadge(syncState = syncState.value, onClick = { viewModel.forzarSincronizacion() }, modifier = Modifier.padding(end = 4.dp))
}

/** One label and amount in a row; the amount in bold. */
@Composable
private fun FilaMonto(label: String, monto: Double, color: Color = textPrimary, size: Int = 12) {
    // SpaceBetween pushes the amount to the right edge. size is applied in sp to both texts.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, fontSize = size.sp, color = color)
        Text(Formatters.formatoBs(monto), fontSize = size.sp, fontWeight = FontWeight.Bold, color = color)
    }
}

@Composable
private fun ResumenSaldoContent(arqueo: State<ArqueoFondosState>, saldoTotalAgencias: Double, saldoTotalFarmacia: Double) {
    // The text colours in this block are white because the card behind it uses buttonSaldo.
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("SALDO CONSOLIDADO", color = Color.White.copy(alpha = 0.8f), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        // The headline is the sum of the two clamped balances, for example 1200.0 + 350.0 =
        // 1550.0.
        Text(Formatters.formatoBs(saldoTotalAgencias + saldoTotalFarmacia), color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Black)
        FilaMonto("Agencias", saldoTotalAgencias, Color.White)
        FilaMonto("Farmacia", saldoTotalFarmacia, Color.White)
        // These two lines come from the view model's summary, not from the sums computed in
        // BalanceScreen.
        FilaMonto("Efectivo en gaveta", arqueo.value.efectivoGaveta, Color.White)
        FilaMonto("Cuentas QR / Bancos", arqueo.value.cuentasQrBancos, Color.White)
    }
}

/**
 * A titled list of movements, newest first: three rows unless verTodos is set, each with a delete
 * button that only marks the row in transaccionAEliminar (the screen asks for confirmation).
 */
@Composable
private fun ListaMovimientos(titulo: String, txs: List<TransaccionEntity>, total: Double, color: Color, verTodos: MutableState<Boolean>, transaccionAEliminar: MutableState<TransaccionEntity?>) {
    // The header shows the count of all movements, not only the visible ones, next to the total
    // supplied by the caller.
    FilaMonto("$titulo (${txs.size})", total, color)
    (if (verTodos.value) txs else txs.take(3)).forEach { tx ->
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column the remaining width, so the amount and the icon
            // keep their sizes at the right.
            Column(modifier = Modifier.weight(1f)) {
                Text(tx.concepto, fontSize = 11.sp, color = textPrimary, maxLines = 1)
                // Method and bank name are printed as stored, separated by a space.
                Text("${Formatters.formatoFechaCorta(tx.fechaTimestamp)} • ${tx.metodoPago} ${tx.bancoNombre}", fontSize = 9.sp, color = textSecondary)
            }
            Text(Formatters.formatoBs(tx.montoTotal), fontSize = 11.sp, fontWeight = FontWeight.Bold, color = color)
            // Only marks the row. Deletion happens after confirmation in BalanceScreen's
            // AlertDialog.
            IconButton(onClick = { transaccionAEliminar.value = tx }, modifier = Modifier.size(28.dp)) {
                Icon(Icons.Default.Delete, contentDescription = "Eliminar ${tx.concepto}", tint = dangerRed, modifier = Modifier.size(16.dp))
            }
        }
    }
    // The toggle appears only with more than three rows; with exactly three, all are shown and
    // there is no button.
    if (txs.size > 3) {
        TextButton(onClick = { verTodos.value = !verTodos.value }) { Text(if (verTodos.value) "Ver menos" else "Ver todos (${txs.size})", fontSize = 11.sp) }
    }
}

/**
 * A filled button with white text on the caller's colour. The caller's modifier sets the width,
 * either weighted or full.
 */
@Composable
private fun BotonAccion(texto: String, color: Color, modifier: Modifier, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(10.dp), colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = Color.White)) {
        Text(texto, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Agency card: the clamped balance, per-branch sales rows, the income and expense buttons, then
 * both movement lists. It only renders and sets state flags; every figure comes in already
 * computed.
 */
@Composable
private fun DetalleAgenciasContent(
    totalIngresosAgencias: Double,
    ingresosAgenciasTxs: List<TransaccionEntity>,
    gastosAgenciasTxs: List<TransaccionEntity>,
    saldoTotalAgencias: Double,
    efQuillacollo: Double,
    qrQuillacollo: Double,
    totalQuillacollo: Double,
    efColcapirhua: Double,
    qrColcapirhua: Double,
    totalColcapirhua: Double,
    efPunata: Double,
    qrPunata: Double,
    totalPunata: Double,
    totalRecaudadoAgencias: Double,
    totalEfAgencias: Double,
    totalQrAgencias: Double,
    totalGastosAgencias: Double,
    showIngresoAgenciasDialog: MutableState<Boolean>,
    showGastoAgenciasDialog: MutableState<Boolean>,
    verTodosIngresosAgencias: MutableState<Boolean>,
    transaccionAEliminar: MutableState<TransaccionEntity?>,
    verTodosGastosAgencias: MutableState<Boolean>,
    saldoEfAgencias: Double,
    saldoQrAgencias: Double
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The card header uses a 15 sp size, larger than the rows below.
        FilaMonto("SALDO AGENCIAS", saldoTotalAgencias, urkupinaBlue, 15)
        // The cash and QR split here is of the clamped balances, not of the sales totals.
        Text("Ef: ${Formatters.formatoBs(saldoEfAgencias)}  •  QR: ${Formatters.formatoBs(saldoQrAgencias)}", fontSize = 11.sp, color = textSecondary)
        ItemFondoFila("Quillacollo", efQuillacollo, qrQuillacollo, totalQuillacollo, urkupinaBlue)
        ItemFondoFila("Colcapirhua", efColcapirhua, qrColcapirhua, totalColcapirhua, urkupinaBlue)
        ItemFondoFila("Punata", efPunata, qrPunata, totalPunata, urkupinaBlue)
        // The "Total recaudado" row shows gross sales, before general income and expenses.
        ItemFondoFila("Total recaudado", totalEfAgencias, totalQrAgencias, totalRecaudadoAgencias, successGreen)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both buttons have weight(1f), so they split the row evenly.
            BotonAccion("+ Ingreso", successGreen, Modifier.weight(1f)) { showIngresoAgenciasDialog.value = true }
            BotonAccion("− Gasto", dangerRed, Modifier.weight(1f)) { showGastoAgenciasDialog.value = true }
        }
        // Both lists share transaccionAEliminar, so at most one deletion can be pending at a time.
        ListaMovimientos("Ingresos generales", ingresosAgenciasTxs, totalIngresosAgencias, successGreen, verTodosIngresosAgencias, transaccionAEliminar)
        ListaMovimientos("Gastos generales", gastosAgenciasTxs, totalGastosAgencias, dangerRed, verTodosGastosAgencias, transaccionAEliminar)
    }
}

/**
 * Pharmacy card: the clamped balance, JP and JR rows, gross sales, a single expense button and the
 * merged expense list.
 */
@Composable
private fun DetalleFarmaciaContent(
    gastosFarmaciaTxs: List<TransaccionEntity>,
    saldoTotalFarmacia: Double,
    saldoTotalJP: Double,
    saldoEfJP: Double,
    saldoQrJP: Double,
    saldoTotalJR: Double,
    saldoEfJR: Double,
    saldoQrJR: Double,
    totalIngresosFarmacia: Double,
    jpIngresosEf: Double,
    jrIngresosEf: Double,
    jpIngresosQr: Double,
    jrIngresosQr: Double,
    totalGastosFarmacia: Double,
    showGastoFarmaciaDialog: MutableState<Boolean>,
    verTodosGastosFarmacia: MutableState<Boolean>,
    transaccionAEliminar: MutableState<TransaccionEntity?>,
    saldoEfFarmacia: Double,
    saldoQrFarmacia: Double
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        FilaMonto("SALDO FARMACIA", saldoTotalFarmacia, qrPurple, 15)
        Text("Ef: ${Formatters.formatoBs(saldoEfFarmacia)}  •  QR: ${Formatters.formatoBs(saldoQrFarmacia)}", fontSize = 11.sp, color = textSecondary)
        // The JP and JR rows show clamped balances, while the Ventas row below shows gross income.
        ItemFondoFila("Farmacia JP", saldoEfJP, saldoQrJP, saldoTotalJP, qrPurple)
        ItemFondoFila("Farmacia JR", saldoEfJR, saldoQrJR, saldoTotalJR, qrPurple)
        // Cash and QR are added across stores; for example, JP cash 300 and JR cash 200 show
        // Ventas cash 500.
        ItemFondoFila("Ventas", jpIngresosEf + jrIngresosEf, jpIngresosQr + jrIngresosQr, totalIngresosFarmacia, successGreen)
        // Pharmacy has only an expense action; there is no income button in this card.
        BotonAccion("− Gasto Farmacia", Color(0xFF7C3AED), Modifier.fillMaxWidth()) { showGastoFarmaciaDialog.value = true }
        // The list combines JP and JR egresos, already sorted newest first.
        ListaMovimientos("Gastos farmacia", gastosFarmaciaTxs, totalGastosFarmacia, dangerRed, verTodosGastosFarmacia, transaccionAEliminar)
    }
}

/**
 * Deposit card: the cumulative deposit total, the cash figures next to it for comparison, and the
 * button that opens the deposit dialog.
 */
@Composable
private fun DepositosContent(arqueo: State<ArqueoFondosState>, depositosBancarios: Double, saldoEfAgencias: Double, saldoEfFarmacia: Double, showDepositoDialog: MutableState<Boolean>) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The header is the all-time sum of deposit-category movements.
        FilaMonto("DEPÓSITOS BANCARIOS", depositosBancarios, successGreen, 15)
        FilaMonto("Efectivo en gaveta", arqueo.value.efectivoGaveta)
        // These are clamped cash balances, shown in secondary colour as reference next to the
        // drawer figure.
        FilaMonto("Efectivo agencias", saldoEfAgencias, textSecondary)
        FilaMonto("Efectivo farmacia", saldoEfFarmacia, textSecondary)
        BotonAccion("Depositar a Banco", successGreen, Modifier.fillMaxWidth()) { showDepositoDialog.value = true }
    }
}

@Composable
private fun ConteoMonedasContent(
    totalContadoFisico: Double,
    diferenciaGaveta: Double,
    b200: MutableState<String>,
    b100: MutableState<String>,
    b50: MutableState<String>,
    b20: MutableState<String>,
    b10: MutableState<String>,
    monedas: MutableState<String>
) {
    // Two rows of three fields: the larger bills first, then the smaller bills and coins.
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("CONTEO DE GAVETA", fontWeight = FontWeight.Black, fontSize = 13.sp, color = textPrimary)
        // Each pair links a label to its state holder; the pair is destructured in the loop below.
        listOf(listOf("Bs 200" to b200, "Bs 100" to b100, "Bs 50" to b50), listOf("Bs 20" to b20, "Bs 10" to b10, "Monedas (Bs)" to monedas)).forEach { fila ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each field writes raw text back into its holder on every change. weight(1f)
                // makes three equal columns, and the keyboard is set to Decimal.
                fila.forEach { (label, campo) ->
                    OutlinedTextField(value = campo.value, onValueChange = { campo.value = it }, label = { Text(label, fontSize = 10.sp) }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), modifier = Modifier.weight(1f),
                        colors = OutlinedTextFieldDefaults.colors(focusedTextColor = textPrimary, unfocusedTextColor = textPrimary, unfocusedLabelColor = textSecondary))
                }
            }
        }
        // Shows the parsed total from BalanceScreen, not the raw entries.
        FilaMonto("Contado", totalContadoFisico)
        // Zero means the count matches the drawer; a surplus is green, a shortfall red.
        FilaMonto(if (diferenciaGaveta == 0.0) "Diferencia (cuadra)" else if (diferenciaGaveta > 0) "Sobrante" else "Faltante", diferenciaGaveta, if (diferenciaGaveta == 0.0) textPrimary else if (diferenciaGaveta > 0) successGreen else dangerRed)
    }
}

@Composable
private fun CuentasQrContent(arqueo: State<ArqueoFondosState>) {
    Column(modifier = Modifier.padding(14.dp)) {
        // QR account balance from the summary, in the QR accent colour.
        FilaMonto("CUENTAS QR / BANCOS", arqueo.value.cuentasQrBancos, qrPurple, 13)
    }
}

@Composable
private fun CuentasPorCobrarContent(onNavigateToTramitadores: () -> Unit, arqueo: State<ArqueoFondosState>) {
    Column(modifier = Modifier.padding(14.dp)) {
        // The amount turns amber while any amount is owed, matching the card tint set in
        // BalanceScreen.
        FilaMonto("CUENTAS POR COBRAR (TRAMITADORES)", arqueo.value.cuentasPorCobrar, if (arqueo.value.cuentasPorCobrar > 0) warningAmber else textPrimary, 13)
        // Navigation to the tramitadores screen is left entirely to the callback passed into
        // BalanceScreen.
        TextButton(onClick = onNavigateToTramitadores) { Text("Ver Tramitadores", fontSize = 11.sp) }
    }
}

@Composable
private fun EliminarTransaccionButton(viewModel: MainViewModel, transaccionAEliminar: MutableState<TransaccionEntity?>) {
    // The held value is read before it is cleared; clearing it closes the dialog. If the holder is
    // already null, nothing is deleted.
    TextButton(onClick = {
        transaccionAEliminar.value?.let { viewModel.eliminarTransaccion(it) }
        transaccionAEliminar.value = null
    }) { Text("Eliminar", color = dangerRed, fontWeight = FontWeight.Bold) }
}

@Composable
private fun CancelarEliminarButton(transaccionAEliminar: MutableState<TransaccionEntity?>) {
    // Clearing the holder is enough to close the confirmation dialog.
    TextButton(onClick = { transaccionAEliminar.value = null }) { Text("Cancelar") }
}

@Composable
private fun eliminarDialogTitle() {
    // Title of the delete confirmation dialog.
    Text("¿Eliminar movimiento?", fontWeight = FontWeight.Bold)
}

@Composable
private fun EliminarTransaccionMensaje(transaccionAEliminar: MutableState<TransaccionEntity?>) {
    // Shows nothing if the holder has already been cleared, so the message never reads a null
    // transaction.
    val tx = transaccionAEliminar.value ?: return
    // Names the concept and formatted amount of the transaction about to be deleted.
    Text("Se eliminará \"${tx.concepto}\" por ${Formatters.formatoBs(tx.montoTotal)}. Esta acción no se puede deshacer.")
}
