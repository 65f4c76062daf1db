/*
 * Runs one sede's daily settlement form (planilla) in Compose. It collects sucursales,
 * tramitadores, liquidaciones, transactions and doctors from MainViewModel, keeps each input as
 * text state, and recomputes every total on each recomposition. Saving hands the figures to
 * guardarLiquidacionSede and then calls onBack. A direct amount above zero switches the form to
 * direct mode, where itemized amounts, QR, expenses and tramitador rows drop out of the totals,
 * and typing into any itemized field clears it again. Saved planillas can be loaded for editing,
 * viewed, redated or deleted, and the quick-entry dialogs post straight to the view model without
 * touching the form.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.ui.components.DialogCobroParticular
import com.selleria.urkupina.ui.components.DialogCobroTramitador
import com.selleria.urkupina.ui.components.DialogNuevaRecaudacionMedico
import com.selleria.urkupina.ui.components.DialogRegistroEgreso
import com.selleria.urkupina.ui.components.LedMarqueeBar
import com.selleria.urkupina.ui.components.TarjetaRecaudacionJornada
import com.selleria.urkupina.ui.components.TitanCalendarDialog
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.TextSecondary
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Trims the text and turns a comma into a point, so "12,5" reads as 12.5. Blank or unparsable text
 * gives 0.0, so an empty field adds nothing to any sum and never makes a total fail.
 */
internal fun String.toMontoDouble(): Double =
    trim().replace(',', '.').toDoubleOrNull() ?: 0.0

/**
 * Works the other way round, turning a stored amount into field text when a planilla is loaded.
 * Zero and negative amounts become "" so the field shows its placeholder, and whole values lose
 * the ".0": 150.0 gives "150" and 12.5 gives "12.5".
 */
internal fun Double.toMontoInputText(): String = if (this > 0.0) {
    if (this % 1.0 == 0.0) toLong().toString() else toString()
} else ""

