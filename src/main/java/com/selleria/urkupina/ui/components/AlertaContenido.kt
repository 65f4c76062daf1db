/*
 * Draws the body of the due-payments alert: a warning heading, a height-capped scrolling list of
 * urgent reminders and two buttons that either close the alert or go to expenses. AlertaContenido
 * renders each row through AlertaItemContent by index. AlertaItemCuerpo draws one row from the
 * badge colors and tag text its caller supplies, and binds its pay button to the row's reminder
 * through MarcarPagadoAction. The button labels are the shared RowScope lambdas from
 * DialogAlertaVencimientosLabels, so their slot type must stay RowScope for Button and
 * OutlinedButton to accept them.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.warningAmber
import com.selleria.urkupina.utils.Formatters

/** Cuerpo del aviso: la lista de recordatorios urgentes y las salidas del diálogo. */
@Composable
internal fun AlertaContenido(
    recordatoriosUrgentes: List<RecordatorioEntity>,
    diaHoy: Int,
    onMarcarPagado: (RecordatorioEntity) -> Unit,
    onDismiss: () -> Unit,
    onIrAGastos: () -> Unit
) {
    Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("⚠️ PAGOS PENDIENTES", color = warningAmber, fontWeight = FontWeight.Black, fontSize = 18.sp)
        // The list is capped at 360 dp and scrolls beyond that, so a long backlog cannot push the
        // buttons out of the dialog; with an empty list only the heading and the buttons appear.
        LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 360.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Items are addressed only by position, with no key, so each row gets the whole list
            // plus its index and picks its own reminder; if the list changes while shown, rows
            // follow positions, not reminders.
            items(recordatoriosUrgentes.size) { index ->
                AlertaItemContent(recordatoriosUrgentes, diaHoy, onMarcarPagado, index)
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both buttons take weight 1f, so they split the row width equally whatever their
            // label lengths; the reminder button only calls onDismiss, and anything else it does
            // is up to the caller.
            OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f), content = DialogAlertaVencimientosLabels.hacermeRecuerdoLabel)
            Button(
                onClick = onIrAGastos,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = warningAmber),
                content = DialogAlertaVencimientosLabels.verCompromisosLabel
            )
        }
    }
}

/** Una fila de la lista: título, monto, la etiqueta del vencimiento y el botón de pago. */
@Composable
internal fun AlertaItemCuerpo(
    rec: RecordatorioEntity,
    badgeBg: Color,
    tagLabel: String,
    badgeText: Color,
    onMarcarPagado: (RecordatorioEntity) -> Unit
) {
    // The text column takes weight 1f, so it fills whatever width is left once the pay button is
    // measured at its natural size.
    Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(rec.titulo, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            // Joins the formatted estimated amount with the branch id in upper case, so an id of
            // centro shows as CENTRO after the bullet.
            Text("${Formatters.formatoBs(rec.montoEstimado)} • ${rec.sucursalId.uppercase()}", color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
            // Background is applied before padding, so the rounded badge fill also covers the 6 by
            // 2 dp inset around the tag text.
            Text(
                tagLabel,
                color = badgeText,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.background(badgeBg, RoundedCornerShape(6.dp)).padding(horizontal = 6.dp, vertical = 2.dp)
            )
        }
        // MarcarPagadoAction is evaluated on each recomposition and its result is used as onClick,
        // giving a click handler tied to this row's reminder.
        Button(
            onClick = MarcarPagadoAction(onMarcarPagado, rec),
            colors = ButtonDefaults.buttonColors(containerColor = SuccessGreen),
            content = DialogAlertaVencimientosLabels.yaLoPagueLabel
        )
    }
}
