/*
 * Downloads the pharmacy orders through a new FarmaciaSyncManager on the given context and
 * publishes them in the view model's _pedidosFarmaciaState. invoke must run inside a coroutine.
 */
package com.selleria.urkupina.ui.viewmodel

import android.content.Context
import com.selleria.urkupina.data.remote.FarmaciaSyncManager

internal class CargarPedidosFarmaciaTask(
    private val context: Context,
    private val model: MainViewModel,
) {
    suspend operator fun invoke() {
        val syncManager = FarmaciaSyncManager(context)
        val pedidos = syncManager.descargarPedidos()
        // Replaces the list wholesale. If the download throws, the previous list stays.
        model._pedidosFarmaciaState.value = pedidos
    }
}
