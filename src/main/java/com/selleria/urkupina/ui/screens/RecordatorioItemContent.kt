package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.ui.theme.DangerRed
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.WarningAmber
import com.selleria.urkupina.ui.viewmodel.MainViewModel

/**
 * Renders one reminder row of a lazy list; the state holders go to the card so its actions can
 * open the pay and edit flows.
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
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val recordatorio = items[index]

        // Status label, badge background and text color depending on payment/due state
        val statusData = when {
            // Order matters: the paid check comes first, so a reminder paid this month never shows
            // as due or overdue.
            recordatorio.ultimoMesPagado == mesActual -> Triple("🟢 Pagado este mes", SuccessGreen.copy(alpha = 0.2f), SuccessGreen)
            diaHoy == recordatorio.diaVencimiento -> Triple("🔴 VENCE HOY", DangerRed.copy(alpha = 0.3f), DangerRed)
            // Due tomorrow, e.g. today 14 and due day 15.
            diaHoy + 1 == recordatorio.diaVencimiento -> Triple("🟡 Vence Mañana", WarningAmber.copy(alpha = 0.3f), WarningAmber)
            // Reached only when unpaid and the due day has passed, e.g. today 20 and due 15 gives
            // "Pendiente (Día 15)".
            diaHoy > recordatorio.diaVencimiento -> Triple("🚨 Pendiente (Día ${recordatorio.diaVencimiento})", DangerRed.copy(alpha = 0.25f), DangerRed)
            else -> Triple("Día ${recordatorio.diaVencimiento} de cada mes", Color(0xFF334155), Color.White.copy(alpha = 0.8f))
        }
        val (statusText, badgeBgColor, statusTextColor) = statusData
        val cardShape = RoundedCornerShape(14.dp)
        val cardColors = CardDefaults.cardColors(
            containerColor = Color(0xFF141C2B)
        )
        val cardBorder = BorderStroke(
            width = 1.dp,
            color = when {
                recordatorio.ultimoMesPagado == mesActual -> Color(0xFF1F293D)
                diaHoy == recordatorio.diaVencimiento -> DangerRed.copy(alpha = 0.6f)
                diaHoy + 1 == recordatorio.diaVencimiento -> WarningAmber.copy(alpha = 0.6f)
                diaHoy > recordatorio.diaVencimiento -> DangerRed.copy(alpha = 0.6f)
                else -> Color(0xFF1F293D)
            }
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = cardShape,
            colors = cardColors,
            border = cardBorder
        ) {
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
