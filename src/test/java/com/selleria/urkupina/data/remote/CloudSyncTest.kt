/*
 * Tests the cloud sync between the local Room database and the sync endpoint of StandInServer.
 * Some tests go through MainViewModel, others through UrkupinaRepository and CloudSyncManager
 * directly. setUp opens the database the way the app does and waits for its open callback. The
 * view model is created lazily, so tests that never use it never start its coroutines, and
 * tearDown cancels its scope only if it exists. nube reads the server's current lists with a GET,
 * local runs a suspending DAO query, and esperar runs the main looper where the view model's work
 * is posted.
 */
package com.selleria.urkupina.data.remote

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.selleria.urkupina.StandInServer
import com.selleria.urkupina.data.local.UrkupinaDatabase
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.repository.UrkupinaRepository
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** The app's cloud sync against the stand-in (stubs/server.py): push, pull with deletions, state. */
@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {
    @get:Rule val servidor = StandInServer()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: UrkupinaDatabase
    private lateinit var repo: UrkupinaRepository
    /**
     * Kept as a Lazy so tearDown can call isInitialized without creating the view model.
     */
    private val vmCreado = lazy { MainViewModel(repo) }
    private val vm by vmCreado
    private val ruta = "/api/sistemacontable/sync"
    /**
     * A fixed epoch-millisecond time used for every row the tests send or compare.
     */
    private val ts = 1714575600000L // 2024-05-01 11:00 en La Paz

    @Before fun setUp() = runBlocking {
        val scope = CoroutineScope(SupervisorJob())
        db = UrkupinaDatabase.getDatabase(context, scope)
        db.openHelper.writableDatabase
        scope.coroutineContext.job.children.toList().joinAll()
        repo = UrkupinaRepository(db)
    }

    @After fun tearDown() {
        if (vmCreado.isInitialized()) vm.viewModelScope.cancel()
        db.close()
        // Clears the getDatabase singleton so the next test opens a fresh database.
        UrkupinaDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        context.deleteDatabase("titan_cloud_admin.db")
    }

    /** Runs the main looper (the view model's coroutines) until cond holds, at most 10 s. */
    private fun esperar(cond: () -> Boolean) {
        val fin = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < fin) { "no se cumplió a tiempo" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Each call fetches the whole sync snapshot and returns one named array from its data object.
     */
    private fun nube(lista: String): JSONArray = JSONObject(servidor.pedir("GET", ruta).second).getJSONObject("data").getJSONArray(lista)
    private fun JSONArray.objetos() = (0 until length()).map { getJSONObject(it) }
    /**
     * Each value goes through toString, so numbers and strings compare the same way; a deleted id
     * 5 becomes "5".
     */
    private fun JSONArray.valores() = (0 until length()).map { get(it).toString() }
    private fun <T> local(consulta: suspend () -> T): T = runBlocking { consulta() }

    @Test
    fun cambiosHechosEnElViewModelLleganAlServidor() {
        // The expense is written locally and then pushed, so the server's list of transacciones
        // gains one entry.
        vm.registrarGastoGeneral("Papel", 30.0, fechaTimestamp = ts)
        esperar { nube("transacciones").length() == 1 }
        val tx = local { repo.transaccionDao.getAllDirecto() }.single()
        vm.actualizarTransaccion(tx.copy(montoTotal = 45.0, concepto = "Papel bond"))
        // The server stores montoTotal as monto and concepto as descripcion, so the edit appears
        // as monto 45 with the new text.
        esperar { nube("transacciones").getJSONObject(0).optDouble("monto") == 45.0 }
        assertEquals("Papel bond", nube("transacciones").getJSONObject(0).getString("descripcion"))

        vm.agregarTramitador("Juan Perez", "Juancho", "70000000", "punata")
        // The celular argument reaches the server as telefono.
        esperar { nube("tramitadores").objetos().any { it.getString("nombre") == "Juan Perez" && it.getString("telefono") == "70000000" } }

        vm.guardarRecordatorio(RecordatorioEntity(titulo = "Alquiler", montoEstimado = 800.0))
        esperar { nube("recordatorios").objetos().any { it.getString("titulo") == "Alquiler" } }
        val rec = local { repo.recordatorioDao.getAllDirecto() }.single()
        // Deleting the reminder removes it from the server list and records its id under
        // deleted_recordatorios.
        vm.eliminarRecordatorio(rec)
        esperar { nube("deleted_recordatorios").valores() == listOf(rec.id.toString()) }
        assertEquals(0, nube("recordatorios").length())

        vm.agregarDoctor("Dra. Rojas")
        esperar { nube("doctores").length() == 1 }
        vm.eliminarDoctor(local { repo.doctorDao.getActivosDirecto() }.single())
        // Deleted doctors are recorded by name, not by id.
        esperar { nube("deleted_doctores").valores() == listOf("Dra. Rojas") }
        assertEquals(0, nube("doctores").length())
    }

    @Test
    fun loQueOtroDispositivoSubioLlegaConLaDescargaYTambienSusBorrados() {
        // Posts as another device_id, so the pull must bring back all five kinds. The pull maps
        // monto_examenes to totalBrutoGenerado, telefono to celular and descripcion to concepto,
        // and the reminder keeps id 7.
        servidor.pedir("POST", ruta, """{"device_id":"OTRO",
            "liquidaciones":[{"sucursal_id":"punata","fecha":"2024-05-01","fecha_timestamp":$ts,"monto_examenes":300}],
            "tramitadores":[{"nombre":"Ana Vargas","alias":"Anita","telefono":"71111111"}],
            "doctores":[{"nombre":"Dr. Mamani","activo":true}],
            "transacciones":[{"sucursal_id":"colcapirhua","tipo":"EGRESO","categoria":"LUZ","monto":120,"descripcion":"Factura luz","fecha_timestamp":$ts}],
            "recordatorios":[{"id":7,"titulo":"Agua","monto_estimado":60}]}""")
        vm.forzarSincronizacion()
        // The reminder arriving is the sign that the pull has finished; the other tables are then
        // read once.
        esperar { local { repo.recordatorioDao.getAllDirecto() }.isNotEmpty() }
        assertEquals(listOf(300.0), local { repo.liquidacionDao.getAllDirecto() }.map { it.totalBrutoGenerado })
        assertEquals(listOf("71111111"), local { repo.tramitadorDao.getActivosDirecto() }.map { it.celular })
        assertEquals(listOf("Dr. Mamani"), local { repo.doctorDao.getActivosDirecto() }.map { it.nombre })
        assertEquals(listOf("Factura luz"), local { repo.transaccionDao.getAllDirecto() }.map { it.concepto })
        assertEquals(listOf(7L), local { repo.recordatorioDao.getAllDirecto() }.map { it.id })

        // Each DELETE action names its row by a key: sucursal and date, name, timestamp or id.
        listOf("""{"action":"DELETE_LIQUIDACION","sucursal_id":"punata","fecha":"2024-05-01"}""",
            """{"action":"DELETE_TRAMITADOR","nombre":"Ana Vargas"}""", """{"action":"DELETE_DOCTOR","nombre":"Dr. Mamani"}""",
            """{"action":"DELETE_TRANSACCION","fecha_timestamp":$ts}""", """{"action":"DELETE_RECORDATORIO","id":7}"""
        ).forEach { servidor.pedir("POST", ruta, it) }
        vm.forzarSincronizacion()
        // After the second pull, every local table is empty.
        esperar { local { repo.recordatorioDao.getAllDirecto() }.isEmpty() }
        assertEquals(0, local { repo.liquidacionDao.getAllDirecto().size + repo.tramitadorDao.getActivosDirecto().size +
            repo.doctorDao.getActivosDirecto().size + repo.transaccionDao.getAllDirecto().size })
    }

    @Test
    fun estadoSincronizadoTrasSubirErrorConRespuestaNo2xxSinInternetConServidorCaido() = runBlocking {
        // Starts from ERROR, so seeing SINCRONIZADO below proves that the successful push set it.
        CloudSyncManager.actualizarEstado(EstadoSync.ERROR)
        // The state is read right after the suspending call returns, so the push finishes inside
        // that call.
        repo.registrarGastoGeneral("Papel", 30.0, "EFECTIVO", "", ts)
        assertEquals(EstadoSync.SINCRONIZADO, CloudSyncManager.syncState.value.estado)

        // Same server but an unknown path: a reply outside 2xx sets ERROR.
        ServidorConfig.servidorBase = servidor.base + "/no-existe"
        repo.registrarGastoGeneral("Tinta", 20.0, "EFECTIVO", "", ts + 1)
        assertEquals(EstadoSync.ERROR, CloudSyncManager.syncState.value.estado)

        // Binds port 0 to get a free port and closes it at once, so nothing listens there. The
        // refused connection sets SIN_INTERNET rather than ERROR.
        ServidorConfig.servidorBase = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        repo.registrarGastoGeneral("Sellos", 10.0, "EFECTIVO", "", ts + 2)
        assertEquals(EstadoSync.SIN_INTERNET, CloudSyncManager.syncState.value.estado)
    }

    @Test
    fun alVolverLaRedSubeYDescargaTodoYAlPerderlaMarcaSinInternet() = runBlocking {
        // One doctor exists only on the device and one only on the server, so both directions of
        // the sync are checked.
        repo.doctorDao.insert(DoctorEntity(nombre = "Dr. Local"))
        servidor.pedir("POST", ruta, """{"doctores":[{"nombre":"Dr. Remoto","activo":true}]}""")
        val scope = CoroutineScope(SupervisorJob())
        CloudSyncManager.initNetworkMonitor(context, repo, scope)
        val red = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // initNetworkMonitor registers exactly one network callback, which the test then calls by
        // hand.
        val callback = red.networkCallbacks.single()
        callback.onAvailable(ShadowNetwork.newInstance(1))
        // onAvailable launches its sync in the given scope, so joining the children waits until
        // the upload and the download end.
        scope.coroutineContext.job.children.toList().joinAll()
        // The server lists the remote doctor first and then the uploaded local one. Locally both
        // exist, so a set is compared.
        assertEquals(listOf("Dr. Remoto", "Dr. Local"), nube("doctores").objetos().map { it.getString("nombre") })
        assertEquals(setOf("Dr. Local", "Dr. Remoto"), repo.doctorDao.getActivosDirecto().map { it.nombre }.toSet())
        assertEquals(EstadoSync.SINCRONIZADO, CloudSyncManager.syncState.value.estado)
        // The device's only network goes away.
        red.setDefaultNetworkActive(false)
        // With no active default network, onLost sets SIN_INTERNET at once.
        callback.onLost(ShadowNetwork.newInstance(1))
        assertEquals(EstadoSync.SIN_INTERNET, CloudSyncManager.syncState.value.estado)
    }
}
