/*
 * Confirms receipt of a pharmacy order on the server, then refreshes local data and reports
 * through onResult. One FarmaciaSyncManager serves both the confirmation and the local sync. Each
 * branch ends in a single onResult call: true with a fixed message, or false with the failure's
 * message.
 */
package com.selleria.urkupina.ui.viewmodel

import android.content.Context
import com.selleria.urkupina.data.remote.FarmaciaSyncManager

internal class ConfirmarPedidoOkFarmaciaTask(
    private val context: Context,
    private val pedidoId: Long,
    private val model: MainViewModel,
    private val onResult: (Boolean, String) -> Unit,
) {
    suspend operator fun invoke() {
        val syncManager = FarmaciaSyncManager(context)
        val result = syncManager.confirmarPedidoOK(pedidoId)
        // Local sync and the reload run only after the server accepts the confirmation.
        if (result.isSuccess) {
            val dao = model.repository.farmaciaDao
            // sincronizarTodo is awaited before cargarPedidosFarmacia is called, so the reload
            // starts only after the local sync returns.
            syncManager.sincronizarTodo(dao)
            model.cargarPedidosFarmacia(context)
            onResult(true, "✅ ¡OK Confirmado! Stock y Kardex actualizados en el sistema")
        } else {
            // On failure nothing local changes. A fixed text is used when the exception carries no
            // message.
            onResult(false, result.exceptionOrNull()?.message ?: "Error al confirmar recepción")
        }
    }
}
