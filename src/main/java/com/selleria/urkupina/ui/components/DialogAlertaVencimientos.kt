/*
 * Shows the urgent payment reminders in a full-screen modal. It reads today's day of month, dims
 * the screen and centres a bordered card. AlertaContenido fills the card with the reminders, the
 * day and the three callbacks.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.ui.theme.titanBgDark
import com.selleria.urkupina.ui.theme.warningAmber
import java.util.Calendar

/**
 * Muestra un diálogo a pantalla completa con los recordatorios de pago urgentes.
 */
@Composable
fun DialogAlertaVencimientos(
    recordatoriosUrgentes: List<RecordatorioEntity>,
    onDismiss: () -> Unit,
    onIrAGastos: () -> Unit,
    onMarcarPagado: (RecordatorioEntity) -> Unit = {}
) {
    // Read once per composition from the device calendar. Passing it down lets every reminder card
    // compare against the same day.
    val diaHoy = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    // Turning off the platform default width lets the Box span the whole window. onDismiss is the
    // handler for the dialog's dismiss requests.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The 0.88 alpha black layer covers the screen behind the card. The 20.dp padding keeps
        // the card off the edges.
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.88f)).padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            Card(
                modifier = Modifier.fillMaxWidth().border(2.dp, warningAmber, RoundedCornerShape(24.dp)),
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(
                    containerColor = titanBgDark
                )
            ) {
                AlertaContenido(recordatoriosUrgentes, diaHoy, onMarcarPagado, onDismiss, onIrAGastos)
            }
        }
    }
}
