/*
 * Pushes one transaction to cloud sync together with the currently active tramitadores, and
 * ignores any sync failure.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

internal suspend fun UrkupinaRepository.registrarEgreso(
    transaccion: TransaccionEntity
) {
    // Exceptions thrown by the DAO read or by the sync are both caught, so neither reaches the
    // caller.
    try {
        CloudSyncManager.sincronizarDatos(
            tramitadores = tramitadorDao.getActivosDirecto(),
            transacciones = listOf(transaccion)
        )
    } catch (e: Exception) {
        // Se ignora el fallo de sincronización
    }
}
