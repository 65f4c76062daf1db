/*
 * Draws the add button's plus icon; its accessibility text follows the shared tab index.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class TabAddIcon(private val tabSeleccionada: MutableState<Int>) {
    @Composable
    fun Content() {
        // Index 0 reads "Nuevo Tramitador"; any other value, such as 1, reads "Nuevo Doctor".
        Icon(
            imageVector        = Icons.Default.Add,
            contentDescription = if (tabSeleccionada.value == 0) "Nuevo Tramitador" else "Nuevo Doctor",
        )
    }
}
