/*
 * Cancel button for the new-doctor dialog that only hides it by setting showNuevoDoctorModal to
 * false.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Composable
internal fun CloseDoctorModalButton(showNuevoDoctorModal: MutableState<Boolean>) {
    // Nothing else is reset here.
    OutlinedButton(onClick = { showNuevoDoctorModal.value = false }) {
        Text("Cancelar", color = Color.White)
    }
}
