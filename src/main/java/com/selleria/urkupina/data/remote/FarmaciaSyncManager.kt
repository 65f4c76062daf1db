/*
 * Keeps a local pharmacy database in step with a remote JSON-over-HTTP API and sends write
 * requests back to it. sincronizarTodo is the entry point for reads. On the IO dispatcher it pulls
 * the product catalogue, expiry alerts, live sales and orders in that order. It writes the first
 * three through FarmaciaDao, publishes the orders in a StateFlow and raises notifications.
 * Progress is exposed through the sincronizando and ultimoSyncMensaje flows, and the busy flag is
 * cleared on every exit. The other suspend functions each open one HttpURLConnection, send a JSON
 * request and map the status code to a Result holding a message or the server's error text.
 */
package com.selleria.urkupina.data.remote

import android.content.Context
import android.util.Log
import com.selleria.urkupina.data.local.daos.FarmaciaDao
import com.selleria.urkupina.data.local.entities.LoteAlertaEntity
import com.selleria.urkupina.data.local.entities.MedicamentoEntity
import com.selleria.urkupina.data.local.entities.PedidoFarmaciaData
import com.selleria.urkupina.data.local.entities.PedidoFarmaciaItemData
import com.selleria.urkupina.data.local.entities.VentaFarmaciaEntity
import com.selleria.urkupina.utils.FarmaciaNotificationHelper
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Context is used only to raise notifications. Each instance keeps its own flows and its own
 * set of already-notified orders, so a new instance starts empty and will announce the currently
 * pending orders again.
 */
class FarmaciaSyncManager(private val context: Context) {

    /**
     * Busy flag, true from the start of sincronizarTodo until its finally block. Only
     * sincronizarTodo changes it; the single-request methods below never touch it.
     */
    private val _sincronizando = MutableStateFlow(false)
    val sincronizando: StateFlow<Boolean> = _sincronizando.asStateFlow()

    /**
     * Human-readable status for observers. It is overwritten at the start of a sync, on success
     * with the counts, and on failure with the exception message.
     */
    private val _ultimoSyncMensaje = MutableStateFlow("Listo para sincronizar")
    val ultimoSyncMensaje: StateFlow<String> = _ultimoSyncMensaje.asStateFlow()

    /**
     * Order list from the last sync. It is replaced as a whole, never merged, and is not stored
     * through the DAO.
     */
    private val _pedidos = MutableStateFlow<List<PedidoFarmaciaData>>(emptyList())
    val pedidos: StateFlow<List<PedidoFarmaciaData>> = _pedidos.asStateFlow()

    /**
     * Ids of PENDIENTE orders already announced. The set lives only in memory, grows with each new
     * pending order and is never cleared, so an order is announced once per manager instance even
     * if it stays pending across many syncs.
     */
    private val pedidosNotificadosIds = mutableSetOf<Long>()

    /**
     * Evaluated once at construction. Every endpoint below is built by appending a path to this
     * value.
     */
    private val baseUrl = ServidorConfig.url("https://farmacia-sync.example/farmacia/api")

