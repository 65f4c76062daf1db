package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The emoji draws from the device's color emoji font, so it ignores the white color.
 */
internal val VerTodoElMesLabel: @Composable RowScope.() -> Unit = {
    Text("📅 Ver Todo el Mes", color = Color.White, fontSize = 12.sp)
}
