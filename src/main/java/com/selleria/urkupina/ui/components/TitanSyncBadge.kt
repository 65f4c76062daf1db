/*
 * Renders a small rounded badge whose colors, icon and label are looked up from the sync state's
 * estado, and opens a detail dialog when tapped. The dialog shows the state's message and the last
 * sync time. Its main button closes the dialog before invoking onClick, which defaults to onRetry.
 * Whether the dialog is visible is local remembered state, so the parent never controls it.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.remote.SyncState
import com.selleria.urkupina.ui.theme.TitanCardDark
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Insignia del estado de la nube; al tocarla muestra el detalle y permite reintentar. Las
 * pantallas pasan el reintento como onRetry o como onClick.
 */
@Composable
fun TitanSyncBadge(syncState: SyncState, modifier: Modifier = Modifier, onRetry: () -> Unit = {}, onClick: () -> Unit = onRetry) {
    // All styling comes from this one lookup keyed on estado, so the badge and the dialog title
    // always show the same label.
    val config = SyncConfig.de(syncState.estado)
    // Tapping the badge never retries directly; it only sets this flag to open the dialog.
    var mostrarDetalle by remember { mutableStateOf(false) }
    Surface(
        modifier = modifier.clickable { mostrarDetalle = true },
        color = config.bgColor,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, config.borderColor)
    ) {
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative; the label text beside it carries the meaning for
            // accessibility.
            Icon(config.iconVector, contentDescription = null, tint = config.contentColor, modifier = Modifier.size(14.dp))
            Spacer(modifier = Modifier.width(4.dp))
            Text(config.textLabel, color = config.contentColor, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
    }
    if (mostrarDetalle) {
        // Treats ultimoSyncTimestamp as epoch milliseconds and formats it in the device's default
        // zone and locale. A timestamp of 0 shows the epoch start converted to that zone. A new
        // formatter is built on every recomposition while the dialog is shown.
        val hora = SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(Date(syncState.ultimoSyncTimestamp))
        // Both buttons and outside dismissal set mostrarDetalle to false. Only the confirm button
        // also calls onClick, and it does so after hiding the dialog.
        AlertDialog(
            onDismissRequest = { mostrarDetalle = false },
            confirmButton = {
                Button(onClick = {
                    mostrarDetalle = false
                    onClick()
                }) { Text("Sincronizar ahora") }
            },
            dismissButton = { TextButton(onClick = { mostrarDetalle = false }, content = TitanSyncBadgeLabels.cerrarLabel) },
            title = { Text(config.textLabel, fontWeight = FontWeight.Bold) },
            text = { Text("${syncState.mensaje}\nÚltima sincronización: $hora") },
            containerColor = TitanCardDark
        )
    }
}

