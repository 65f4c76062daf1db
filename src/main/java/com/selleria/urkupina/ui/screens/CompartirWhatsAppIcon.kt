/*
 * Holds a composable lambda that draws the Material Share icon tinted titanGold, with "Compartir
 * WhatsApp" as its accessibility description.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.selleria.urkupina.ui.theme.titanGold

internal val CompartirWhatsAppIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Share, "Compartir WhatsApp", tint = titanGold)
}
