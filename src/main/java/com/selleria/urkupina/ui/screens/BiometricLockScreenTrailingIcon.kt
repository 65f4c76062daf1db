/*
 * Wraps a boolean state owned by the caller in an invocable composable. Because invoke both reads
 * and flips that state, the icon recomposes whenever the flag changes, whether from here or from
 * the caller.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/** Botón que alterna la visibilidad de la contraseña. */
internal class BiometricLockScreenTrailingIcon(
    private val mostrarContrasena: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = { mostrarContrasena.value = !mostrarContrasena.value }
        ) {
            // The icon and description show the action a tap performs: while the flag is true, it
            // offers VisibilityOff and "Ocultar".
            Icon(
                imageVector = if (mostrarContrasena.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                contentDescription = if (mostrarContrasena.value) "Ocultar" else "Mostrar",
                tint = Color.White.copy(alpha = 0.6f)
            )
        }
    }
}
