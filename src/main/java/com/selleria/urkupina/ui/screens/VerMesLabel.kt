/*
 * Draws "VER MES" as titanGold 11 sp text at the heaviest font weight; its RowScope receiver means
 * only a Row-scoped content slot can invoke it.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.titanGold

internal val VerMesLabel: @Composable RowScope.() -> Unit = {
    Text(
        "VER MES",
        color = titanGold, fontSize = 11.sp, fontWeight = FontWeight.Black
    )
}
