/*
 * Draws "SUMAR PACIENTES" in black at the heaviest font weight; the RowScope receiver means only a
 * Row-scoped slot, like button content, can invoke it.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal val SumarPacientesLabel: @Composable RowScope.() -> Unit = {
    Text(
        "SUMAR PACIENTES",
        color = Color.Black, fontWeight = FontWeight.Black
    )
}
