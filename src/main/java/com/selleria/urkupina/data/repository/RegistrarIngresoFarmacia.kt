/*
 * Sends one pharmacy income transaction to cloud sync as a one-item list; any exception is caught
 * and ignored, so the call returns normally.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.CloudSyncManager

internal suspend fun registrarIngresoFarmacia(transaccion: TransaccionEntity) {        // Mandar los datos a la nube
    try { CloudSyncManager.sincronizarDatos(transacciones = listOf(transaccion)) } catch (e: Exception) {}
}
