/*
 * Renders the Tramitadores tab label, which is highlighted when the shared tab index is 0.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.TitanGold

internal class TabLabelTramitadores(private val tabSeleccionada: MutableState<Int>) {
    @Composable
    fun Content() {
        // The state read subscribes the label to tab changes. At index 0 the text is Black weight
        // in TitanGold; at 1 or 2 it falls back to Bold white with 0.65 alpha.
        val weight = if (tabSeleccionada.value == 0) FontWeight.Black else FontWeight.Bold
        Text(
            "🤝 Tramitadores",
            fontSize   = 11.sp,
            fontWeight = weight,
            color      = if (tabSeleccionada.value == 0) TitanGold else Color.White.copy(0.65f)
        )
    }
}
