/*
 * Builds one card in the lazy list of urgent reminders. It takes the reminder at index, asks
 * RecordatoriosNotificationHelper for its due day in the current month, picks a label and badge
 * colours, and passes them with the pay callback to AlertaItemCuerpo.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.ui.theme.dangerRed
import com.selleria.urkupina.ui.theme.titanCardDark
import com.selleria.urkupina.ui.theme.warningAmber
import com.selleria.urkupina.utils.RecordatoriosNotificationHelper

/** Tarjeta de un recordatorio con una etiqueta según su día de vencimiento. */
@Composable
internal fun LazyItemScope.AlertaItemContent(
    recordatoriosUrgentes: List<RecordatorioEntity>,
    diaHoy: Int,
    onMarcarPagado: (RecordatorioEntity) -> Unit,
    index: Int
) {
    // index must lie within recordatoriosUrgentes, or the list access throws.
    val rec = recordatoriosUrgentes[index]
    val diaVence = RecordatoriosNotificationHelper.diaVencimientoEnMes(rec, java.util.Calendar.getInstance())
    val esHoy = diaHoy == diaVence
    // Only day numbers are compared, for example diaHoy 14 and diaVence 15 gives the tomorrow
    // label.
    val esManana = diaHoy + 1 == diaVence
    val estaVencido = diaVence < diaHoy
    // Today wins over tomorrow, and every other day falls to the last branch. That branch shows
    // the stored rec.diaVencimiento, not diaVence.
    val (tagLabel, badgeBg, badgeText) = when {
        esHoy -> Triple("🔴 VENCE HOY", dangerRed.copy(alpha = 0.25f), dangerRed)
        esManana -> Triple("🟡 Vence Mañana", warningAmber.copy(alpha = 0.25f), warningAmber)
        else -> Triple("🚨 Pendiente (Día ${rec.diaVencimiento})", dangerRed.copy(alpha = 0.25f), dangerRed)
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = titanCardDark
        )
    ) {
        AlertaItemCuerpo(rec, badgeBg, tagLabel, badgeText, onMarcarPagado)
    }
}
