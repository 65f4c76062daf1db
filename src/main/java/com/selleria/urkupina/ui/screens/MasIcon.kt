/*
 * Holds a composable lambda that draws the Material Add icon in white, announced to accessibility
 * services as "Más", at default size.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val MasIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Add, "Más", tint = Color.White)
}
