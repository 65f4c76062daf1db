/*
 * Keeps one sync status for the whole process and sends and receives the app's records through
 * HTTP POST requests with JSON bodies. Callers watch syncState, which only actualizarEstado
 * rewrites, and the time of the last sync is stamped only when the new state is SINCRONIZADO.
 * initNetworkMonitor watches connectivity. When an internet-capable network appears, it takes one
 * snapshot of every repository list, pushes them, then pulls remote data and settles the shown
 * state from both results. Losing the active network marks the state offline. The public suspend
 * wrappers move each request onto Dispatchers.IO, and most single-record deletes share one POST
 * helper that returns only success or failure.
 */
package com.selleria.urkupina.data.remote

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.repository.UrkupinaRepository
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import org.json.JSONObject

/**
 * As an object there is one sync state per process, so every screen and the network callback read
 * and overwrite the same status.
 */
object CloudSyncManager {

    /**
     * No request opens this string as it stands: every connection passes it through
     * ServidorConfig.url first.
     */
    internal const val SYNC_ENDPOINT =
        "https://sync-server.example/api/sistemacontable/sync"

    private const val TAG = "TITAN_SYNC"

    /**
     * Formats day strings in the La Paz zone, whatever zone the device uses. That zone is four
     * hours behind UTC, so 02:00 UTC on the 10th formats as the 9th.
     */
    val dateFormat = SimpleDateFormat(
        "yyyy-MM-dd",
        Locale.US
    ).apply {
        timeZone =
            TimeZone.getTimeZone(
                "America/La_Paz"
            )
    }

    /**
     * Only this object writes the mutable flow; outsiders get the read-only view below.
     */
    private val _syncState = MutableStateFlow(SyncState())
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    /**
     * Sent as a request header on every POST in this object.
     */
    private const val TITAN_DEVICE_KEY = "YOUR_DEVICE_KEY"

    // ════════════════════════════════════════════════════
    // 1. ESTADO
    // ════════════════════════════════════════════════════

    fun actualizarEstado(
        nuevo: EstadoSync,
        mensaje:String =""
    ){

        // The new state is built by copying this snapshot, so any SyncState fields other than the
        // three set below carry over unchanged.
        val actual =
            _syncState.value

        // The last-sync time is kept as it was unless the new state is SINCRONIZADO. An ERROR or
        // SIN_INTERNET update therefore still shows when the last good sync happened.
        var ts =
            actual
                .ultimoSyncTimestamp

        if(
            nuevo ==
            EstadoSync.SINCRONIZADO
        ){

            ts =
                System.currentTimeMillis()

        }

        // An empty or whitespace-only message falls back to the state's default text. For example,
        // actualizarEstado(EstadoSync.ERROR) shows "Error de conexión", while passing "Timeout"
        // shows "Timeout".
        val msg =
            mensaje.ifBlank{

                when(nuevo){

                    EstadoSync.SINCRONIZADO ->
                        "Guardado en la nube"

                    EstadoSync.SINCRONIZANDO ->
                        "Sincronizando..."

                    EstadoSync.SIN_INTERNET ->
                        "Sin internet (Guardado local)"

                    EstadoSync.ERROR ->
                        "Error de conexión"

                }

            }

        _syncState.value =
            actual.copy(
                estado = nuevo,
                ultimoSyncTimestamp = ts,
                mensaje = msg
            )
    }

    // ════════════════════════════════════════════════════
    // 2. NETWORK MONITOR
    // ════════════════════════════════════════════════════

