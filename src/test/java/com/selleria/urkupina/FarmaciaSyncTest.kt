/*
 * Exercises MainViewModel's pharmacy calls against the servidor rule, with a new in-memory
 * database and view model for each test. Products and lots are posted straight to the server, then
 * the view model is called. esperar idles the main looper until the view model's callback answers.
 * Assertions read the DAO's flows and the notifications Robolectric recorded. tearDown cancels the
 * view model's scope before closing the database.
 */
package com.selleria.urkupina

import kotlinx.coroutines.cancel
import androidx.lifecycle.viewModelScope
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.selleria.urkupina.data.local.UrkupinaDatabase
import com.selleria.urkupina.data.repository.UrkupinaRepository
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The pharmacy sync through MainViewModel against the stand-in (stubs/server.py). */
@RunWith(RobolectricTestRunner::class)
class FarmaciaSyncTest {
    /**
     * The order number PED-00001 and pedido id 1 used below assume that each test's server starts
     * with no orders.
     */
    @get:Rule
    val servidor = StandInServer()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var db: UrkupinaDatabase
    private lateinit var vm: MainViewModel

    @Before
    fun setUp() {
        // allowMainThreadQueries lets the runBlocking reads on the test thread reach Room
        // directly.
        db = Room.inMemoryDatabaseBuilder(context, UrkupinaDatabase::class.java).allowMainThreadQueries().build()
        // Built directly rather than through MainViewModelFactory, so no activity is needed.
        vm = MainViewModel(UrkupinaRepository(db))
    }

    @After
    fun tearDown() {
        // Cancelled first, so no view-model coroutine touches the database after it is closed.
        vm.viewModelScope.cancel()
        db.close()
    }

    private fun producto(nombre: String): Int =
        JSONObject(servidor.pedir("POST", "/farmacia/api/productos", """{"nombre_comercial":"$nombre","laboratorio":"Bago","precio_costo":2.0}""").second).getInt("id")

    private fun lote(productoId: Int, numero: String, dias: Long, cantidad: Double) {
        // Dates are taken in America/La_Paz, so dias counts from today's date there rather than in
        // the JVM's default zone.
        val vence = LocalDate.now(ZoneId.of("America/La_Paz")).plusDays(dias)
        servidor.pedir("POST", "/farmacia/api/inventario/ingreso",
            """{"producto_id":$productoId,"numero_lote":"$numero","fecha_vencimiento":"$vence","cantidad":$cantidad,"costo_unitario":2.0}""")
    }

    /** Runs the main looper until the view model's callback has answered. */
    private fun <T> esperar(accion: ((T) -> Unit) -> Unit): T {
        // null means no answer yet, so a call must answer with a non-null value or it times out.
        var respuesta: T? = null
        accion { respuesta = it }
        val limite = System.currentTimeMillis() + 15_000
        while (respuesta == null && System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // An unanswered call fails the test with "sin respuesta" after 15 s of wall time.
        return respuesta ?: throw AssertionError("sin respuesta")
    }

    /**
     * Reads the first emission of the medicines flow; first throws if no medicine has that id.
     */
    private fun stock(id: Int) = runBlocking { db.farmaciaDao().getAllMedicamentos().first() }.first { it.id == id }.stockActual

    /**
     * The titles come from each recorded notification's android.title extra, which holds its
     * content title.
     */
    private fun notificaciones() =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getString("android.title") }

    @Test
    fun sincronizarTraeProductosAlertasYVentasSinAvisar() {
        val ibuprofeno = producto("Ibuprofeno 400")
        lote(ibuprofeno, "L-1", 60, 20.0)
        producto("Paracetamol 500").also { lote(it, "L-2", 400, 5.0) }

        esperar<String> { vm.sincronizarFarmacia(context, it) }

        val meds = runBlocking { db.farmaciaDao().getAllMedicamentos().first() }
        assertEquals(listOf("Ibuprofeno 400", "Paracetamol 500"), meds.map { it.nombreComercial })
        assertEquals(20.0, stock(ibuprofeno), 0.0)
        // Only the lot within 90 days is an alert; the sales come from stubs/ventas.json.
        val alertas = runBlocking { db.farmaciaDao().getLotesAlertas().first() }
        // The lot 60 days out falls inside 90 days but not 30, giving PREVENTIVO_90_DIAS; the lot
        // 400 days out raises nothing.
        assertEquals(listOf("L-1" to "PREVENTIVO_90_DIAS"), alertas.map { it.numeroLote to it.nivelAlerta })
        assertEquals(setOf(1001L, 1002L), runBlocking { db.farmaciaDao().getVentasEnVivo().first() }.map { it.numeroFactura }.toSet())
        // No alert is posted: the only near lot is more than 30 days away, and both products have
        // stock.
        assertTrue(notificaciones().isEmpty())
    }

