/*
 * Records a new stock lot for a product through FarmaciaSyncManager. On success it runs
 * sincronizarTodo against the repository's pharmacy DAO before reporting through onResult.
 * Otherwise it forwards the error message, or a fixed fallback.
 */
package com.selleria.urkupina.ui.viewmodel

import android.content.Context
import com.selleria.urkupina.data.remote.FarmaciaSyncManager

suspend fun MainViewModel.registrarNuevoLoteFarmaciaTask(
    context: Context,
    productoId: Int,
    nroLote: String,
    fechaVence: String,
    cantidad: Double,
    costo: Double,
    obs: String,
    onResult: (Boolean, String) -> Unit
) {
    val manager = FarmaciaSyncManager(context)
    val result = manager.agregarIngresoLote(productoId, nroLote, fechaVence, cantidad, costo, obs)
    if (result.isSuccess) {
        val localDao = repository.farmaciaDao
        // This finishes before onResult, so the callback follows the sync.
        manager.sincronizarTodo(localDao)
        onResult(true, "Lote registrado con éxito en el VPS")
    } else {
        onResult(false, result.exceptionOrNull()?.message ?: "Error al registrar lote en el VPS")
    }
}
