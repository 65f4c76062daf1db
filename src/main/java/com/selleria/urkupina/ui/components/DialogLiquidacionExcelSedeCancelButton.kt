/*
 * Renders a cancel button that closes the new-doctor modal by setting the caller's shared
 * visibility flag to false.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun DialogLiquidacionExcelSedeCancelButton(
    showNuevoDoctorModal: MutableState<Boolean>
) {
    // Only the flag changes here, so any typed text stays in place.
    OutlinedButton(
        onClick = {
            showNuevoDoctorModal.value = false
        }
    ) {
        Text("Cancelar")
    }
}
