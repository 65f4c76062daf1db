/*
 * Small composables the tramitadores screen is assembled from: tab entries, the debt totals card,
 * one row per tramitador, the delete-dialog buttons and texts, the doctor card, and the
 * Sistema-tab cards for period, sede and single planilla. They share no state of their own. They
 * only read and write the MutableStates created in TramitadoresScreen: a row stores its tramitador
 * in one of five selection states, and the dialog buttons here store null again. Money goes
 * through Formatters.formatoBs and dates through Formatters.formatoFecha. FilaMonto is the common
 * label and value row of every amount list.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.TitanRed
import com.selleria.urkupina.ui.theme.successGreen
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.utils.Formatters

// Piezas de la pantalla de tramitadores que llama TramitadoresScreenContent.

@Composable
internal fun TramitadoresTabs(tabSeleccionada: MutableState<Int>) {
    // Each Tab reads and writes the same index, so a click recomposes the owner and switches
    // content; the label objects receive the state as well.
    Tab(selected = tabSeleccionada.value == 0, onClick = { tabSeleccionada.value = 0 }, text = { TabLabelTramitadores(tabSeleccionada).Content() })
    Tab(selected = tabSeleccionada.value == 1, onClick = { tabSeleccionada.value = 1 }, text = { TabLabelDoctores(tabSeleccionada).Content() })
    Tab(selected = tabSeleccionada.value == 2, onClick = { tabSeleccionada.value = 2 }, text = { TabLabelSistema(tabSeleccionada).Content() })
}

@Composable
internal fun TramitadoresTotalesCard(totalPacDeudores: Int, deudoresCount: Int, totalPorCobrar: State<Double>, totalPacHistorico: Int) {
    // totalPorCobrar is read here during composition, so a new flow value redraws only this card.
    Column(modifier = Modifier.padding(14.dp)) {
        Text("Total por cobrar a tramitadores", color = Color.White.copy(alpha = 0.75f), fontSize = 11.sp)
        // Red when anything is owed; gold at zero or below.
        Text(Formatters.formatoBs(totalPorCobrar.value), color = if (totalPorCobrar.value > 0) TitanRed else TitanGold, fontSize = 22.sp, fontWeight = FontWeight.Black)
        // The three counts arrive already computed; "~" is printed as given before
        // totalPacDeudores.
        Text("$deudoresCount deudor(es) • ~$totalPacDeudores pac. por cobrar • $totalPacHistorico pac. históricos", color = Color.White.copy(alpha = 0.7f), fontSize = 10.sp)
    }
}

/**
 * Fixed bold button labels; the other two below differ only in their text.
 */
@Composable
internal fun TramitadoresLimpiarLabel() = Text("LIMPIAR BÚSQUEDA", fontWeight = FontWeight.Bold)

@Composable
internal fun TramitadoresAgregarLabel() = Text("AGREGAR TRAMITADOR", fontWeight = FontWeight.Bold)

@Composable
internal fun TramitadoresAgregarDoctorLabel() = Text("AGREGAR DOCTOR", fontWeight = FontWeight.Bold)

// Fila de un tramitador: datos, deuda y las cinco acciones que abren cada diálogo.
@Composable
internal fun TramitadorListItem(
    index: Int,
    tramitadoresFiltrados: List<TramitadorEntity>,
    tramitadorCargarPacientesSeleccionado: MutableState<TramitadorEntity?>,
    tramitadorAbonoSeleccionado: MutableState<TramitadorEntity?>,
    tramitadorHistorialSeleccionado: MutableState<TramitadorEntity?>,
    tramitadorEditando: MutableState<TramitadorEntity?>,
    tramitadorAEliminar: MutableState<TramitadorEntity?>
) {
    // index must lie within tramitadoresFiltrados, and the row always shows that filtered entry,
    // never one from the full list.
    val t = tramitadoresFiltrados[index]
    // The border turns red only for a positive saldoDeudor; zero or negative keeps the faint white
    // one.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = TitanCardDark),
        border = BorderStroke(0.5.dp, if (t.saldoDeudor > 0) TitanRed else Color.White.copy(alpha = 0.12f))
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(t.nombre, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // Blank fields are dropped before joining, so alias "" with autoescuela "Sol",
                // celular "700" and sede "punata" gives "Sol • 700 • punata" with no empty
                // separator.
                Text(listOf(t.alias, t.autoescuela, t.celular, t.sucursalAsignada).filter { it.isNotBlank() }.joinToString(" • "), color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp)
            }
            Column(horizontalAlignment = Alignment.End) {
                // Same debt rule as the border: red above zero, green otherwise.
                Text(Formatters.formatoBs(t.saldoDeudor), color = if (t.saldoDeudor > 0) TitanRed else successGreen, fontSize = 14.sp, fontWeight = FontWeight.Black)
                // totalCertificadosHistorico is shown as the patient count, beside the agreed rate
                // per patient.
                Text("${t.totalCertificadosHistorico} pac. • ${Formatters.formatoBs(t.tarifaAcordada)}/pac.", color = Color.Gray, fontSize = 9.sp)
            }
        }
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // One narrow horizontal padding shared by both text buttons so they fit beside the
            // icons.
            val relleno = PaddingValues(horizontal = 6.dp)
            // onClick takes whatever TramitadorCargarPacientesAction returns for this row's t and
            // its target state; the other four actions follow the same pattern with their own
            // state.
            TextButton(onClick = TramitadorCargarPacientesAction(t, tramitadorCargarPacientesSeleccionado), contentPadding = relleno) { Text("+ PACIENTES", color = TitanGold, fontSize = 11.sp) }
            TextButton(onClick = TramitadorAbonoAction(t, tramitadorAbonoSeleccionado), contentPadding = relleno) { Text("ABONAR", color = successGreen, fontSize = 11.sp) }
            // weight(1f) fills the rest of the row, and Arrangement.End pushes the three icons to
            // its right edge.
            Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.End) {
                IconButton(onClick = TramitadorHistorialAction(t, tramitadorHistorialSeleccionado), modifier = Modifier.size(40.dp)) { Icon(Icons.Default.History, "Historial", tint = Color.White) }
                IconButton(onClick = TramitadorEditarAction(t, tramitadorEditando), modifier = Modifier.size(40.dp)) { Icon(Icons.Default.Edit, "Editar", tint = TitanGold) }
                IconButton(onClick = TramitadorEliminarAction(t, tramitadorAEliminar), modifier = Modifier.size(40.dp)) { Icon(Icons.Default.Delete, "Eliminar", tint = TitanRed) }
            }
        }
    }
}

