/*
 * Returns the label for the reports tab tied to index 1, using the same styling as the balance
 * label.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.TitanGold

@Composable
fun ReportsScreenPacientesTab(
    pestanaPrincipal: MutableState<Int>
) = @Composable {
    // Only an index of exactly 1 highlights it. Index 0 or any other value leaves it dimmed at 70%
    // white alpha with normal weight.
    Text("👥 PACIENTES POR TRAMITADOR", color = if (pestanaPrincipal.value == 1) TitanGold else Color.White.copy(alpha = 0.7f), fontSize = 12.sp, fontWeight = if (pestanaPrincipal.value == 1) FontWeight.Black else FontWeight.Normal)
}
