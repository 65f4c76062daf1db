/*
 * Renders one reminder of a lazy list as a card whose badge and border show whether it is paid
 * this month, due today, due tomorrow, overdue or upcoming. The caller supplies mesActual and
 * diaHoy, which are compared with the reminder's last paid month and its due day in the current
 * month. RecordatorioCardContent draws the card body. Its buttons get action objects that receive
 * the caller's MutableState holders (pay target, edit target, form visibility), or the view model
 * for deletion.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.ui.theme.DangerRed
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.WarningAmber
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.utils.Formatters
import com.selleria.urkupina.utils.RecordatoriosNotificationHelper

/**
 * Holds the list and the caller's shared screen state, so that invoke can render the card for any
 * index of items.
 */
class RecordatorioItemContent(
    private val items: List<RecordatorioEntity>,
    private val mesActual: String,
    private val diaHoy: Int,
    private val recordatorioParaPagar: MutableState<RecordatorioEntity?>,
    private val viewModel: MainViewModel,
    private val recordatorioParaEditar: MutableState<RecordatorioEntity?>,
    private val mostrarFormRecordatorio: MutableState<Boolean>
) {
    /**
     * Composable per-index renderer; the index must lie within items or the lookup throws.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val recordatorio = items[index]
        // Due day for the current month, as resolved by the helper from the system calendar; every
        // branch below compares diaHoy against this value rather than the stored field.
        val diaVence = RecordatoriosNotificationHelper.diaVencimientoEnMes(recordatorio, java.util.Calendar.getInstance())

        // Status label, badge background and text color depending on payment/due state
        val statusData = when {
            // Branch order matters: being paid this month wins over every due-date case, so a
            // reminder paid on its due day still shows as paid. Example with an older
            // ultimoMesPagado: diaHoy 10 and diaVence 11 reach the tomorrow branch, and diaHoy 12
            // reaches the overdue one.
            recordatorio.ultimoMesPagado == mesActual -> Triple("🟢 Pagado este mes", SuccessGreen.copy(alpha = 0.2f), SuccessGreen)
            diaHoy == diaVence -> Triple("🔴 VENCE HOY", DangerRed.copy(alpha = 0.3f), DangerRed)
            diaHoy + 1 == diaVence -> Triple("🟡 Vence Mañana", WarningAmber.copy(alpha = 0.3f), WarningAmber)
            // The overdue and default labels print the stored diaVencimiento, not the computed
            // diaVence.
            diaHoy > diaVence -> Triple("🚨 Pendiente (Día ${recordatorio.diaVencimiento})", DangerRed.copy(alpha = 0.25f), DangerRed)
            else -> Triple("Día ${recordatorio.diaVencimiento} de cada mes", Color(0xFF334155), Color.White.copy(alpha = 0.8f))
        }
        val (statusText, badgeBgColor, statusTextColor) = statusData
        val cardShape = RoundedCornerShape(14.dp)
        val cardColors = CardDefaults.cardColors(
            containerColor = Color(0xFF141C2B)
        )
        // The border follows the same branch order as the badge, so paid and upcoming reminders
        // share the neutral border, while today, overdue and tomorrow get a tinted one.
        val cardBorder = BorderStroke(
            width = 1.dp,
            color = when {
                recordatorio.ultimoMesPagado == mesActual -> Color(0xFF1F293D)
                diaHoy == diaVence -> DangerRed.copy(alpha = 0.6f)
                diaHoy + 1 == diaVence -> WarningAmber.copy(alpha = 0.6f)
                diaHoy > diaVence -> DangerRed.copy(alpha = 0.6f)
                else -> Color(0xFF1F293D)
            }
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = cardShape,
            colors = cardColors,
            border = cardBorder
        ) {
            // isPagado repeats the first branch test, so the body can disable the pay button and
            // choose its label.
            RecordatorioCardContent(
                item = recordatorio,
                statusBgColor = badgeBgColor,
                statusText = statusText,
                statusTextColor = statusTextColor,
                isPagado = recordatorio.ultimoMesPagado == mesActual,
                recordatorioParaPagar = recordatorioParaPagar,
                viewModel = viewModel,
                recordatorioParaEditar = recordatorioParaEditar,
                mostrarFormRecordatorio = mostrarFormRecordatorio
            )
        }
    }
}

/**
 * Body of a reminder card: title and amount, the status badge, and the pay (disabled once paid
 * this month), edit and delete actions.
 */
@Composable
internal fun RecordatorioCardContent(
    item: RecordatorioEntity,
    statusBgColor: Color,
    statusText: String,
    statusTextColor: Color,
    isPagado: Boolean,
    recordatorioParaPagar: MutableState<RecordatorioEntity?>,
    viewModel: MainViewModel,
    recordatorioParaEditar: MutableState<RecordatorioEntity?>,
    mostrarFormRecordatorio: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the title take the remaining width, keeping the amount pinned to the
            // right edge.
            Text(item.titulo, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 14.sp, modifier = Modifier.weight(1f))
            Text(Formatters.formatoBs(item.montoEstimado), color = TitanGold, fontWeight = FontWeight.Bold, fontSize = 13.sp)
        }
        // The background is applied before the padding, so the badge colour fills the padded area
        // around the text.
        Text(statusText, color = statusTextColor, fontSize = 10.sp, fontWeight = FontWeight.Bold, modifier = Modifier.background(statusBgColor, RoundedCornerShape(6.dp)).padding(horizontal = 8.dp, vertical = 2.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The pay action is handed the pay-target state; the button is disabled once the
            // reminder is paid this month.
            Button(onClick = PayReminderAction(item, recordatorioParaPagar), enabled = !isPagado, modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(containerColor = SuccessGreen)) {
                // The label object receives isPagado and is invoked inside the button's content
                // scope.
                with(PaidStatusLabel(isPagado)) { invoke() }
            }
            // Editing needs both the edit-target state and the form-visibility state.
            IconButton(onClick = EditReminderAction(item, recordatorioParaEditar, mostrarFormRecordatorio)) { Icon(Icons.Default.Edit, contentDescription = "Editar", tint = TitanGold) }
            // Deletion is handed only the view model and the item, with no MutableState involved.
            IconButton(onClick = DeleteReminderAction(viewModel, item)) { Icon(Icons.Default.Delete, contentDescription = "Eliminar", tint = DangerRed) }
        }
    }
}
