package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

// --- Al registrar abono ---
    internal suspend fun UrkupinaRepository.registrarAbonoDeuda(
    tramitadorId: Long,
    transaccion: TransaccionEntity
) {
    // An exception in step 1 also skips step 2, and any failure is swallowed without rethrowing.
    try {
        // 1. Guardar el tramitador en la nube, si existe
        val tramite = tramitadorDao.getById(tramitadorId)
        // A missing tramitador is skipped rather than treated as an error, so step 2 still runs.
        tramite?.let { CloudSyncManager.guardarTramitadorNube(it) }

        // 2. Sincronizar el abono junto con los tramitadores activos
        val tramitesActuales = tramitadorDao.getActivosDirecto()
        CloudSyncManager.sincronizarDatos(
            tramitadores    = tramitesActuales,
            transacciones   = listOf(transaccion)
        )
    } catch (e: Exception) {
        // Se ignora el fallo de sincronización
    }
}
