/*
 * Sends local liquidaciones, tramitadores, doctores, transacciones and recordatorios to the server
 * in a single JSON POST and reports the outcome as an EstadoSync. It first marks the state as
 * SINCRONIZANDO, then copies each non-empty list into a JSON array under its own key, renaming
 * some fields along the way. The body goes to the URL that ServidorConfig builds from
 * CloudSyncManager.SYNC_ENDPOINT. A 2xx reply sets SINCRONIZADO, any other status sets ERROR, and
 * any exception sets SIN_INTERNET. The Boolean result is true only in the 2xx case.
 */
package com.selleria.urkupina.data.remote

import android.util.Log
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * Although this is a suspend function, it never switches dispatcher, so the blocking
 * HttpURLConnection calls run on whatever context the caller uses. It returns false both for
 * server rejections and for exceptions; callers that need to tell these apart must read the
 * reported state.
 */
suspend fun sincronizarDatosRemotos(
    liquidaciones: List<LiquidacionSedeEntity>,
    tramitadores: List<TramitadorEntity>,
    doctores: List<DoctorEntity>,
    transacciones: List<TransaccionEntity>,
    recordatorios: List<RecordatorioEntity>
): Boolean {
    // Reportamos que está sincronizando
    CloudSyncManager.actualizarEstado(EstadoSync.SINCRONIZANDO, "Guardando en la nube...")

    // The connection is declared outside try so that finally can reach it. It is still null if the
    // failure happens before openConnection, which is why disconnect uses a safe call.
    var connection: HttpURLConnection? = null

    try {
        val jsonBody = JSONObject()
        // The same device identifier is also sent as the X-Titan-Device header below.
        jsonBody.put("device_id", "APK_DEVICE_ANDROID")

        // Array de Liquidaciones
        if (liquidaciones.isNotEmpty()) {
            val arrLiq = JSONArray()
            liquidaciones.forEach { liq ->
                val obj = JSONObject()
                obj.put("id", liq.id)
                obj.put("sucursal_id", liq.sucursalId)
                // Each liquidación carries both a formatted date from the shared
                // CloudSyncManager.dateFormat and the raw millisecond timestamp.
                obj.put("fecha", CloudSyncManager.dateFormat.format(Date(liq.fechaTimestamp)))
                obj.put("fecha_timestamp", liq.fechaTimestamp)
                obj.put("cantidad_pacientes", liq.cantidadPacientes)
                obj.put("doctor_nombre", liq.doctorNombre)
                obj.put("monto_examenes", liq.montoExamenes)
                obj.put("monto_psicosensometrico", liq.montoPsicosensometrico)
                obj.put("monto_consulta", liq.montoConsulta)
                obj.put("total_psicologico", liq.montoConsulta)
                obj.put("monto_psicologico", liq.montoConsulta)
                obj.put("monto_reimpresion", liq.montoReimpresion)
                obj.put("monto_sangre", liq.montoSangre)
                obj.put("total_bruto_generado", liq.totalBrutoGenerado)
                obj.put("monto_qr_total", liq.montoQrTotal)
                obj.put("banco_qr_nombre", "BCP")
                obj.put("monto_gastos_sede", liq.montoGastosSede)
                obj.put("detalle_gastos_sede", liq.detalleGastosSede)
                // A null tramitadorId is sent as 0. For example, a liquidación with no tramitador
                // posts tramitador_id 0.
                obj.put("tramitador_id", liq.tramitadorId ?: 0L)
                obj.put("tramitador_nombre", liq.tramitadorNombre)
                obj.put("tramitador_monto_debe", liq.tramitadorMontoDebe)
                obj.put("tramitador_detalle_debe", liq.tramitadorDetalleDebe)
                obj.put("efectivo_esperado", liq.efectivoEsperado)
                obj.put("efectivo_recibido", liq.efectivoRecibido)
                obj.put("diferencia", liq.diferencia)
                obj.put("observaciones", liq.observaciones)
                arrLiq.put(obj)
            }
            jsonBody.put("liquidaciones", arrLiq)
        }

        // Array de Tramitadores
        if (tramitadores.isNotEmpty()) {
            val arrTram = JSONArray()
            tramitadores.forEach { t ->
                val obj = JSONObject()
                obj.put("nombre", t.nombre)
                obj.put("alias", t.alias)
                // Local field names differ from the JSON keys here: celular is sent as telefono,
                // and sucursalAsignada is sent as sucursal_favorita.
                obj.put("telefono", t.celular)
                obj.put("autoescuela", t.autoescuela)
                obj.put("tarifa_acordada", t.tarifaAcordada)
                obj.put("saldo_deudor", t.saldoDeudor)
                obj.put("total_certificados_historico", t.totalCertificadosHistorico)
                obj.put("sucursal_favorita", t.sucursalAsignada)
                arrTram.put(obj)
            }
            jsonBody.put("tramitadores", arrTram)
            // Both flags are added only when at least one tramitador is sent.
            jsonBody.put("update_tramitadores", true)
            jsonBody.put("sync_tramitadores", true)
        }

        // Array de Doctores
        if (doctores.isNotEmpty()) {
            val arrDoc = JSONArray()
            doctores.forEach { d ->
                val obj = JSONObject()
                obj.put("nombre", d.nombre)
                obj.put("especialidad", d.especialidad)
                obj.put("celular", d.celular)
                obj.put("sucursal_asignada", d.sucursalAsignada)
                obj.put("activo", d.activo)
                arrDoc.put(obj)
            }
            jsonBody.put("doctores", arrDoc)
        }

        // Array de Transacciones
        if (transacciones.isNotEmpty()) {
            val arrTrans = JSONArray()
            transacciones.forEach { t ->
                val obj = JSONObject()
                obj.put("sucursal_id", t.sucursalId)
                obj.put("tipo", t.tipo)
                obj.put("categoria", t.categoria)
                obj.put("monto", t.montoTotal)
                obj.put("metodo_pago", t.metodoPago)
                obj.put("descripcion", t.concepto)
                obj.put("banco_destino", t.bancoNombre)
                obj.put("numero_comprobante", "")
                obj.put("cantidad_certificados", t.cantidadCertificados)
                // As with liquidaciones, a null tramitadorId becomes 0.
                obj.put("tramitador_id", t.tramitadorId ?: 0L)
                obj.put("fecha_timestamp", t.fechaTimestamp)
                obj.put("fecha", CloudSyncManager.dateFormat.format(Date(t.fechaTimestamp)))
                arrTrans.put(obj)
            }
            jsonBody.put("transacciones", arrTrans)
        }

        // Array de Recordatorios
        if (recordatorios.isNotEmpty()) {
            val arrRec = JSONArray()
            recordatorios.forEach { r ->
                val obj = JSONObject()
                obj.put("id", r.id)
                obj.put("titulo", r.titulo)
                obj.put("sucursal_id", r.sucursalId)
                obj.put("categoria", r.categoria)
                obj.put("monto_estimado", r.montoEstimado)
                obj.put("dia_vencimiento", r.diaVencimiento)
                obj.put("incluye_luz", r.incluyeLuz)
                obj.put("incluye_agua", r.incluyeAgua)
                obj.put("incluye_internet", r.incluyeInternet)
                obj.put("beneficiario", r.beneficiario)
                obj.put("ultimo_mes_pagado", r.ultimoMesPagado)
                // When there is no last payment, the key is left out instead of being sent as
                // null.
                if (r.ultimoPagoTimestamp != null) {
                    obj.put("ultimo_pago_timestamp", r.ultimoPagoTimestamp)
                }
                obj.put("activo", r.activo)
                obj.put("notas", r.notas)
                arrRec.put(obj)
            }
            jsonBody.put("recordatorios", arrRec)
        }

        val url = URL(ServidorConfig.url(CloudSyncManager.SYNC_ENDPOINT))
        connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
        connection.setRequestProperty("X-Titan-Device", "APK_DEVICE_ANDROID")
        connection.setRequestProperty("X-Titan-Key", "YOUR_API_KEY")
        // Each timeout is 7000 ms, so an unreachable server can hold this call for about 7 s on
        // connect plus up to 7 s waiting for the reply. A timeout lands in the catch and is
        // reported as no internet.
        connection.connectTimeout = 7000
        connection.readTimeout = 7000
        // doOutput must be true before outputStream is requested, or the request body cannot be
        // written.
        connection.doOutput = true

        // Escribir datos JSON
        OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
            writer.write(jsonBody.toString())
            writer.flush()
        }

        // responseCode returns 4xx and 5xx statuses as numbers instead of throwing, so those reach
        // the else branch; I/O failures reach the catch.
        val responseCode = connection.responseCode
        // For example, 201 counts as saved, while 304 or 400 count as a server error.
        if (responseCode in 200..299) {
            Log.d("TITAN_SYNC", "Sincronización en Cloudflare D1 exitosa (HTTP $responseCode)")
            CloudSyncManager.actualizarEstado(EstadoSync.SINCRONIZADO, "Guardado en la nube")
            return true
        } else {
            Log.w("TITAN_SYNC", "Respuesta del servidor: HTTP $responseCode")
            CloudSyncManager.actualizarEstado(EstadoSync.ERROR, "Error de servidor (HTTP $responseCode)")
            return false
        }

    } catch (e: Exception) {
        Log.d("TITAN_SYNC", "Modo Offline activo (sin conexión a internet): ${e.message}")
        // Reportamos el estado sin internet
        CloudSyncManager.actualizarEstado(EstadoSync.SIN_INTERNET, "Sin internet (Guardado local)")
        return false
    } finally {
        // This runs after the return in every branch, so the connection is released whether the
        // call succeeds or fails.
        connection?.disconnect()
    }
}
