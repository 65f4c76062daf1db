package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

private suspend fun eliminarRecordatorio2(rec: RecordatorioEntity) {
        // Removes only the cloud copy, by id. Failures are ignored.
        try { CloudSyncManager.eliminarRecordatorioNube(rec.id) } catch (_: Exception) {}
}
