/*
 * Drives the Tramitadores screen of MainActivity under Robolectric and checks each job's result by
 * reading the test database directly. abrir unlocks the app through ingresar and navigates in. The
 * small helpers find nodes by text and fire their semantics actions. esperar polls a DAO while
 * draining the main looper, because the screen's saves resume there. Each test inserts its rows
 * before abrir, so they are in place when the screen opens; TramitadoresRutaTest launches the
 * activity itself with a route extra and so uses an empty Compose rule.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.selleria.urkupina.BaseDeDatosDeLaPrueba
import com.selleria.urkupina.MainActivity
import com.selleria.urkupina.ingresar
import com.selleria.urkupina.data.local.entities.AbonoTramitadorEntity
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.remote.ServidorConfig
import com.selleria.urkupina.data.repository.UrkupinaRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The Tramitadores screen reached from MainActivity (lock screen, then the dashboard's or the
// balance's button) on the app's own database; each job is checked in the database. Pushes go to a
// closed local port and fail quietly.
@RunWith(RobolectricTestRunner::class)
class TramitadoresScreenTest {
    /**
     * Order 0 puts the test database in place before the order-1 rule launches MainActivity on it.
     */
    @get:Rule(order = 0)
    val base = BaseDeDatosDeLaPrueba()

    /**
     * Runs while the test object is built, before any rule starts the activity, so every push the
     * screen makes goes to the closed port.
     */
    init { ServidorConfig.servidorBase = "http://127.0.0.1:9" }

    /**
     * Launches MainActivity before each test body runs, so tests insert their rows while the app
     * still waits at the lock screen.
     */
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Lazy so base.db() is first called inside a test, after the order-0 rule has set the database
     * up, not while the class is constructed.
     */
    private val db by lazy { base.db() }
    /**
     * Shares the database the activity works on, so rows inserted here appear on screen and the
     * screen's writes can be read back.
     */
    private val repo by lazy { UrkupinaRepository(db) }

    /**
     * With desdeBalance the screen is reached through the SALDO card's Ver Tramitadores button
     * instead of the dashboard's TRAMITADORES button; both paths must land on the same screen.
     */
    private fun abrir(desdeBalance: Boolean = false) {
        rule.ingresar()
        // Click actions, not touches: the dashboard's DEPOSITAR button floats over its grid.
        if (desdeBalance) {
            rule.onNodeWithText("SALDO").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("Ver Tramitadores").performSemanticsAction(SemanticsActions.OnClick)
        } else rule.onNodeWithText("TRAMITADORES").performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * Inserts one tramitador in quillacollo owing saldo (90 by default) and returns the new row's
     * id, which the tests use to read the row back.
     */
    private fun juan(saldo: Double = 90.0) = runBlocking {
        repo.tramitadorDao.insert(TramitadorEntity(nombre = "Juan Perez", alias = "Juancho", sucursalAsignada = "quillacollo", saldoDeudor = saldo))
    }

    // Runs the main looper until the value read satisfies ok (or 10 s pass) and returns it.
    private fun <T> esperar(leer: suspend () -> T, ok: (T) -> Boolean): T {
        val fin = System.currentTimeMillis() + 10_000
        while (true) {
            // Writes launched from the screen resume on the main looper, so it is drained before
            // each read or the value would never change.
            shadowOf(Looper.getMainLooper()).idle()
            val v = runBlocking { leer() }
            // On timeout the last value is returned instead of throwing, so the caller's assertion
            // fails showing what was actually read.
            if (ok(v) || System.currentTimeMillis() > fin) return v
            Thread.sleep(10)
        }
    }

    /**
     * Polls the row with this id; ok receives null once the row has been deleted.
     */
    private fun tramitador(id: Long, ok: (TramitadorEntity?) -> Boolean) = esperar({ repo.tramitadorDao.getById(id) }, ok)
    /**
     * Waits up to 10 s for any node whose text contains t, so a list that is still loading does
     * not fail the test.
     */
    private fun ver(t: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(t, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Substring match, so a label is found even inside a longer line such as a count or an amount.
     */
    private fun texto(t: String): SemanticsNodeInteraction = rule.onNodeWithText(t, substring = true)
    // A chip may sit below a dialog's fold on the test's small screen: its click action is run directly.
    private fun elegir(t: String) = rule.onNodeWithText(t).performSemanticsAction(SemanticsActions.OnClick)
    // Text goes in through the field's set-text action, which leaves it unfocused: a focused field
    // in a dialog can keep Robolectric's Compose from ever going idle.
    private fun escribir(etiqueta: String, valor: String) =
        rule.onNode(hasSetTextAction() and hasText(etiqueta)).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(valor)) }

    @Test
    fun listaBuscaYSumaLaDeuda() {
        juan()
        // Juan owes 90 and Rosa nothing, so the total debt is 90 and only one debtor is counted.
        runBlocking { repo.tramitadorDao.insert(TramitadorEntity(nombre = "Rosa Lima", alias = "Rosi", saldoDeudor = 0.0)) }
        abrir(desdeBalance = true)
        ver("TRAMITADORES (2)")
        // Exactly two nodes read Bs 90,00: with Rosa at zero the total equals Juan's own debt, so
        // the same amount shows twice.
        rule.onAllNodes(hasText("Bs 90,00")).assertCountEquals(2)
        texto("1 deudor(es)").assertExists()
        // juanch matches only Juan's alias Juancho, so the header drops to 1 of 2 and Rosa leaves
        // the list.
        escribir("Buscar tramitador", "juanch")
        texto("RESULTADOS: 1 de 2").assertExists()
        texto("Rosa Lima").assertDoesNotExist()
        // A search with no match says so and offers to clear it.
        escribir("juanch", "zzz")
        texto("No hay coincidencias para \"zzz\"").assertExists()
        texto("Limpiar filtro").performClick()
        // Clearing the filter brings the header back to the full count of two.
        texto("TRAMITADORES (2)").assertExists()
    }

    @Test
    fun agregaTramitador() {
        abrir()
        // Only name, phone, tariff and branch are filled in; no alias is typed.
        rule.onNodeWithContentDescription("Nuevo Tramitador").performClick()
        escribir("Nombre completo", "Ana Rojas")
        escribir("Celular", "70011122")
        escribir("Tarifa por paciente", "50")
        elegir("colcapirhua")
        texto("GUARDAR").performClick()
        // single() also proves that one save created exactly one row.
        val t = esperar({ repo.tramitadorDao.getActivosDirecto() }) { it.isNotEmpty() }.single()
        // No alias was typed, yet the saved alias equals the full name.
        assertEquals(listOf("Ana Rojas", "Ana Rojas", "70011122", "colcapirhua"), listOf(t.nombre, t.alias, t.celular, t.sucursalAsignada))
        assertEquals(50.0, t.tarifaAcordada, 0.0)
    }

    @Test
    fun editaTramitadorYPoneLaDeudaEnCero() {
        val id = juan()
        abrir()
        ver("Juan Perez")
        // Scrolled to first because the row's icons may start off screen on the small test screen.
        rule.onNodeWithContentDescription("Editar").performScrollTo().performClick()
        escribir("Autoescuela", "Autoescuela Sol")
        // Deuda a 0 clears Juan's 90, and +5 brings the certificate history to 5.
        texto("Deuda a 0").performScrollTo().performClick()
        texto("+5").performScrollTo().performClick()
        texto("GUARDAR").performClick()
        // Waits on the debt only; once it reads zero, the other fields written by the same save
        // are checked.
        val t = tramitador(id) { it?.saldoDeudor == 0.0 }!!
        assertEquals("Autoescuela Sol", t.autoescuela)
        assertEquals(5, t.totalCertificadosHistorico)
    }

    @Test
    fun eliminaTramitadorTrasConfirmar() {
        val id = juan()
        abrir()
        ver("Juan Perez")
        rule.onNodeWithContentDescription("Eliminar").performScrollTo().performClick()
        // Cancelling first shows the delete needs confirmation: the Eliminar icon must still be
        // there for the second try.
        texto("Cancelar").performClick()
        rule.onNodeWithContentDescription("Eliminar").performScrollTo().performClick()
        texto("ELIMINAR").performClick()
        // assertNull passes only once getById returns null, that is, once the row is gone from the
        // database.
        assertNull(tramitador(id) { it == null })
    }

    @Test
    fun cargaPacientesALaDeuda() {
        val id = juan()
        abrir()
        ver("Juan Perez")
        texto("+ PACIENTES").performScrollTo().performClick()
        escribir("Cantidad de pacientes", "3")
        // juan() sets no tarifa, so the preview of 135 for 3 patients, 45 each, comes from the
        // rate TramitadorEntity holds by default.
        texto("Se suma a la deuda: Bs 135,00").assertExists()
        texto("CARGAR").performClick()
        // The 90 already owed plus 135 gives 225, and the certificate history rises by the 3
        // patients.
        val t = tramitador(id) { it!!.saldoDeudor == 225.0 }!!
        assertEquals(listOf(225.0, 3.0), listOf(t.saldoDeudor, t.totalCertificadosHistorico.toDouble()))
    }

    @Test
    fun abonoRebajaLaDeudaYQuedaEnElHistorial() {
        val id = juan()
        abrir()
        ver("Juan Perez")
        texto("ABONAR").performScrollTo().performClick()
        escribir("Monto del abono", "50")
        elegir("TRANSFERENCIA")
        texto("REGISTRAR ABONO").performClick()
        // The 90 owed minus the 50 paid leaves 40.
        assertEquals(40.0, tramitador(id) { it!!.saldoDeudor == 40.0 }!!.saldoDeudor, 0.0)
        val abono = esperar({ db.abonoTramitadorDao().getAllDirecto() }) { it.isNotEmpty() }.single()
        // The payment carries Juan's id and his branch quillacollo, though no branch was chosen in
        // the dialog.
        assertEquals(listOf(id, 50.0, "TRANSFERENCIA", "quillacollo"), listOf(abono.tramitadorId, abono.montoAbonado, abono.metodoPago, abono.sucursalId))
        // A payment larger than the debt leaves it at zero and is recorded whole.
        texto("ABONAR").performScrollTo().performClick()
        escribir("Monto del abono", "100")
        texto("REGISTRAR ABONO").performClick()
        assertEquals(0.0, tramitador(id) { it!!.saldoDeudor == 0.0 }!!.saldoDeudor, 0.0)
        // Sorted so the check does not depend on the order in which the DAO returns the two
        // payments.
        assertEquals(listOf(100.0, 50.0), esperar({ db.abonoTramitadorDao().getAllDirecto() }) { it.size == 2 }.map { it.montoAbonado }.sortedDescending())
    }

    @Test
    fun historialMuestraLosAbonos() {
        val id = juan()
        // Inserted straight through the DAO rather than the screen, so the history dialog must
        // read it from the database.
        runBlocking { db.abonoTramitadorDao().insert(AbonoTramitadorEntity(tramitadorId = id, sucursalId = "quillacollo", montoAbonado = 35.0, metodoPago = "EFECTIVO")) }
        abrir()
        ver("Juan Perez")
        rule.onNodeWithContentDescription("Historial").performScrollTo().performClick()
        ver("Abonado: Bs 35,00")
        texto("EFECTIVO").assertExists()
    }

    @Test
    fun doctoresAgregaEditaYElimina() {
        abrir()
        texto("Doctores").performClick()
        texto("NUEVO PERSONAL").performClick()
        escribir("Nombre", "Dra. Vega")
        texto("GUARDAR").performClick()
        val d = esperar({ db.doctorDao().getActivosDirecto() }) { it.isNotEmpty() }.single()
        // No branch was picked, so the new doctor is saved under quillacollo.
        assertEquals("quillacollo", d.sucursalAsignada)
        rule.onNodeWithContentDescription("Editar doctor").performScrollTo().performClick()
        escribir("Especialidad", "Oftalmología")
        // Moving the doctor to punata is checked later through the same row id.
        elegir("punata")
        texto("GUARDAR").performClick()
        val e = esperar({ db.doctorDao().getById(d.id) }) { it?.especialidad == "Oftalmología" }!!
        assertEquals("punata", e.sucursalAsignada)
        rule.onNodeWithContentDescription("Eliminar doctor").performScrollTo().performClick()
        // This confirmation deletes the row outright, so getById must come back null.
        texto("ELIMINAR DE LA BD").performClick()
        assertNull(esperar({ db.doctorDao().getById(d.id) }) { it == null })
    }

    @Test
    fun sistemaResumePorSedeYMuestraLaPlanilla() {
        // One planilla today at punata, 20 short (180 received of 200 expected), and one at
        // quillacollo 40 days back.
        val hoy = System.currentTimeMillis()
        runBlocking {
            db.liquidacionSedeDao().insert(LiquidacionSedeEntity(sucursalId = "punata", fechaTimestamp = hoy, cantidadPacientes = 4, montoExamenes = 200.0,
                totalBrutoGenerado = 200.0, efectivoEsperado = 200.0, efectivoRecibido = 180.0, diferencia = -20.0, doctorNombre = "Dr. Sur"))
            db.liquidacionSedeDao().insert(LiquidacionSedeEntity(sucursalId = "quillacollo", fechaTimestamp = hoy - 40L * 86_400_000, cantidadPacientes = 7,
                montoExamenes = 300.0, totalBrutoGenerado = 300.0, efectivoEsperado = 300.0, efectivoRecibido = 300.0))
        }
        abrir()
        texto("Sistema").performClick()
        // The Sistema tab's one scrollable node; every later scroll targets a node inside it.
        val lista = rule.onNode(hasScrollAction())
        lista.performScrollToNode(hasText("Sucursal Punata", substring = true))
        // Punata's summary names its only doctor and counts its single planilla.
        texto("Dr. Sur • 1 planilla(s)").assertExists()
        lista.performScrollToNode(hasText("HISTORIAL DE LIQUIDACIONES (1)"))
        // The diferencia of -20 shows as a shortfall of Bs 20,00; clicking it opens the planilla's
        // detail with the doctor's name.
        lista.performScrollToNode(hasText("Falta Bs 20,00"))
        texto("Falta Bs 20,00").performClick()
        rule.onNodeWithText("Dr. Sur").assertExists()
        texto("Cerrar").performClick()
        // The whole history brings in the older planilla too.
        lista.performScrollToNode(hasText("Todo"))
        rule.onNodeWithText("Todo").performClick()
        lista.performScrollToNode(hasText("HISTORIAL DE LIQUIDACIONES (2)"))
    }
}

