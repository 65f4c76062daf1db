/*
 * Draws a white back arrow described to accessibility services as "Volver"; the AutoMirrored
 * variant flips horizontally in right-to-left layouts to face the start edge.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val VolverIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver", tint = Color.White)
}