    fun initNetworkMonitor(
        context: Context,
        repository: UrkupinaRepository,
        scope: CoroutineScope
    ){

        // Any exception while setting up is swallowed, so the monitor does not start and the state
        // stays as it was.
        try{

            // If the service is missing or of another type, the function returns without
            // registering any callback.
            val cm =
                context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as? ConnectivityManager ?: return

            // The callback only hears about networks that report the INTERNET capability.
            val request =
                NetworkRequest.Builder()
                    .addCapability(
                        NetworkCapabilities
                            .NET_CAPABILITY_INTERNET
                    )
                    .build()

            // A null active network or null capabilities both count as no internet. Only the
            // offline case sets a state here; coming online is left to onAvailable.
            val hasInternet =
                cm.getNetworkCapabilities(
                    cm.activeNetwork
                )?.hasCapability(
                    NetworkCapabilities
                        .NET_CAPABILITY_INTERNET
                ) ?: false

            if(!hasInternet){

                actualizarEstado(
                    EstadoSync.SIN_INTERNET,
                    "Sin internet (Guardado local)"
                )

            }

            // Al recuperar la red se sube y descarga todo; al perderla se marca sin internet
            cm.registerNetworkCallback(
                request,
                object : ConnectivityManager.NetworkCallback() {

                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        // The syncing state with its own message is shown before the coroutine
                        // starts, so the UI changes even while the snapshots are still being read.
                        CloudSyncManager.actualizarEstado(EstadoSync.SINCRONIZANDO, "Conectado a internet")
                        scope.launch {
                            try {
                                // first() takes the current value of each repository flow once.
                                // The push sees that snapshot and always finishes before the pull
                                // starts.
                                val pushOk = sincronizarDatosRemotos(
                                    repository.todasLiquidaciones.first(),
                                    repository.todosTramitadores.first(),
                                    repository.todosDoctores.first(),
                                    repository.todasTransacciones.first(),
                                    repository.todosRecordatorios.first()
                                )
                                // A false push has set its own failed state, and the pull still
                                // runs either way.
                                if (pushOk) {
                                    CloudSyncManager.actualizarEstado(EstadoSync.SINCRONIZADO, "Guardado en la nube")
                                }
                                // The state is captured after the push and before the pull can
                                // overwrite it, so a failed push's state and message can be put
                                // back afterwards.
                                val fallaPush = syncState.value
                                val pullOk = descargarDatosNubeSync(repository)
                                // A pull that went well leaves unsent changes unsent, so a failed
                                // push's state is shown again.
                                if (pullOk) {
                                    // Both succeed: SINCRONIZADO, with the timestamp stamped
                                    // again. Push false, pull true: the state saved after the push
                                    // is restored instead of claiming success. If the pull returns
                                    // false, neither branch runs and its state stays.
                                    if (pushOk) CloudSyncManager.actualizarEstado(EstadoSync.SINCRONIZADO, "Guardado en la nube")
                                    else CloudSyncManager.actualizarEstado(fallaPush.estado, fallaPush.mensaje)
                                }
                            } catch (_: Exception) {
                                // Only a thrown exception comes here. A plain false from push or
                                // pull has already set its own state.
                                CloudSyncManager.actualizarEstado(EstadoSync.ERROR, "Error de conexión")
                            }
                        }
                    }

                    // This fires for each matching network that goes away; another one still up
                    // keeps the device online.
                    override fun onLost(network: Network) {
                        super.onLost(network)
                        // Offline is shown only when no network is active or the active one is the
                        // very network being lost. Losing a secondary network while another stays
                        // active leaves the state alone.
                        if (cm.activeNetwork.let { it == null || it == network })
                            CloudSyncManager.actualizarEstado(EstadoSync.SIN_INTERNET, "Sin internet (Guardado local)")
                    }
                }
            )

        }catch(_:Exception){}

    }

    // ════════════════════════════════════════════════════
    // 3. PUSH MASIVO (HTTP)
    // ════════════════════════════════════════════════════

    suspend fun sincronizarDatos(
        liquidaciones:
        List<LiquidacionSedeEntity> =
            emptyList(),

        tramitadores:
        List<TramitadorEntity> =
            emptyList(),

        doctores:
        List<DoctorEntity> =
            emptyList(),

        transacciones:
        List<TransaccionEntity> =
            emptyList(),

        recordatorios:
        List<RecordatorioEntity> =
            emptyList()
    ): Boolean =

        withContext(
            Dispatchers.IO
        ){

            // Every list defaults to empty, so a caller can pass just one kind of record by name.
            // The call runs on the IO dispatcher, unlike the push started from the network
            // callback.
            sincronizarDatosRemotos(

                liquidaciones,
                tramitadores,
                doctores,
                transacciones,
                recordatorios
            )
        }

    // ════════════════════════════════════════════════════
    // 4. PULL TOTAL (HTTP)
    // ════════════════════════════════════════════════════

    suspend fun descargarDatosNube(
        repository:
        UrkupinaRepository
    ): Boolean =

        withContext(
            Dispatchers.IO
        ){

            // The same pull the network callback runs, but on the IO dispatcher and without
            // changing syncState here.
            descargarDatosNubeSync(
                repository
            )
        }

    // ════════════════════════════════════════════════════
    // 5. DELETE LIQ
    // ════════════════════════════════════════════════════

    suspend fun eliminarLiquidacionNube(
        sucursalId:String,
        fecha:String
    ): Boolean =

        withContext(
            Dispatchers.IO
        ){

            // Deletes are matched by branch id and date string only; the result is the 2xx check
            // from enviarAccionSync.
            eliminarLiquidacionNubeSync(
                sucursalId,
                fecha
            )
        }

    // ════════════════════════════════════════════════════
    // 6. DELETE ALL LIQ SUC
    // ════════════════════════════════════════════════════

    suspend fun eliminarTodasLiquidacionesSucursalNube(
        sucursalId:String
    ): Boolean =

        withContext(
            Dispatchers.IO
        ){

            eliminarTodasLiquidacionesSucursalNubeSync(
                sucursalId
            )
        }

    // ════════════════════════════════════════════════════
    // 7. GUARDAR TRAM
    // ════════════════════════════════════════════════════

    suspend fun guardarTramitadorNube(
        tram:
        TramitadorEntity
    ): Boolean =

        withContext(
            Dispatchers.IO
        ){

            // Saving one tramitador runs on the IO dispatcher; the Boolean is passed through from
            // the helper.
            guardarTramitadorNubeSync(
                tram
            )
        }

    // ════════════════════════════════════════════════════
    // 8. DELETE TRAM
    // ════════════════════════════════════════════════════

    suspend fun eliminarTramitadorNube(
        nombre:String
    ): Boolean =

        withContext(
            Dispatchers.IO
        ){

            eliminarTramitadorNubeSync(
                nombre
            )
        }

    // ════════════════════════════════════════════════════
    // 9. DELETE DOCTOR
    // ════════════════════════════════════════════════════

    suspend fun eliminarDoctorNube(
        nombre: String
    ): Boolean = withContext(
        Dispatchers.IO
    ) {

        // Declared outside the try so the finally block can disconnect it. It stays null if
        // building the URL or opening the connection throws.
        var conn:
                HttpURLConnection? = null

        try {

            val root =
                JSONObject()

            // The body is {"action":"DELETE_DOCTOR","nombre":nombre}, the same request
            // enviarAccionSync would build.
            root.put(
                "action",
                "DELETE_DOCTOR"
            )

            root.put(
                "nombre",
                nombre
            )

            conn =
                URL(
                    ServidorConfig.url(SYNC_ENDPOINT)
                ).openConnection() as HttpURLConnection

            conn.requestMethod =
                "POST"

            conn.setRequestProperty(
                "Content-Type",
                "application/json; charset=UTF-8"
            )

            conn.setRequestProperty(
                "X-Titan-Device",
                "APK_CLIENT_ANDROID"
            )

            conn.setRequestProperty(
                "X-Titan-Key",
                TITAN_DEVICE_KEY
            )

            // Both limits are in milliseconds. A server that does not connect, or does not answer
            // within 7 s, raises an exception and the call returns false.
            conn.connectTimeout =
                7000

            conn.readTimeout =
                7000

            conn.doOutput =
                true

            // use closes the writer and the connection's output stream, even if write throws, so
            // the whole body is sent before the status is read.
            OutputStreamWriter(
                conn.outputStream,
                "UTF-8"
            ).use {

                it.write(
                    root.toString()
                )

                it.flush()

            }

            // Any 2xx status counts as success: 200 or 204 give true. A 404 or 500 is read without
            // an exception and gives false.
            return@withContext (
                    conn.responseCode in 200..299
                    )

        } catch (_: Exception) {

            return@withContext false

        } finally {

            // Runs on success, failure and exception alike; on a null conn the safe call does
            // nothing.
            conn?.disconnect()
        }
    }

    // ════════════════════════════════════════════════════
    // 10. GUARDAR REC
    // ════════════════════════════════════════════════════

    suspend fun guardarRecordatorioNube(
        rec:
        RecordatorioEntity
    ): Boolean =

        withContext(
            Dispatchers.IO
        ){

            // Saving one recordatorio runs on the IO dispatcher; the Boolean is passed through
            // from the helper.
            guardarRecordatorioNubeSync(
                rec
            )
        }

    // ════════════════════════════════════════════════════
    // 11. DELETE REC
    // ════════════════════════════════════════════════════

    suspend fun eliminarRecordatorioNube(
        id:Long
    ): Boolean =

        withContext(
            Dispatchers.IO
        ){

            // The recordatorio is matched by its numeric id alone.
            eliminarRecordatorioNubeSync(
                id
            )
        }

    // ════════════════════════════════════════════════════
    // 12. UPDATE TX
    // ════════════════════════════════════════════════════

    suspend fun actualizarTransaccionNube(
        tx: TransaccionEntity
    ): Boolean = withContext(
        Dispatchers.IO
    ) {

        // Same request setup as eliminarDoctorNube, but with a nested body.
        var conn:
                HttpURLConnection? = null

        try {

            val root =
                JSONObject()

            root.put(
                "action",
                "UPDATE_TRANSACCION"
            )

            // id and fecha_timestamp are written both at the top level and again inside the nested
            // "transaccion" object.
            root.put(
                "id",
                tx.id
            )

            root.put(
                "fecha_timestamp",
                tx.fechaTimestamp
            )

            val obj =
                JSONObject()

            obj.put(
                "id",
                tx.id
            )

            obj.put(
                "sucursal_id",
                tx.sucursalId
            )

            obj.put(
                "tipo",
                tx.tipo
            )

            obj.put(
                "categoria",
                tx.categoria
            )

            // Amount, payment method, description and bank are each written twice, once under a
            // snake_case key and once under a camelCase key, with the same value.
            obj.put(
                "monto",
                tx.montoTotal
            )

            obj.put(
                "montoTotal",
                tx.montoTotal
            )

            obj.put(
                "metodo_pago",
                tx.metodoPago
            )

            obj.put(
                "metodoPago",
                tx.metodoPago
            )

            // Both "descripcion" and "concepto" take their value from tx.concepto.
            obj.put(
                "descripcion",
                tx.concepto
            )

            obj.put(
                "concepto",
                tx.concepto
            )

            obj.put(
                "banco_destino",
                tx.bancoNombre
            )

            obj.put(
                "bancoNombre",
                tx.bancoNombre
            )

            obj.put(
                "fecha_timestamp",
                tx.fechaTimestamp
            )

            // The nested object is attached under "transaccion" only after all its fields are set.
            root.put(
                "transaccion",
                obj
            )

            conn =
                URL(
                    ServidorConfig.url(SYNC_ENDPOINT)
                ).openConnection() as HttpURLConnection

            conn.requestMethod =
                "POST"

            conn.setRequestProperty(
                "Content-Type",
                "application/json; charset=UTF-8"
            )

            conn.setRequestProperty(
                "X-Titan-Device",
                "APK_CLIENT_ANDROID"
            )

            conn.setRequestProperty(
                "X-Titan-Key",
                TITAN_DEVICE_KEY
            )

            conn.connectTimeout =
                7000

            conn.readTimeout =
                7000

            conn.doOutput =
                true

            OutputStreamWriter(
                conn.outputStream,
                "UTF-8"
            ).use {

                it.write(
                    root.toString()
                )

                it.flush()

            }

            return@withContext (
                    conn.responseCode in 200..299
                    )

        } catch (_: Exception) {

            return@withContext false

        } finally {

            conn?.disconnect()
        }
    }

    // ════════════════════════════════════════════════════
    // 13. DELETE TX
    // ════════════════════════════════════════════════════

    suspend fun eliminarTransaccionNube(
        tx:
        TransaccionEntity
    ): Boolean =

        withContext(
            Dispatchers.IO
        ){

            // The whole entity is passed so the helper can build its own body from it.
            eliminarTransaccionNubeSync(
                tx
            )
        }

    // ════════════════════════════════════════════════════
    // 14. RESET FULL
    // ════════════════════════════════════════════════════

    suspend fun resetearNube(): Boolean =

        withContext(
            Dispatchers.IO
        ){

            // Resets the remote data on the IO dispatcher; the Boolean is passed through from the
            // helper.
            resetearNubeSync()
        }

    // ════════════════════════════════════════════════════
    // 15. DELETES (same request as DELETE_DOCTOR)
    // ════════════════════════════════════════════════════

    private fun eliminarLiquidacionNubeSync(sucursalId: String, fecha: String): Boolean =
        enviarAccionSync(JSONObject().put("action", "DELETE_LIQUIDACION").put("sucursal_id", sucursalId).put("fecha", fecha))

    /**
     * put returns the same JSONObject, so the chain builds the body in one expression, e.g.
     * {"action":"DELETE_LIQUIDACIONES_SUCURSAL","sucursal_id":sucursalId}.
     */
    private fun eliminarTodasLiquidacionesSucursalNubeSync(sucursalId: String): Boolean =
        enviarAccionSync(JSONObject().put("action", "DELETE_LIQUIDACIONES_SUCURSAL").put("sucursal_id", sucursalId))

    /**
     * The tramitador is matched by name alone, like the doctor delete.
     */
    private fun eliminarTramitadorNubeSync(nombre: String): Boolean =
        enviarAccionSync(JSONObject().put("action", "DELETE_TRAMITADOR").put("nombre", nombre))

    /**
     * id goes into the JSON as a number, not a string.
     */
    private fun eliminarRecordatorioNubeSync(id: Long): Boolean =
        enviarAccionSync(JSONObject().put("action", "DELETE_RECORDATORIO").put("id", id))

    // POST of one action to the sync endpoint; true only on a 2xx reply, false on any exception.
    private fun enviarAccionSync(root: JSONObject): Boolean {
        // Stays null if the URL or the connection fails, so the finally block has nothing to
        // disconnect.
        var conn: HttpURLConnection? = null
        // try is used as an expression. Its value is what the function returns, and the finally
        // block runs afterwards without changing it.
        return try {
            conn = URL(ServidorConfig.url(SYNC_ENDPOINT)).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            conn.setRequestProperty("X-Titan-Device", "APK_CLIENT_ANDROID")
            conn.setRequestProperty("X-Titan-Key", TITAN_DEVICE_KEY)
            conn.connectTimeout = 7000
            conn.readTimeout = 7000
            conn.doOutput = true
            // The body is fully written and the stream closed before responseCode is asked for.
            OutputStreamWriter(conn.outputStream, "UTF-8").use { it.write(root.toString()); it.flush() }
            conn.responseCode in 200..299
        } catch (_: Exception) {
            false
        } finally {
            conn?.disconnect()
        }
    }
}
