/*
 * Drives the pharmacy cash screen, the order flow and the inventory screen through MainActivity
 * under Robolectric. Products, lots and orders are seeded with the StandInServer rule's pedir
 * calls, and each outcome is checked three ways: as screen text, in the server's JSON lists and in
 * the local Room database. The rules wrap one another in order (server, then test database, then
 * activity), so both are in place before the activity launches. Each test unlocks the app with
 * ingresar and opens a dashboard button, then acts through helpers that wait and scroll, because
 * the screens' lists are lazy.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.selleria.urkupina.BaseDeDatosDeLaPrueba
import com.selleria.urkupina.MainActivity
import com.selleria.urkupina.ingresar
import com.selleria.urkupina.StandInServer
import com.selleria.urkupina.data.local.UrkupinaDatabase
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The pharmacy and inventory screens reached from MainActivity's dashboard, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PharmacyScreenTest {
    @get:Rule(order = 0)
    val servidor = StandInServer()

    @get:Rule(order = 1)
    val base = BaseDeDatosDeLaPrueba()

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<MainActivity>()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so each use goes back through getDatabase instead of keeping one reference from
     * construction time.
     */
    private val db get() = UrkupinaDatabase.getDatabase(context, CoroutineScope(Dispatchers.IO))

    /** Unlocks the app and opens a dashboard button's screen. */
    private fun abrir(boton: String) {
        compose.ingresar()
        // This uses the button's semantics click, as pulsar does, so it works even when the button
        // has no reachable touch point.
        compose.onNodeWithText(boton).performSemanticsAction(SemanticsActions.OnClick)
    }
    /**
     * The default opens the J&P pharmacy; the cash test passes "FARMACIA JR", whose rows the
     * database stores under the branch id "farmacia_jr".
     */
    private fun farmacia(boton: String = "FARMACIA J&P") = abrir(boton)
    private fun inventario() = abrir("INVENTARIO")

    /**
     * Creates a catalogue product at cost 2.0 and returns the id the server gives it. When
     * loteDias is set, it also books a lot named "L-<id>" with cantidad units, expiring loteDias
     * days after today's La Paz date. For example, the first product in a test gets id 1, and its
     * lot shows as "Lote L-1".
     */
    private fun producto(nombre: String, loteDias: Long? = null, cantidad: Double = 5.0): Int {
        val id = JSONObject(servidor.pedir("POST", "/farmacia/api/productos", """{"nombre_comercial":"$nombre","precio_costo":2.0}""").second).getInt("id")
        if (loteDias != null) servidor.pedir("POST", "/farmacia/api/inventario/ingreso",
            """{"producto_id":$id,"numero_lote":"L-$id","fecha_vencimiento":"${LocalDate.now(ZoneId.of("America/La_Paz")).plusDays(loteDias)}","cantidad":$cantidad}""")
        return id
    }

    /**
     * GETs the route and returns the array under clave. It throws if the body lacks that key.
     */
    private fun servidorLista(ruta: String, clave: String) = JSONObject(servidor.pedir("GET", ruta).second).getJSONArray(clave)
    private fun JSONArray.objetos() = (0 until length()).map { getJSONObject(it) }
    /**
     * first throws when no product has the id, so this is only called for products the test
     * created.
     */
    private fun stockServidor(id: Int) = servidorLista("/farmacia/api/productos", "productos").objetos().first { it.getInt("id") == id }.getDouble("stock_actual")
    /**
     * Yields null while the product has not yet reached the local table, so an enBd poll keeps
     * waiting instead of failing.
     */
    private fun stockLocal(id: Int) = runBlocking { db.farmaciaDao().getAllMedicamentos().first() }.firstOrNull { it.id == id }?.stockActual

    // Waits for the text, scrolling the screen's list to it (the lazy list composes only what shows).
    private fun visible(texto: String, parcial: Boolean = false) = compose.waitUntil(10_000) {
        // Succeeds when the text is already composed, or when scrolling the first scrollable
        // container to a matching node works. runCatching turns "no container" or "no match" into
        // false so the wait polls again, and after 10 s waitUntil throws.
        compose.onAllNodesWithText(texto, substring = parcial).fetchSemanticsNodes().isNotEmpty() ||
            runCatching { compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(texto, substring = parcial)) }.isSuccess
    }
    /**
     * An exact-text wait, used for the messages the screen shows after server actions.
     */
    private fun aviso(texto: String) = visible(texto)
    // A wait on the database also runs the main looper, where the view model's saves resume.
    private fun enBd(ok: () -> Boolean) = compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ok() }
    /**
     * performTextReplacement swaps the whole field content. The scroll is only attempted, because
     * a field outside a scroll container has no scroll action. onNodeWithText fails unless exactly
     * one node carries the label.
     */
    private fun escribir(campo: String, texto: String) =
        compose.onNodeWithText(campo).apply { runCatching { performScrollTo() } }.performTextReplacement(texto)
    // The node's click action, not a touch: a lazy item may stand half under the screen's edge.
    private fun pulsar(texto: String) = visible(texto).also { compose.onNodeWithText(texto).performSemanticsAction(SemanticsActions.OnClick) }

    @Test
    fun cajaDeFarmaciaRegistraVentaYEgresoEliminaEditaYMuestraVentasEnVivo() {
        farmacia("FARMACIA JR")
        // The partial "Factura 1001" match waits for the cash screen's content before any button
        // is pressed.
        visible("Factura 1001", parcial = true)

        pulsar("+ VENTA"); escribir("Concepto", "Venta mostrador"); escribir("Monto (Bs)", "50"); pulsar("Registrar")
        pulsar("- EGRESO"); escribir("Concepto", "Bolsas"); escribir("Monto (Bs)", "20"); pulsar("Registrar")
        visible("Bolsas")
        // Both saves must land before the set comparison; a set ignores the order the DAO returns.
        enBd { runBlocking { db.transaccionDao().getAllDirecto() }.size == 2 }
        assertEquals(
            setOf(Triple("farmacia_jr", "INGRESO", 50.0), Triple("farmacia_jr", "EGRESO", 20.0)),
            runBlocking { db.transaccionDao().getAllDirecto() }.map { Triple(it.sucursalId, it.tipo, it.montoTotal) }.toSet()
        )

        // The newest row comes first: the expense is deleted, then the sale's amount is edited.
        compose.onAllNodesWithContentDescription("Eliminar")[0].performClick()
        // Confirms the delete dialog that the bin opens.
        pulsar("Si, eliminar")
        // The list must drop the expense before the sale's edit button is the first.
        enBd { compose.onAllNodesWithText("Bolsas").fetchSemanticsNodes().isEmpty() }
        compose.onAllNodesWithContentDescription("Editar")[0].performClick()
        escribir("Monto (Bs)", "45"); pulsar("Guardar")
        // Only the sale remains: its concept is unchanged and its amount has gone from 50 to 45.
        enBd { runBlocking { db.transaccionDao().getAllDirecto() }.map { it.concepto to it.montoTotal } == listOf("Venta mostrador" to 45.0) }
    }

    // The pharmacy's entries as the reports read them: back on the dashboard, then REPORTES.
    private fun reportes() {
        // Goes back to the dashboard first, since REPORTES is a dashboard button.
        compose.onNodeWithContentDescription("Volver").performClick()
        compose.onNodeWithText("REPORTES").performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun ingresoPorQrEntraEnLosFondosQrBancos() {
        farmacia()
        // Choosing QR/BANCO brings up the Banco field, which is filled before the entry is saved.
        pulsar("+ INGRESO"); escribir("Concepto", "Recarga"); escribir("Monto (Bs)", "40"); pulsar("QR/BANCO"); escribir("Banco", "BNB"); pulsar("Registrar")
        enBd { runBlocking { db.transaccionDao().getAllDirecto() }.isNotEmpty() }
        reportes()
        // The reports format amounts with a comma decimal, so 40 shows as "40,00".
        visible("QR/Bancos: Bs 40,00", parcial = true)
    }

    @Test
    fun ventaDeFarmaciaNoCuentaComoCertificado() {
        farmacia()
        pulsar("+ VENTA"); escribir("Concepto", "Paracetamol"); escribir("Monto (Bs)", "30"); pulsar("Registrar")
        enBd { runBlocking { db.transaccionDao().getAllDirecto() }.isNotEmpty() }
        reportes()
        // A pharmacy sale is saved yet adds no certificates to the report.
        visible("📜 0 certificados", parcial = true)
    }

    @Test
    fun pedidoMandadoDespachadoYRecibidoSubeElStock() {
        val id = producto("Omeprazol 20", loteDias = 300)
        farmacia()
        // A local stock of 5 shows that the screen has copied the server's catalogue and lot into
        // Room.
        enBd { stockLocal(id) == 5.0 }

        pulsar("+ Nuevo Pedido")
        // The quantity is typed before the search, so the "+ Omeprazol 20" result adds 3 units.
        escribir("Cantidad", "3"); escribir("Buscar producto", "Omep"); pulsar("+ Omeprazol 20")
        visible("• 3x Omeprazol 20")
        pulsar("Mandar Pedido")
        // The first order on a fresh server is numbered PED-00001.
        aviso("PED-00001")
        visible("DESPACHAR HOY"); pulsar("DESPACHAR HOY")
        aviso("Pedido despachado y enviado al mostrador")
        visible("RECIBIR / ENTRAR STOCK"); pulsar("RECIBIR / ENTRAR STOCK")
        pulsar("DAR OK (RECIBIDO)")
        aviso("✅ ¡OK Confirmado! Stock y Kardex actualizados en el sistema")

        // Only one order exists, so index 0 is the one that went through send, dispatch and
        // receipt.
        assertEquals("RECIBIDO", servidorLista("/farmacia/api/pedidos", "pedidos").getJSONObject(0).getString("estado"))
        // Receipt adds the 3 ordered units to the 5 on the lot: 5 + 3 = 8.
        assertEquals(8.0, stockServidor(id), 0.0)
        enBd { stockLocal(id) == 8.0 }
        visible("Asentado en Kardex ✓")
    }

    @Test
    fun inventarioMuestraAlertasFefoAgotadosBuscaYSincroniza() {
        // Lots due in 10 and 60 days are expected under the 30-day and 90-day headings. Loratadina
        // has no lot, so it has no stock and is listed as sold out. Products get ids 1, 2 and 3 in
        // creation order.
        producto("Amoxicilina 500", loteDias = 10, cantidad = 8.0)
        producto("Ibuprofeno 400", loteDias = 60)
        producto("Loratadina 10")
        inventario()

        visible("Vence", parcial = true)
        visible("CRITICO 30 DIAS", parcial = true)
        visible("Amoxicilina 500 • Lote L-1")
        visible("PREVENTIVO 90 DIAS", parcial = true)
        visible("AGOTADOS (1): Loratadina 10", parcial = true)
        escribir("Buscar medicamento o laboratorio", "Ibu")
        visible("Ibuprofeno 400")
        // Scrolled to the catalogue's end: the only card left is the one that matches.
        assertEquals(1, compose.onAllNodesWithText("+ Lote").fetchSemanticsNodes().size)

        // Sync is a toolbar action, reached by content description instead of by text.
        compose.onNodeWithContentDescription("Sincronizar").performClick()
        aviso("Sincronización exitosa con VPS")
    }

    @Test
    fun nuevoLoteYNuevoMedicamentoDesdeElInventario() {
        // No lot is booked, so the product starts with no stock and the new lot alone sets it.
        val id = producto("Salbutamol")
        inventario()
        visible("+ Lote")

        pulsar("+ Lote")
        escribir("Número de lote", "S-77")
        escribir("Vencimiento (AAAA-MM-DD)", LocalDate.now(ZoneId.of("America/La_Paz")).plusDays(20).toString())
        escribir("Cantidad", "12"); escribir("Costo unitario (Bs)", "3.5")
        pulsar("Registrar Lote")
        aviso("Lote registrado con éxito en el VPS")
        // The server stock equals the lot's 12 units, because the product had none before.
        assertEquals(12.0, stockServidor(id), 0.0)
        enBd { stockLocal(id) == 12.0 }
        visible("Salbutamol • Lote S-77")

        compose.onNodeWithContentDescription("Nuevo Medicamento").performClick()
        escribir("Nombre comercial", "Cetirizina 10"); escribir("Laboratorio", "Inti"); escribir("Precio venta (Bs)", "4")
        pulsar("Registrar")
        aviso("✅ Medicamento registrado exitosamente en el catálogo central")
        // single fails on zero or duplicate matches, so exactly one product with that name must
        // exist.
        val nuevo = servidorLista("/farmacia/api/productos", "productos").objetos().single { it.getString("nombre_comercial") == "Cetirizina 10" }
        assertEquals(listOf("Inti", 4.0), listOf(nuevo.getString("laboratorio"), nuevo.getDouble("precio_venta")))
        visible("Cetirizina 10")
    }

    @Test
    fun busquedaSinCoincidenciasLoDice() {
        producto("Salbutamol")
        inventario()
        visible("Salbutamol")

        // "zzz" matches neither a product name nor a laboratory.
        escribir("Buscar medicamento o laboratorio", "zzz")

        visible("Sin resultados para \"zzz\"")
        // The product's card is gone while the no-match message shows.
        compose.onNodeWithText("Salbutamol").assertDoesNotExist()
    }

    @Test
    fun pedidoSinItemsNoSeManda() {
        producto("Salbutamol")
        farmacia()

        pulsar("+ Nuevo Pedido")
        // A quantity alone, with no product added, must leave the send button disabled.
        escribir("Cantidad", "2")

        compose.onNodeWithText("Mandar Pedido").assertIsNotEnabled()
        // The server's order list stays empty, so nothing was sent.
        assertEquals(0, servidorLista("/farmacia/api/pedidos", "pedidos").length())
    }

    @Test
    fun accionRechazadaPorElServidorSeMuestra() {
        val id = producto("Salbutamol")
        // The order is created on the server before the screen opens, so it loads as the first
        // order, id 1 (PED-00001).
        servidor.pedir("POST", "/farmacia/api/pedidos", """{"solicitante":"JR","items":[{"producto_id":$id,"cantidad_solicitada":2}]}""")
        farmacia()
        visible("DESPACHAR HOY")
        // Another device dispatches it first: this screen still shows it pending.
        servidor.pedir("PUT", "/farmacia/api/pedidos/1/despachar", "{}")

        // The screen sends the dispatch for an order the server already holds as ENVIADO.
        pulsar("DESPACHAR HOY")

        // The server's rejection text reaches the screen word for word.
        aviso("El pedido PED-00001 está ENVIADO: solo un pedido PENDIENTE se puede despachar")
    }
}
