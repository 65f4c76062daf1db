/*
 * Reads the active tramitadores, all liquidaciones and all transactions directly from the DAOs,
 * then sends them together in one cloud sync call; an exception from any read or from the sync is
 * ignored.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.remote.CloudSyncManager

internal suspend fun registrarLiquidacionSede(repository: UrkupinaRepository) {        // Mandar los datos a la nube
    try{
        val listaTramitadores = repository.tramitadorDao.getActivosDirecto()
        val listaLiquidaciones = repository.liquidacionDao.getAllDirecto()
        val listaTransaccionesTramitadores = repository.transaccionDao.getAllDirecto()
        CloudSyncManager.sincronizarDatos(listaLiquidaciones, listaTramitadores, transacciones = listaTransaccionesTramitadores)
    } catch (_: Exception){}
}
