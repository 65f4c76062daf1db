/*
 * Pulls the central data set from the sync endpoint with one GET request. It turns each array
 * under the response's data object into lists of local entities. It then hands all of them,
 * together with the deletion lists, to the repository in a single importarDatosNube call. Parsing
 * is lenient: each field is read through a chain of alternative keys with defaults, and array
 * items that are not objects or lack a required name or title are skipped. Because the import runs
 * only after every list is built, an exception while parsing leaves the repository untouched. The
 * sync state is set to ERROR for a non-2xx reply, to SINCRONIZADO after the import, and to
 * SIN_INTERNET for any exception.
 */
package com.selleria.urkupina.data.remote

import android.util.Log

import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.repository.UrkupinaRepository

import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

/**
 * TITAN SYNC ENGINE: Descarga los datos centrales de la nube y los importa
 * en el repositorio local.
 */
suspend fun descargarDatosNubeSync(repository: UrkupinaRepository): Boolean {
    // Declared outside the try so that finally can disconnect it even when reading fails; it stays
    // null if building the URL throws.
    var conn: HttpURLConnection? = null
    return try {
        val url = URL(ServidorConfig.url(CloudSyncManager.SYNC_ENDPOINT))
        conn = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            setRequestProperty("X-Titan-Device", "APK_DEVICE_ANDROID")
            setRequestProperty("X-Titan-Key", "YOUR_API_KEY")
            // Both limits are in milliseconds; a timeout throws and lands in the catch, so it is
            // reported as SIN_INTERNET, not ERROR.
            connectTimeout = 7000
            readTimeout = 7000
        }

        // Reading responseCode sends the request; an unreachable server throws here instead of
        // returning a code.
        val responseCode = conn.responseCode
        if (responseCode !in 200..299) {
            Log.w("TITAN_SYNC", "Fallo al consultar nube: HTTP $responseCode")
            CloudSyncManager.actualizarEstado(EstadoSync.ERROR, "Error al consultar nube (HTTP $responseCode)")
            // The early return still passes through finally, so the connection is disconnected.
            return false
        }

        // Reads the whole body into memory before parsing; use closes the reader afterwards.
        val text = conn.inputStream.bufferedReader().use { it.readText() }
        // Bajamos el JSON completo
        val json = JSONObject(text)
        // Every list below is read from data; when data is missing or is not an object, the
        // function returns false here without calling actualizarEstado.
        val data = json.optJSONObject("data") ?: return false

        // === 1. DESEMPAQUETAR LIQUIDACIONES ===
        val arrayLiq = data.optJSONArray("liquidaciones")
        val listaLiquidaciones = mutableListOf<LiquidacionSedeEntity>()
        if (arrayLiq != null) {
            for (i in 0 until arrayLiq.length()) {
                // optJSONObject yields null for entries that are not objects; those entries are
                // skipped instead of failing the whole download.
                val obj = arrayLiq.optJSONObject(i) ?: continue
                val fechaStr = obj.optString("fecha", "")

                // Date priority: a positive fecha_timestamp, then a positive timestamp_cierre,
                // then fecha parsed with CloudSyncManager.dateFormat. A blank, unparsable or
                // null-result fecha falls back to the current time, so every liquidation gets a
                // timestamp.
                val fechaTimestamp = if (obj.has("fecha_timestamp") && obj.optLong("fecha_timestamp") > 0) {
                    obj.optLong("fecha_timestamp")
                } else if (obj.has("timestamp_cierre") && obj.optLong("timestamp_cierre") > 0) {
                    obj.optLong("timestamp_cierre")
                } else {
                    try {
                        if (fechaStr.isNotBlank()) CloudSyncManager.dateFormat.parse(fechaStr)?.time ?: System.currentTimeMillis() else System.currentTimeMillis()
                    } catch (e: Exception) { System.currentTimeMillis() }
                }

                // Each nested optDouble is the fallback of the one outside it, so the first key
                // present with a numeric value wins; for example, with only total_psico = 40,
                // montoPsico becomes 40.0, and with none of the keys it is 0.0.
                val montoExamenes = obj.optDouble("monto_examenes", obj.optDouble("total_examenes", 0.0))
                val montoPsico = obj.optDouble("monto_psicosensometrico", obj.optDouble("total_psicosensometrico", obj.optDouble("total_psico", 0.0)))
                // Keys are tried in this order: monto_consulta, total_psicologico,
                // monto_psicologico, total_consulta.
                val montoConsulta = obj.optDouble("monto_consulta", obj.optDouble("total_psicologico", obj.optDouble("monto_psicologico", obj.optDouble("total_consulta", 0.0))))
                val montoReimpresion = obj.optDouble("monto_reimpresion", obj.optDouble("total_reimpresion", 0.0))
                val montoSangre = obj.optDouble("monto_sangre", obj.optDouble("total_sangre", 0.0))
                val montoQr = obj.optDouble("monto_qr_total", 0.0)

                // A positive total_bruto_generado is taken as sent; otherwise the total is rebuilt
                // from the six amounts, QR included, e.g. 100 + 50 + 30 + 0 + 0 + 20 = 200.0. A
                // non-numeric value reads as NaN, fails the > 0 test, and also falls through to
                // the sum.
                val totalBruto = if (obj.has("total_bruto_generado") && obj.optDouble("total_bruto_generado") > 0) {
                    obj.optDouble("total_bruto_generado")
                } else {
                    montoExamenes + montoPsico + montoConsulta + montoReimpresion + montoSangre + montoQr
                }

                // Keys missing from the object take the defaults shown; a tramitador_id of zero or
                // less becomes null.
                listaLiquidaciones.add(
                    LiquidacionSedeEntity(
                        sucursalId = obj.optString("sucursal_id", ""),
                        doctorNombre = obj.optString("doctor_nombre", ""),
                        fechaTimestamp = fechaTimestamp,
                        cantidadPacientes = obj.optInt("cantidad_pacientes", 0),
                        montoExamenes = montoExamenes,
                        montoPsicosensometrico = montoPsico,
                        montoConsulta = montoConsulta,
                        montoReimpresion = montoReimpresion,
                        montoSangre = montoSangre,
                        totalBrutoGenerado = totalBruto,
                        montoQrTotal = montoQr,
                        montoGastosSede = obj.optDouble("monto_gastos_sede", 0.0),
                        detalleGastosSede = obj.optString("detalle_gastos_sede", ""),
                        tramitadorId = if (obj.optLong("tramitador_id", 0) > 0) obj.optLong("tramitador_id") else null,
                        tramitadorNombre = obj.optString("tramitador_nombre", ""),
                        tramitadorMontoDebe = obj.optDouble("tramitador_monto_debe", 0.0),
                        tramitadorDetalleDebe = obj.optString("tramitador_detalle_debe", ""),
                        efectivoEsperado = obj.optDouble("efectivo_esperado", 0.0),
                        efectivoRecibido = obj.optDouble("efectivo_recibido", 0.0),
                        diferencia = obj.optDouble("diferencia", 0.0),
                        observaciones = obj.optString("observaciones", "")
                    )
                )
            }
        }

        // === 2. DESEMPAQUETAR TRAMITADORES ===
        val arrayTram = data.optJSONArray("tramitadores")
        val listaTramitadores = mutableListOf<TramitadorEntity>()
        if (arrayTram != null) {
            for (i in 0 until arrayTram.length()) {
                val obj = arrayTram.optJSONObject(i) ?: continue
                val nombre = obj.optString("nombre", "")
                // Tramitadores without a non-blank nombre are dropped; alias falls back to nombre,
                // and celular is filled from the telefono key.
                if (nombre.isNotBlank()) {
                    listaTramitadores.add(
                        TramitadorEntity(
                            nombre = nombre,
                            alias = obj.optString("alias", nombre),
                            celular = obj.optString("telefono", ""),
                            autoescuela = obj.optString("autoescuela", "Convenio General"),
                            sucursalAsignada = obj.optString("sucursal_favorita", "GENERAL"),
                            tarifaAcordada = obj.optDouble("tarifa_acordada", 45.0),
                            saldoDeudor = obj.optDouble("saldo_deudor", 0.0),
                            totalCertificadosHistorico = obj.optInt("total_certificados_historico", 0)
                        )
                    )
                }
            }
        }

        // === 3. DESEMPAQUETAR DOCTORES ===
        val arrayDoc = data.optJSONArray("doctores")
        val listaDoctores = mutableListOf<DoctorEntity>()
        if (arrayDoc != null) {
            for (i in 0 until arrayDoc.length()) {
                val obj = arrayDoc.optJSONObject(i) ?: continue
                val nombre = obj.optString("nombre", "")
                // Doctors likewise need a non-blank nombre; a missing activo defaults to true and
                // a missing sucursal_asignada to TODAS.
                if (nombre.isNotBlank()) {
                    listaDoctores.add(
                        DoctorEntity(
                            nombre = nombre,
                            especialidad = obj.optString("especialidad", "Médico General"),
                            celular = obj.optString("celular", ""),
                            sucursalAsignada = obj.optString("sucursal_asignada", "TODAS"),
                            activo = obj.optBoolean("activo", true)
                        )
                    )
                }
            }
        }

        // === 4. DESEMPAQUETAR TRANSACCIONES ===
        val arrayTx = data.optJSONArray("transacciones")
        val listaTransacciones = mutableListOf<TransaccionEntity>()
        if (arrayTx != null) {
            for (i in 0 until arrayTx.length()) {
                val obj = arrayTx.optJSONObject(i) ?: continue

                // Accepts the snake_case or the camelCase key; the isNull checks keep a JSON null
                // from being read as a value, so it falls to the default. The branch is trimmed
                // and lowercased, e.g. " Quillacollo " becomes quillacollo.
                val sucursal = (if (obj.has("sucursal_id") && !obj.isNull("sucursal_id")) obj.optString("sucursal_id") else if (obj.has("sucursalId") && !obj.isNull("sucursalId")) obj.optString("sucursalId") else "quillacollo").trim().lowercase()
                // tipo and categoria are uppercased so the comparisons below match whatever case
                // was sent.
                val tipo = (if (obj.has("tipo") && !obj.isNull("tipo")) obj.optString("tipo") else "INGRESO").trim().uppercase()
                var categoria = (if (obj.has("categoria") && !obj.isNull("categoria")) obj.optString("categoria") else "GENERAL").trim().uppercase()
                // These renames run after uppercasing, so venta_farmacia and FARMACIA_VENTA both
                // end as FARMACIA_INGRESO, and FARMACIA_COMPRA becomes FARMACIA_EGRESO; other
                // categories pass through unchanged.
                if (categoria == "FARMACIA_VENTA" || categoria == "VENTA_FARMACIA") categoria = "FARMACIA_INGRESO"
                if (categoria == "FARMACIA_COMPRA") categoria = "FARMACIA_EGRESO"

                // A non-blank descripcion wins, then a non-blank concepto, and otherwise a generic
                // text chosen by tipo; e.g. tipo egreso with a blank concepto gives Egreso
                // registrado. Any tipo other than INGRESO gets the egreso text.
                val descripcion = if (obj.has("descripcion") && obj.optString("descripcion").isNotBlank()) {
                    obj.optString("descripcion")
                } else if (obj.has("concepto")) {
                    if (obj.optString("concepto").isNotBlank()) obj.optString("concepto") else if (tipo == "INGRESO") "Ingreso registrado" else "Egreso registrado"
                } else {
                    if (tipo == "INGRESO") "Ingreso registrado" else "Egreso registrado"
                }

                // monto is preferred over montoTotal; a value that is present but not numeric
                // reads as 0.0 through the default.
                val monto = if (obj.has("monto") && !obj.isNull("monto")) {
                    obj.optDouble("monto", 0.0)
                } else if (obj.has("montoTotal") && !obj.isNull("montoTotal")) {
                    obj.optDouble("montoTotal", 0.0)
                } else {
                    0.0
                }

                // The payment method defaults to EFECTIVO and is uppercased like tipo.
                val metodoPago = (if (obj.has("metodo_pago") && !obj.isNull("metodo_pago")) obj.optString("metodo_pago") else if (obj.has("metodoPago") && !obj.isNull("metodoPago")) obj.optString("metodoPago") else "EFECTIVO").trim().uppercase()

                // The bank comes from banco_destino, banco_nombre or bancoNombre, in that order;
                // if none is present it is an empty string.
                val bancoDestino = if (obj.has("banco_destino") && !obj.isNull("banco_destino")) {
                    obj.optString("banco_destino")
                } else if (obj.has("banco_nombre") && !obj.isNull("banco_nombre")) {
                    obj.optString("banco_nombre")
                } else if (obj.has("bancoNombre") && !obj.isNull("bancoNombre")) {
                    obj.optString("bancoNombre")
                } else {
                    ""
                }

                // A missing, null or unparsable id gives 0L, which the entity construction below
                // turns into null.
                val tramitadorId = if (obj.has("tramitador_id") && !obj.isNull("tramitador_id")) {
                    obj.optLong("tramitador_id", 0L)
                } else if (obj.has("tramitadorId") && !obj.isNull("tramitadorId")) {
                    obj.optLong("tramitadorId", 0L)
                } else {
                    0L
                }

                // Positive numeric timestamps are preferred. A fecha string containing a dash is
                // parsed as yyyy-MM-dd, which gives midnight in America/La_Paz. A fecha without a
                // dash, a parse failure or no date at all uses the current time.
                val fechaTimestamp = if (obj.has("fecha_timestamp") && obj.optLong("fecha_timestamp", 0L) > 0L) {
                    obj.optLong("fecha_timestamp")
                } else if (obj.has("fechaTimestamp") && obj.optLong("fechaTimestamp", 0L) > 0L) {
                    obj.optLong("fechaTimestamp")
                } else if (obj.has("fecha")) {
                    val fechaStr = obj.optString("fecha")
                    if (fechaStr.contains("-")) {
                        // The fixed time zone makes the parsed instant independent of the device's
                        // default zone.
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("America/La_Paz") }
                        try { sdf.parse(obj.optString("fecha"))?.time ?: System.currentTimeMillis() } catch (e: Exception) { System.currentTimeMillis() }
                    } else System.currentTimeMillis()
                } else {
                    System.currentTimeMillis()
                }

                // Takes a positive id first, then a positive _vps_id; otherwise 0L is passed to
                // the entity.
                val id = if (obj.has("id") && obj.optLong("id", 0L) > 0L) {
                    obj.optLong("id")
                } else if (obj.has("_vps_id") && obj.optLong("_vps_id", 0L) > 0L) {
                    obj.optLong("_vps_id")
                } else {
                    0L
                }

                // Leemos la cantidad de certificados que viajó en el paquete
                val cantidadCerts = obj.optInt("cantidad_certificados", 0)

                // A tramitadorId of 0 is stored as null.
                listaTransacciones.add(
                    TransaccionEntity(
                        id = id,
                        sucursalId = sucursal,
                        tipo = tipo,
                        categoria = categoria,
                        concepto = descripcion,
                        cantidadCertificados = cantidadCerts, // <--- ¡AQUÍ SE GUARDA EL CONTEO!
                        montoTotal = monto,
                        metodoPago = metodoPago,
                        bancoNombre = bancoDestino,
                        tramitadorId = if (tramitadorId > 0) tramitadorId else null,
                        fechaTimestamp = fechaTimestamp
                    )
                )
            }
        }

        // Deletions for tramitadores and doctores arrive as plain strings; blank entries are
        // skipped.
        val listaBorradosTram = mutableListOf<String>()
        val arrayBorradosTram = data.optJSONArray("deleted_tramitadores")
        if (arrayBorradosTram != null) {
            for (i in 0 until arrayBorradosTram.length()) {
                val n = arrayBorradosTram.optString(i, "")
                if (n.isNotBlank()) listaBorradosTram.add(n)
            }
        }

        val listaBorradosDoc = mutableListOf<String>()
        val arrayBorradosDoc = data.optJSONArray("deleted_doctores")
        if (arrayBorradosDoc != null) {
            for (i in 0 until arrayBorradosDoc.length()) {
                val n = arrayBorradosDoc.optString(i, "")
                if (n.isNotBlank()) listaBorradosDoc.add(n)
            }
        }

        // === 5. DESEMPAQUETAR RECORDATORIOS ===
        val arrayRec = data.optJSONArray("recordatorios")
        val listaRecordatorios = mutableListOf<RecordatorioEntity>()
        if (arrayRec != null) {
            for (i in 0 until arrayRec.length()) {
                val obj = arrayRec.optJSONObject(i) ?: continue
                val tituloStr = obj.optString("titulo", "")
                // Reminders without a non-blank titulo are skipped. diaVencimiento defaults to 1
                // and categoria to ALQUILER. A missing or null ultimo_pago_timestamp stays null
                // rather than becoming 0.
                if (tituloStr.isNotBlank()) {
                    listaRecordatorios.add(
                        RecordatorioEntity(
                            id = obj.optLong("id", 0L),
                            titulo = tituloStr,
                            sucursalId = obj.optString("sucursal_id", "general"),
                            categoria = obj.optString("categoria", "ALQUILER"),
                            montoEstimado = obj.optDouble("monto_estimado", 0.0),
                            diaVencimiento = obj.optInt("dia_vencimiento", 1),
                            incluyeLuz = obj.optBoolean("incluye_luz", false),
                            incluyeAgua = obj.optBoolean("incluye_agua", false),
                            incluyeInternet = obj.optBoolean("incluye_internet", false),
                            beneficiario = obj.optString("beneficiario", ""),
                            ultimoMesPagado = obj.optString("ultimo_mes_pagado", ""),
                            ultimoPagoTimestamp = if (obj.has("ultimo_pago_timestamp") && !obj.isNull("ultimo_pago_timestamp")) obj.optLong("ultimo_pago_timestamp") else null,
                            activo = obj.optBoolean("activo", true),
                            notas = obj.optString("notas", "")
                        )
                    )
                }
            }
        }

        // Reminder deletions are numeric ids; zero, negative or non-numeric entries read as 0L or
        // less and are dropped.
        val listaBorradosRec = mutableListOf<Long>()
        val arrayBorradosRec = data.optJSONArray("deleted_recordatorios")
        if (arrayBorradosRec != null) {
            for (i in 0 until arrayBorradosRec.length()) {
                val idBorrado = arrayBorradosRec.optLong(i, 0L)
                if (idBorrado > 0) listaBorradosRec.add(idBorrado)
            }
        }

        // Transaction and liquidation deletions arrive as strings, unlike the numeric reminder
        // ids.
        val listaBorradosTx = mutableListOf<String>()
        val arrayBorradosTx = data.optJSONArray("deleted_transacciones")
        if (arrayBorradosTx != null) {
            for (i in 0 until arrayBorradosTx.length()) {
                val id = arrayBorradosTx.optString(i, "")
                if (id.isNotBlank()) listaBorradosTx.add(id)
            }
        }

        val listaBorradosLiq = mutableListOf<String>()
        val arrayBorradosLiq = data.optJSONArray("deleted_liquidaciones")
        if (arrayBorradosLiq != null) {
            for (i in 0 until arrayBorradosLiq.length()) {
                val id = arrayBorradosLiq.optString(i, "")
                if (id.isNotBlank()) listaBorradosLiq.add(id)
            }
        }

        // One call receives every list, in this positional order. It runs only after all arrays
        // are parsed, and an exception it throws is handled by the catch below in the same way as
        // a network failure.
        repository.importarDatosNube(
            listaLiquidaciones, listaTramitadores, listaDoctores, listaTransacciones,
            listaBorradosTram, listaBorradosDoc, listaRecordatorios, listaBorradosRec,
            listaBorradosTx, listaBorradosLiq
        )

        Log.d("TITAN_SYNC", "Descarga de Nube exitosa: ${listaLiquidaciones.size} liq, ${listaTramitadores.size} tram, ${listaDoctores.size} doc, ${listaTransacciones.size} tx, ${listaRecordatorios.size} rec")
        // Reached only after the import has returned without throwing.
        CloudSyncManager.actualizarEstado(EstadoSync.SINCRONIZADO, "Guardado en la nube")
        true
    } catch (e: Exception) {
        // Every exception ends here, whether it comes from the network, from JSON parsing or from
        // the import, and is reported as SIN_INTERNET.
        Log.d("TITAN_SYNC", "Offline o error al descargar nube: ${e.message}")
        CloudSyncManager.actualizarEstado(EstadoSync.SIN_INTERNET, "Sin internet (Guardado local)")
        false
    } finally {
        // Runs on every path, including the early returns inside the try.
        conn?.disconnect()
    }
}
