/*
 * Shows a confirmation button that deletes the transaction held in the shared state through the
 * view model and then resets that state to null. The state is filled elsewhere, for example by the
 * delete icon in TransaccionCardContent.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.theme.TitanRed
import com.selleria.urkupina.ui.viewmodel.MainViewModel

@Composable
fun DeleteTransaccionButton(
    viewModel: MainViewModel,
    transaccionParaEliminar: MutableState<TransaccionEntity?>
) {
    Button(
        onClick = {
            viewModel.eliminarTransaccion(transaccionParaEliminar.value!!)
            transaccionParaEliminar.value = null
        },
        colors = ButtonDefaults.buttonColors(containerColor = TitanRed)
    ) {
        Text("Si, eliminar", color = Color.White)
    }
}
