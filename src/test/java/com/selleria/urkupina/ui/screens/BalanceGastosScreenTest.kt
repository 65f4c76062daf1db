/*
 * Drives the balance screen and the Gastos & alertas screen through the real activity, and checks
 * what each action writes to the database. Each test opens a screen with abrir, seeds rows through
 * the DAOs, works the dialogs with llenarDialogo, boton and accionesDe, and then polls with
 * esperar until the tables or the semantics tree reach the expected state. esperar and its
 * wrappers return the last value read even when time runs out, so a failed wait shows up as the
 * assertion that follows it. Seeded rows are inserted after the screen is open, so they reach it
 * through its observed data.
 */
package com.selleria.urkupina.ui.screens

import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.selleria.urkupina.BaseDeDatosDeLaPrueba
import com.selleria.urkupina.MainActivity
import com.selleria.urkupina.ingresar
import com.selleria.urkupina.data.local.UrkupinaDatabase
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.ServidorConfig
import com.selleria.urkupina.utils.Formatters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

// Balance and Gastos & alertas driven through MainActivity (lock screen, dashboard) on the app's
// database, fresh for each test. Pushes go to a closed port on this machine and fail quietly.
@RunWith(RobolectricTestRunner::class)
class BalanceGastosScreenTest {
    /**
     * This block comes before the property initializers, so the server setting is in place before
     * the compose rule and the activity are created.
     */
    init { ServidorConfig.servidorBase = "http://127.0.0.1:9" }

    private val rule = createAndroidComposeRule<MainActivity>()
    private val baseNueva = BaseDeDatosDeLaPrueba()
    @get:Rule
    val reglas: RuleChain = RuleChain.outerRule(baseNueva).around(rule)

    /**
     * Lazy because rule.activity only exists once the rule has launched the activity, which is
     * after the class is constructed.
     */
    private val db by lazy { UrkupinaDatabase.getDatabase(rule.activity, rule.activity.lifecycleScope) }

