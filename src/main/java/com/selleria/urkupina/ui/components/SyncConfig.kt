/*
 * Maps each sync state to the colors, label and icon for a status badge. It first picks one accent
 * color per state, then builds the config from that color with a translucent background. The
 * constructor is private, so instances come only from de.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.selleria.urkupina.data.remote.EstadoSync
import com.selleria.urkupina.ui.theme.DangerRed
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.TitanTextMuted

internal data class SyncConfig private constructor(
    val bgColor: Color,
    val borderColor: Color,
    val contentColor: Color,
    val textLabel: String,
    val iconVector: ImageVector
) {
    companion object {
        fun de(estado: EstadoSync): SyncConfig {
            // Both `when` blocks are exhaustive over EstadoSync with no else branch, so a new
            // state will not compile until both blocks handle it.
            val color = when (estado) {
                EstadoSync.SINCRONIZADO -> SuccessGreen
                EstadoSync.SINCRONIZANDO -> TitanGold
                EstadoSync.SIN_INTERNET -> TitanTextMuted
                EstadoSync.ERROR -> DangerRed
            }
            return when (estado) {
                // Each state uses its color at alpha 0.15 for the background and at full opacity
                // for the border and content.
                EstadoSync.SINCRONIZADO -> SyncConfig(color.copy(alpha = 0.15f), color, color, "NUBE OK", Icons.Default.CloudDone)
                EstadoSync.SINCRONIZANDO -> SyncConfig(color.copy(alpha = 0.15f), color, color, "SYNC...", Icons.Default.CloudSync)
                EstadoSync.SIN_INTERNET -> SyncConfig(color.copy(alpha = 0.15f), color, color, "OFFLINE", Icons.Default.CloudOff)
                EstadoSync.ERROR -> SyncConfig(color.copy(alpha = 0.15f), color, color, "ERROR", Icons.Default.ErrorOutline)
            }
        }
    }
}
