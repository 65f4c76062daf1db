/*
 * Serialises one reminder into a nested JSON object under a SAVE_RECORDATORIO action and posts it
 * to the same sync endpoint as the other cloud calls, returning true only for a 2xx status. The
 * connection is opened, written once, read for its status and always disconnected in finally. Any
 * failure while building the URL, connecting, writing or reading yields false.
 */
package com.selleria.urkupina.data.remote

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

fun guardarRecordatorioNubeSync(rec: RecordatorioEntity): Boolean {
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
            put("action", "SAVE_RECORDATORIO")
            put("recordatorio", JSONObject().apply {
                // A reminder whose id is 0 or below is sent with no id key at all, so only stored
                // rows carry one.
                if (rec.id > 0L) put("id", rec.id)
                put("titulo", rec.titulo)
                put("sucursal_id", rec.sucursalId)
                put("categoria", rec.categoria)
                put("monto_estimado", rec.montoEstimado)
                put("dia_vencimiento", rec.diaVencimiento)
                put("incluye_luz", rec.incluyeLuz)
                put("incluye_agua", rec.incluyeAgua)
                put("incluye_internet", rec.incluyeInternet)
                put("beneficiario", rec.beneficiario)
                put("ultimo_mes_pagado", rec.ultimoMesPagado)
                // When no payment has been recorded, the timestamp key is left out rather than
                // sent as null.
                rec.ultimoPagoTimestamp?.let { put("ultimo_pago_timestamp", it) }
                put("activo", rec.activo)
                put("notas", rec.notas)
            })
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
