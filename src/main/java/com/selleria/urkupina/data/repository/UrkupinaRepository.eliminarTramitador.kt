/*
 * Removes a tramitador from Room and from the cloud. The remaining active list is then resent so
 * the cloud matches Room.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

suspend fun UrkupinaRepository.eliminarTramitador(tramitador: TramitadorEntity) {
    // This sits outside the try, so a Room failure stops the method before any cloud call.
    tramitadorDao.delete(tramitador)
    try {
        // Deletes by name in the cloud, then resends the active tramitadores. Errors are
        // swallowed.
        CloudSyncManager.eliminarTramitadorNube(tramitador.nombre)
        // The list is read after the local delete, so the resent list excludes him.
        val actuales = tramitadorDao.getActivosDirecto()
        CloudSyncManager.sincronizarDatos(tramitadores = actuales)
    } catch (_: Exception) {}
}
