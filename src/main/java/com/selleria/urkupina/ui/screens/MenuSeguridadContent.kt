/*
 * Renders the body of the security menu: a caption, a gold button that closes the menu and calls
 * onCerrarSesion, and, only when tieneHuella is true, an outlined button that first stores
 * huella_vinculada as false in prefs and then does the same. Both actions hide the menu through
 * the shared showMenuSeguridad state before they invoke the callback.
 */
package com.selleria.urkupina.ui.screens

import android.content.SharedPreferences
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.TitanGold

/**
 * Constructor values are fixed for each instance, so a change in tieneHuella shows only once a new
 * instance is composed.
 */
internal class MenuSeguridadContent(
    private val onCerrarSesion: () -> Unit,
    private val tieneHuella: Boolean,
    private val prefs: SharedPreferences,
    private val showMenuSeguridad: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
                Text(text = "Control de acceso para este equipo:", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
                // The menu flag is reset before onCerrarSesion runs, so the flag is already false
                // whatever the callback does next.
                Button(onClick = {
                            showMenuSeguridad.value = false
                            onCerrarSesion()
                        }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), colors = ButtonDefaults.buttonColors(containerColor = TitanGold, contentColor = Color.Black), content = MenuSeguridadLabels.cerrarSesion)
                // apply() writes the flag to disk asynchronously but updates the in-memory prefs
                // at once, so a read right after the logout already sees false.
                if (tieneHuella) {
                    // Desvincula la huella de este equipo y cierra la sesión
                    OutlinedButton(onClick = {
                                prefs.edit().putBoolean("huella_vinculada", false).apply()
                                showMenuSeguridad.value = false
                                onCerrarSesion()
                            }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFF87171)), border = BorderStroke(1.dp, Color(0xFFEF4444).copy(alpha = 0.6f)), content = MenuSeguridadLabels.desvincularHuella)
                }
            }
    }
}