@Composable
internal fun TramitadorEliminarConfirm(viewModel: MainViewModel, t: TramitadorEntity, tramitadorAEliminar: MutableState<TramitadorEntity?>) {
    // The view model is called before the selection is cleared; the lambda captured t, so the
    // delete still acts on that tramitador once the state is null.
    Button(onClick = { viewModel.eliminarTramitador(t); tramitadorAEliminar.value = null }, colors = ButtonDefaults.buttonColors(containerColor = TitanRed)) {
        Text("ELIMINAR", fontSize = 11.sp)
    }
}

@Composable
internal fun TramitadorEliminarDismiss(tramitadorAEliminar: MutableState<TramitadorEntity?>) =
    TextButton(onClick = { tramitadorAEliminar.value = null }) { Text("Cancelar", color = Color.White) }

@Composable
internal fun TramitadorEliminarTitle() = Text("¿Eliminar tramitador?", fontWeight = FontWeight.Bold)

@Composable
internal fun TramitadorEliminarText(t: TramitadorEntity) =
    Text("Se borrará a ${t.nombre} con su deuda de ${Formatters.formatoBs(t.saldoDeudor)}. Esta acción no se puede deshacer.")

@Composable
internal fun DoctorEliminarDismiss(doctorAEliminar: MutableState<DoctorEntity?>) =
    TextButton(onClick = { doctorAEliminar.value = null }) { Text("Cancelar", color = Color.White) }

@Composable
internal fun DoctorEliminarTitle() = Text("¿Eliminar doctor?", fontWeight = FontWeight.Bold)

@Composable
internal fun DoctorEliminarText(d: DoctorEntity) = Text("Se borrará a ${d.nombre} (${d.especialidad}).")

// Tarjeta de un doctor en la forma compilada que llama DoctorItemContent (composer explícito).
internal fun DoctorCard(doctor: DoctorEntity, onEdit: () -> Unit, onDelete: () -> Unit, composer: Composer, changed: Int) {
    // Takes the @Composable lambda built by doctorCard, casts it to (Composer, Int) -> Unit and
    // invokes it with the caller's composer and changed flags.
    @Suppress("UNCHECKED_CAST")
    (doctorCard(doctor, onEdit, onDelete) as (Composer, Int) -> Unit)(composer, changed)
}

/**
 * The returned lambda captures doctor and both callbacks; nothing is drawn until it is invoked.
 */
private fun doctorCard(doctor: DoctorEntity, onEdit: () -> Unit, onDelete: () -> Unit): @Composable () -> Unit = {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = TitanCardDark)) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(doctor.nombre, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // Blank fields are filtered out before joining, as in the tramitador row.
                Text(listOf(doctor.especialidad, doctor.sucursalAsignada, doctor.celular).filter { it.isNotBlank() }.joinToString(" • "), color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp)
            }
            // onEdit and onDelete are passed in unchanged; this card keeps no selection state.
            IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, "Editar doctor", tint = TitanGold) }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, "Eliminar doctor", tint = TitanRed) }
        }
    }
}

