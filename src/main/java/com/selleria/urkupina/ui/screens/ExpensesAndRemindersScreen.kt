/*
 * Builds a two-tab screen: one tab lists recurring payment reminders with status counters and pay,
 * edit and delete actions, and the other lists expenses. Data comes from three view-model flows
 * collected here. Reminders are classified by comparing today's day of month with their due day,
 * and a "year-month" key with each reminder's last paid month. Expenses merge stored "EGRESO"
 * transactions with rows built from liquidations' site expenses. The selected tab and the target
 * of each dialog live in remembered state: row buttons set it, the dialogs at the end open while
 * it is set, call the view model, then clear it. Edits are routed by the sign of the id, negative
 * to the liquidation update and others to the transaction update.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.TrendingDown
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.components.DialogEditarTransaccion
import com.selleria.urkupina.ui.components.DialogFormRecordatorio
import com.selleria.urkupina.ui.components.DialogPagarRecordatorio
import com.selleria.urkupina.ui.theme.TitanAccentBlue
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.TitanGoldPale
import com.selleria.urkupina.ui.theme.TitanRed
import com.selleria.urkupina.ui.theme.TitanTextLight
import com.selleria.urkupina.ui.theme.TitanTextMuted
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.utils.RecordatoriosNotificationHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * onBack is called only by the top bar's back arrow. Each recomposition recomputes the date
 * context and the four status lists, while the sorted reminders and merged expenses are remembered
 * against their inputs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpensesAndRemindersScreen(
    viewModel: MainViewModel,
    onBack: () -> Unit
) {
    // collectAsState starts from each flow's current value and recomposes the screen when a flow
    // emits, so the counters, lists and keys below follow the latest data from the view model.
    val todosRecordatorios by viewModel.todosRecordatorios.collectAsState()
    val todasTransacciones by viewModel.todasTransacciones.collectAsState()
    val todasLiquidaciones by viewModel.todasLiquidaciones.collectAsState()

    // The tab index is kept as the state holder itself because the holder, not the plain int, is
    // passed to ExpensesAndRemindersTabsContent below; the delegate on the next line reads and
    // writes that same holder. Index 0 shows reminders and any other value shows expenses.
    val selectedTabIndexState = remember { mutableIntStateOf(0) }
    var selectedTabIndex by selectedTabIndexState
    // recordatorioParaEditar and mostrarFormRecordatorio work as a pair: the form opens while the
    // flag is true, in edit mode if a reminder is set and in create mode if it is null, and every
    // close path resets both.
    var recordatorioParaEditar by remember { mutableStateOf<RecordatorioEntity?>(null) }
    var mostrarFormRecordatorio by remember { mutableStateOf(false) }
    // A non-null value opens the pay dialog for that reminder; it is cleared on dismiss or after
    // paying.
    var recordatorioParaPagar by remember { mutableStateOf<RecordatorioEntity?>(null) }
    // A non-null value opens the transaction edit dialog; it may hold a synthesized liquidation
    // row with a negative id.
    var transaccionParaEditar by remember { mutableStateOf<TransaccionEntity?>(null) }

    // Contexto de tiempo para los contadores
    val calendar = Calendar.getInstance()
    // calendar is read anew on every recomposition and is not remembered, so diaHoy and mesActual
    // follow the clock each time the screen recomposes; the same instance is passed to the helper
    // for each reminder's due day.
    val diaHoy = calendar.get(Calendar.DAY_OF_MONTH)
    // Calendar.MONTH is zero-based, hence the +1: March has index 2 and yields a key ending in
    // "-03". Paid status is a plain string equality with ultimoMesPagado, so that field must use
    // this same zero-padded format.
    val mesActual = String.format("%04d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)

    // Counters cover active reminders only, and any reminder whose ultimoMesPagado equals
    // mesActual counts as paid and in no other list. Due-today and overdue are disjoint, since one
    // needs equal days and the other a greater one; each compares today's day with the helper's
    // due-day value for this calendar.
    val venceHoyList = todosRecordatorios.filter { it.activo && it.ultimoMesPagado != mesActual && diaHoy == RecordatoriosNotificationHelper.diaVencimientoEnMes(it, calendar) }
    // Tomorrow is today's day plus one, compared with the due-day value for the same calendar: on
    // day 14 a reminder whose value is 15 counts here.
    val venceMananaList = todosRecordatorios.filter { it.activo && it.ultimoMesPagado != mesActual && diaHoy + 1 == RecordatoriosNotificationHelper.diaVencimientoEnMes(it, calendar) }
    // Overdue means today's day is past the due day: today 20 and due 12 is counted, today 12 and
    // due 12 is not.
    val vencidosList = todosRecordatorios.filter { it.activo && it.ultimoMesPagado != mesActual && diaHoy > RecordatoriosNotificationHelper.diaVencimientoEnMes(it, calendar) }
    // Paid status ignores the due day; a payment recorded for this month is enough.
    val pagadosList = todosRecordatorios.filter { it.activo && it.ultimoMesPagado == mesActual }

    // Ordenamiento de Recordatorios por estado y día de vencimiento
    val recordatoriosOrdenados = remember(todosRecordatorios, mesActual, diaHoy) {
        // Sort groups: paid 4, due today or overdue 1, due tomorrow 2, later 3, with ties ordered
        // by diaVencimiento ascending. Example: today is 10, unpaid reminders are due on 5, 10, 11
        // and 20, and a paid one is due on 3; the keys are 1, 1, 2, 3 and 4, so the order is 5,
        // 10, 11, 20, 3. Unlike the counters, this uses rec.diaVencimiento directly and does not
        // filter on activo, so every reminder is listed.
        val comparatorPorEstado = compareBy<RecordatorioEntity> { rec ->
            when {
                // The paid test comes first in the when, so a paid reminder lands in group 4
                // whatever its due day.
                rec.ultimoMesPagado == mesActual -> 4
                diaHoy == rec.diaVencimiento -> 1
                diaHoy > rec.diaVencimiento -> 1
                diaHoy + 1 == rec.diaVencimiento -> 2
                else -> 3
            }
        }.thenBy { rec ->
            rec.diaVencimiento
        }
        // The remember keys include mesActual and diaHoy, so the order is recomputed when the day
        // or month changes, not only when the reminder list changes.
        todosRecordatorios.sortedWith(comparatorPorEstado)
    }

    // Construcción de la pestaña 'Egresos': gastos directos + gastos de sede de planillas
    val egresos = remember(todasTransacciones, todasLiquidaciones) {
        // Only transactions whose tipo is exactly "EGRESO" appear; the merged list is then sorted
        // newest first by fechaTimestamp.
        val egresosTransacciones = todasTransacciones.filter { it.tipo == "EGRESO" }
        // Liquidations with montoGastosSede of zero or less yield no row. With a detail the text
        // is "detail (Planilla Site)", otherwise "Gastos Sede Site", with the site id's first
        // character in upper case: site "centro" with detail "Luz" gives "Luz (Planilla Centro)".
        // The edit callback at the end strips that " (Planilla" suffix.
        val egresosLiquidaciones = todasLiquidaciones
            .filter { it.montoGastosSede > 0 }
            .map { liq ->
                val descLimpia = if (liq.detalleGastosSede.isNotBlank()) {
                    "${liq.detalleGastosSede} (Planilla ${liq.sucursalId.replaceFirstChar { it.uppercase() }})"
                } else {
                    "Gastos Sede ${liq.sucursalId.replaceFirstChar { it.uppercase() }}"
                }
                // The synthesized row takes the negated liquidation id, so a negative id marks a
                // liquidation's site expense everywhere else on this screen. This needs
                // liquidation ids to be positive: an id of 0 stays 0 and would be handled as an
                // ordinary transaction. montoGastosSede is the montoTotal shown and edited.
                TransaccionEntity(
                    -liq.id,
                    liq.sucursalId,
                    "EGRESO",
                    "GASTO_SEDE_PLANILLA",
                    descLimpia,
                    0,
                    liq.montoGastosSede,
                    "EFECTIVO",
                    "",
                    null,
                    fechaTimestamp = liq.fechaTimestamp
                )
            }
        (egresosTransacciones + egresosLiquidaciones).sortedByDescending { it.fechaTimestamp }
    }

    // The Scaffold's content padding is applied to the column so the tabs and lists start below
    // the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Gastos y Recordatorios", fontWeight = FontWeight.Bold, color = TitanGoldPale) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = TitanGold)
                    }
                },
                actions = {
                    if (selectedTabIndex == 0 && recordatorioParaEditar == null && !mostrarFormRecordatorio) {
                        // Shown only on the reminders tab while no form is open, so
                        // recordatorioParaEditar is already null and the form opens in create
                        // mode, like the header button on the reminders list.
                        IconButton(onClick = {
                            recordatorioParaEditar = null
                            mostrarFormRecordatorio = true
                        }) {
                            Icon(Icons.Default.Add, contentDescription = "Nuevo Recordatorio", tint = Color(0xFF4CAF50))
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TitanBgDark)
            )
        },
        containerColor = TitanBgDark
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Selector de Pestañas
            TabRow(
                selectedTabIndex = selectedTabIndex,
                containerColor = Color(0xFF141C2B),
                contentColor = TitanGold,
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                        color = TitanGold,
                        height = 3.dp
                    )
                }
            ) {
                // The call returns a composable lambda that the trailing () invokes inside the
                // TabRow, with the state holder, the three status lists and the expenses. The
                // indicator above indexes tabPositions with selectedTabIndex, so the index must
                // stay below the number of tabs this content emits.
                ExpensesAndRemindersTabsContent(selectedTabIndexState, venceHoyList, venceMananaList, vencidosList, egresos)()
            }

            // Only two branches exist, so any index other than 0 shows the expenses tab.
            if (selectedTabIndex == 0) {
                // PESTAÑA 0: RECORDATORIOS
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // First item: four summary cards, each with weight 1f so they share the row
                    // equally; a card is highlighted only when its list is non-empty.
                    item {
                        // Resumen compacto superior
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Tarjeta VENCE HOY
                            Card(
                                modifier = Modifier.weight(1f),
                                colors = CardDefaults.cardColors(containerColor = if (venceHoyList.isNotEmpty()) TitanRed.copy(alpha = 0.12f) else Color(0xFF112430)),
                                border = BorderStroke(1.dp, if (venceHoyList.isNotEmpty()) TitanRed else Color(0xFF1C3B54)),
                                shape = RoundedCornerShape(12.dp)
                            ) {
                                Column(
                                    modifier = Modifier.padding(8.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text("VENCE HOY", color = TitanTextMuted, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                                    Text(
                                        text = venceHoyList.size.toString(),
                                        color = if (venceHoyList.isNotEmpty()) TitanRed else TitanTextLight,
                                        fontSize = 17.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }

                            // Tarjeta VENCE MAÑANA
                            Card(
                                modifier = Modifier.weight(1f),
                                colors = CardDefaults.cardColors(containerColor = if (venceMananaList.isNotEmpty()) TitanGold.copy(alpha = 0.12f) else Color(0xFF112430)),
                                border = BorderStroke(1.dp, if (venceMananaList.isNotEmpty()) TitanGold else Color(0xFF1C3B54)),
                                shape = RoundedCornerShape(12.dp)
                            ) {
                                Column(
                                    modifier = Modifier.padding(8.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text("VENCE MAÑANA", color = TitanTextMuted, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                                    Text(
                                        text = venceMananaList.size.toString(),
                                        color = if (venceMananaList.isNotEmpty()) TitanGold else TitanTextLight,
                                        fontSize = 17.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }

                            // Tarjeta VENCIDOS
                            Card(
                                modifier = Modifier.weight(1f),
                                colors = CardDefaults.cardColors(containerColor = if (vencidosList.isNotEmpty()) TitanRed.copy(alpha = 0.12f) else Color(0xFF112430)),
                                border = BorderStroke(1.dp, if (vencidosList.isNotEmpty()) TitanRed else Color(0xFF1C3B54)),
                                shape = RoundedCornerShape(12.dp)
                            ) {
                                Column(
                                    modifier = Modifier.padding(8.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text("VENCIDOS", color = TitanTextMuted, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                                    Text(
                                        text = vencidosList.size.toString(),
                                        color = if (vencidosList.isNotEmpty()) TitanRed else TitanTextLight,
                                        fontSize = 17.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }

                            // Tarjeta PAGADOS
                            Card(
                                modifier = Modifier.weight(1f),
                                colors = CardDefaults.cardColors(containerColor = Color(0xFF112430)),
                                border = BorderStroke(1.dp, if (pagadosList.isNotEmpty()) Color(0xFF4CAF50) else Color(0xFF1C3B54)),
                                shape = RoundedCornerShape(12.dp)
                            ) {
                                // The paid card keeps the dark fill and colors only its border and
                                // count green.
                                Column(
                                    modifier = Modifier.padding(8.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text("PAGADOS", color = TitanTextMuted, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                                    Text(
                                        text = pagadosList.size.toString(),
                                        color = if (pagadosList.isNotEmpty()) Color(0xFF4CAF50) else TitanTextLight,
                                        fontSize = 17.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    }
                    // Second item: a header row with today's date and a second create button.
                    item {
                        // Gestión organizada de Recordatorios
                        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                            Icon(Icons.Default.Notifications, null, tint = TitanGold, modifier = Modifier.size(16.dp))
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = "Gestión de Obligaciones",
                                color = TitanGoldPale,
                                fontWeight = FontWeight.Bold,
                                fontSize = 15.sp,
                                modifier = Modifier.weight(1f)
                            )
                            // Today's date is formatted at recomposition time as day/month/year
                            // with the default locale.
                            Text(
                                text = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date()),
                                color = TitanTextMuted,
                                fontSize = 11.sp
                            )
                            // Opens the form in create mode like the top-bar button, and stays
                            // visible even while that button is hidden.
                            IconButton(
                                onClick = {
                                    recordatorioParaEditar = null
                                    mostrarFormRecordatorio = true
                                },
                                modifier = Modifier.size(30.dp)
                            ) {
                                Icon(Icons.Default.Add, contentDescription = "Nuevo Recordatorio", tint = Color(0xFF4CAF50), modifier = Modifier.size(18.dp))
                            }
                        }
                    }

                    // Items are keyed by reminder id, so ids must be unique; a row's state follows
                    // its reminder when the sort order changes.
                    items(
                        items = recordatoriosOrdenados,
                        key = { it.id }
                    ) { rec ->
                        val yaPagado = rec.ultimoMesPagado == mesActual
                        // Row status uses rec.diaVencimiento directly, like the sort; a paid
                        // reminder forces both flags to false, so it is never shown in red.
                        val vencido = if (yaPagado) false else diaHoy > rec.diaVencimiento
                        val vencimientoHoy = if (yaPagado) false else diaHoy == rec.diaVencimiento
                        
                        // Overdue and due-today share red, any other unpaid reminder is gold, and
                        // paid is green.
                        val colorEstado = when {
                            yaPagado -> Color(0xFF4CAF50)
                            vencido -> TitanRed
                            vencimientoHoy -> TitanRed
                            else -> TitanGold
                        }

                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = Color(0xFF112430)),
                            border = BorderStroke(1.dp, if (vencido || vencimientoHoy) TitanRed else Color(0xFF1C3B54)),
                            shape = RoundedCornerShape(10.dp)
                        ) {
                            Row(
                                modifier = Modifier.padding(10.dp).fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Ícono de categoría
                                Box(
                                    modifier = Modifier
                                        .size(38.dp)
                                        .clip(androidx.compose.foundation.shape.CircleShape)
                                        .background(colorEstado.copy(alpha = 0.14f))
                                        .border(1.dp, colorEstado.copy(alpha = 0.35f), androidx.compose.foundation.shape.CircleShape),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Categories are matched as exact strings; any other value
                                    // falls back to the receipt icon.
                                    val itemIcon = when (rec.categoria) {
                                        "SERVICIOS" -> Icons.Default.Bolt
                                        "ALQUILER" -> Icons.Default.Home
                                        "IMPUESTOS" -> Icons.Default.AccountBalanceWallet
                                        else -> Icons.Default.ReceiptLong
                                    }
                                    Icon(itemIcon, null, tint = colorEstado, modifier = Modifier.size(18.dp))
                                }

                                Spacer(modifier = Modifier.width(10.dp))
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(rec.titulo, color = TitanTextLight, fontWeight = FontWeight.Bold, fontSize = 13.sp, maxLines = 1)
                                    // Shows the stored diaVencimiento as is.
                                    Text(
                                        text = "Vence: Día ${rec.diaVencimiento} de cada mes",
                                        color = TitanTextMuted,
                                        fontSize = 10.sp
                                    )

                                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 2.dp)) {
                                        // The paid text formats the current date as month name and
                                        // year, which is the paid month because yaPagado requires
                                        // ultimoMesPagado to equal mesActual. The overdue count is
                                        // a plain difference: today 15 and due 10 gives "hace 5
                                        // días".
                                        val estadoTexto = if (yaPagado) {
                                            "Pagado en ${SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Date())}"
                                        } else if (vencido) {
                                            "¡Vencido hace ${diaHoy - rec.diaVencimiento} días!"
                                        } else if (vencimientoHoy) {
                                            "🚨 ¡PAGAR HOY!"
                                        } else {
                                            "Pendiente"
                                        }
                                        val estadoColor = when {
                                            yaPagado -> Color(0xFF4CAF50)
                                            vencido -> TitanRed
                                            vencimientoHoy -> TitanRed
                                            else -> TitanTextMuted
                                        }
                                        Text(text = estadoTexto, color = estadoColor, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                                    }
                                }

                                Row {
                                    // The pay button disappears once the reminder is paid this
                                    // month; edit and delete are always shown.
                                    if (!yaPagado) {
                                        IconButton(onClick = { recordatorioParaPagar = rec }, modifier = Modifier.size(30.dp)) {
                                            Icon(Icons.Default.CheckCircle, null, tint = TitanAccentBlue, modifier = Modifier.size(18.dp))
                                        }
                                    }
                                    IconButton(
                                        onClick = {
                                            recordatorioParaEditar = rec
                                            mostrarFormRecordatorio = true
                                        },
                                        modifier = Modifier.size(30.dp)
                                    ) {
                                        Icon(Icons.Default.Edit, null, tint = TitanGold, modifier = Modifier.size(16.dp))
                                    }
                                    // Deletion goes straight to the view model with no
                                    // confirmation step on this screen.
                                    IconButton(
                                        onClick = { viewModel.eliminarRecordatorio(rec) },
                                        modifier = Modifier.size(30.dp)
                                    ) {
                                        Icon(Icons.Default.Delete, null, tint = TitanRed, modifier = Modifier.size(16.dp))
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // PESTAÑA 1: EGRESOS
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // With no expenses, a single item shows the empty message instead of the list.
                    if (egresos.isEmpty()) {
                        item {
                            Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                                Text(
                                    text = "No hay egresos registrados para mostrar. ¡Todo perfecto!",
                                    color = TitanTextMuted,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    } else {
                        // LazyColumn needs unique keys; this one combines id, timestamp, amount
                        // and the hash of the concept. Because the key changes when the amount or
                        // concept changes, an edited row counts as a new item.
                        items(
                            items = egresos,
                            key = { "egreso_${it.id}_${it.fechaTimestamp}_${it.montoTotal}_${it.concepto.hashCode()}" }
                        ) { tx ->
                            val d = Date(tx.fechaTimestamp)
                            // Los egresos con id negativo provienen de gastos de sede de una planilla
                            val esDeLiquidacion = tx.id < 0

                            Card(
                                modifier = Modifier.fillMaxWidth(),
                                colors = CardDefaults.cardColors(containerColor = Color(0xFF112430)),
                                border = BorderStroke(1.dp, Color(0xFF1C3B54)),
                                shape = RoundedCornerShape(10.dp)
                            ) {
                                Row(
                                    modifier = Modifier.padding(10.dp).fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Ícono según el origen del egreso
                                    Box(
                                        modifier = Modifier
                                            .size(32.dp)
                                            .clip(androidx.compose.foundation.shape.CircleShape)
                                            .background(TitanRed.copy(alpha = 0.14f)),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // The payments icon marks synthesized liquidation rows,
                                        // detected by their negative id; stored transactions get
                                        // the downward trend icon.
                                        Icon(
                                            if (esDeLiquidacion) Icons.Default.Payments else Icons.AutoMirrored.Filled.TrendingDown,
                                            null,
                                            tint = TitanRed,
                                            modifier = Modifier.size(14.dp)
                                        )
                                    }

                                    Spacer(modifier = Modifier.width(10.dp))

                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(tx.concepto, color = TitanTextLight, fontWeight = FontWeight.Bold, fontSize = 12.sp, maxLines = 1)
                                        // A 12-hour clock with an AM/PM marker, in the default
                                        // locale.
                                        Text(
                                            text = SimpleDateFormat(
                                                "dd/MM/yyyy hh:mm a",
                                                Locale.getDefault()
                                            ).format(d),
                                            color = TitanTextMuted,
                                            fontSize = 9.sp
                                        )
                                        // The label comes from categoria; synthesized rows always
                                        // carry "GASTO_SEDE_PLANILLA", so they read "EGRESO DE
                                        // PLANILLA".
                                        Text(
                                            text = when (tx.categoria) {
                                                "GASTO_SEDE_PLANILLA" -> "EGRESO DE PLANILLA"
                                                "COMPRA" -> "COMPRA STOCK"
                                                else -> "EGRESO GENERAL"
                                            },
                                            color = TitanRed,
                                            fontSize = 9.sp,
                                            fontWeight = FontWeight.Bold,
                                            modifier = Modifier.padding(top = 2.dp)
                                        )
                                    }

                                    // Two decimals in the default locale after a "-S/" prefix:
                                    // 12.5 becomes "-S/ 12.50", or "12,50" where the locale uses a
                                    // decimal comma.
                                    Text(
                                        text = "-S/ ${String.format(Locale.getDefault(), "%.2f", tx.montoTotal)}",
                                        color = TitanRed,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 13.sp
                                    )

                                    Row {
                                        IconButton(
                                            onClick = { transaccionParaEditar = tx },
                                            modifier = Modifier.size(30.dp)
                                        ) {
                                            Icon(Icons.Default.Edit, null, tint = TitanGold, modifier = Modifier.size(16.dp))
                                        }
                                        // Delete is offered only for stored transactions;
                                        // liquidation rows can only be edited, and that edit
                                        // updates the liquidation.
                                        if (!esDeLiquidacion) {
                                            IconButton(
                                                onClick = { viewModel.eliminarTransaccion(tx) },
                                                modifier = Modifier.size(30.dp)
                                            ) {
                                                Icon(Icons.Default.Delete, null, tint = TitanRed, modifier = Modifier.size(16.dp))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Dialogs integrados
    if (mostrarFormRecordatorio) {
        // Create and edit both end in guardarRecordatorio with the reminder the dialog returns,
        // then both pieces of form state are reset.
        DialogFormRecordatorio(
            recordatorioInicial = recordatorioParaEditar,
            onDismiss = { mostrarFormRecordatorio = false; recordatorioParaEditar = null },
            onGuardar = { rec ->
                viewModel.guardarRecordatorio(rec)
                mostrarFormRecordatorio = false
                recordatorioParaEditar = null
            }
        )
    }

    // The dialog stays open while the state is non-null. In onPagar the !! reads the state at
    // callback time, before the next line clears it, so those two steps must stay in that order.
    if (recordatorioParaPagar != null) {
        DialogPagarRecordatorio(
            rec = recordatorioParaPagar!!,
            onDismiss = { recordatorioParaPagar = null },
            onPagar = { monto, registrarEgreso ->
                viewModel.pagarRecordatorio(recordatorioParaPagar!!, monto, registrarEgreso = registrarEgreso)
                recordatorioParaPagar = null
            }
        )
    }

    // The save callback routes by the sign of the id, then closes the dialog in either case.
    if (transaccionParaEditar != null) {
        DialogEditarTransaccion(
            tx = transaccionParaEditar!!,
            onDismiss = { transaccionParaEditar = null },
            onGuardar = { txEditada ->
                // Un id negativo identifica el gasto de sede de una liquidación
                if (txEditada.id < 0) {
                    // Negating restores the liquidation id: row -7 maps to liquidation 7.
                    val idLiq = -txEditada.id
                    // substringBefore drops the suffix: "Luz (Planilla Centro)" becomes "Luz".
                    // Without the delimiter, as in "Gastos Sede Centro", Kotlin returns the whole
                    // string, so that fallback text is passed as the detail. The edited montoTotal
                    // becomes the new site expense amount.
                    viewModel.actualizarGastoSedeLiquidacion(idLiq, txEditada.montoTotal, txEditada.concepto.substringBefore(" (Planilla"))
                } else {
                    // Ordinary transactions are saved whole through actualizarTransaccion.
                    viewModel.actualizarTransaccion(txEditada)
                }
                transaccionParaEditar = null
            }
        )
    }
}
