/*
 * Syncs one transaction to the cloud by itself, without tramitadores.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

// --- Gasto general ---
    internal suspend fun registrarGastoGeneral(
    transaccion: TransaccionEntity
) {
    // Any Exception from CloudSyncManager is swallowed and does not reach the caller.
    try {
        // The transaction goes in a one-element list, the same shape registrarEgresoFarmacia
        // sends.
        CloudSyncManager.sincronizarDatos(
            transacciones   = listOf(transaccion)
        )
    } catch (e: Exception) {
        // Se ignora el fallo de sincronización
    }
}