// ── Pestaña Sistema ──
@Composable
internal fun ColumnScope.ResumenCardContent(pacTotal: Int, totalEfectivoRaul: Double, totalRecaudadoBruto: Double, totalQrBancos: Double, totalGastosSedes: Double) {
    // Every figure here comes from TramitadoresScreen's sums over all of liqsPeriodo;
    // totalEfectivoRaul receives the sum of efectivoRecibido.
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("RESUMEN DEL PERIODO (3 SEDES)", color = TitanGold, fontSize = 11.sp, fontWeight = FontWeight.Black)
        FilaMonto("Pacientes", "$pacTotal")
        FilaMonto("Recaudado bruto", Formatters.formatoBs(totalRecaudadoBruto))
        FilaMonto("Efectivo recibido", Formatters.formatoBs(totalEfectivoRaul))
        FilaMonto("QR / bancos", Formatters.formatoBs(totalQrBancos))
        FilaMonto("Gastos de sedes", Formatters.formatoBs(totalGastosSedes))
    }
}

@Composable
private fun FilaMonto(etiqueta: String, valor: String) {
    // SpaceBetween keeps the label at the left edge and the value at the right edge of the full
    // width.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(etiqueta, color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp)
        Text(valor, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

// Tarjeta de estado de una sede en el periodo.
@Composable
internal fun AgenciaStatusCard(
    icon: String, sedeNombre: String, totalPacientes: Int, totalBrutoGenerado: Double, efectivoRecibido: Double,
    totalQrTotal: Double, totalGastosSede: Double, doctorNombre: String, liquidacionesCount: Int
) {
    // Takes sums already computed per sede; this card does no arithmetic.
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = TitanCardDark)) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("$icon $sedeNombre", color = TitanGold, fontSize = 13.sp, fontWeight = FontWeight.Black)
            // A blank doctorNombre prints "Sin médico"; liquidacionesCount is the number of
            // planillas for that sede in the period.
            Text("${if (doctorNombre.isBlank()) "Sin médico" else doctorNombre} • $liquidacionesCount planilla(s)", color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp)
            FilaMonto("Pacientes", "$totalPacientes")
            FilaMonto("Bruto", Formatters.formatoBs(totalBrutoGenerado))
            FilaMonto("Efectivo", Formatters.formatoBs(efectivoRecibido))
            FilaMonto("QR", Formatters.formatoBs(totalQrTotal))
            FilaMonto("Gastos", Formatters.formatoBs(totalGastosSede))
        }
    }
}

@Composable
internal fun TramitadoresSeparador() = HorizontalDivider(color = TitanGold.copy(alpha = 0.3f))

@Composable
internal fun TramitadoresPacientesCount(liq: LiquidacionSedeEntity) =
    Text("${Formatters.formatoFecha(liq.fechaTimestamp)} • ${liq.cantidadPacientes} pac.", color = Color.Gray, fontSize = 10.sp)

@Composable
internal fun TramitadoresTotalVendidoValue(liq: LiquidacionSedeEntity) =
    Text(Formatters.formatoBs(liq.totalBrutoGenerado), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)

@Composable
internal fun SaldoPendienteValue(liq: LiquidacionSedeEntity, color: Color) =
    Text("Falta ${Formatters.formatoBs(-liq.diferencia)}", color = color, fontSize = 10.sp, fontWeight = FontWeight.Bold)

@Composable
internal fun LiquidacionConfirm(liquidacionSeleccionadaSistema: MutableState<LiquidacionSedeEntity?>) =
    TextButton(onClick = { liquidacionSeleccionadaSistema.value = null }) { Text("Cerrar", color = TitanGold) }

@Composable
internal fun LiquidacionTitle(liq: LiquidacionSedeEntity) = Text("Planilla ${liq.sucursalId} del ${Formatters.formatoFecha(liq.fechaTimestamp)}")

@Composable
internal fun LiquidacionText(liq: LiquidacionSedeEntity) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // A blank doctorNombre is shown as "Recepción".
        FilaMonto("Médico", liq.doctorNombre.ifBlank { "Recepción" })
        FilaMonto("Pacientes", "${liq.cantidadPacientes}")
        FilaMonto("Total bruto", Formatters.formatoBs(liq.totalBrutoGenerado))
        FilaMonto("Efectivo recibido", Formatters.formatoBs(liq.efectivoRecibido))
        FilaMonto("QR", Formatters.formatoBs(liq.montoQrTotal))
        FilaMonto("Gastos", Formatters.formatoBs(liq.montoGastosSede))
        FilaMonto("Diferencia", Formatters.formatoBs(liq.diferencia))
        // The tramitador row appears only when a tramitador name is stored, together with
        // tramitadorMontoDebe.
        if (liq.tramitadorNombre.isNotBlank()) FilaMonto("Tramitador", "${liq.tramitadorNombre}: ${Formatters.formatoBs(liq.tramitadorMontoDebe)}")
        // Observations are shown as free text and only when not blank.
        if (liq.observaciones.isNotBlank()) Text(liq.observaciones, fontSize = 11.sp)
    }
}
