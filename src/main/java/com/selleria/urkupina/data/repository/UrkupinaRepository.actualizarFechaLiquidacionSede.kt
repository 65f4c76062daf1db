package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.remote.CloudSyncManager
import java.util.Date

/**
 * Any exception from reading or syncing is dropped, so callers never see a failure.
 */
suspend fun UrkupinaRepository.actualizarFechaLiquidacionSede(liquidacion: LiquidacionSedeEntity, nuevaFechaTimestamp: Long) {
    // The planilla's cobros move with it, keeping their offsets after its timestamp.
    val delta = nuevaFechaTimestamp - liquidacion.fechaTimestamp
    val cobros = getCobrosDePlanilla(liquidacion)
    cobros.forEach { transaccionDao.update(it.copy(fechaTimestamp = it.fechaTimestamp + delta)) }
    liquidacionDao.update(liquidacion.copy(fechaTimestamp = nuevaFechaTimestamp))
    try {
        // The cloud knows the planilla by sucursal and day and its cobros by timestamp: the old keys go.
        val diaAnterior = dateFormat.format(Date(liquidacion.fechaTimestamp))
        if (diaAnterior != dateFormat.format(Date(nuevaFechaTimestamp))) CloudSyncManager.eliminarLiquidacionNube(liquidacion.sucursalId, diaAnterior)
        cobros.forEach { CloudSyncManager.eliminarTransaccionNube(it) }
        val liquidaciones = liquidacionDao.getAllDirecto()
        val transacciones = transaccionDao.getAllDirecto()
        CloudSyncManager.sincronizarDatos(liquidaciones, transacciones = transacciones)
    } catch (e: Exception) { /* Ignorar */ }
}
