package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

suspend fun UrkupinaRepository.crearOActualizarTramitador(tramitador: TramitadorEntity) {
    if (tramitador.id == 0L) tramitadorDao.insert(tramitador) else tramitadorDao.update(tramitador)
    try {
        // If this save throws, the resync below is skipped and the error is dropped.
        CloudSyncManager.guardarTramitadorNube(tramitador)
        val tramitadores = tramitadorDao.getActivosDirecto()
        CloudSyncManager.sincronizarDatos(tramitadores = tramitadores)
    } catch (e: Exception) { /* Ignorar */ }
}