    /**
     * Orquestador principal de sincronización. Descarga productos, alertas, ventas y pedidos del VPS
     * y guarda los datos mediante el DAO en el dispatcher de IO.
     */
    suspend fun sincronizarTodo(dao: FarmaciaDao): Result<String> = withContext(Dispatchers.IO) {
        // Set before any network call so observers see the busy state for the whole run.
        _sincronizando.value = true
        _ultimoSyncMensaje.value = "Conectando al VPS..."
        try {
            // 1. Sincronizar Maestro de Medicamentos (Catálogo)
            val meds = descargarProductos()
            // An empty list, whether from a non-200 reply or an empty array, leaves the stored
            // catalogue as it was instead of wiping it.
            if (meds.isNotEmpty()) {
                dao.insertMedicamentos(meds)
            }

            // 2. Sincronizar Alertas de Vencimiento
            val alertas = descargarAlertas()
            // Alerts are replaced, not merged. The clear runs whenever descargarAlertas returns
            // without throwing, so a non-200 reply, which yields an empty list, leaves no alerts
            // stored.
            dao.clearLotesAlertas() // Borramos alertas locales viejas
            if (alertas.isNotEmpty()) {
                dao.insertLotesAlertas(alertas)
            }

            // 3. Disparar Notificación si hay lotes en estado CRITICO_30_DIAS
            val criticos = alertas.filter { it.nivelAlerta == "CRITICO_30_DIAS" }
            if (criticos.isNotEmpty()) {
                FarmaciaNotificationHelper.lanzarAlertaVencimiento(
                    context,
                    criticos.size,
                    criticos.first().nombreComercial
                )
            }

            // 4. Chequear medicamentos con stock agotado (stock_actual <= 0)
            val stockBajos = meds.filter { it.stockActual <= 0.0 }
            if (stockBajos.isNotEmpty()) {
                FarmaciaNotificationHelper.lanzarAlertaStockAgotado(
                    context,
                    stockBajos.size,
                    stockBajos.first().nombreComercial
                )
            }

            // 5. Sincronizar Ventas en Vivo (POS)
            val ventas = descargarVentasEnVivo()
            if (ventas.isNotEmpty()) {
                dao.insertVentas(ventas)
            }

            // 6. Sincronizar Pedidos / Despachos
            val pedidosDescargados = descargarPedidos()
            // Published even when empty. Because descargarPedidos also catches its errors, a
            // failed order download empties the visible order list.
            _pedidos.value = pedidosDescargados

            // 7. Notificar los pedidos PENDIENTES que aún no se notificaron
            val pendientes = pedidosDescargados.filter { it.estado == "PENDIENTE" }
            // The id is recorded before the notification is raised, and the membership check keeps
            // later syncs from announcing the same order again.
            for (pedido in pendientes) {
                if (!pedidosNotificadosIds.contains(pedido.id)) {
                    pedidosNotificadosIds.add(pedido.id)
                    FarmaciaNotificationHelper.lanzarAlertaNuevoPedido(
                        context,
                        pedido.numeroPedido,
                        pedido.solicitante,
                        pedido.totalItems
                    )
                }
            }

            // For example, 120 products, 4 alerts and 2 orders give "Sincronizado: 120 prods, 4
            // alertas, 2 pedidos". The sales count is not reported.
            _ultimoSyncMensaje.value = "Sincronizado: ${meds.size} prods, ${alertas.size} alertas, ${pedidosDescargados.size} pedidos"
            Result.success("Sincronización exitosa con VPS")
        } catch (e: Exception) {
            // Reached by failures in descargarProductos, descargarAlertas or the DAO calls, since
            // those are not caught lower down. Every step after the failing one is skipped.
            Log.e("FarmaciaSync", "Error en sincronización", e)
            _ultimoSyncMensaje.value = "Error: ${e.message}"
            Result.failure(e)
        } finally {
            _sincronizando.value = false
        }
    }

