package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

suspend fun UrkupinaRepository.actualizarTransaccion(transaccion: TransaccionEntity) {
    transaccionDao.update(transaccion)
    try {
        // The local row is updated above; errors of the cloud update are dropped.
        CloudSyncManager.actualizarTransaccionNube(transaccion)
    } catch (e: Exception) { /* Ignorar */ }
}