// The branch in the route (tramitadores?sucursal=…) seeds the filters: MainActivity opened on it.
@RunWith(RobolectricTestRunner::class)
class TramitadoresRutaTest {
    @get:Rule(order = 0)
    val base = BaseDeDatosDeLaPrueba()

    init { ServidorConfig.servidorBase = "http://127.0.0.1:9" }

    /**
     * Empty rule: the test launches MainActivity itself with the route extra, and the rule only
     * finds and drives its nodes.
     */
    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun laSedeDeLaRutaFiltraDoctoresYPreseleccionaElAlta() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val db = base.db()
        runBlocking {
            // Dr. Todas has no branch, so the punata filter must still show him while hiding Dr.
            // Quillacollo.
            db.doctorDao().insert(DoctorEntity(nombre = "Dr. Punata", sucursalAsignada = "punata"))
            db.doctorDao().insert(DoctorEntity(nombre = "Dr. Quillacollo", sucursalAsignada = "quillacollo"))
            db.doctorDao().insert(DoctorEntity(nombre = "Dr. Todas"))
        }
        // navegar_a carries the route, and its sucursal parameter is what seeds the filters.
        val intent = Intent(app, MainActivity::class.java).putExtra("navegar_a", "tramitadores?sucursal=punata")
        // use closes the scenario at the end, even when an assertion inside fails.
        ActivityScenario.launch<MainActivity>(intent).use {
            rule.ingresar()
            rule.onNodeWithText("Doctores", substring = true).performClick()
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("Dr. Punata")).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Dr. Todas").assertExists()
            rule.onNodeWithText("Dr. Quillacollo").assertDoesNotExist()
            rule.onNodeWithText("Tramitadores", substring = true).performClick()
            // No branch chip is touched in this form, so the saved branch can only come from the
            // route.
            rule.onNodeWithContentDescription("Nuevo Tramitador").performClick()
            rule.onNode(hasSetTextAction() and hasText("Nombre completo")).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("Luis")) }
            rule.onNodeWithText("GUARDAR").performClick()
            // The save resumes on the main looper, which the wait runs.
            rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { db.tramitadorDao().getActivosDirecto() }.isNotEmpty() }
            assertEquals("punata", runBlocking { db.tramitadorDao().getActivosDirecto() }.single().sucursalAsignada)
        }
    }
}