/**
 * The form for one sede. sucursalId is matched exactly against sucursal ids to find the display
 * name, but case-insensitively against liquidaciones and doctors. All figures live in remembered
 * state inside this composable, so they reset when it leaves composition. The only ways out
 * through onBack are saving, or leaving after the unsaved-data check.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BranchScreen(
    sucursalId: String,
    viewModel: MainViewModel,
    onBack: () -> Unit,
    onSucursalSelected: (String) -> Unit = {}
) {
    // Read only to resolve the title name. While the list is empty or has no such id, the fallback
    // name below is used.
    val sucursales by viewModel.sucursales.collectAsState()
    val tramitadoresRaw by viewModel.tramitadores.collectAsState()
    // Sorted by alias ignoring case, and re-sorted only when the collected list instance changes.
    // The sorted list goes to the quick-entry dialog and the tramitador section, while the raw
    // list goes to the planilla loader.
    val tramitadores = remember(tramitadoresRaw) { tramitadoresRaw.sortedBy { it.alias.lowercase() } }
    // Exact, case-sensitive id match, so an id that differs only in case finds no sucursal.
    val sucursal = sucursales.firstOrNull { it.id == sucursalId }
    // Fallback title built from the id with its first character upper-cased: "centro" gives
    // "Centro". An empty id stays empty.
    val nombre = sucursal?.nombre 
        ?: if (sucursalId.isNotEmpty()) sucursalId.replaceFirstChar { it.uppercase() } else sucursalId
    
    // Mantiene el filtro global de sucursal sincronizado con esta pantalla
    LaunchedEffect(sucursalId) {
        // Runs on first composition and again whenever sucursalId changes. Nothing in this screen
        // resets the filter when it closes.
        viewModel.setSucursalFiltro(sucursalId)
    }

    val context = LocalContext.current
    // Holds the default doctor of each sede under "predeterminado_doctor_" plus the sede id. It is
    // remembered so the preferences object is fetched only once per composition.
    val preferences = remember { context.getSharedPreferences("titan_consultorio_prefs", Context.MODE_PRIVATE) }

    // Fecha de la liquidación (inicia en hoy)
    var fechaLiquidacionTimestamp by remember { mutableStateOf(System.currentTimeMillis()) }
    // Opens the main date picker. Choosing a day that already has a planilla loads that planilla
    // into the form.
    var showCalendarDialog by remember { mutableStateOf(false) }
    // Kept as a State object rather than only a delegate so that BranchScreenPlanillaButtons can
    // open the redate picker from inside the detail dialog.
    val showEditarFechaLiqDialogState = remember { mutableStateOf(false) }
    var showEditarFechaLiqDialog by showEditarFechaLiqDialogState
    val todasLiquidaciones by viewModel.todasLiquidaciones.collectAsState()
    // The State object itself is handed to the planilla loader coroutine, so it reads the
    // transaction list as it is when it runs rather than as captured at launch.
    val todasTransaccionesState = viewModel.todasTransacciones.collectAsState()
    val todasTransacciones by todasTransaccionesState
    // Case-insensitive match on sede id, keeping the view model's order. The history list, the
    // calendar marks and the same-day lookup all use this list.
    val liquidacionesSede = remember(todasLiquidaciones, sucursalId) {
        todasLiquidaciones.filter { it.sucursalId.equals(sucursalId, ignoreCase = true) }
    }
    // Historial de liquidaciones de esta sede
    var verHistorialSede by remember { mutableStateOf(false) }
    // Modo detalle de una liquidación histórica
    val liquidacionSeleccionadaDetalleState = remember { mutableStateOf<LiquidacionSedeEntity?>(null) }
    // Non-null while the detail dialog is open. The state holder is shared with the history cards
    // and the dialog buttons so they can open or close it.
    var liquidacionSeleccionadaDetalle by liquidacionSeleccionadaDetalleState
    // ID de liquidación que está siendo editada (null = nueva liquidación)
    var modoEdicionLiquidacionId by remember { mutableStateOf<Long?>(null) }

    val syncState by viewModel.syncState.collectAsState()
    // Planilla ya guardada para el mismo día que la fecha seleccionada
    val planillaParaFechaActual = remember(fechaLiquidacionTimestamp, liquidacionesSede) {
        // Compares year, month and day in the device's default time zone, so two timestamps on the
        // same calendar day match whatever their hour. If several planillas fall on that day, the
        // first in list order is the one offered for Ver and Editar.
        val hoy = java.util.Calendar.getInstance().apply { timeInMillis = fechaLiquidacionTimestamp }
        liquidacionesSede.firstOrNull { liq ->
            val liqD = java.util.Calendar.getInstance().apply { timeInMillis = liq.fechaTimestamp }
            liqD.get(java.util.Calendar.YEAR)         == hoy.get(java.util.Calendar.YEAR)  &&
            liqD.get(java.util.Calendar.MONTH)        == hoy.get(java.util.Calendar.MONTH) &&
            liqD.get(java.util.Calendar.DAY_OF_MONTH) == hoy.get(java.util.Calendar.DAY_OF_MONTH)
        }
    }

    val doctoresDb by viewModel.doctores.collectAsState()
    // The doctor name and the three modal states below are kept as State objects because
    // AddDoctorButton and DoctorFormContent write them from outside this function.
    val doctorNombreState = remember { mutableStateOf("") }
    var doctorNombre by doctorNombreState
    var expandedDoctores by remember { mutableStateOf(false) }
    val showNuevoDoctorModalState = remember { mutableStateOf(false) }
    var showNuevoDoctorModal by showNuevoDoctorModalState
    val nuevoDoctorTextoState = remember { mutableStateOf("") }
    var nuevoDoctorTexto by nuevoDoctorTextoState
    // Starts checked, so by default a newly added doctor is offered as the sede's default.
    // AddDoctorButton reads this state.
    val nuevoDoctorPredeterminadoState = remember { mutableStateOf(true) }

    // Auto-seleccionar doctor predeterminado solo si el campo está vacío
    LaunchedEffect(doctoresDb, sucursalId) {
        // Re-runs when the doctor list or the sede changes, but fills the field only while it is
        // blank, so a doctor already chosen or loaded from a planilla is never replaced.
        if (doctorNombre.isBlank() && doctoresDb.isNotEmpty()) {
            // The saved default is searched in the whole doctor list, not only this sede's
            // doctors, ignoring case. The name is then written with the list's own spelling.
            val saved = preferences.getString("predeterminado_doctor_$sucursalId", null)
            val sucursalDocs = doctoresDb.filter { it.sucursalAsignada.equals(sucursalId, ignoreCase = true) || it.sucursalAsignada.equals("TODAS", ignoreCase = true) }
            if (saved != null) {
                val found = doctoresDb.find { it.nombre.equals(saved, ignoreCase = true) }
                if (found != null) {
                    doctorNombre = found.nombre
                    return@LaunchedEffect
                }
            }
            // Without a usable saved default, the field is filled only when exactly one doctor
            // belongs to this sede or to "TODAS", or else when only one doctor exists at all. With
            // two sede doctors and no saved default, the field stays blank.
            if (sucursalDocs.size == 1) {
                doctorNombre = sucursalDocs[0].nombre
            } else if (doctoresDb.size == 1) {
                doctorNombre = doctoresDb[0].nombre
            }
        }
    }

    val montoRecaudadoDirectoTextState = remember { mutableStateOf("") }
    var montoRecaudadoDirectoText by montoRecaudadoDirectoTextState
    // Direct mode starts when the direct text parses above zero, so "0", "" or "abc" keep the
    // itemized form.
    val montoRecaudadoDirecto = montoRecaudadoDirectoText.toMontoDouble()
    val isModoRecaudacionDirecta = montoRecaudadoDirecto > 0.0

    var examenesText by remember { mutableStateOf("") }
    var cantPacientesText by remember { mutableStateOf("") }
    // True while Pacientes holds only the count suggested from Exámenes.
    var pacientesSugeridos by remember { mutableStateOf(false) }
    var psicosensometricoText by remember { mutableStateOf("") }
    val psicologicoTextState = remember { mutableStateOf("") }
    var psicologicoText by psicologicoTextState
    var sangreText by remember { mutableStateOf("") }
    var reimpresionText by remember { mutableStateOf("") }

    // All itemized amounts are parsed again on every recomposition, and a bad entry counts as 0.0.
    val examenes = examenesText.toMontoDouble()
    val psicosensometrico = psicosensometricoText.toMontoDouble()
    val psicologico = psicologicoText.toMontoDouble()
    val reimpresion = reimpresionText.toMontoDouble()
    val sangre = sangreText.toMontoDouble()
    // In itemized mode this is the plain sum: exámenes 300, psicosensométrico 50, psicológico 40,
    // reimpresión 10 and sangre 0 give 400. In direct mode only the direct amount counts, even
    // though the itemized texts remain.
    val subtotalAgencia = if (isModoRecaudacionDirecta) {
        montoRecaudadoDirecto
    } else {
        examenes + psicosensometrico + psicologico + reimpresion + sangre
    }
    // Sin cantidad escrita, se estima un paciente por cada 50 de exámenes
    val cantidadPacientes = cantPacientesText.toIntOrNull()
        ?: if (!isModoRecaudacionDirecta && examenes > 0.0) (examenes / 50.0).toInt() else 0

    val qrTextState = remember { mutableStateOf("") }
    var qrText by qrTextState
    // Forced to 0.0 in direct mode even when QR text remains, so leaving direct mode brings the
    // typed QR back into the totals.
    val qrMonto = if (isModoRecaudacionDirecta) 0.0 else qrText.toMontoDouble()
    // Starts at "BCP". The loader may replace it through this state holder, and the chips below
    // set it. It is saved as bancoQr.
    val bancoQrSeleccionadoState = remember { mutableStateOf("BCP") }
    var bancoQrSeleccionado by bancoQrSeleccionadoState
    var otrosGastosText by remember { mutableStateOf("") }
    val otrosGastosMonto = if (isModoRecaudacionDirecta) 0.0 else otrosGastosText.toMontoDouble()
    var detalleOtrosGastos by remember { mutableStateOf("") }
    // Shown as Deducciones. Unlike the net total it is not floored, so it can exceed the subtotal.
    val totalDeduccionesAgencia = qrMonto + otrosGastosMonto
    // Itemized example: subtotal 400, QR 120 and gastos 30 give 250. If the deductions were 450,
    // the net would be floored at 0 instead of showing -50.
    val totalAgenciaNeto = if (isModoRecaudacionDirecta) {
        montoRecaudadoDirecto
    } else {
        (subtotalAgencia - qrMonto - otrosGastosMonto).coerceAtLeast(0.0)
    }

    // Rows for tramitador cash payments, filled by the loader or by BranchScreenColumnContent.
    // Each row adds its montoText plus its psicologicoText, both parsed as amounts.
    val cobrosTramitadoresList = remember { mutableStateListOf<CobroTramitadorRowItem>() }
    val totalAbonosEfectivo = if (isModoRecaudacionDirecta) 0.0 else {
        cobrosTramitadoresList.sumOf { it.montoText.toMontoDouble() + it.psicologicoText.toMontoDouble() }
    }
    // Rows for tramitador payments made by QR. Each row is summed the same way as the cash rows,
    // and the total is passed to the save separately.
    val pagosQrTramitadoresList = remember { mutableStateListOf<PagoQrTramitadorRowItem>() }
    val totalAbonosQrTramitadores = if (isModoRecaudacionDirecta) 0.0 else {
        pagosQrTramitadoresList.sumOf { it.montoText.toMontoDouble() + it.psicologicoText.toMontoDouble() }
    }
    // Everything the tramitadores paid, cash and QR together, as shown in the tramitador section.
    val totalCobradoTramitadores = totalAbonosEfectivo + totalAbonosQrTramitadores
    // The gross figure on the save button and the condition that enables it. Example: agency 400,
    // tramitador cash 80 and tramitador QR 60 give 540.
    val subtotalBruto = if (isModoRecaudacionDirecta) montoRecaudadoDirecto else subtotalAgencia + totalCobradoTramitadores
    // Only cash is expected in hand: the net agency total plus tramitador cash. Tramitador QR is
    // left out. With net 250 and cash rows 80, the expected amount is 330.
    val efectivoEsperadoEnMano = if (isModoRecaudacionDirecta) {
        montoRecaudadoDirecto
    } else {
        (totalAgenciaNeto + totalAbonosEfectivo).coerceAtLeast(0.0)
    }

    var efectivoRecibidoText by remember { mutableStateOf("") }
    // In direct mode the received amount is the direct amount itself, so the cash check always
    // balances and the Efectivo field's text is ignored.
    val efectivoRecibido = if (isModoRecaudacionDirecta) montoRecaudadoDirecto else efectivoRecibidoText.toMontoDouble()
    // Balances when the received text is not blank and lies within 0.01 of the expected amount.
    // Against 330, "330.004" balances and "329.98" does not.
    val cuadraExactoCalculado = isModoRecaudacionDirecta ||
        (efectivoRecibidoText.isNotBlank() && abs(efectivoRecibido - efectivoEsperadoEnMano) < 0.01)
    // Received minus expected, so a negative value is a shortfall. Received 300 against 330 gives
    // -30, which makes the save button ask for confirmation. The value is 0.0 while nothing has
    // been typed.
    val diferencia = if (isModoRecaudacionDirecta || efectivoRecibidoText.isBlank() || cuadraExactoCalculado) {
        0.0
    } else {
        efectivoRecibido - efectivoEsperadoEnMano
    }

    val focusManager = LocalFocusManager.current
    val haptic = LocalHapticFeedback.current
    // Used only to launch the planilla loader. Being tied to this composition, the coroutine is
    // cancelled if the screen leaves.
    val scope = rememberCoroutineScope()

    var showConfirmExitDialog by remember { mutableStateOf(false) }
    // Entrada rápida abierta: 1 lote de tramitador, 2 egreso, 3 cobro particular, 4 turno del médico.
    var entradaRapida by remember { mutableStateOf(0) }
    var showConfirmFaltanteDialog by remember { mutableStateOf(false) }

    // Carga una planilla guardada en el formulario para editarla
    val cargarPlanillaParaEditar: (LiquidacionSedeEntity) -> Unit = { liq ->
        // As BranchScreenPlanillaFields tells it: a planilla without itemized amounts, "directa" or not yet
        // updated, is edited as one direct amount, the cash received or else the gross total.
        val esLiquidacionGlobal = listOf(liq.montoExamenes, liq.montoPsicosensometrico, liq.montoConsulta, liq.montoReimpresion,
            liq.montoSangre, liq.montoQrTotal, liq.montoGastosSede).none { it > 0.0 } &&
            (liq.observaciones.contains("directa", ignoreCase = true) || !liq.observaciones.contains("actualizada", ignoreCase = true) &&
                (liq.totalBrutoGenerado > 0.0 || liq.efectivoRecibido > 0.0))
        modoEdicionLiquidacionId = liq.id
        fechaLiquidacionTimestamp = liq.fechaTimestamp
        montoRecaudadoDirectoText = if (!esLiquidacionGlobal) "" else
            (if (liq.efectivoRecibido > 0.0) liq.efectivoRecibido else liq.totalBrutoGenerado).toMontoInputText()
        cantPacientesText = if (liq.cantidadPacientes > 0) liq.cantidadPacientes.toString() else ""
        pacientesSugeridos = false
        qrText = liq.montoQrTotal.toMontoInputText()
        otrosGastosText = liq.montoGastosSede.toMontoInputText()
        efectivoRecibidoText = liq.efectivoRecibido.toMontoInputText()
        cobrosTramitadoresList.clear()
        pagosQrTramitadoresList.clear()
        // The itemized amounts, the doctor and the detail are restored as BranchScreenPlanillaFields does,
        // then the tramitador rows and the agency QR are rebuilt from that day's transactions.
        if (liq.doctorNombre.isNotBlank()) doctorNombre = liq.doctorNombre
        examenesText = liq.montoExamenes.toMontoInputText()
        psicosensometricoText = liq.montoPsicosensometrico.toMontoInputText()
        psicologicoText = liq.montoConsulta.toMontoInputText()
        reimpresionText = liq.montoReimpresion.toMontoInputText()
        sangreText = liq.montoSangre.toMontoInputText()
        detalleOtrosGastos = liq.detalleGastosSede
        scope.launch {
            // The fully qualified name calls the top-level function with this name, not the local
            // lambda that shadows it. The function gets the State holders so it can write
            // psicológico, QR and bank after the form's other fields are already set, and so it
            // reads the current transaction list.
            com.selleria.urkupina.ui.screens.cargarPlanillaParaEditar(
                liq, cobrosTramitadoresList, pagosQrTramitadoresList, viewModel, tramitadoresRaw, sucursalId,
                esLiquidacionGlobal, todasTransaccionesState, psicologicoTextState, qrTextState, bancoQrSeleccionadoState
            )
        }
    }

    // Leaves edit mode and empties every amount field and both row lists. The date, doctor, bank
    // and the pacientesSugeridos flag are kept, so after cancelling the same-day banner may still
    // offer the planilla.
    val cancelarEdicion: () -> Unit = {
        modoEdicionLiquidacionId = null
        montoRecaudadoDirectoText = ""
        examenesText = ""
        cantPacientesText = ""
        psicosensometricoText = ""
        psicologicoText = ""
        reimpresionText = ""
        sangreText = ""
        qrText = ""
        otrosGastosText = ""
        detalleOtrosGastos = ""
        efectivoRecibidoText = ""
        cobrosTramitadoresList.clear()
        pagosQrTramitadoresList.clear()
    }

    // Reads only snapshot state, so derivedStateOf updates without remember keys. Edit mode alone
    // counts as unsaved even with blank fields, while a changed date, doctor or bank does not.
    val hasUnsavedData by remember {
        derivedStateOf {
            modoEdicionLiquidacionId != null ||
                listOf(
                    montoRecaudadoDirectoText, examenesText, cantPacientesText, psicosensometricoText,
                    psicologicoText, reimpresionText, sangreText, qrText, otrosGastosText,
                    detalleOtrosGastos, efectivoRecibidoText
                ).any { it.isNotBlank() } ||
                cobrosTramitadoresList.isNotEmpty() || pagosQrTramitadoresList.isNotEmpty()
        }
    }

    // Passes toList() copies of the row lists, so rows edited after this call are not part of what
    // was passed. A null liquidacionId means a new planilla, otherwise it updates that one. In
    // direct mode the direct amount travels as montoExamenes, the other amounts as 0 and no
    // tramitador row goes. The screen closes right after the call.
    val ejecutarGuardar: () -> Unit = {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        viewModel.guardarLiquidacionSede(
            liquidacionId = modoEdicionLiquidacionId,
            sucursalId = sucursalId,
            fechaTimestamp = fechaLiquidacionTimestamp,
            doctorNombre = doctorNombre,
            cantidadPacientes = cantidadPacientes,
            montoExamenes = if (isModoRecaudacionDirecta) montoRecaudadoDirecto else examenes,
            montoPsicosensometrico = if (isModoRecaudacionDirecta) 0.0 else psicosensometrico,
            montoPsicologico = if (isModoRecaudacionDirecta) 0.0 else psicologico,
            montoReimpresion = if (isModoRecaudacionDirecta) 0.0 else reimpresion,
            montoSangre = if (isModoRecaudacionDirecta) 0.0 else sangre,
            montoQr = qrMonto,
            bancoQr = bancoQrSeleccionado,
            montoGastos = otrosGastosMonto,
            detalleGastos = detalleOtrosGastos,
            efectivoRecibido = efectivoRecibido,
            cobrosTramitadores = if (isModoRecaudacionDirecta) emptyList() else cobrosTramitadoresList.toList(),
            pagosQrTramitadores = if (isModoRecaudacionDirecta) emptyList() else pagosQrTramitadoresList.toList(),
            totalAbonosQrTramitadores = totalAbonosQrTramitadores
        )
        onBack()
    }

    // Intercepts system back only while there is unsaved data. Otherwise back is left to the
    // enclosing handler.
    BackHandler(enabled = hasUnsavedData) { showConfirmExitDialog = true }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(nombre, fontWeight = FontWeight.Black, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = { if (hasUnsavedData) showConfirmExitDialog = true else onBack() }) {
                        // The top-bar arrow uses the same unsaved-data check as system back and
                        // the Volver button.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .imePadding()
                .background(TitanBgDark)
        ) {
            // The marquee bar is given the view model directly and does not depend on the form
            // state.
            LedMarqueeBar(viewModel)
            // The parent's imePadding keeps this scrolling column above the keyboard, so the lower
            // fields can be scrolled into view while typing.
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Shown only in edit mode. Cancelar runs cancelarEdicion, which drops the edit id
                // so the next save creates a new planilla.
                if (modoEdicionLiquidacionId != null) {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF261D05)),
                        border = BorderStroke(1.5.dp, TitanGold)
                    ) {
                        Row(
                            Modifier.fillMaxWidth().padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "Editando planilla del " + SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(fechaLiquidacionTimestamp)),
                                modifier = Modifier.weight(1f),
                                color = TitanGold,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                            TextButton(onClick = cancelarEdicion) { Text("Cancelar", color = Color.White) }
                        }
                    }
                }

                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = TitanCardDark),
                    border = BorderStroke(1.dp, TitanGold.copy(alpha = 0.4f))
                ) {
                    Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                "Fecha: " + SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(fechaLiquidacionTimestamp)),
                                modifier = Modifier.weight(1f),
                                color = Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Opens the picker whose choice may load an existing planilla into the
                            // form.
                            TextButton(onClick = { showCalendarDialog = true }) { Text("Cambiar", color = TitanGold) }
                        }
                        // Appears when the chosen day already has a planilla for this sede. Ver
                        // opens the detail dialog and Editar loads it into the form.
                        if (planillaParaFechaActual != null) {
                            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                Text("Ya existe una planilla para este día", modifier = Modifier.weight(1f), color = TextSecondary, fontSize = 11.sp)
                                TextButton(onClick = { liquidacionSeleccionadaDetalle = planillaParaFechaActual }) { Text("Ver", color = TitanGold) }
                                TextButton(onClick = { cargarPlanillaParaEditar(planillaParaFechaActual) }) { Text("Editar", color = TitanGold) }
                            }
                        }
                    }
                }

                // Gets the direct amount text and writes it back through onMontoChange, so this
                // card is one of the two places that switch the form into direct mode.
                TarjetaRecaudacionJornada(
                    fechaMillis = fechaLiquidacionTimestamp,
                    todasLiquidaciones = todasLiquidaciones,
                    todasTransacciones = todasTransacciones,
                    sucursalActualId = sucursalId,
                    montoIngresado = montoRecaudadoDirectoText,
                    onMontoChange = { montoRecaudadoDirectoText = it },
                    etiqueta = nombre
                )

                // Quitar only blanks the direct amount. The itemized texts were never cleared, so
                // their totals come back at once.
                if (isModoRecaudacionDirecta) {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        color = SuccessGreen.copy(alpha = 0.15f),
                        border = BorderStroke(1.2.dp, SuccessGreen)
                    ) {
                        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                "Recaudación directa: Bs " + String.format(Locale.US, "%.2f", montoRecaudadoDirecto),
                                modifier = Modifier.weight(1f),
                                color = SuccessGreen,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                            TextButton(onClick = { montoRecaudadoDirectoText = "" }) { Text("Quitar", color = Color.White) }
                        }
                    }
                }

                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The list position plus one is the value stored in entradaRapida, so the
                    // order of these labels must match the branches of the when block below.
                    listOf("\uD83D\uDEF5 Lote", "\uD83D\uDCB8 Egreso", "\uD83D\uDCB5 Particular", "\uD83D\uDCE5 Médico").forEachIndexed { i, etiqueta ->
                        OutlinedButton(
                            onClick = { entradaRapida = i + 1 },
                            modifier = Modifier.weight(1f),
                            contentPadding = PaddingValues(horizontal = 2.dp),
                            colors = ButtonDefaults.outlinedButtonColors(contentColor = TitanGold)
                        ) { Text(etiqueta, fontSize = 10.sp, maxLines = 1) }
                    }
                }

                // Hidden when the sede has no planillas. The label counts all of them, but the
                // open list shows only the first eight in list order.
                if (liquidacionesSede.isNotEmpty()) {
                    OutlinedButton(
                        onClick = { verHistorialSede = !verHistorialSede },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = TitanGold)
                    ) {
                        Text(if (verHistorialSede) "Ocultar historial" else "Ver historial (${liquidacionesSede.size})")
                    }
                    if (verHistorialSede) {
                        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            liquidacionesSede.take(8).forEach { liq ->
                                Card(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(8.dp),
                                    colors = CardDefaults.cardColors(containerColor = Color(0xFF101726)),
                                    border = BorderStroke(1.dp, TitanGold.copy(alpha = 0.35f))
                                ) {
                                    // Each card gets the loader and the detail state holder, so
                                    // its buttons can start an edit or open the detail dialog.
                                    LiquidacionSedeCardContent(liq, cargarPlanillaParaEditar, liquidacionSeleccionadaDetalleState)
                                }
                            }
                        }
                    }
                }

                // Read again when another doctor is chosen or added; the star's click sets it too.
                var doctorPredeterminado by remember(doctorNombre) { mutableStateOf(preferences.getString("predeterminado_doctor_$sucursalId", "")) }
                // An exact, case-sensitive comparison, so a default saved with different casing
                // leaves the star off. A blank name is never the default.
                val esPredeterminado = doctorPredeterminado == doctorNombre && doctorNombre.isNotBlank()
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Doctor(a) a Cargo de la Entrega:",
                        modifier = Modifier.weight(1f, fill = false),
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Black,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        if (doctorNombre.isNotBlank()) {
                            // Shown only once a doctor is chosen. The preference is toggled, then
                            // read back so the star changes at once, since the remember keyed on
                            // doctorNombre would not reload it by itself.
                            TextButton(
                                onClick = {
                                    if (esPredeterminado) {
                                        preferences.edit().remove("predeterminado_doctor_$sucursalId").apply()
                                    } else {
                                        preferences.edit().putString("predeterminado_doctor_$sucursalId", doctorNombre).apply()
                                    }
                                    doctorPredeterminado = preferences.getString("predeterminado_doctor_$sucursalId", "")
                                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                },
                                contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp)
                            ) {
                                PredeterminadoButtonContent(esPredeterminado)
                            }
                        }
                        // Opens the same new-doctor modal as the last menu item.
                        TextButton(
                            onClick = { showNuevoDoctorModal = true },
                            shape = RoundedCornerShape(6.dp),
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            Text("+ Nuevo", color = TitanGold, fontSize = 11.sp)
                        }
                    }
                }

                // The text field is read-only, so the name changes only through the menu, the
                // auto-selection, a loaded planilla or the new-doctor modal.
                ExposedDropdownMenuBox(
                    expanded = expandedDoctores,
                    onExpandedChange = { expandedDoctores = !expandedDoctores },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    OutlinedTextField(
                        value = doctorNombre,
                        onValueChange = {},
                        readOnly = true,
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedDoctores) },
                        singleLine = true
                    )
                    ExposedDropdownMenu(
                        expanded = expandedDoctores,
                        onDismissRequest = { expandedDoctores = false }
                    ) {
                        // Lists only this sede's doctors and those marked "TODAS". A saved default
                        // from another sede can still appear through auto-selection, but it cannot
                        // be chosen here.
                        doctoresDb
                            .filter { it.sucursalAsignada.equals(sucursalId, ignoreCase = true) || it.sucursalAsignada.equals("TODAS", ignoreCase = true) }
                            .forEach { doctor ->
                                DropdownMenuItem(
                                    text = { Text(doctor.nombre) },
                                    onClick = {
                                        doctorNombre = doctor.nombre
                                        expandedDoctores = false
                                        focusManager.moveFocus(FocusDirection.Down)
                                    }
                                )
                            }
                        // Always last in the menu. It closes the menu and opens the new-doctor
                        // modal.
                        DropdownMenuItem(
                            text = { Text("+ Agregar doctor(a)") },
                            onClick = {
                                expandedDoctores = false
                                showNuevoDoctorModal = true
                            }
                        )
                    }
                }

                HorizontalDivider()
                // Section heading for the agency's own income, shown with the sede's display name.
                Text(
                    "1. LIQUIDACI\u00d3N AGENCIA ($nombre):",
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Black
                )

                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Every itemized field first clears the direct amount, so typing any figure
                    // returns the form to itemized mode.
                    OutlinedTextField(
                        value = examenesText,
                        onValueChange = {
                            montoRecaudadoDirectoText = ""
                            examenesText = it
                            if (cantPacientesText.isBlank() || pacientesSugeridos) {
                                // Suggests a patient count of one per 50 in exámenes, truncated:
                                // 275 gives 5. The suggestion follows the amount while Pacientes is
                                // blank or holds only what it wrote; a count the user typed stays.
                                val monto = it.toMontoDouble()
                                // A blank or zero amount leaves the previous suggestion and its
                                // flag untouched, so deleting exámenes does not clear Pacientes.
                                if (monto > 0.0) {
                                    cantPacientesText = (monto / 50.0).toInt().toString()
                                    pacientesSugeridos = true
                                }
                            }
                        },
                        modifier = Modifier.weight(1.3f),
                        label = { Text("Exámenes") },
                        placeholder = { Text("0.00") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Right) }),
                        singleLine = true
                    )
                    // Keeps digits only. Typing here clears the suggestion flag so exámenes no
                    // longer overwrites the count, but emptying the field lets the suggestions
                    // resume because a blank count also allows them.
                    OutlinedTextField(
                        value = cantPacientesText,
                        onValueChange = { input ->
                            montoRecaudadoDirectoText = ""
                            cantPacientesText = input.filter { it.isDigit() }
                            pacientesSugeridos = false
                        },
                        modifier = Modifier.weight(1f),
                        label = { Text("Pacientes") },
                        placeholder = { Text(if (examenes > 0.0) (examenes / 50.0).toInt().toString() else "0") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        singleLine = true
                    )
                }

                // Psicosensométrico and psicológico both add to the subtotal. Psicológico's State
                // object is also the one the loader writes into.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = psicosensometricoText,
                        onValueChange = {
                            montoRecaudadoDirectoText = ""
                            psicosensometricoText = it
                        },
                        modifier = Modifier.weight(1f),
                        label = { Text("Psicosensométrico") },
                        placeholder = { Text("0.00") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Right) }),
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = psicologicoText,
                        onValueChange = {
                            montoRecaudadoDirectoText = ""
                            psicologicoText = it
                        },
                        modifier = Modifier.weight(1f),
                        label = { Text("Psicológico") },
                        placeholder = { Text("0.00") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        singleLine = true
                    )
                }

                // Sangre and reimpresión add to the subtotal like the other itemized amounts.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = sangreText,
                        onValueChange = {
                            montoRecaudadoDirectoText = ""
                            sangreText = it
                        },
                        modifier = Modifier.weight(1f),
                        label = { Text("Sangre") },
                        placeholder = { Text("0.00") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Right) }),
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = reimpresionText,
                        onValueChange = {
                            montoRecaudadoDirectoText = ""
                            reimpresionText = it
                        },
                        modifier = Modifier.weight(1f),
                        label = { Text("Reimpresión") },
                        placeholder = { Text("0.00") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        singleLine = true
                    )
                }

                // Shows subtotalAgencia, which in direct mode is the direct amount.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = TitanCardDark),
                    border = BorderStroke(1.dp, TitanGold.copy(alpha = 0.5f))
                ) {
                    Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text("Subtotal Agencia:", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        Text("Bs " + String.format(Locale.US, "%.2f", subtotalAgencia), color = TitanGold, fontSize = 13.sp, fontWeight = FontWeight.Black)
                    }
                }

                Text(
                    "Deducciones de la Agencia (Resta):",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                // The agency's own QR income, deducted from the cash expected. It is ignored in
                // direct mode even while its text remains.
                OutlinedTextField(
                    value = qrText,
                    onValueChange = {
                        montoRecaudadoDirectoText = ""
                        qrText = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Pagos QR") },
                    placeholder = { Text("0.00") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                    singleLine = true
                )
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The code in each pair is what gets stored as bancoQr. Chips cannot take
                    // focus, so the keyboard's Next skips them.
                    listOf("Banco BCP" to "BCP", "Banco Uni\u00f3n" to "BANCO_UNION", "BNB" to "BNB").forEach { (etiqueta, codigo) ->
                        FilterChip(
                            selected = bancoQrSeleccionado == codigo,
                            onClick = { bancoQrSeleccionado = codigo },
                            label = { Text(etiqueta, fontSize = 11.sp) },
                            modifier = Modifier.weight(1f).focusProperties { canFocus = false },
                            enabled = true
                        )
                    }
                }
                // Expenses paid from the sede's cash, deducted from the net total in itemized mode
                // only.
                OutlinedTextField(
                    value = otrosGastosText,
                    onValueChange = {
                        montoRecaudadoDirectoText = ""
                        otrosGastosText = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Otros gastos") },
                    placeholder = { Text("0.00") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                    singleLine = true
                )
                Text("Motivo del gasto:", color = TextSecondary, fontSize = 11.sp)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The reason is the text after the first space, dropping the symbol prefix.
                    // Choosing a chip replaces the whole detail and choosing it again clears it,
                    // so only one reason is kept. A loaded detail that contains a reason's word
                    // lights that chip.
                    listOf(
                        "\uD83C\uDF72 Almuerzo personal",
                        "\uD83D\uDCC4 Insumos",
                        "\uD83E\uDDF9 Limpieza",
                        "\uD83D\uDEF5 Pasajes",
                        "\uD83C\uDFF7\uFE0F Varios"
                    ).forEach { opcion ->
                        val motivo = opcion.substringAfter(" ")
                        val seleccionado = detalleOtrosGastos.contains(motivo, ignoreCase = true)
                        FilterChip(
                            selected = seleccionado,
                            onClick = {
                                montoRecaudadoDirectoText = ""
                                detalleOtrosGastos = if (seleccionado) "" else motivo
                            },
                            label = { Text(opcion, fontSize = 11.sp) },
                            modifier = Modifier.focusProperties { canFocus = false },
                            enabled = true
                        )
                    }
                }
                // Shown when there is an expense amount or a reason. In direct mode it states that
                // the expense is not applied, matching the 0.0 used in the totals.
                AnimatedVisibility(
                    visible = otrosGastosMonto > 0.0 || detalleOtrosGastos.isNotBlank(),
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut()
                ) {
                    Text(
                        if (isModoRecaudacionDirecta) "Gasto no aplicado en recaudación directa" else "Motivo: $detalleOtrosGastos",
                        color = TextSecondary,
                        fontSize = 11.sp
                    )
                }

                // Summary of the agency part: subtotal, deductions and the floored net total.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = TitanCardDark),
                    border = BorderStroke(1.5.dp, TitanGold)
                ) {
                    Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("Subtotal: Bs " + String.format(Locale.US, "%.2f", subtotalAgencia), color = Color.White, fontSize = 12.sp)
                        Text("Deducciones: Bs " + String.format(Locale.US, "%.2f", totalDeduccionesAgencia), color = Color.White, fontSize = 12.sp)
                        Text("Total Agencia Neto: Bs " + String.format(Locale.US, "%.2f", totalAgenciaNeto), color = TitanGold, fontSize = 14.sp, fontWeight = FontWeight.Black)
                    }
                }
                HorizontalDivider()

                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = TitanCardDark),
                    border = BorderStroke(1.5.dp, if (isModoRecaudacionDirecta) Color.White.copy(alpha = 0.2f) else TitanGold)
                ) {
                    // The tramitador section gets the row lists to edit, the totals to show and
                    // the direct amount's State. In direct mode the border dims, matching the rows
                    // being left out of the totals.
                    BranchScreenColumnContent(
                        isModoRecaudacionDirecta, cobrosTramitadoresList, pagosQrTramitadoresList, montoRecaudadoDirecto,
                        montoRecaudadoDirectoTextState, tramitadores, context, focusManager, totalCobradoTramitadores,
                        totalAbonosEfectivo, totalAbonosQrTramitadores
                    )
                }
                HorizontalDivider()

                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = TitanCardDark),
                    border = BorderStroke(1.5.dp, SuccessGreen)
                ) {
                    // The cash check. The expected amount is agency net plus tramitador cash,
                    // while tramitador QR is listed for reference only.
                    Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("Agencia: Bs " + String.format(Locale.US, "%.2f", subtotalAgencia), color = Color.White, fontSize = 12.sp)
                        Text("QR agencia: Bs " + String.format(Locale.US, "%.2f", qrMonto), color = Color.White, fontSize = 12.sp)
                        Text("Gastos: Bs " + String.format(Locale.US, "%.2f", otrosGastosMonto), color = Color.White, fontSize = 12.sp)
                        Text("Tramitadores efectivo: Bs " + String.format(Locale.US, "%.2f", totalAbonosEfectivo), color = Color.White, fontSize = 12.sp)
                        Text("Tramitadores QR: Bs " + String.format(Locale.US, "%.2f", totalAbonosQrTramitadores), color = Color.White, fontSize = 12.sp)
                        Text("Efectivo esperado: Bs " + String.format(Locale.US, "%.2f", efectivoEsperadoEnMano), color = SuccessGreen, fontSize = 14.sp, fontWeight = FontWeight.Black)
                        // Appears once received cash is typed, or always in direct mode, where the
                        // check is true by definition.
                        if (efectivoRecibidoText.isNotBlank() || cuadraExactoCalculado) {
                            Text(
                                if (cuadraExactoCalculado) "Cuadra exacto" else "Diferencia: Bs " + String.format(Locale.US, "%.2f", diferencia),
                                color = if (cuadraExactoCalculado) SuccessGreen else TitanGold,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

                // One field for two states. In direct mode it edits the direct amount, and
                // clearing it to blank or 0 leaves direct mode, after which it shows the efectivo
                // text again.
                OutlinedTextField(
                    value = if (isModoRecaudacionDirecta) montoRecaudadoDirectoText else efectivoRecibidoText,
                    onValueChange = {
                        if (isModoRecaudacionDirecta) {
                            montoRecaudadoDirectoText = it
                        } else {
                            efectivoRecibidoText = it
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(if (isModoRecaudacionDirecta) "Monto recaudado" else "Efectivo recibido") },
                    placeholder = { Text("0.00") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    singleLine = true
                )
                Spacer(Modifier.height(6.dp))
                // Enabled only with a gross above zero. A shortfall beyond 0.01 asks for
                // confirmation first, while a surplus or exact match saves at once. A negative
                // received amount such as "-5" passes the enabled check but saves nothing.
                Button(
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        if (subtotalBruto > 0.0 && efectivoRecibido >= 0.0) {
                            if (diferencia < -0.01) {
                                showConfirmFaltanteDialog = true
                            } else {
                                ejecutarGuardar()
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(54.dp),
                    enabled = subtotalBruto > 0.0,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (modoEdicionLiquidacionId != null) TitanGold else SuccessGreen,
                        contentColor = if (modoEdicionLiquidacionId != null) Color.Black else Color(0xFF042416),
                        disabledContainerColor = Color(0xFF1A2333),
                        disabledContentColor = Color.White.copy(alpha = 0.35f)
                    ),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 3.dp,
                        pressedElevation = 1.dp,
                        disabledElevation = 0.dp
                    )
                ) {
                    // The label shows whether this save creates or updates, along with the gross
                    // amount saved.
                    Text(
                        (if (modoEdicionLiquidacionId != null) "ACTUALIZAR PLANILLA" else "GUARDAR LIQUIDACI\u00d3N") +
                            " (Bs " + String.format(Locale.US, "%.2f", subtotalBruto) + ")",
                        fontWeight = FontWeight.Black
                    )
                }
                // Leaves directly when nothing is pending, and otherwise asks through the exit
                // dialog.
                OutlinedButton(
                    onClick = {
                        if (hasUnsavedData) {
                            showConfirmExitDialog = true
                        } else {
                            onBack()
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = TitanCardDark,
                        contentColor = Color.White.copy(alpha = 0.9f)
                    ),
                    border = BorderStroke(1.dp, Color.White.copy(alpha = 0.25f))
                ) {
                    Text("Volver")
                }
                // Adds the navigation-bar inset at the end of the scroll so the last button is not
                // hidden behind it.
                Spacer(Modifier.navigationBarsPadding())
                Spacer(Modifier.height(24.dp))
            }
        }

        // The shortfall is shown as a positive amount. Guardar igual saves unchanged, and Revisar
        // only closes the dialog.
        if (showConfirmFaltanteDialog) {
            AlertDialog(
                onDismissRequest = { showConfirmFaltanteDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        showConfirmFaltanteDialog = false
                        ejecutarGuardar()
                    }) { Text("Guardar igual", color = TitanGold) }
                },
                dismissButton = {
                    TextButton(onClick = { showConfirmFaltanteDialog = false }) { Text("Revisar", color = Color.White) }
                },
                title = { Text("Faltante en caja", color = Color.White) },
                text = {
                    Text(
                        "Falta Bs " + String.format(Locale.US, "%.2f", abs(diferencia)) + " en el efectivo recibido.",
                        color = Color.White
                    )
                },
                containerColor = TitanCardDark
            )
        }

        // Only one quick-entry dialog is shown at a time. Each dismissal or confirmation sets the
        // value back to 0, and none of them changes the form's fields.
        when (entradaRapida) {
            1 -> DialogCobroTramitador(nombre, tramitadores, { entradaRapida = 0 }) { tramitador, cantidad, monto, metodoPago, banco ->
                viewModel.registrarLoteTramitador(sucursalId, tramitador, cantidad, monto, metodoPago, banco)
                // What the lot costs at his tarifa beyond what he paid goes to his debt, as the dialog says.
                val deuda = (cantidad * tramitador.tarifaAcordada - monto).coerceAtLeast(0.0)
                // Example: 3 certificates at a tarifa of 50 paid with 120 adds 30 to the debt.
                // Paying 150 or more gives 0 and adds nothing.
                if (deuda > 0.0) viewModel.sumarDeudaTramitador(tramitador.id, deuda)
                entradaRapida = 0
            }
            2 -> DialogRegistroEgreso(sucursalId, nombre, { entradaRapida = 0 }) { categoria, concepto, monto, metodoPago ->
                viewModel.registrarEgreso(sucursalId, categoria, concepto, monto, metodoPago)
                entradaRapida = 0
            }
            3 -> DialogCobroParticular(nombre, { entradaRapida = 0 }) { metodoPago, nota ->
                viewModel.registrarCobroParticular(sucursalId, metodoPago.substringBefore("|"), metodoPago.substringAfter("|", ""), nota)
                entradaRapida = 0
            }
            // The form's current doctor is passed as the dialog's default doctor.
            4 -> DialogNuevaRecaudacionMedico(sucursalId, nombre, doctorNombre, { entradaRapida = 0 }) { medico, certificados, certsTramitadores, qr, banco, gastos, detalle, efectivo, observaciones ->
                viewModel.registrarRecaudacionMedico(sucursalId, medico, certificados, certsTramitadores, qr, banco, gastos, detalle, efectivo, observaciones)
                entradaRapida = 0
            }
        }

        // Salir leaves and discards the form, and Seguir editando only closes the dialog.
        if (showConfirmExitDialog) {
            AlertDialog(
                onDismissRequest = { showConfirmExitDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        showConfirmExitDialog = false
                        onBack()
                    }) { Text("Salir", color = TitanGold) }
                },
                dismissButton = {
                    TextButton(onClick = { showConfirmExitDialog = false }) { Text("Seguir editando", color = Color.White) }
                },
                title = { Text("Datos sin guardar", color = Color.White) },
                text = { Text("Hay datos sin guardar en $nombre. ¿Salir de todas formas?", color = Color.White) },
                containerColor = TitanCardDark
            )
        }

        // The modal's buttons and form get State holders so they can set the chosen doctor, the
        // saved default and the modal's visibility themselves.
        if (showNuevoDoctorModal) {
            AlertDialog(
                onDismissRequest = { showNuevoDoctorModal = false },
                confirmButton = {
                    AddDoctorButton(
                        viewModel, sucursalId, preferences, nuevoDoctorTextoState, doctorNombreState,
                        nuevoDoctorPredeterminadoState, showNuevoDoctorModalState
                    )
                },
                dismissButton = { CloseDoctorModalButton(showNuevoDoctorModalState) },
                title = { Text("Nuevo doctor(a)") },
                text = { DoctorFormContent(nuevoDoctorTextoState, nuevoDoctorPredeterminadoState, nombre) }
            )
        }

        // The received side sums cash, QR and expenses. Example: gross 500, cash 450, QR 80 and
        // gastos 20 sum to 550, which is exactly 50 over the gross, so with a positive stored
        // difference the dialog shows 0.00.
        liquidacionSeleccionadaDetalle?.let { liq ->
            val sumaRecibida = liq.efectivoRecibido + liq.montoQrTotal + liq.montoGastosSede
            // Planilla cuyo recibido supera en 50 exactos al bruto: se trata como ajuste, sin diferencia
            val esAjusteDe50 = liq.diferencia > 0.0 && abs(sumaRecibida - (liq.totalBrutoGenerado + 50.0)) < 0.01
            val diferenciaMostrada = if (esAjusteDe50) 0.0 else liq.diferencia
            // The stored count is shown as it is, and the stored difference is left as it is: the
            // zero shows only here, through diferenciaMostrada.
            val pacientesMostrados = liq.cantidadPacientes
            // The three helpers return composable lambdas that are called at once with (). The
            // buttons get the loader and the detail state, and the date button also gets the
            // redate flag.
            AlertDialog(
                onDismissRequest = { liquidacionSeleccionadaDetalle = null },
                confirmButton = {
                    BranchScreenPlanillaButtons(liq, cargarPlanillaParaEditar, liquidacionSeleccionadaDetalleState, showEditarFechaLiqDialogState)()
                },
                dismissButton = { BranchScreenEliminarButton(viewModel, liq, liquidacionSeleccionadaDetalleState)() },
                title = { BranchScreenPlanillaTitle(liq)() },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Shows the sede id, not the display name used elsewhere.
                        Text("Sede: $sucursalId")
                        Text("Pacientes: $pacientesMostrados")
                        Text("Total bruto: Bs " + String.format(Locale.US, "%.2f", liq.totalBrutoGenerado))
                        Text("Efectivo recibido: Bs " + String.format(Locale.US, "%.2f", liq.efectivoRecibido))
                        Text("QR: Bs " + String.format(Locale.US, "%.2f", liq.montoQrTotal))
                        Text("Gastos: Bs " + String.format(Locale.US, "%.2f", liq.montoGastosSede))
                        Text("Diferencia: Bs " + String.format(Locale.US, "%.2f", diferenciaMostrada))
                    }
                },
                containerColor = Color(0xFF0F1522),
                titleContentColor = Color.White,
                textContentColor = Color.White
            )
        }

        // Days that already have planillas are passed to the picker. After a choice the date is
        // set and the picker closed. If that day has a planilla it is loaded, replacing the form;
        // otherwise the form and any edit id are kept, so the next save uses the new date.
        if (showCalendarDialog) {
            TitanCalendarDialog(
                fechaLiquidacionTimestamp,
                liquidacionesSede.map { it.fechaTimestamp }.toSet(),
                { showCalendarDialog = false },
                { _: Int, _: Int, _: Int, millis: Long ->
                    fechaLiquidacionTimestamp = millis
                    showCalendarDialog = false
                    val elegido = Calendar.getInstance().apply { timeInMillis = millis }
                    liquidacionesSede.firstOrNull { liq ->
                        val liqD = Calendar.getInstance().apply { timeInMillis = liq.fechaTimestamp }
                        liqD.get(Calendar.YEAR) == elegido.get(Calendar.YEAR) &&
                            liqD.get(Calendar.MONTH) == elegido.get(Calendar.MONTH) &&
                            liqD.get(Calendar.DAY_OF_MONTH) == elegido.get(Calendar.DAY_OF_MONTH)
                    }?.let { cargarPlanillaParaEditar(it) }
                }
            )
        }

        // Needs both the flag and a selected planilla. After the new date is sent it closes this
        // picker and the detail dialog.
        if (showEditarFechaLiqDialog && liquidacionSeleccionadaDetalle != null) {
            // The condition above has just checked that the planilla is not null.
            val liq = liquidacionSeleccionadaDetalle!!
            TitanCalendarDialog(
                liq.fechaTimestamp,
                liquidacionesSede.map { it.fechaTimestamp }.toSet(),
                { showEditarFechaLiqDialog = false },
                { _: Int, _: Int, _: Int, millis: Long ->
                    viewModel.actualizarFechaLiquidacionSede(liq, millis)
                    showEditarFechaLiqDialog = false
                    liquidacionSeleccionadaDetalle = null
                }
            )
        }
    }
}
