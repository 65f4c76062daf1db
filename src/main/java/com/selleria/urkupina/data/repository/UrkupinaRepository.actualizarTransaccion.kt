package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

suspend fun UrkupinaRepository.actualizarTransaccion(transaccion: TransaccionEntity) {
    try {
        // This only updates the cloud copy, nothing local is written here, and errors are dropped.
        CloudSyncManager.actualizarTransaccionNube(transaccion)
    } catch (e: Exception) { /* Ignorar */ }
}