    @Test
    fun loteCriticoYProductoAgotadoPostanSusNotificaciones() {
        // A lot 10 days from expiry, plus a second product with no lot and therefore no stock.
        lote(producto("Amoxicilina 500"), "L-9", 10, 8.0)
        producto("Loratadina 10")

        esperar<String> { vm.sincronizarFarmacia(context, it) }

        val titulos = notificaciones()
        // Matches the words vencer and agotado in FarmaciaNotificationHelper's titles; a
        // notification without a title would throw on !!.
        assertTrue(titulos.toString(), titulos.any { it!!.contains("vencer") })
        assertTrue(titulos.toString(), titulos.any { it!!.contains("agotado") })
    }

    @Test
    fun pedidoCreadoDespachadoYConfirmadoSubeElStock() {
        val id = producto("Omeprazol 20")
        lote(id, "L-3", 200, 5.0)

        // Orders 4 units; the callback's two values are packed into one pair for esperar.
        val creado = esperar<Pair<Boolean, String>> { r -> vm.crearPedidoFarmacia(context, "Regente", "urgente", listOf(id to 4.0)) { ok, m -> r(ok to m) } }
        assertEquals(true to "PED-00001", creado)
        // The server id of the order comes from the first entry of the pedidos list.
        val pedidoId = JSONObject(servidor.pedir("GET", "/farmacia/api/pedidos").second).getJSONArray("pedidos").getJSONObject(0).getLong("id")
        assertTrue(esperar<Pair<Boolean, String>> { r -> vm.despacharPedidoFarmacia(context, pedidoId) { ok, m -> r(ok to m) } }.first)
        assertTrue(esperar<Pair<Boolean, String>> { r -> vm.confirmarPedidoOKFarmacia(context, pedidoId) { ok, m -> r(ok to m) } }.first)

        // The 5 units from lot L-3 plus the 4 received gives 9.
        assertEquals(9.0, stock(id), 0.0)
        assertEquals("RECIBIDO", JSONObject(servidor.pedir("GET", "/farmacia/api/pedidos").second).getJSONArray("pedidos").getJSONObject(0).getString("estado"))
    }

    @Test
    fun confirmarUnPedidoNoDespachadoDaElMotivoDelServidor() {
        val id = producto("Diclofenaco 50")
        esperar<Pair<Boolean, String>> { r -> vm.crearPedidoFarmacia(context, "Regente", "", listOf(id to 2.0)) { ok, m -> r(ok to m) } }

        // Id 1 is this test's only order, which was created but never dispatched.
        val respuesta = esperar<Pair<Boolean, String>> { r -> vm.confirmarPedidoOKFarmacia(context, 1L) { ok, m -> r(ok to m) } }

        // The server's refusal text reaches the callback unchanged, together with false.
        assertEquals(false to "El pedido PED-00001 está PENDIENTE: solo un pedido ENVIADO se puede confirmar", respuesta)
    }

    @Test
    fun nuevoLoteSubeElStockYApareceEnLasAlertasConSuNivel() {
        val id = producto("Salbutamol")
        // Synced first so the product exists in the local database before the lot is added.
        esperar<String> { vm.sincronizarFarmacia(context, it) }
        val vence = LocalDate.now(ZoneId.of("America/La_Paz")).plusDays(25).toString()

        val respuesta = esperar<Pair<Boolean, String>> { r -> vm.registrarNuevoLoteFarmacia(context, id, "S-77", vence, 12.0, 3.5, "compra") { ok, m -> r(ok to m) } }

        assertTrue(respuesta.second, respuesta.first)
        assertEquals(12.0, stock(id), 0.0)
        val alerta = runBlocking { db.farmaciaDao().getLotesAlertas().first() }.single()
        // 12 units at 3.5 gives a valorLote of 42.0, and expiry in 25 days gives CRITICO_30_DIAS.
        assertEquals(listOf("S-77", "CRITICO_30_DIAS", 42.0), listOf(alerta.numeroLote, alerta.nivelAlerta, alerta.valorLote))
    }

    @Test
    fun nuevoMedicamentoApareceTrasLaSincronizacion() {
        val respuesta = esperar<Pair<Boolean, String>> { r ->
            vm.crearNuevoMedicamentoFarmacia(context, "7790001", "Cetirizina 10", "Cetirizina", "Inti", "Antialérgico", 1.5, 4.0, false) { ok, m -> r(ok to m) }
        }

        assertTrue(respuesta.second, respuesta.first)
        // single() asserts that the sync brought back exactly one medicine.
        val med = runBlocking { db.farmaciaDao().getAllMedicamentos().first() }.single()
        assertEquals(listOf("Cetirizina 10", "7790001", "Inti", 4.0), listOf(med.nombreComercial, med.codigoBarras, med.laboratorio, med.precioVenta))
        // The active ingredient comes back as the generic name, not as a concentration.
        assertEquals("Cetirizina" to "", med.nombreGenerico to med.concentracion)
    }
}
