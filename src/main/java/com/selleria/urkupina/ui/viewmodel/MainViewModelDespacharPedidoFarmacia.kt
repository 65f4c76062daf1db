/*
 * Dispatches an order by id through FarmaciaSyncManager, reloads the order list on success, and
 * reports a flag and message to onResult.
 */
package com.selleria.urkupina.ui.viewmodel

import android.content.Context
import com.selleria.urkupina.data.remote.FarmaciaSyncManager

suspend fun MainViewModel.despacharPedidoFarmaciaTask(
    context: Context,
    pedidoId: Long,
    onResult: (Boolean, String) -> Unit
) {
    val manager = FarmaciaSyncManager(context)
    val result = manager.despacharPedido(pedidoId)
    if (result.isSuccess) {
        cargarPedidosFarmacia(context)
        onResult(true, "Pedido despachado y enviado al mostrador")
    } else {
        // Uses the exception's message when there is one, otherwise a fixed fallback.
        onResult(false, result.exceptionOrNull()?.message ?: "Error al despachar pedido")
    }
}
