/*
 * Sends a new order through FarmaciaSyncManager. On success it reloads the orders with
 * cargarPedidosFarmacia before calling onResult; on failure it forwards the error text.
 */
package com.selleria.urkupina.ui.viewmodel

import android.content.Context
import com.selleria.urkupina.data.remote.FarmaciaSyncManager

suspend fun MainViewModel.crearPedidoFarmaciaTask(
    context: Context,
    solicitante: String,
    obs: String,
    items: List<Pair<Int, Double>>,
    onResult: (Boolean, String) -> Unit
) {
    val manager = FarmaciaSyncManager(context)
    val result = manager.crearNuevoPedido(solicitante, obs, items)
    if (result.isSuccess) {
        cargarPedidosFarmacia(context)
        // Prefers the message carried by the successful Result and falls back to fixed text when
        // that is null.
        onResult(true, result.getOrNull() ?: "Pedido enviado exitosamente al Administrador")
    } else {
        onResult(false, result.exceptionOrNull()?.message ?: "Error al crear pedido")
    }
}
