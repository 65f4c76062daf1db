/*
 * Draws one month tab label: gold at black weight when its index matches the shared selected
 * month, otherwise 70% white at normal weight.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.titanGold

class MesTabLabel(
    private val mesIndex: Int,
    private val mesNombre: String,
    private val mesSeleccionado: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        // Index -1 always shows the fixed whole-year text, so mesNombre is only displayed for
        // indexes 0 and up.
        Text(text = if (mesIndex == -1) "📅 Todo el Año" else mesNombre,
            color = if (mesSeleccionado.value == mesIndex) titanGold else Color.White.copy(alpha = 0.7f),
            fontSize = 11.sp,
            fontWeight = if (mesSeleccionado.value == mesIndex) FontWeight.Black else FontWeight.Normal)
    }
}
