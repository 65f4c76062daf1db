/*
 * Sends one delete request for a transaction to the sync endpoint and reports whether the server
 * accepted it with a 2xx status. The JSON body carries an action tag plus the fields that identify
 * the transaction. Any exception, including a connect or read timeout after 7 seconds, becomes
 * false instead of propagating, so callers only ever see a Boolean.
 */
package com.selleria.urkupina.data.remote

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

fun eliminarTransaccionNubeSync(tx: TransaccionEntity): Boolean {
    var connection: HttpURLConnection? = null
    return try {
        val url = URL(ServidorConfig.url(CloudSyncManager.SYNC_ENDPOINT))
        connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
        connection.setRequestProperty("X-Titan-Device", "APK_CLIENT_ANDROID")
        connection.setRequestProperty("X-Titan-Key", "YOUR_API_KEY")
        connection.connectTimeout = 7000
        connection.readTimeout = 7000
        connection.doOutput = true

        val jsonBody = JSONObject().apply {
            put("action", "DELETE_TRANSACCION")
            // The id is sent only when positive, so a transaction with id 0 is identified by its
            // timestamp and concept alone.
            if (tx.id > 0L) put("id", tx.id)
            put("fecha_timestamp", tx.fechaTimestamp)
            put("concepto", tx.concepto)
            put("descripcion", tx.concepto)
        }

        OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
            writer.write(jsonBody.toString())
            writer.flush()
        }
        connection.responseCode in 200..299
    } catch (e: Exception) {
        false
    } finally {
        connection?.disconnect()
    }
}
