/*
 * Deletes a reminder from Room and then from the cloud. A Room exception propagates before the
 * cloud step runs.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

suspend fun UrkupinaRepository.eliminarRecordatorio(rec: RecordatorioEntity) {
        recordatorioDao.delete(rec)
        // Then removes the cloud copy, by id. Failures are ignored.
        try { CloudSyncManager.eliminarRecordatorioNube(rec.id) } catch (_: Exception) {}
}
