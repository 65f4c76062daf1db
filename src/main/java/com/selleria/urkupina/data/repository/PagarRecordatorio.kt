package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

// --- Al pagar ---
internal suspend fun pagarRecordatorio(
    actualizado: RecordatorioEntity
) {
    // Only the cloud copy is written here, and a failed upload is swallowed, so callers never see
    // it.
    try {
        // 1. Guardar estado actualizado en nube
        CloudSyncManager.guardarRecordatorioNube(actualizado)
    } catch (e: Exception) {
        // Se ignora el fallo de sincronización
    }
}
