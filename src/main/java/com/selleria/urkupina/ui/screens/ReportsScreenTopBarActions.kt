/*
 * Builds the row actions for the reports screen: a sync badge that forces a sync when tapped, and
 * a WhatsApp button. The button's message depends on the selected tab. On tab 0 it rebuilds a
 * per-sede money and certificate summary from the transactions and passes it, with totals the
 * caller already computed, to WhatsAppExporter. On any other tab it formats period and sede labels
 * and the tramitador ranking instead. In both cases it sends through the same exporter call.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.selleria.urkupina.R
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.SyncState
import com.selleria.urkupina.ui.components.TitanSyncBadge
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.ui.viewmodel.PeriodoFiltro
import com.selleria.urkupina.utils.WhatsAppExporter

/**
 * The tab, month, year and sede states are read inside the click handler, so the message uses
 * their values at tap time.
 */
@Composable
fun ReportsScreenTopBarActions(
    viewModel: MainViewModel,
    transacciones: State<List<TransaccionEntity>>,
    periodoActual: State<PeriodoFiltro>,
    certificadosTotal: Int,
    totalIngresos: Double,
    totalEgresos: Double,
    efectivoCaja: Double,
    qrBancos: Double,
    totalPorCobrar: State<Double>,
    context: Context,
    totalPacientesTodosTramitadores: Int,
    totalMontoTodosTramitadores: Double,
    rankingTramitadores: List<TramitadorEstadistica>,
    syncState: State<SyncState>,
    mesesNombres: List<String>,
    pestanaPrincipal: MutableState<Int>,
    mesSeleccionado: MutableState<Int>,
    anioSeleccionado: MutableState<Int>,
    sucursalTramitadorFiltro: MutableState<String>
) = @Composable { _: RowScope ->
    TitanSyncBadge(syncState = syncState.value, onClick = { viewModel.forzarSincronizacion() }, modifier = Modifier.padding(end = 4.dp))
    // Tab index 0 sends the cash balance report. Any other index goes to the tramitador summary.
    IconButton(onClick = {
        if (pestanaPrincipal.value == 0) {
            // Only these five sucursal ids get a summary entry. Transactions with any other id are
            // left out of the per-sede figures.
            val sucursalesMensaje = listOf("quillacollo", "colcapirhua", "punata", "farmacia_jp", "farmacia_jr")
            // mutableMapOf keeps insertion order, so entries reach the exporter in the order of
            // the list above.
            val resumenSucursales = mutableMapOf<String, Pair<Int, Double>>()
            sucursalesMensaje.forEach { sed ->
                // farmacia_jp incluye también los registros con sucursal "farmacia"
                val transFiltradas = if (sed == "farmacia_jp") {
                    // Matching ignores case, so "Farmacia" rows also count toward farmacia_jp.
                    transacciones.value.filter { it.sucursalId.equals("farmacia_jp", ignoreCase = true) || it.sucursalId.equals("farmacia", ignoreCase = true) }
                } else {
                    transacciones.value.filter { it.sucursalId.equals(sed, ignoreCase = true) }
                }
                // Certificates are counted only from INGRESO rows. Egresos add none.
                val cant = transFiltradas.filter { it.tipo == "INGRESO" }.sumOf { it.cantidadCertificados }
                // An INGRESO adds its full amount, or only the collected part when it is a pending
                // credit. Every other tipo subtracts montoTotal. Example: a 100 credit with 40
                // collected plus a 30 egreso gives 40 - 30 = 10.
                val money = transFiltradas.sumOf { if (it.tipo == "INGRESO") { if (it.esCreditoPendiente) it.montoEfectivamenteCobrado else it.montoTotal } else { -it.montoTotal } }
                resumenSucursales[sed] = Pair(cant, money)
            }
            val mensaje = WhatsAppExporter.generarMensajeReporte(
                periodoActual.value.titulo, certificadosTotal, totalIngresos, totalEgresos, efectivoCaja, qrBancos, totalPorCobrar.value, resumenSucursales
            )
            // The destination is a fixed literal, the same one the other branch uses.
            WhatsAppExporter.enviarWhatsApp(context, "59170000000", mensaje)
        } else {
            // RESUMEN - PESTAÑA TRAMITADORES
            val textoMesTram = if (mesSeleccionado.value == -1) "Año ${anioSeleccionado.value}" else "${mesesNombres[mesSeleccionado.value + 1]} ${anioSeleccionado.value}"
            // A month index of -1 labels the whole year. Other months are offset by one, so month
            // 0 reads mesesNombres[1]. "TODAS" becomes a readable label, and any other sede is
            // upper-cased, so "punata" becomes "PUNATA".
            val textoSedeTram = if (sucursalTramitadorFiltro.value == "TODAS") "Todas las Sedes" else sucursalTramitadorFiltro.value.uppercase()
            // Each ranking entry becomes its alias paired with patients and amount, keeping the
            // ranking's order.
            val datosTramitadores = rankingTramitadores.map { it.alias to Pair(it.pacientesTotal, it.montoTotal) }
            // The overall totals come from the caller's parameters rather than being summed from
            // the ranking here.
            val mensajeTram = WhatsAppExporter.generarMensajeReporteTramitadores(
                textoMesTram, textoSedeTram, totalPacientesTodosTramitadores, totalMontoTodosTramitadores, datosTramitadores
            )
            WhatsAppExporter.enviarWhatsApp(context, "59170000000", mensajeTram)
        }
    }) { Icon(painter = painterResource(id = R.drawable.ic_whatsapp_custom), contentDescription = "Enviar WhatsApp", tint = Color.Unspecified, modifier = Modifier.size(24.dp)) }
}
