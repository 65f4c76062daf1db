/*
 * Returns the label for the reports tab tied to index 0, highlighted when the shared tab state
 * selects it.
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
fun ReportsScreenBalanceTab(
    pestanaPrincipal: MutableState<Int>
) = @Composable {
    // Index 0 gives gold, black-weight text. Any other value, such as 1, gives white at 70% alpha
    // with normal weight.
    Text("📊 BALANCE CAJA", color = if (pestanaPrincipal.value == 0) TitanGold else Color.White.copy(alpha = 0.7f), fontSize = 12.sp, fontWeight = if (pestanaPrincipal.value == 0) FontWeight.Black else FontWeight.Normal)
}
