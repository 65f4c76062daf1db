/*
 * Uploads a reminder after it has been saved in Room. When the entity still has id 0, the Room id
 * is put on a copy first. Any upload exception is swallowed.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

internal suspend fun guardarRecordatorio(rec: RecordatorioEntity, id: Long) {
        try {
            // An id of 0 is replaced by the given id before upload. Other ids stay.
            val recFinal = if (rec.id == 0L) rec.copy(id = id) else rec
            CloudSyncManager.guardarRecordatorioNube(recFinal)
        } catch (_: Exception) {}
}
