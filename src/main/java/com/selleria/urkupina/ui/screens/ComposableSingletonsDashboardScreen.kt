package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Rótulos de los botones del menú de seguridad. */
internal object ComposableSingletonsDashboardScreen {
    val lambda11: @Composable RowScope.() -> Unit = { Text("Cancelar") }
    val lambda14: @Composable RowScope.() -> Unit = { Text("Cerrar Sesión", fontWeight = FontWeight.Bold) }
    val lambda15: @Composable RowScope.() -> Unit = { Text("Desvincular Huella", fontWeight = FontWeight.Bold) }
}
