/*
 * Holds a composable lambda that draws the Material Remove icon in white, announced to
 * accessibility services as "Menos", at default size.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val MenosIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Remove, "Menos", tint = Color.White)
}
