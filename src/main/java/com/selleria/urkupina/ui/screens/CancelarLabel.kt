/*
 * Holds a fixed white "CANCELAR" text as reusable button content.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Typed as a RowScope lambda so it can be passed straight into a button's content slot.
 */
internal val CancelarLabel: @Composable RowScope.() -> Unit = {
    Text("CANCELAR", color = Color.White)
}
