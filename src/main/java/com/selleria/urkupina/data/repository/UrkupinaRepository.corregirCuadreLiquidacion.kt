/*
 * Saves the liquidacion as returned by cuadrar, then sends every local liquidacion to the cloud;
 * sync errors are dropped.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

suspend fun UrkupinaRepository.corregirCuadreLiquidacion(liq: LiquidacionSedeEntity) {
    liquidacionDao.update(cuadrar(liq))
    try {
        // Read after the update, so it holds the corrected row.
        val liquidaciones = liquidacionDao.getAllDirecto()
        CloudSyncManager.sincronizarDatos(liquidaciones)
    } catch (e: Exception) { /* Ignorar */ }
}
