/*
 * Produces the label of a toggle button: a filled star and gold "Predeterminado" when esPredActual
 * is true, otherwise an outline star with dimmed white text offering to make the item the default.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.titanGold

@Composable
fun RowScope.PredeterminadoButtonContent(esPredActual: Boolean) {
    Text(
        text = if (esPredActual) "⭐ Predeterminado" else "☆ Hacer Predet.",
        color = if (esPredActual) titanGold else Color.White.copy(alpha = 0.65f),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