    /**
     * Blocking GET of up to 1000 products; sincronizarTodo runs it on the IO dispatcher. Network
     * and JSON errors propagate to the caller. A non-200 status returns an empty list without
     * error, which then looks like an empty catalogue.
     */
    private fun descargarProductos(): List<MedicamentoEntity> {
        val lista = mutableListOf<MedicamentoEntity>()
        val url = URL("$baseUrl/productos?limit=1000")
        val con = url.openConnection() as HttpURLConnection

        try {
            con.requestMethod = "GET"
            con.setRequestProperty("User-Agent", "APK_CLIENTE_ANDROID")
            con.connectTimeout = 8000
            con.readTimeout = 8000

            if (con.responseCode == 200) {
                val response = con.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(response)
                // A missing productos key is treated as an empty array instead of an error.
                val array = json.optJSONArray("productos") ?: JSONArray()
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    // Several fields fall back between two server keys: principio_activo else
                    // nombre_generico, forma_farmaceutica else presentacion, linea_terapeutica
                    // else accion_terapeutica, controlado else requiere_receta. Missing numbers
                    // default to 0.0, except stock_minimo, which defaults to 5.0. A missing id
                    // becomes 0.
                    lista.add(
                        MedicamentoEntity(
                            id = obj.optInt("id"),
                            codigoBarras = obj.optString("codigo_barras", ""),
                            nombreComercial = obj.optString("nombre_comercial", "Sin nombre"),
                            nombreGenerico = obj.optString("principio_activo", obj.optString("nombre_generico", "")),
                            concentracion = obj.optString("concentracion", ""),
                            formaFarmaceutica = obj.optString("forma_farmaceutica", obj.optString("presentacion", "")),
                            accionTerapeutica = obj.optString("linea_terapeutica", obj.optString("accion_terapeutica", "")),
                            laboratorio = obj.optString("laboratorio", ""),
                            precioVenta = obj.optDouble("precio_venta", 0.0),
                            stockActual = obj.optDouble("stock_actual", 0.0),
                            stockMinimo = obj.optDouble("stock_minimo", 5.0),
                            requiereReceta = obj.optBoolean("controlado", obj.optBoolean("requiere_receta", false))
                        )
                    )
                }
            }
        } finally {
            // Runs whether parsing succeeded or threw. The connection is opened before the try, so
            // a failing openConnection leaves nothing to close.
            con.disconnect()
        }
        return lista
    }

    /**
     * Asks for at most 50 live sales. Unlike descargarProductos, it catches every exception, logs
     * it and returns what was parsed so far. That result can be a partial list if one element
     * fails mid-loop.
     */
    private fun descargarVentasEnVivo(): List<VentaFarmaciaEntity> {
        val lista = mutableListOf<VentaFarmaciaEntity>()
        var con: HttpURLConnection? = null
        try {
            val url = URL("$baseUrl/pos/en-vivo?limit=50")
            con = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                setRequestProperty("User-Agent", "APK_CLIENTE_ANDROID")
                connectTimeout = 8000
                readTimeout = 8000
            }

            if (con.responseCode == 200) {
                val response = con.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(response)
                val array = json.optJSONArray("ventas") ?: JSONArray()
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    // Defaults fill missing fields: cajero "Regente", cliente "SIN NOMBRE" (read
                    // from razon_social), metodo_pago "EFECTIVO". detalle_items is kept as the raw
                    // string the server sent.
                    lista.add(
                        VentaFarmaciaEntity(
                            id = obj.optLong("id"),
                            numeroFactura = obj.optLong("numero_factura"),
                            fechaEmision = obj.optString("fecha_emision", ""),
                            cajero = obj.optString("cajero", "Regente"),
                            cliente = obj.optString("razon_social", "SIN NOMBRE"),
                            total = obj.optDouble("total", 0.0),
                            metodoPago = obj.optString("metodo_pago", "EFECTIVO"),
                            detalleItems = obj.optString("detalle_items", "")
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Log.e("FarmaciaSync", "Error descargando ventas en vivo", e)
        } finally {
            // con is still null if building the URL or opening the connection threw, hence the
            // safe call.
            con?.disconnect()
        }
        return lista
    }

    /**
     * Same error contract as descargarProductos. An exception here reaches sincronizarTodo before
     * the clear, so local alerts survive a thrown error but not an empty reply.
     */
    private fun descargarAlertas(): List<LoteAlertaEntity> {
        val lista = mutableListOf<LoteAlertaEntity>()
        val url = URL("$baseUrl/lotes/alertas")
        val con = url.openConnection() as HttpURLConnection

        try {
            con.requestMethod = "GET"
            con.setRequestProperty("User-Agent", "APK_CLIENTE_ANDROID")
            con.connectTimeout = 8000
            con.readTimeout = 8000

            if (con.responseCode == 200) {
                val response = con.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(response)
                val array = json.optJSONArray("alertas") ?: JSONArray()
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    // nivel_alerta defaults to PREVENTIVO_90_DIAS, so an alert sent without a
                    // level is never counted as CRITICO_30_DIAS in sincronizarTodo. dias_restantes
                    // defaults to 0.
                    lista.add(
                        LoteAlertaEntity(
                            id = obj.optInt("id"),
                            productoId = obj.optInt("producto_id"),
                            nombreComercial = obj.optString("nombre_comercial", "Sin nombre"),
                            numeroLote = obj.optString("numero_lote", ""),
                            fechaVencimiento = obj.optString("fecha_vencimiento", ""),
                            stockActual = obj.optDouble("stock_actual", 0.0),
                            diasRestantes = obj.optInt("dias_restantes", 0),
                            nivelAlerta = obj.optString("nivel_alerta", "PREVENTIVO_90_DIAS"),
                            laboratorio = obj.optString("laboratorio", ""),
                            valorLote = obj.optDouble("valor_lote", 0.0)
                        )
                    )
                }
            }
        } finally {
            con.disconnect()
        }
        return lista
    }

    /**
     * Public, so callers can fetch orders on their own. It neither updates the pedidos flow nor
     * raises notifications; only sincronizarTodo does that. Errors are logged, and the orders
     * parsed so far are returned.
     */
    suspend fun descargarPedidos(): List<PedidoFarmaciaData> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<PedidoFarmaciaData>()
        var con: HttpURLConnection? = null
        try {
            val url = URL("$baseUrl/pedidos")
            con = url.openConnection() as HttpURLConnection
            con.requestMethod = "GET"
            con.setRequestProperty("User-Agent", "APK_CLIENTE_ANDROID")
            con.connectTimeout = 8000
            con.readTimeout = 8000

            if (con.responseCode == 200) {
                val response = con.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(response)
                val array = json.optJSONArray("pedidos") ?: JSONArray()
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    // An order without an items array gets an empty item list.
                    val itemsArray = obj.optJSONArray("items") ?: JSONArray()
                    val itemsList = mutableListOf<PedidoFarmaciaItemData>()
                    for (j in 0 until itemsArray.length()) {
                        val itemObj = itemsArray.getJSONObject(j)
                        // Optional fields are guarded with has and isNull because optString and
                        // optDouble turn a JSON null into the text "null" or NaN rather than a
                        // Kotlin null. Here a missing or null value stays null; for example, an
                        // item not yet shipped has cantidadEnviada null.
                        itemsList.add(
                            PedidoFarmaciaItemData(
                                id = itemObj.optLong("id", 0L),
                                productoId = itemObj.optInt("producto_id", 0),
                                nombreProducto = itemObj.optString("nombre_producto", ""),
                                cantidadSolicitada = itemObj.optDouble("cantidad_solicitada", 0.0),
                                cantidadEnviada = if (itemObj.has("cantidad_enviada") && !itemObj.isNull("cantidad_enviada")) itemObj.optDouble("cantidad_enviada") else null,
                                numeroLoteEnviado = if (itemObj.has("numero_lote_enviado") && !itemObj.isNull("numero_lote_enviado")) itemObj.optString("numero_lote_enviado") else null,
                                fechaVencimientoLote = if (itemObj.has("fecha_vencimiento_lote") && !itemObj.isNull("fecha_vencimiento_lote")) itemObj.optString("fecha_vencimiento_lote") else null,
                                costoUnitario = if (itemObj.has("costo_unitario") && !itemObj.isNull("costo_unitario")) itemObj.optDouble("costo_unitario") else null
                            )
                        )
                    }
                    // estado defaults to PENDIENTE, so an order lacking that field counts as
                    // pending and can trigger a new-order notification. fecha_envio and
                    // fecha_recepcion follow the same null rule as the item fields.
                    lista.add(
                        PedidoFarmaciaData(
                            id = obj.optLong("id", 0L),
                            numeroPedido = obj.optString("numero_pedido", ""),
                            solicitante = obj.optString("solicitante", "Regente"),
                            estado = obj.optString("estado", "PENDIENTE"),
                            fechaCreacion = obj.optString("fecha_creacion", ""),
                            fechaEnvio = if (obj.has("fecha_envio") && !obj.isNull("fecha_envio")) obj.optString("fecha_envio") else null,
                            fechaRecepcion = if (obj.has("fecha_recepcion") && !obj.isNull("fecha_recepcion")) obj.optString("fecha_recepcion") else null,
                            observaciones = obj.optString("observaciones", ""),
                            totalItems = obj.optInt("total_items", 0),
                            totalEstimado = obj.optDouble("total_estimado", 0.0),
                            items = itemsList
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Log.e("FarmaciaSync", "Error descargando pedidos", e)
        } finally {
            con?.disconnect()
        }
        lista
    }

    /**
     * Posts a new order, where each pair is a product id and a requested quantity. On success the
     * Result carries the server's numero_pedido, or a generic text if the reply lacks it.
     */
    suspend fun crearNuevoPedido(
        solicitante: String,
        observaciones: String,
        items: List<Pair<Int, Double>> // producto_id, cantidad
    ): Result<String> = withContext(Dispatchers.IO) {
        var con: HttpURLConnection? = null
        try {
            val url = URL("$baseUrl/pedidos")
            con = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("User-Agent", "APK_CLIENTE_ANDROID")
                doOutput = true
                connectTimeout = 8000
                readTimeout = 8000
            }

            // An empty items list still goes out as an empty array; whether that is accepted is up
            // to the server.
            val itemsArray = JSONArray()
            for (pair in items) {
                val itemObj = JSONObject().apply {
                    put("producto_id", pair.first)
                    put("cantidad_solicitada", pair.second)
                }
                itemsArray.put(itemObj)
            }

            val bodyObj = JSONObject().apply {
                // A blank requester, such as "  ", is sent as "Regente Mostrador". observaciones
                // is sent unchanged, even when empty.
                put("solicitante", solicitante.ifBlank { "Regente Mostrador" })
                put("observaciones", observaciones)
                put("items", itemsArray)
            }

            // The body must be written and the writer closed before responseCode is read, because
            // reading the code is what completes the exchange.
            OutputStreamWriter(con.outputStream).use { it.write(bodyObj.toString()) }

            val responseCode = con.responseCode
            // Both 200 and 201 count as success; any other code, such as 204 or 400, takes the
            // error branch.
            if (responseCode in 200..201) {
                val response = con.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(response)
                Result.success(json.optString("numero_pedido", "Pedido creado exitosamente"))
            } else {
                // The server's error text is preferred. Without an error stream the message is
                // just the status, for example "Error 500".
                val err = con.errorStream?.bufferedReader()?.use { it.readText() } ?: "Error ${con.responseCode}"
                Result.failure(Exception(err))
            }
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            con?.disconnect()
        }
    }

    /**
     * Marks an order as dispatched with a PUT whose body is the empty object "{}". Only status 200
     * counts as success, so a 201 or 204 reply comes back as a failure.
     */
    suspend fun despacharPedido(pedidoId: Long): Result<String> = withContext(Dispatchers.IO) {
        var con: HttpURLConnection? = null
        try {
            val url = URL("$baseUrl/pedidos/$pedidoId/despachar")
            con = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "PUT"
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("User-Agent", "APK_CLIENTE_ANDROID")
                doOutput = true
                connectTimeout = 8000
                readTimeout = 8000
            }

            val bodyObj = JSONObject()
            OutputStreamWriter(con.outputStream).use { it.write(bodyObj.toString()) }

            if (con.responseCode == 200) {
                Result.success("Pedido despachado y enviado al mostrador")
            } else {
                val err = con.errorStream?.bufferedReader()?.use { it.readText() } ?: "Error ${con.responseCode}"
                Result.failure(Exception(err))
            }
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            con?.disconnect()
        }
    }

    /**
     * PUT with no request body: doOutput is not set and nothing is written, so reading
     * responseCode alone sends the request. Only 200 succeeds, and the success text is fixed
     * rather than taken from the reply.
     */
    suspend fun confirmarPedidoOK(pedidoId: Long): Result<String> = withContext(Dispatchers.IO) {
        var con: HttpURLConnection? = null
        try {
            val url = URL("$baseUrl/pedidos/$pedidoId/confirmar")
            con = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "PUT"
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("User-Agent", "APK_CLIENTE_ANDROID")
                connectTimeout = 8000
                readTimeout = 8000
            }

            if (con.responseCode == 200) {
                Result.success("✅ ¡OK Confirmado! Stock y Kardex actualizados en el sistema")
            } else {
                val err = con.errorStream?.bufferedReader()?.use { it.readText() } ?: "Error ${con.responseCode}"
                Result.failure(Exception(err))
            }
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            con?.disconnect()
        }
    }

    /**
     * Registers a stock lot intake. fechaVence is sent exactly as given, with no format check
     * here, and documento_origen is always COMPRA_MOVIL_ADMIN. Both 200 and 201 count as success.
     */
    suspend fun agregarIngresoLote(
        productoId: Int,
        numeroLote: String,
        fechaVence: String,
        cantidad: Double,
        costoUnitario: Double,
        observaciones: String
    ): Result<String> = withContext(Dispatchers.IO) {
        var con: HttpURLConnection? = null
        try {
            val url = URL("$baseUrl/inventario/ingreso")
            con = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("User-Agent", "APK_CLIENTE_ANDROID")
                doOutput = true
                connectTimeout = 8000
                readTimeout = 8000
            }

            val bodyObj = JSONObject().apply {
                put("producto_id", productoId)
                put("numero_lote", numeroLote)
                put("fecha_vencimiento", fechaVence)
                put("cantidad", cantidad)
                put("costo_unitario", costoUnitario)
                put("documento_origen", "COMPRA_MOVIL_ADMIN")
                put("observaciones", observaciones)
            }

            OutputStreamWriter(con.outputStream).use { it.write(bodyObj.toString()) }

            val code = con.responseCode
            if (code in 200..201) {
                Result.success("Ingreso registrado correctamente en el VPS")
            } else {
                val err = con.errorStream?.bufferedReader()?.use { it.readText() } ?: "Error ${con.responseCode}"
                Result.failure(Exception(err))
            }
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            con?.disconnect()
        }
    }

    /**
     * Creates a product on the server only. The name goes out under both nombre and
     * nombre_comercial, and forma_farmaceutica is fixed to Unidad. Nothing is written through the
     * DAO, so the product shows up locally only after the next sincronizarTodo.
     */
    suspend fun crearNuevoMedicamento(
        codigoBarras: String,
        nombre: String,
        principioActivo: String,
        laboratorio: String,
        categoria: String,
        precioCosto: Double,
        precioVenta: Double,
        requiereReceta: Boolean
    ): Result<String> = withContext(Dispatchers.IO) {
        var con: HttpURLConnection? = null
        try {
            val url = URL("$baseUrl/productos")
            con = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("User-Agent", "APK_CLIENTE_ANDROID")
                doOutput = true
                connectTimeout = 8000
                readTimeout = 8000
            }

            val bodyObj = JSONObject().apply {
                put("codigo_barras", codigoBarras)
                put("nombre", nombre)
                put("nombre_comercial", nombre)
                put("principio_activo", principioActivo)
                put("laboratorio", laboratorio)
                put("categoria", categoria)
                put("precio_costo", precioCosto)
                put("precio_venta", precioVenta)
                // The flag is sent as a number: true becomes 1, false becomes 0.
                put("requiere_receta", if (requiereReceta) 1 else 0)
                put("forma_farmaceutica", "Unidad")
            }

            OutputStreamWriter(con.outputStream).use { it.write(bodyObj.toString()) }

            val code = con.responseCode
            if (code in 200..201) {
                Result.success("Medicamento registrado exitosamente en el VPS")
            } else {
                val err = con.errorStream?.bufferedReader()?.use { it.readText() } ?: "Error ${con.responseCode}"
                Result.failure(Exception(err))
            }
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            con?.disconnect()
        }
    }
}
