package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

private suspend fun UrkupinaRepository.eliminarTramitador2(tramitador: TramitadorEntity) {
    try {
        // Deletes by name in the cloud, then resends the active tramitadores. Errors are
        // swallowed.
        CloudSyncManager.eliminarTramitadorNube(tramitador.nombre)
        val actuales = tramitadorDao.getActivosDirecto()
        CloudSyncManager.sincronizarDatos(null, actuales, null, null, null)
    } catch (_: Exception) {}
}
