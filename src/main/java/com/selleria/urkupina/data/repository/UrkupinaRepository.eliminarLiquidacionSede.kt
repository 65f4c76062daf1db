/*
 * Deletes a sede planilla together with the tramitador cobros written with it. Room is updated
 * first, then the cloud.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.remote.CloudSyncManager
import java.util.Date

suspend fun UrkupinaRepository.eliminarLiquidacionSede(liquidacion: LiquidacionSedeEntity) {
    // The planilla goes with its tramitador cobros (certificates and debts taken back).
    val cobros = revertirCobrosDePlanilla(liquidacion)
    // Reverting runs before this delete because getCobrosDePlanilla finds the cobros by the
    // planilla's sucursal and timestamp. Both steps sit outside the try, so their failures
    // propagate.
    liquidacionDao.delete(liquidacion)
    try {
        // The cloud delete is keyed by sucursalId plus this date as formatted by dateFormat.
        val fmt = dateFormat.format(Date(liquidacion.fechaTimestamp))
        CloudSyncManager.eliminarLiquidacionNube(liquidacion.sucursalId, fmt)
        // Each reverted cobro is removed from the cloud one at a time, because the cloud keys
        // transactions by timestamp.
        cobros.forEach { CloudSyncManager.eliminarTransaccionNube(it) }
        val liqs = liquidacionDao.getAllDirecto()
        val trams = tramitadorDao.getActivosDirecto()
        val txs = transaccionDao.getAllDirecto()
        // Resends liquidaciones, tramitadores and transacciones in one call.
        CloudSyncManager.sincronizarDatos(liqs, trams, transacciones = txs)
    } catch (_: Exception) {}
}
