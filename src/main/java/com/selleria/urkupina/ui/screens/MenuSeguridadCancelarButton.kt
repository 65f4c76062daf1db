/*
 * Renders a cancel text button that closes the security menu by setting the shared
 * showMenuSeguridad flag to false.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The flag is shared with the caller, so setting it here recomposes whatever reads it.
 */
internal class MenuSeguridadCancelarButton(
    private val showMenuSeguridad: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Cierra el menú de seguridad sin otra acción
        TextButton(onClick = {
                    showMenuSeguridad.value = false
                }, content = MenuSeguridadLabels.cancelar)
    }
}