    // Unlocks with the password and taps the dashboard's button. The dashboard's LED bar animates
    // without end, so the clock is driven by hand until the screen has changed.
    private fun abrir(botonDashboard: String) {
        rule.mainClock.autoAdvance = false
        rule.ingresar()
        rule.mainClock.advanceTimeBy(1000)
        // The semantics click action calls the handler directly, so no input event has to be
        // dispatched while the clock is paused.
        rule.onNode(hasText(botonDashboard) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        rule.mainClock.advanceTimeBy(2000)
        // Auto-advance is turned back on so that later finders and actions synchronize with the UI
        // as usual.
        rule.mainClock.autoAdvance = true
    }
    private fun balance() = abrir("SALDO")
    private fun gastos() = abrir("GASTOS & ALERTAS")

    // Runs the main looper and the UI until the value read satisfies ok (or 5 s pass) and returns it.
    private fun <T> esperar(leer: suspend () -> T, ok: (T) -> Boolean): T {
        val fin = System.currentTimeMillis() + 5000
        while (true) {
            // Robolectric's paused main looper only runs posted work, such as database callbacks
            // delivered to the main thread, when it is idled here; waitForIdle then lets Compose
            // recompose.
            shadowOf(Looper.getMainLooper()).idle()
            rule.waitForIdle()
            val v = runBlocking { leer() }
            // On timeout the last value is returned rather than an exception thrown, so the
            // caller's own assertion reports the mismatch.
            if (ok(v) || System.currentTimeMillis() > fin) return v
            Thread.sleep(10)
        }
    }
    private fun txs(ok: (List<TransaccionEntity>) -> Boolean) = esperar({ db.transaccionDao().getAllDirecto() }, ok)
    private fun recs(ok: (List<RecordatorioEntity>) -> Boolean) = esperar({ db.recordatorioDao().getAllDirecto() }, ok)
    /**
     * Waits up to 5 s for at least one node with this text; with substring set, any text
     * containing it matches.
     */
    private fun verTexto(texto: String, substring: Boolean = false) =
        rule.waitUntil(5000) { rule.onAllNodes(hasText(texto, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Inserts a planilla that balances exactly: exam and gross amounts are efectivo plus qr, and
     * cash expected equals cash received. It returns the insert result, which is used as the row
     * id when the test reads the row back.
     */
    private fun liquidacion(sucursal: String, efectivo: Double, qr: Double, gastos: Double = 0.0, detalle: String = "") = runBlocking {
        db.liquidacionSedeDao().insert(LiquidacionSedeEntity(sucursalId = sucursal, montoExamenes = efectivo + qr, totalBrutoGenerado = efectivo + qr,
            montoQrTotal = qr, montoGastosSede = gastos, detalleGastosSede = detalle, efectivoEsperado = efectivo, efectivoRecibido = efectivo))
    }
    /**
     * Inserts a cash general expense in the shared "general" branch, as if it had been registered
     * from the balance screen.
     */
    private fun egreso(concepto: String, monto: Double) = runBlocking {
        db.transaccionDao().insert(TransaccionEntity(sucursalId = "general", tipo = "EGRESO", categoria = "GASTO_GENERAL", concepto = concepto, montoTotal = monto, metodoPago = "EFECTIVO"))
    }

    // Fills a dialog's text fields in order.
    private fun llenarDialogo(vararg valores: String) {
        // Index i picks the i-th editable field inside the dialog, so the values must follow the
        // field order. Clearing first replaces prefilled text, as in the edit dialogs. Fields
        // beyond the values given are left untouched; for example, llenarDialogo("40") changes
        // only the first field.
        valores.forEachIndexed { i, v ->
            rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[i].apply { performTextClearance(); performTextInput(v) }
        }
    }
    private fun boton(texto: String): SemanticsNodeInteraction = rule.onNode(hasText(texto) and hasClickAction())
    // The icon buttons of the row that shows texto (pay/edit/delete or edit/delete), in order.
    private fun accionesDe(texto: String) = rule.onAllNodes(hasClickAction() and hasAnySibling(hasText(texto)))

    @Test
    fun fondosConsolidadosPorSedeYFarmacia() {
        balance()
        // Two sedes are seeded: one with cash and QR, and one with cash only, so both per-sede
        // figures and the consolidated totals can be checked.
        liquidacion("quillacollo", 500.0, 200.0)
        liquidacion("punata", 300.0, 0.0)
        runBlocking { db.transaccionDao().insert(TransaccionEntity(sucursalId = "farmacia_jr", tipo = "INGRESO", categoria = "VENTA", montoTotal = 80.0, metodoPago = "QR_BANCO")) }
        verTexto("Ef: ${Formatters.formatoBs(500.0)}  •  QR: ${Formatters.formatoBs(200.0)}")
        // 500 in cash plus 200 by QR gives this sede's total of 700.
        rule.onNodeWithText(Formatters.formatoBs(700.0)).assertExists()
        // Agencies 1000 plus pharmacy 80 in the consolidated summary; the drawer holds the cash of both sedes.
        rule.onNodeWithText(Formatters.formatoBs(1080.0)).assertExists()
        verTexto("CUENTAS QR / BANCOS")
        boton("Ver Tramitadores").performScrollTo().performClick()
        verTexto("Tramitadores")
    }

    @Test
    fun registraIngresoGastoGeneralYEgresoDeFarmacia() {
        balance()
        boton("+ Ingreso").performScrollTo().performClick()
        llenarDialogo("150", "Aporte socio")
        boton("Registrar").performScrollTo().performClick()
        // Each saved row relays the screen out; the next button is scrolled to once it has.
        txs { it.size == 1 }
        boton("− Gasto").performScrollTo().performClick()
        llenarDialogo("40", "Luz")
        boton("Registrar").performScrollTo().performClick()
        txs { it.size == 2 }
        boton("− Gasto Farmacia").performScrollTo().performClick()
        llenarDialogo("25", "Flete")
        boton("Registrar").performScrollTo().performClick()
        // Each of the three rows has its own categoria, so keying by it keeps all of them; two
        // rows sharing a category would collapse into one.
        val filas = txs { it.size == 3 }.associateBy { it.categoria }
        assertEquals(150.0, filas.getValue("INGRESO_GENERAL").montoTotal, 0.001)
        assertEquals("Aporte socio", filas.getValue("INGRESO_GENERAL").concepto)
        assertEquals("EGRESO", filas.getValue("GASTO_GENERAL").tipo)
        assertEquals(40.0, filas.getValue("GASTO_GENERAL").montoTotal, 0.001)
        assertEquals("farmacia_jp", filas.getValue("FARMACIA_EGRESO").sucursalId)
        // The agency balance shows income less expense.
        verTexto(Formatters.formatoBs(110.0))
    }

    @Test
    fun montoOConceptoVacioNoSeRegistra() {
        balance()
        boton("− Gasto").performScrollTo().performClick()
        // With both fields empty, the button starts out disabled.
        boton("Registrar").assertIsNotEnabled()
        llenarDialogo("40")
        boton("Registrar").assertIsNotEnabled()
        // The empty string clears the amount and "Luz" goes into the concept field.
        llenarDialogo("", "Luz")
        boton("Registrar").assertIsNotEnabled()
        // A zero amount is refused in the same way as an empty one.
        llenarDialogo("0", "Luz")
        boton("Registrar").assertIsNotEnabled()
        llenarDialogo("40", "Luz")
        boton("Registrar").assertIsEnabled()
    }

    @Test
    fun depositoBancarioYConteoDeGaveta() {
        balance()
        liquidacion("quillacollo", 500.0, 0.0)
        verTexto(Formatters.formatoBs(500.0))
        // 2 × 200 and 50.5 in coins against 500 in the drawer: 49.50 short.
        rule.onNode(hasSetTextAction() and hasText("Bs 200")).performScrollTo().performTextInput("2")
        rule.onNode(hasSetTextAction() and hasText("Monedas (Bs)")).performScrollTo().performTextInput("50.5")
        verTexto("Faltante")
        rule.onNodeWithText(Formatters.formatoBs(-49.5)).assertExists()
        boton("Depositar a Banco").performScrollTo().performClick()
        llenarDialogo("300")
        // The deposit dialog does not scroll and its button lies below the test screen: its click action is run.
        boton("CONFIRMAR DEPÓSITO").performSemanticsAction(SemanticsActions.OnClick)
        val dep = txs { it.size == 1 }.single()
        assertEquals("DEPOSITO_BANCO", dep.categoria)
        assertEquals(300.0, dep.montoTotal, 0.001)
        // The drawer now expects 200: the same count is 250.50 over.
        verTexto("Sobrante")
        rule.onNodeWithText(Formatters.formatoBs(250.5)).assertExists()
    }

    @Test
    fun eliminarTransaccionPideConfirmacion() {
        balance()
        egreso("Alquiler local", 900.0)
        // Polls on the node count rather than on the database, so the test only goes on once the
        // seeded row has been drawn.
        esperar({ rule.onAllNodesWithContentDescription("Eliminar Alquiler local").fetchSemanticsNodes().size }) { it == 1 }
        rule.onNodeWithContentDescription("Eliminar Alquiler local").performScrollTo().performClick()
        verTexto("¿Eliminar movimiento?")
        boton("Cancelar").performClick()
        // The always-true predicate returns after the first read, once pending work has run: after
        // Cancelar, the row is still there.
        assertEquals(1, txs { true }.size)
        rule.onNodeWithContentDescription("Eliminar Alquiler local").performScrollTo().performClick()
        boton("Eliminar").performClick()
        assertTrue(txs { it.isEmpty() }.isEmpty())
    }

    @Test
    fun crearYEditarRecordatorio() {
        gastos()
        // Several nodes carry this description, so the first one is taken.
        rule.onAllNodesWithContentDescription("Nuevo Recordatorio")[0].performClick()
        // Saving with no title is refused.
        boton("Guardar").performClick()
        llenarDialogo("Alquiler Quillacollo", "1800", "5")
        boton("Guardar").performClick()
        val rec = recs { it.size == 1 }.single()
        // Only the title, amount and day were typed; the category and the branch are the values
        // the dialog saves by default.
        assertEquals(listOf("Alquiler Quillacollo", "ALQUILER", "general", "5"), listOf(rec.titulo, rec.categoria, rec.sucursalId, rec.diaVencimiento.toString()))
        assertEquals(1800.0, rec.montoEstimado, 0.001)
        verTexto("Alquiler Quillacollo")
        // Second from last is edit, whether or not the pay button is present.
        accionesDe("Alquiler Quillacollo").let { it[it.fetchSemanticsNodes().size - 2] }.performClick()
        verTexto("Editar Gasto Recurrente")
        llenarDialogo("Alquiler Sede Quillacollo", "2000")
        boton("Guardar").performClick()
        // Waits until the amount has changed. The unchanged id then shows that the existing
        // reminder was updated, not replaced by a new row.
        val editado = recs { it.singleOrNull()?.montoEstimado == 2000.0 }.single()
        assertEquals(rec.id, editado.id)
        assertEquals("Alquiler Sede Quillacollo", editado.titulo)
    }

    @Test
    fun pagarMarcaElMesYSoloRegistraElEgresoSiSePide() {
        // Builds the year-month string that ultimoMesPagado is compared with. Calendar.MONTH is
        // zero-based, so the +1 turns month index 5 into "06".
        val mes = Calendar.getInstance().let { String.format("%04d-%02d", it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1) }
        gastos()
        runBlocking {
            db.recordatorioDao().insert(RecordatorioEntity(titulo = "Luz Punata", montoEstimado = 150.0, diaVencimiento = 28))
            db.recordatorioDao().insert(RecordatorioEntity(titulo = "Agua Colca", montoEstimado = 60.0, diaVencimiento = 28))
        }
        verTexto("Luz Punata")
        accionesDe("Luz Punata")[0].performClick()
        boton("Marcar Pagado").performClick()
        // Paying without the toggle only stamps the month on the reminder.
        recs { l -> l.first { it.titulo == "Luz Punata" }.ultimoMesPagado == mes }
        // The predicate is never met, so this waits the full 5 s and then confirms that no
        // transaction appeared.
        assertTrue(txs { false }.isEmpty())

        accionesDe("Agua Colca")[0].performClick()
        // The dialog's toggle turns on registering the payment as an expense; the amount typed
        // next, 65, replaces the estimated 60 in the transaction.
        rule.onNode(isToggleable() and hasAnyAncestor(isDialog())).performClick()
        llenarDialogo("65")
        boton("Marcar Pagado").performClick()
        val egreso = txs { it.size == 1 }.single()
        assertEquals(listOf("EGRESO", "EFECTIVO"), listOf(egreso.tipo, egreso.metodoPago))
        assertEquals(65.0, egreso.montoTotal, 0.001)
        assertTrue(recs { true }.all { it.ultimoMesPagado == mes })
        // Paid this month: the pay button is gone, edit and delete stay.
        rule.waitUntil(5000) { accionesDe("Agua Colca").fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun eliminarRecordatorio() {
        gastos()
        runBlocking { db.recordatorioDao().insert(RecordatorioEntity(titulo = "Internet", diaVencimiento = 28)) }
        verTexto("Internet")
        // The last action of the row is delete; no confirmation step follows before the row is
        // gone.
        accionesDe("Internet").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        assertTrue(recs { it.isEmpty() }.isEmpty())
    }

    @Test
    fun listaDeEgresosConGastoDePlanillaEditableYTransaccionEliminable() {
        gastos()
        // This planilla carries 40 of sede expenses, described as "Agua"; the Egresos list shows
        // it as a row of its own.
        val idLiq = liquidacion("quillacollo", 500.0, 0.0, 40.0, "Agua")
        egreso("Compra papel", 30.0)
        // An income row is seeded so the list can be shown to leave it out.
        runBlocking { db.transaccionDao().insert(TransaccionEntity(sucursalId = "general", tipo = "INGRESO", categoria = "INGRESO_GENERAL", concepto = "Aporte", montoTotal = 10.0, metodoPago = "EFECTIVO")) }
        rule.onNodeWithText("Egresos").performClick()
        verTexto("Agua (Planilla Quillacollo)")
        rule.onNodeWithText("Aporte").assertDoesNotExist()
        rule.onNodeWithText("EGRESO DE PLANILLA").assertExists()
        // The settlement's row (negative id) can be edited but not deleted.
        assertEquals(1, accionesDe("Agua (Planilla Quillacollo)").fetchSemanticsNodes().size)
        accionesDe("Agua (Planilla Quillacollo)")[0].performClick()
        // The concept is typed with the planilla suffix, but only the text before it is stored in
        // detalleGastosSede, as the assertion below shows.
        llenarDialogo("Agua y luz (Planilla Quillacollo)", "55")
        boton("Guardar").performClick()
        val liq = esperar({ db.liquidacionSedeDao().getPorId(idLiq)!! }) { it.montoGastosSede == 55.0 }
        assertEquals("Agua y luz", liq.detalleGastosSede)
        // Editing the planilla's expense writes no transaction: the only EGRESO row is still the
        // seeded purchase.
        assertEquals(1, txs { true }.count { it.tipo == "EGRESO" })

        // For a transaction row, index 0 is edit and index 1 is delete.
        accionesDe("Compra papel")[0].performClick()
        // A blank concept is refused.
        llenarDialogo("")
        boton("Guardar").assertIsNotEnabled()
        llenarDialogo("Compra papel bond", "35")
        boton("Guardar").performClick()
        // Several rows can exist, so the wait keys on the new amount, and then the expense row is
        // picked out of the list.
        val tx = txs { l -> l.any { it.montoTotal == 35.0 } }.first { it.tipo == "EGRESO" }
        assertEquals("Compra papel bond", tx.concepto)
        verTexto("Compra papel bond")
        accionesDe("Compra papel bond")[1].performClick()
        assertTrue(txs { l -> l.none { it.tipo == "EGRESO" } }.none { it.tipo == "EGRESO" })
    }
}
