/*
 * Renders a red button that deletes one doctor through the view model and then clears the caller's
 * pending-deletion state.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.ui.theme.TitanRed
import com.selleria.urkupina.ui.viewmodel.MainViewModel

@Composable
internal fun DeleteDoctorButton(
    viewModel: MainViewModel,
    doc: DoctorEntity,
    doctorAEliminar: MutableState<DoctorEntity?>
) {
    // The order matters: doc is passed to eliminarDoctor first, and only then is doctorAEliminar
    // set to null. Setting it to null leaves no doctor selected for deletion.
    Button(
        onClick = {
            viewModel.eliminarDoctor(doc)
            doctorAEliminar.value = null
        },
        colors = ButtonDefaults.buttonColors(containerColor = TitanRed),
    ) {
        androidx.compose.material3.Text("ELIMINAR DE LA BD", fontSize = 11.sp)
    }
}
