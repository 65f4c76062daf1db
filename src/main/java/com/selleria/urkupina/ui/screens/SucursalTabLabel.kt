/*
 * Draws one filter tab label with the text lbl: titanGold at black weight when the shared filter
 * string equals sid, otherwise 60% white.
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

class SucursalTabLabel(
    private val sid: String,
    private val lbl: String,
    private val sucursalTramitadorFiltro: MutableState<String>
) {
    @Composable
    fun RowScope.invoke() {
        Text(text = lbl,
            color = if (sucursalTramitadorFiltro.value == sid) titanGold else Color.White.copy(alpha = 0.6f),
            fontSize = 11.sp,
            fontWeight = if (sucursalTramitadorFiltro.value == sid) FontWeight.Black else FontWeight.Normal)
    }
}
