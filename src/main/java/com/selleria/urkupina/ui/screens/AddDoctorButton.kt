/*
 * Renders the save button of the new-doctor dialog. On click it trims the typed name, passes it to
 * the view model with sucursalId and selects it in doctorNombre. It optionally stores the name as
 * the default for that sucursalId, then closes and clears the dialog.
 */
package com.selleria.urkupina.ui.screens

import android.content.SharedPreferences
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.selleria.urkupina.ui.theme.titanGold
import com.selleria.urkupina.ui.viewmodel.MainViewModel

@Composable
internal fun AddDoctorButton(
    viewModel: MainViewModel, sucursalId: String, prefs: android.content.SharedPreferences,
    nuevoDoctorTexto: MutableState<String>, doctorNombre: MutableState<String>,
    nuevoDoctorPredeterminado: MutableState<Boolean>, showNuevoDoctorModal: MutableState<Boolean>
) {
    Button(
        onClick = {
            if (nuevoDoctorTexto.value.isNotBlank()) {
                // Trimmed once so the view model, doctorNombre and preferences all get the same
                // string, e.g. "  Ana  " becomes "Ana".
                val nombre = nuevoDoctorTexto.value.trim()
                viewModel.agregarDoctor(nombre, sucursal = sucursalId)
                doctorNombre.value = nombre
                if (nuevoDoctorPredeterminado.value) {
                    // The key includes sucursalId, so each sucursalId keeps its own default, and a
                    // later save overwrites the earlier name; apply() writes asynchronously.
                    prefs.edit().putString("predeterminado_doctor_$sucursalId", nombre).apply()
                }
                // Closing and clearing happen only after a save; nuevoDoctorPredeterminado is left
                // as it was.
                showNuevoDoctorModal.value = false; nuevoDoctorTexto.value = ""
            }
        },
        colors = ButtonDefaults.buttonColors(containerColor = titanGold, contentColor = Color.Black)
    ) { Text("Guardar Médico", fontWeight = FontWeight.Bold) }
}
