/*
 * Watches platform network callbacks and drives the shared CloudSyncManager status. On a new
 * network it launches a cloud pull through the repository in the given scope, and it reports
 * SINCRONIZADO only when that pull succeeds. On loss it marks the app offline.
 */
package com.selleria.urkupina.data.remote

import android.net.ConnectivityManager
import android.net.Network
import com.selleria.urkupina.data.repository.UrkupinaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Downloads cloud data when connectivity returns and reports offline state when it is lost.
class NetworkMonitorCallback internal constructor(
    private val scope: CoroutineScope,
    private val repository: UrkupinaRepository
) : ConnectivityManager.NetworkCallback() {
    /**
     * The download runs in the scope, so this callback returns without waiting for it.
     */
    override fun onAvailable(network: Network) {
        scope.launch {
            // The status is set before the download starts, so observers see progress even while
            // the repository call is still running.
            CloudSyncManager.actualizarEstado(EstadoSync.SINCRONIZANDO, "Conectado. Sincronizando...")
            val ok = repository.descargarDatosNube()
            // A failed download has already set its own state, ERROR or SIN_INTERNET.
            if (ok) {
                CloudSyncManager.actualizarEstado(EstadoSync.SINCRONIZADO, "Guardado en la nube")
            }
        }
    }
    /**
     * The state changes at once, with no network call.
     */
    override fun onLost(network: Network) {
        CloudSyncManager.actualizarEstado(EstadoSync.SIN_INTERNET, "Sin internet (Guardado local)")
    }
}
