package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

suspend fun UrkupinaRepository.crearOActualizarTramitador(tramitador: TramitadorEntity) {
    // The cloud knows a tramitador by name: a rename takes the old name off it.
    val nombreAnterior = tramitadorDao.getById(tramitador.id)?.nombre?.takeIf { it != tramitador.nombre }
    if (tramitador.id == 0L) tramitadorDao.insert(tramitador) else tramitadorDao.update(tramitador)
    try {
        nombreAnterior?.let { CloudSyncManager.eliminarTramitadorNube(it) }
        // If this save throws, the resync below is skipped and the error is dropped.
        CloudSyncManager.guardarTramitadorNube(tramitador)
        val tramitadores = tramitadorDao.getActivosDirecto()
        CloudSyncManager.sincronizarDatos(tramitadores = tramitadores)
    } catch (e: Exception) { /* Ignorar */ }
}
