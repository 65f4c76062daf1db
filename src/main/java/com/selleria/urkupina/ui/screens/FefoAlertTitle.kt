/*
 * Renders the gold, heaviest-weight heading for the lots-near-expiry alerts; the LazyItemScope
 * receiver means it is called inside a lazy list item block.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.TitanGold

@Composable
fun LazyItemScope.FefoAlertTitle() {
    Text("\u26a0\ufe0f ALERTAS FEFO: LOTES POR VENCER", color = TitanGold, fontSize = 12.sp, fontWeight = FontWeight.Black)
}
