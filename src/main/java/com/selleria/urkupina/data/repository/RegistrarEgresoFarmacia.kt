/*
 * Sends a single transaction to cloud sync with only the transacciones argument and ignores any
 * exception.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

internal suspend fun registrarEgresoFarmacia(
    transaccion: TransaccionEntity
) {
    try {
        // Unlike registrarEgreso, this passes no tramitador list, so no DAO read happens.
        CloudSyncManager.sincronizarDatos(
            transacciones   = listOf(transaccion)
        )
    } catch (e: Exception) {
        // Se ignora el fallo de sincronización
    }
}
