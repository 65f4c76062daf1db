/*
 * The four sync statuses that sincronizarDatosRemotos reports through
 * CloudSyncManager.actualizarEstado.
 */
package com.selleria.urkupina.data.remote

enum class EstadoSync {
    SINCRONIZADO,
    SINCRONIZANDO,
    SIN_INTERNET,
    ERROR
}
