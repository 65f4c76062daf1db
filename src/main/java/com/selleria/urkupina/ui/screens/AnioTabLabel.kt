/*
 * Draws one year as a tab label: titanGold at black weight when the shared selected year equals
 * it, otherwise 60% white at normal weight.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.titanGold

class AnioTabLabel(
    private val anio: Int,
    private val anioSeleccionado: MutableState<Int>
) {
    @Composable
    fun RowScope.invoke() {
        Text(text = anio.toString(),
            color = if (anioSeleccionado.value == anio) titanGold else Color.White.copy(alpha = 0.6f),
            fontSize = 12.sp,
            fontWeight = if (anioSeleccionado.value == anio) FontWeight.Black else FontWeight.Normal)
    }
}
