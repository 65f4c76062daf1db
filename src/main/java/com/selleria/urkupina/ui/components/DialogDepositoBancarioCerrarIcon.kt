/*
 * Provides one shared composable lambda that draws the standard close icon, with "Cerrar" as its
 * accessibility text.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * No tint is given, so the icon takes the surrounding content color.
 */
internal val DialogDepositoBancarioCerrarIcon =
    @Composable {
        Icon(Icons.Default.Close, "Cerrar")
    }
