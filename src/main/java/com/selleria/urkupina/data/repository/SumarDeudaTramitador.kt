/*
 * Saves one tramitador to the cloud, then syncs every active tramitador along with the given
 * transaction; an exception stops the remaining steps and is dropped.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

internal suspend fun sumarDeudaTramitador(repository: UrkupinaRepository, tramitadorId: Long, transaccion: TransaccionEntity) {        // Mandar los datos a la nube
    try {
        val t = repository.tramitadorDao.getById(tramitadorId)
        // An unknown id skips this single save but still runs the full sync below.
        if (t != null) CloudSyncManager.guardarTramitadorNube(t)
        val todosLosTramitadores = repository.tramitadorDao.getActivosDirecto()
        CloudSyncManager.sincronizarDatos(tramitadores = todosLosTramitadores, transacciones = listOf(transaccion))    } catch (e: Exception) {}
}
