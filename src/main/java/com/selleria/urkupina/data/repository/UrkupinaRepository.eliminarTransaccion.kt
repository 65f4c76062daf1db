/*
 * Deletes one transaction in Room and then in the cloud. Only cloud errors are swallowed; a Room
 * failure propagates.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

suspend fun UrkupinaRepository.eliminarTransaccion(transaccion: TransaccionEntity) {
        transaccionDao.delete(transaccion)
        // The whole entity goes to the cloud delete. Exceptions are ignored.
        try { CloudSyncManager.eliminarTransaccionNube(transaccion) } catch (_: Exception) {}
}
