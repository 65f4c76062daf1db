/*
 * Renders the Sistema tab label, which is highlighted when the shared tab index equals 2.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.TitanGold

internal class TabLabelSistema(private val tabSeleccionada: MutableState<Int>) {
    @Composable
    fun Content() {
        // Because the index state is read during composition, switching tabs redraws the label.
        // Index 2 gives Black weight and TitanGold; any other index gives Bold white at 65% alpha.
        val weight = if (tabSeleccionada.value == 2) FontWeight.Black else FontWeight.Bold
        Text(
            "🏛️ Sistema (3 Sedes)",
            fontSize   = 11.sp,
            fontWeight = weight,
            color      = if (tabSeleccionada.value == 2) TitanGold else Color.White.copy(0.65f)
        )
    }
}
