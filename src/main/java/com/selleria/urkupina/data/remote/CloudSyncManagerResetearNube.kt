/*
 * Sends a DELETE with no body to the sync endpoint and returns true only on a 2xx status. Reading
 * responseCode triggers the request, and any exception or timeout returns false.
 */
package com.selleria.urkupina.data.remote

import java.net.HttpURLConnection
import java.net.URL

fun resetearNubeSync(): Boolean {
    var connection: HttpURLConnection? = null
    return try {
        val url = URL(ServidorConfig.url(CloudSyncManager.SYNC_ENDPOINT))
        connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "DELETE"
        connection.connectTimeout = 7000
        connection.readTimeout = 7000
        connection.responseCode in 200..299
    } catch (e: Exception) {
        false
    } finally {
        connection?.disconnect()
    }
}
