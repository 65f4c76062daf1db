package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * This is identical to ReportsScreenLambda3, and editing one leaves the other unchanged.
 */
internal val ReportsScreenLambda10: @Composable RowScope.() -> Unit = {
    Text("CANCELAR", color = Color.White)
}
