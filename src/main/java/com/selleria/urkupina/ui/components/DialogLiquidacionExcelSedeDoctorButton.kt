/*
 * Renders an add button that commits the text typed in the new-doctor modal. The trimmed name
 * joins the shared doctor list at most once, becomes the selected doctor, and the modal closes
 * with its input cleared. The caller owns all four states, so every screen reading them sees the
 * update.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.selleria.urkupina.ui.theme.UrkupinaBlue

@Composable
fun DialogLiquidacionExcelSedeDoctorButton(
    doctoresDisponibles: SnapshotStateList<String>,
    nuevoDoctorTexto: MutableState<String>,
    doctorNombre: MutableState<String>,
    showNuevoDoctorModal: MutableState<Boolean>
) {
    Button(
        onClick = {
            // Adds the typed doctor to the list if missing, selects it and closes the modal
            if (nuevoDoctorTexto.value.isNotBlank()) {
                val valorAgregado = nuevoDoctorTexto.value.trim()
                // The check runs after trimming and is exact and case-sensitive.
                if (!doctoresDisponibles.contains(valorAgregado)) {
                    doctoresDisponibles.add(valorAgregado)
                }
                doctorNombre.value = valorAgregado
                showNuevoDoctorModal.value = false
                nuevoDoctorTexto.value = ""
            }
        },
        colors = ButtonDefaults.buttonColors(containerColor = UrkupinaBlue)
    ) {
        Text("Agregar")
    }
}
