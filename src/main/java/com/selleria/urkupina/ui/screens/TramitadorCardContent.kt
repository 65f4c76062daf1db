/*
 * Draws one ranking row: position marker, tramitador identity and breakdown, any debt, and the
 * period's totals. The phone number is looked up by id in the live tramitador list, because the
 * stats object does not carry it. The assign button only stores the tramitador's id in the shared
 * state, and ReportsScreen opens its patient dialog when that state is non-null.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.DangerRed
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.utils.Formatters

// Cuerpo de la tarjeta del ranking: puesto, tramitador, pacientes del periodo y su monto
@Composable
fun ColumnScope.TramitadorCardContent(
    pos: Int,
    medal: String,
    stats: TramitadorEstadistica,
    tramitadores: State<List<TramitadorEntity>>,
    tramitadorParaAsignarPacientes: MutableState<Long?>
) {
    // Yields an empty string when the tramitador is missing or has no phone, and the phone segment
    // is then left out of the subtitle.
    val celular = tramitadores.value.find { it.id == stats.id }?.celular.orEmpty()
    Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The first three positions (0 to 2) get a larger marker than the rest of the list.
        Text(medal, color = Color.White, fontSize = if (pos in 0..2) 22.sp else 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(40.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(stats.alias, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text("${stats.nombre} • ${stats.sucursal.uppercase()}${if (celular.isNotBlank()) " • $celular" else ""}", color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp)
            Text("Base: ${stats.pacientesBase} • Planillas: ${stats.pacientesPlanillas} • Tarifa: ${Formatters.formatoBs(stats.tarifa)}", color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp)
            // Debt shows only when it is above zero, so a zero or negative balance prints nothing.
            if (stats.saldoDeudorActual > 0) {
                Text("Debe: ${Formatters.formatoBs(stats.saldoDeudorActual)}", color = DangerRed, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
            // Setting this id is what opens the assign-patients dialog in ReportsScreen.
            TextButton(onClick = { tramitadorParaAsignarPacientes.value = stats.id }, content = AsignarPacientesLabel)
        }
        Column(horizontalAlignment = Alignment.End) {
            // This total already includes the base patients, so it equals Base plus Planillas from
            // the line above.
            Text("${stats.pacientesTotal}", color = TitanGold, fontSize = 20.sp, fontWeight = FontWeight.Black)
            Text("pacientes", color = Color.White.copy(alpha = 0.6f), fontSize = 9.sp)
            Text(Formatters.formatoBs(stats.montoTotal), color = SuccessGreen, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}
