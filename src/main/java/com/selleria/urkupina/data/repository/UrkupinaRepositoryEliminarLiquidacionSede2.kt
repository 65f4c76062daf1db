package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.remote.CloudSyncManager
import java.util.Date

private suspend fun UrkupinaRepository.eliminarLiquidacionSede2(liquidacion: LiquidacionSedeEntity) {
    try {
        // The cloud delete is keyed by sucursalId plus this date as formatted by dateFormat.
        val fmt = dateFormat.format(Date(liquidacion.fechaTimestamp))
        CloudSyncManager.eliminarLiquidacionNube(liquidacion.sucursalId, fmt)
        val liqs = liquidacionDao.getAllDirecto()
        val trams = tramitadorDao.getActivosDirecto()
        val txs = transaccionDao.getAllDirecto()
        // Resends liquidaciones, tramitadores and transacciones in one call.
        CloudSyncManager.sincronizarDatos(liqs, trams, null, txs, null)
    } catch (_: Exception) {}
}
