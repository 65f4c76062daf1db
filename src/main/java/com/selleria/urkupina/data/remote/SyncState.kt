/*
 * A sync status snapshot whose defaults describe a successful save at creation time.
 */
package com.selleria.urkupina.data.remote

data class SyncState(
    val estado: EstadoSync = EstadoSync.SINCRONIZADO,
    val ultimoSyncTimestamp: Long = System.currentTimeMillis(),
    val mensaje: String = "Guardado en la nube"
)
