package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Rótulos de los botones del menú de seguridad. */
internal object MenuSeguridadLabels {
    val cancelar: @Composable RowScope.() -> Unit = { Text("Cancelar") }
    val cerrarSesion: @Composable RowScope.() -> Unit = { Text("Cerrar Sesión", fontWeight = FontWeight.Bold) }
    val desvincularHuella: @Composable RowScope.() -> Unit = { Text("Desvincular Huella", fontWeight = FontWeight.Bold) }
}
