package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.remote.CloudSyncManager

/**
 * Any exception from reading or syncing is dropped, so callers never see a failure.
 */
suspend fun UrkupinaRepository.actualizarFechaLiquidacionSede() {
    try {
        val liquidaciones = liquidacionDao.getAllDirecto()
        val transacciones = transaccionDao.getAllDirecto()
        CloudSyncManager.sincronizarDatos(liquidaciones, transacciones = transacciones)
    } catch (e: Exception) { /* Ignorar */ }
}
