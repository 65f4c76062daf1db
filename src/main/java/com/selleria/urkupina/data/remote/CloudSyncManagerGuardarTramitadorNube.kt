/*
 * Posts one tramitador record to the sync endpoint, wrapped in a SAVE_TRAMITADOR action, and
 * returns whether the server answered with a 2xx status. Unlike the reminder and transaction
 * payloads, it sends no id, so the record is described only by its field values. Connect and read
 * are each bounded at 7 seconds, and every exception turns into false.
 */
package com.selleria.urkupina.data.remote

import com.selleria.urkupina.data.local.entities.TramitadorEntity
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

fun guardarTramitadorNubeSync(tram: TramitadorEntity): Boolean {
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
            put("action", "SAVE_TRAMITADOR")
            put("tramitador", JSONObject().apply {
                put("nombre", tram.nombre)
                put("alias", tram.alias)
                // JSON keys do not always match entity names: telefono comes from celular and
                // sucursal_favorita from sucursalAsignada.
                put("telefono", tram.celular)
                put("tarifa_acordada", tram.tarifaAcordada)
                put("saldo_deudor", tram.saldoDeudor)
                put("total_certificados_historico", tram.totalCertificadosHistorico)
                put("autoescuela", tram.autoescuela)
                put("sucursal_favorita", tram.sucursalAsignada)
                put("activo", tram.activo)
            })
        }

        // Writing the body sends the request, and reading responseCode afterwards waits for the
        // server's reply.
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
