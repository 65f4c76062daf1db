/*
 * Sends only the given liquidacion to the cloud sync, without writing the local row, and drops any
 * exception.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.remote.CloudSyncManager
import kotlin.collections.listOf

suspend fun UrkupinaRepository.actualizarGastoSedeLiquidacion(liqActualizada: LiquidacionSedeEntity) {
    try {
        CloudSyncManager.sincronizarDatos(listOf(liqActualizada))
    } catch (e: Exception) { /* Ignorar */ }
}
