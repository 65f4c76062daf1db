/*
 * Exercises the branch screen's forms (the daily planilla, the tramitador lote, expenses,
 * particular charges, the médico's collection and doctor defaults) and checks the rows they leave
 * in the database. Tests seed rows through a repository opened on the application context, or save
 * a planilla through the activity's MainViewModel, and then open the screen with abrir. Amounts
 * are entered by field label through escribir, and dialogs below the small test window are
 * confirmed with pulsar. Results are read back with esperar, which polls until a condition holds
 * or 5 s pass and returns the last value read, so the assertion after it shows what was actually
 * stored.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.selleria.urkupina.BaseDeDatosDeLaPrueba
import com.selleria.urkupina.MainActivity
import com.selleria.urkupina.ingresar
import com.selleria.urkupina.data.local.UrkupinaDatabase
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.remote.ServidorConfig
import com.selleria.urkupina.data.repository.UrkupinaRepository
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The branch screen of Quillacollo, reached as the app reaches it: MainActivity, the lock screen's
// password, the dashboard's button. Each job ends in what the app's database holds. Cloud pushes go
// to a closed local port and fail quietly.
@RunWith(RobolectricTestRunner::class)
class BranchScreenTest {
    // Around the activity: a fresh app database; the server setting before it starts.
    @get:Rule(order = 0)
    val base = BaseDeDatosDeLaPrueba()

    /**
     * Runs after the database rule's initializer but before the compose rule is created, so the
     * activity starts with this server setting.
     */
    init { ServidorConfig.servidorBase = "http://127.0.0.1:9" }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: UrkupinaDatabase
    private lateinit var repo: UrkupinaRepository
    /**
     * The provider is keyed to the activity, so every read returns the same MainViewModel the
     * screen uses, and planillas saved through it follow the app's own path.
     */
    private val vm get() = ViewModelProvider(compose.activity)[MainViewModel::class.java]

    @Before
    fun setUp() {
        // Opened on the application context; the DAOs used for seeding and checking all go through
        // the repository built on this handle.
        db = UrkupinaDatabase.getDatabase(context, CoroutineScope(Dispatchers.IO))
        repo = UrkupinaRepository(db)
    }

    private fun abrir() {
        compose.ingresar()
        // Opens this branch from the dashboard button that carries its name.
        nodo("QUILLACOLLO").performClick()
    }

    // Runs the main looper until what is read satisfies ok (or 5 s pass) and returns it.
    private fun <T> esperar(leer: suspend () -> T, ok: (T) -> Boolean): T {
        val fin = System.currentTimeMillis() + 5000
        while (true) {
            compose.waitForIdle()
            val v = runBlocking { leer() }
            if (ok(v) || System.currentTimeMillis() > fin) return v
            Thread.sleep(10)
        }
    }

    /**
     * Waits until exactly n planillas are stored; with n = 0 it is used to show that a deletion or
     * cancellation left none.
     */
    private fun liquidaciones(n: Int) = esperar({ repo.liquidacionDao.getAllDirecto() }) { it.size == n }
    private fun nodo(texto: String, parcial: Boolean = false) = compose.onNodeWithText(texto, substring = parcial)
    /**
     * Scrolls the node into the visible window so that input and clicks reach it.
     */
    private fun SemanticsNodeInteraction.enPantalla() = performScrollTo()
    private fun escribir(campo: String, texto: String) = nodo(campo).enPantalla().performTextInput(texto)
    // The entry dialogs do not scroll: a button below the small test window is pressed through its action.
    private fun SemanticsNodeInteraction.pulsar() = performSemanticsAction(SemanticsActions.OnClick)
    /**
     * Counts only selectable nodes inside the open dialog, so the index follows the order in which
     * the radio buttons appear there.
     */
    private fun radio(i: Int) = compose.onAllNodes(isSelectable() and hasAnyAncestor(isDialog()))[i]
    /**
     * Matched by prefix because the button's label continues after this text, as with the updated
     * label that ends in the amount.
     */
    private fun guardar() = nodo("GUARDAR LIQUIDACI", parcial = true).enPantalla().performClick()

    /**
     * Read once, so seeded planillas and the later comparison against the stored timestamp use the
     * same value.
     */
    private val hoy = System.currentTimeMillis()
    // A day of this month other than today, and its local midnight as the calendar gives it.
    private val otroDia = if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1) 2 else 1
    /**
     * Builds local midnight of that day in the current month, with all smaller fields zeroed,
     * which is the value a date chosen in the picker is expected to store.
     */
    private fun medianoche(dia: Int) = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, dia); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    /**
     * Seeds a Quillacollo planilla dated hoy, with gross and expected cash both equal to the exam
     * amount; the difference is set only when a test passes one.
     */
    private fun planilla(examenes: Double, recibido: Double, diferencia: Double = 0.0, pacientes: Int = 6) = runBlocking {
        repo.liquidacionDao.insert(LiquidacionSedeEntity(sucursalId = "quillacollo", doctorNombre = "Dr. Rojas", fechaTimestamp = hoy,
            cantidadPacientes = pacientes, montoExamenes = examenes, totalBrutoGenerado = examenes, efectivoEsperado = examenes,
            efectivoRecibido = recibido, diferencia = diferencia))
    }
    /**
     * Insert returns the new row id, which is copied into the entity so tests can match
     * transactions through tramitadorId.
     */
    private fun tramitador(alias: String, deuda: Double) = runBlocking {
        val t = TramitadorEntity(nombre = "$alias Pérez", alias = alias, sucursalAsignada = "quillacollo", tarifaAcordada = 50.0, saldoDeudor = deuda)
        t.copy(id = repo.tramitadorDao.insert(t))
    }

    @Test
    fun planillaDelDiaConCobroDeTramitador() {
        val ana = tramitador("Ana", 300.0)
        abrir()
        escribir("Exámenes", "500")
        escribir("Pagos QR", "100")
        escribir("Otros gastos", "50")
        nodo("\uD83D\uDCC4 Insumos").enPantalla().performClick()
        nodo("+ Agregar Tramitador (Efectivo)").enPantalla().performClick()
        nodo("Tramitador...").enPantalla().performClick()
        // Only tramitadores with a pending debt can be picked for a cash row; this one owes 300.
        nodo("Ana").performClick()
        // One patient at Ana's tarifa: 50 Bs in cash, so 500 - 100 - 50 + 50 is expected in hand.
        nodo("#1: Ana").assertExists()
        escribir("Efectivo recibido", "400")
        nodo("Cuadra exacto").assertExists()
        guardar()
        val liq = liquidaciones(1).single()
        // The gross of 550 is the 500 in exams plus the 50 cobro; received 400 against the
        // expected 400 leaves a difference of 0.
        assertEquals(listOf(500.0, 100.0, 50.0, 400.0, 550.0, 0.0),
            listOf(liq.montoExamenes, liq.montoQrTotal, liq.montoGastosSede, liq.efectivoRecibido, liq.totalBrutoGenerado, liq.diferencia))
        assertEquals(10, liq.cantidadPacientes)
        assertEquals("Insumos", liq.detalleGastosSede)
        // The cobro is written as a separate transaction tied to the tramitador's id, so the test
        // waits until that row exists.
        val cobro = esperar({ repo.transaccionDao.getAllDirecto() }) { l -> l.any { it.tramitadorId == ana.id } }.first { it.tramitadorId == ana.id }
        assertEquals("COBRO_TRAMITADOR" to 50.0, cobro.categoria to cobro.montoTotal)
        nodo("QUILLACOLLO").assertExists()
    }

    @Test
    fun editarPlanillaGuardadaConSusCobros() {
        val ana = tramitador("Ana", 300.0)
        // Saves a planilla with one cash cobro row of 50 through the view model before the screen
        // is opened, so the edit form has stored cobros to rebuild.
        vm.guardarLiquidacionSede(null, "quillacollo", hoy, "Dr. Rojas", 6, 300.0, 0.0, 0.0, 0.0, 0.0, 0.0, "BCP", 0.0, "", 350.0,
            listOf(CobroTramitadorRowItem().apply { tramitador = ana; montoText = "50" }), emptyList(), 0.0)
        val id = liquidaciones(1).single().id
        abrir()
        nodo("Editar").performClick()
        // The form gets the amounts back and the tramitador row is rebuilt from the day's cobros.
        nodo("Editando planilla del", parcial = true).assertExists()
        nodo("#1: Ana").enPantalla().assertExists()
        nodo("Exámenes").enPantalla().performTextClearance()
        escribir("Exámenes", "450")
        nodo("Efectivo recibido").enPantalla().performTextClearance()
        escribir("Efectivo recibido", "500")
        nodo("ACTUALIZAR PLANILLA", parcial = true).enPantalla().performClick()
        val liq = esperar({ repo.liquidacionDao.getAllDirecto() }) { l -> l.singleOrNull()?.montoExamenes == 450.0 }.single()
        assertEquals(id, liq.id)
        // The new gross of 500 is 450 in exams plus the 50 cobro; 500 received against it leaves
        // no difference.
        assertEquals(listOf(500.0, 500.0, 0.0), listOf(liq.totalBrutoGenerado, liq.efectivoRecibido, liq.diferencia))
        assertEquals("Dr. Rojas", liq.doctorNombre)
        val cobros = esperar({ repo.transaccionDao.getAllDirecto() }) { true }.filter { it.tramitadorId == ana.id && it.categoria == "COBRO_TRAMITADOR" }
        // After the update there is still exactly one cobro of 50, so updating did not repeat it.
        assertEquals(listOf(50.0), cobros.map { it.montoTotal })
    }

    @Test
    fun detalleDelHistorialMuestraElAjusteDe50SinGuardarlo() {
        // 550 received on 500 gross: the detail shows no difference, and the stored planilla keeps
        // its surplus and its 29 patients.
        val id = planilla(500.0, 550.0, diferencia = 50.0, pacientes = 29)
        abrir()
        nodo("Ver historial (1)").enPantalla().performClick()
        nodo("\uD83D\uDC41\uFE0F Ver").enPantalla().performClick()
        nodo("\uD83D\uDCCB Planilla Sede:", parcial = true).assertExists()
        nodo("Diferencia: Bs 0.00").assertExists()
        nodo("Pacientes: 29").assertExists()
        // The condition only holds if the row changes, so this waits the full 5 s and then checks
        // that viewing the detail left the stored surplus of 50 as it was.
        val liq = esperar({ repo.liquidacionDao.getPorId(id) }) { it?.diferencia != 50.0 }
        assertEquals(50.0, liq!!.diferencia, 0.0)
    }

    @Test
    fun moverPlanillaAOtraFecha() {
        val id = planilla(300.0, 300.0)
        abrir()
        nodo("Ver").performClick()
        // Opens the date picker for the saved planilla; the chosen day then replaces its
        // timestamp.
        nodo("\uD83D\uDCC5").performClick()
        nodo("$otroDia").performClick()
        nodo("Aceptar").performClick()
        // Waits until the timestamp moves off hoy, then checks that it is midnight of the chosen
        // day.
        val liq = esperar({ repo.liquidacionDao.getPorId(id) }) { it?.fechaTimestamp != hoy }
        assertEquals(medianoche(otroDia), liq!!.fechaTimestamp)
    }

    @Test
    fun planillaNuevaConLaFechaDelCalendario() {
        abrir()
        // Changes the date of the new planilla before any amounts are entered, so the saved row
        // takes the picked day.
        nodo("Cambiar").enPantalla().performClick()
        nodo("$otroDia").performClick()
        nodo("Aceptar").performClick()
        escribir("Exámenes", "100")
        escribir("Efectivo recibido", "100")
        guardar()
        assertEquals(medianoche(otroDia), liquidaciones(1).single().fechaTimestamp)
    }

    @Test
    fun eliminarPlanilla() {
        planilla(300.0, 300.0)
        abrir()
        nodo("Ver").performClick()
        // The row is expected to be gone with no confirmation step in between.
        nodo("\uD83D\uDDD1\uFE0F Eliminar Planilla").performClick()
        assertTrue(liquidaciones(0).isEmpty())
    }

    @Test
    fun nuevoDoctorPredeterminadoDeLaSede() {
        abrir()
        nodo("+ Nuevo").enPantalla().performClick()
        // The name is typed with surrounding spaces; it is stored trimmed, and the branch and
        // specialty are filled in without being typed.
        nodo("Nombre del Médico / Recepcionista").performTextInput("  Dra. Vega ")
        nodo("Guardar Médico").performClick()
        val doctor = esperar({ repo.doctorDao.getActivosDirecto() }) { it.isNotEmpty() }.single()
        assertEquals(listOf("Dra. Vega", "quillacollo", "Médico General"), listOf(doctor.nombre, doctor.sucursalAsignada, doctor.especialidad))
        val prefs = context.getSharedPreferences("titan_consultorio_prefs", Context.MODE_PRIVATE)
        // The default doctor is kept in shared preferences under a key that ends with the branch
        // id.
        assertEquals("Dra. Vega", prefs.getString("predeterminado_doctor_quillacollo", null))
        // Tapping the star of the current default takes it back.
        nodo("⭐ Predeterminado").enPantalla().performClick()
        assertNull(prefs.getString("predeterminado_doctor_quillacollo", null))
        // The button follows what its click stored, both ways.
        nodo("☆ Hacer Predet.").enPantalla().performClick()
        assertEquals("Dra. Vega", prefs.getString("predeterminado_doctor_quillacollo", null))
        nodo("⭐ Predeterminado").assertExists()
    }

    @Test
    fun loteDeTramitadorConSaldoADeuda() {
        val ana = tramitador("Ana", 0.0)
        abrir()
        nodo("\uD83D\uDEF5 Lote").enPantalla().performClick()
        // Five certificates at 50 cost 250; 200 is paid by QR and 50 goes to her debt.
        nodo("250").performTextClearance()
        // Once the prefilled 250 is cleared, the dialog has a single text field, which takes the
        // amount paid.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("200")
        nodo("⚠️ Se anotará Bs 50 a la deuda de Ana").assertExists()
        nodo("\uD83C\uDFE6 Banco QR").pulsar()
        // Matched inside the dialog because the same bank name can appear elsewhere on the screen.
        compose.onNode(hasText("BNB") and hasAnyAncestor(isDialog())).pulsar()
        nodo("REGISTRAR LOTE ✓").pulsar()
        // The lote writes two rows: the QR income for the 200 paid and a debt credit for the 50
        // left unpaid.
        val txs = esperar({ repo.transaccionDao.getAllDirecto() }) { it.size == 2 }
        val pagado = txs.single { it.tipo == "INGRESO" }
        assertEquals(listOf("LOTE_TRAMITADOR", "QR_BANCO", "BNB", "quillacollo"), listOf(pagado.categoria, pagado.metodoPago, pagado.bancoNombre, pagado.sucursalId))
        assertEquals(5 to 200.0, pagado.cantidadCertificados to pagado.montoTotal)
        assertEquals(50.0, txs.single { it.tipo == "CREDITO_DEUDA" }.montoTotal, 0.0)
        val tram = esperar({ repo.tramitadorDao.getById(ana.id) }) { it?.saldoDeudor == 50.0 }!!
        // The debt rises from 0 to 50, and the five certificates are added to the tramitador's
        // running count.
        assertEquals(50.0 to 5, tram.saldoDeudor to tram.totalCertificadosHistorico)
    }

    @Test
    fun egresoDeLaSede() {
        abrir()
        nodo("\uD83D\uDCB8 Egreso").enPantalla().performClick()
        nodo("Ej. Pago factura agua").performTextInput("Alcohol")
        nodo("Ej. 150.00").performTextInput("35")
        nodo("CONFIRMAR EGRESO").pulsar()
        val tx = esperar({ repo.transaccionDao.getAllDirecto() }) { it.isNotEmpty() }.single()
        // The category, cash method and branch are not chosen in the dialog; they are stored by
        // default.
        assertEquals(listOf("EGRESO", "INSUMOS", "Alcohol", "EFECTIVO", "quillacollo"), listOf(tx.tipo, tx.categoria, tx.concepto, tx.metodoPago, tx.sucursalId))
        assertEquals(35.0, tx.montoTotal, 0.0)
    }

    @Test
    fun cobroDeUnParticularPorQr() {
        abrir()
        nodo("\uD83D\uDCB5 Particular").enPantalla().performClick()
        // Radio buttons of the dialog: efectivo, bancos/QR, then Unión, Fie, Económico and QR.
        radio(1).pulsar()
        radio(2).assertIsNotSelected()
        radio(3).pulsar()
        radio(3).assertIsSelected()
        radio(5).pulsar()
        // Picking another bank clears the previous one, so only one bank stays selected.
        radio(3).assertIsNotSelected()
        nodo("GRABAR Y VINCULAR").pulsar()
        val tx = esperar({ repo.transaccionDao.getAllDirecto() }) { it.isNotEmpty() }.single()
        assertEquals(listOf("INGRESO", "COBRO_PARTICULAR", "TRANSFERENCIA", "QR", "quillacollo"), listOf(tx.tipo, tx.categoria, tx.metodoPago, tx.bancoNombre, tx.sucursalId))
        // One certificate at 50 is recorded when no quantity or amount is typed.
        assertEquals(1 to 50.0, tx.cantidadCertificados to tx.montoTotal)
    }

    @Test
    fun recaudacionDelTurnoDelMedicoConSuConstancia() {
        abrir()
        nodo("\uD83D\uDCE5 Médico").enPantalla().performClick()
        nodo("Médico Evaluador (ingrésalo manualmente)").performTextInput("Dr. Soto")
        nodo("Total Certs").performTextInput("10")
        nodo("Certs de Tramitadores a Descontar").performTextInput("4")
        nodo("Total QR").performTextInput("100")
        // Six particular certificates at 50, less the 100 by QR: 200 is handed in, already filled.
        nodo("Guardar y Enviar Constancia").pulsar()
        val rec = esperar({ repo.recaudacionMedicoDao.getAll().first() }) { it.isNotEmpty() }.single()
        assertEquals(listOf("quillacollo", "Dr. Soto"), listOf(rec.sucursalId, rec.medicoNombre))
        assertEquals(listOf(10, 4, 6), listOf(rec.totalCertificados, rec.certsTramitadores, rec.certsParticulares))
        assertEquals(listOf(300.0, 100.0, 200.0, 200.0, 0.0),
            listOf(rec.brutoParticulares, rec.montoQrBanco, rec.efectivoEsperado, rec.efectivoRecibido, rec.diferencia))
        // The constancia is sent by starting an ACTION_VIEW activity whose URI carries the
        // médico's name URL-encoded, so its space appears as %20.
        val constancia = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, constancia.action)
        assertTrue(constancia.dataString!!.contains("Dr.%20Soto"))
    }

    @Test
    fun efectivoEntregadoAManoQuedaAunqueCambieLoEsperado() {
        abrir()
        nodo("\uD83D\uDCE5 Médico").enPantalla().performClick()
        nodo("Total Certs").performTextInput("10")
        // 500 expected is filled in; 480 is typed over it, and the QR then lowers what is expected.
        compose.onNode(hasText("500") and hasSetTextAction()).performTextReplacement("480")
        nodo("Total QR").performTextInput("100.5")
        nodo("Guardar y Enviar Constancia").pulsar()
        val rec = esperar({ repo.recaudacionMedicoDao.getAll().first() }) { it.isNotEmpty() }.single()
        // Expected cash is 500 less 100.5 by QR, which gives 399.5. The hand-typed 480 is kept,
        // and the difference, received minus expected, is 80.5.
        assertEquals(listOf(399.5, 480.0, 80.5), listOf(rec.efectivoEsperado, rec.efectivoRecibido, rec.diferencia))
    }

    @Test
    fun buscadorRechazaAlTramitadorSinDeuda() {
        tramitador("Beto", 0.0)
        abrir()
        nodo("+ Agregar Tramitador (Efectivo)").enPantalla().performClick()
        nodo("Tramitador...").enPantalla().performClick()
        nodo("Beto").performClick()
        // A tramitador with no debt is refused with this message instead of being assigned to the
        // row.
        nodo("Beto no tiene deuda pendiente").assertExists()
        nodo("Cerrar").performClick()
        // After closing the message, the row is still unassigned.
        nodo("#1: Seleccionar tramitador").assertExists()
    }

    @Test
    fun montoVacioONoNumericoCuentaComoCero() {
        abrir()
        escribir("Exámenes", "abc")
        nodo("Subtotal Agencia:").assertExists()
        // Text that is not a number counts as zero, so the subtotal is 0 and saving stays
        // disabled.
        nodo("Bs 0.00").assertExists()
        nodo("GUARDAR LIQUIDACI", parcial = true).assertIsNotEnabled()
        nodo("Exámenes").enPantalla().performTextClearance()
        // A comma is read as the decimal point, so "12,5" becomes 12.50.
        escribir("Exámenes", "12,5")
        nodo("Bs 12.50").assertExists()
    }

    @Test
    fun pacientesSugeridosSiguenAlMontoTecleadoHastaQueSeEscribenAMano() {
        abrir()
        val pacientes = compose.onNode(hasSetTextAction() and hasText("Pacientes"))
        "275".forEach { escribir("Exámenes", "$it") }
        pacientes.assert(hasText("5"))
        pacientes.performTextClearance()
        pacientes.performTextInput("4")
        // Appending "0" makes 2750, but the count typed by hand is kept.
        escribir("Exámenes", "0")
        pacientes.assert(hasText("4"))
    }

    @Test
    fun faltanteEnCajaPideConfirmacion() {
        abrir()
        escribir("Exámenes", "200")
        escribir("Efectivo recibido", "150")
        guardar()
        // Received 150 against 200 expected is a shortfall of 50, and saving asks for confirmation
        // first.
        nodo("Falta Bs 50.00 en el efectivo recibido.").assertExists()
        nodo("Revisar").performClick()
        // Revisar closes the prompt without saving anything.
        assertTrue(liquidaciones(0).isEmpty())
        guardar()
        nodo("Guardar igual").performClick()
        val liq = liquidaciones(1).single()
        // Guardar igual stores the shortfall as a difference of -50.
        assertEquals(listOf(150.0, -50.0), listOf(liq.efectivoRecibido, liq.diferencia))
    }

    @Test
    fun recaudacionDirectaDejaDeLadoElDesglose() {
        abrir()
        escribir("Exámenes", "300")
        escribir("Psicosensométrico", "50")
        escribir("Pagos QR", "100")
        escribir("Monto actual (Bs):", "800")
        nodo("Recaudación directa: Bs 800.00").assertExists()
        guardar()
        val liq = liquidaciones(1).single()
        // The direct amount takes the place of the breakdown: exams are stored as 800, while QR
        // and psicosensométrico drop to 0 even though they were typed.
        assertEquals(listOf(800.0, 0.0, 800.0, 0.0), listOf(liq.montoExamenes, liq.montoQrTotal, liq.efectivoRecibido, liq.diferencia))
        assertEquals(0.0 to 800.0, liq.montoPsicosensometrico to liq.totalBrutoGenerado)
    }

    @Test
    fun recaudacionDirectaNoGuardaLasFilasDeTramitadores() {
        val ana = tramitador("Ana", 300.0)
        abrir()
        nodo("+ Agregar Tramitador (Efectivo)").enPantalla().performClick()
        nodo("Tramitador...").enPantalla().performClick()
        nodo("Ana").performClick()
        escribir("Monto actual (Bs):", "900")
        guardar()
        val liq = liquidaciones(1).single()
        assertEquals(listOf(900.0, 900.0, 0.0), listOf(liq.totalBrutoGenerado, liq.efectivoRecibido, liq.diferencia))
        // The tramitador row is dropped when a direct amount is used, so no cobro is written and
        // the running certificate count stays at 0.
        assertTrue(esperar({ repo.transaccionDao.getAllDirecto() }) { true }.isEmpty())
        assertEquals(0, runBlocking { repo.tramitadorDao.getById(ana.id) }!!.totalCertificadosHistorico)
    }

    @Test
    fun editarPlanillaDirectaTraeSuMonto() {
        val id = runBlocking {
            // A planilla stored with zero exams and this observation is treated as a direct
            // collection.
            repo.liquidacionDao.insert(LiquidacionSedeEntity(sucursalId = "quillacollo", doctorNombre = "Dr. Rojas", fechaTimestamp = hoy,
                montoExamenes = 0.0, totalBrutoGenerado = 980.0, efectivoEsperado = 980.0, efectivoRecibido = 980.0, observaciones = "Recaudación directa"))
        }
        abrir()
        nodo("Editar").performClick()
        nodo("ACTUALIZAR PLANILLA (Bs 980.00)").enPantalla().assertIsEnabled().performClick()
        // On update, the direct amount of 980 is written back as the exam amount.
        val liq = esperar({ repo.liquidacionDao.getPorId(id) }) { it?.montoExamenes == 980.0 }!!
        assertEquals(listOf(980.0, 980.0, 0.0), listOf(liq.totalBrutoGenerado, liq.efectivoRecibido, liq.diferencia))
    }

    @Test
    fun planillaDeColcapirhuaDel21DeOctubreNoRepiteLaFilaQr() {
        // Tomas paid by QR that day; the four others named for it have no row and get one in cash.
        val tomas = tramitador("Tomas", 0.0)
        // A fixed day at noon in a fixed zone, so the planilla's day does not depend on when the
        // test runs.
        val dia = java.time.ZonedDateTime.of(2026, 10, 21, 12, 0, 0, 0, java.time.ZoneId.of("America/La_Paz")).toInstant().toEpochMilli()
        vm.guardarLiquidacionSede(null, "colcapirhua", dia, "Dr. Rojas", 3, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "BCP", 0.0, "", 0.0,
            emptyList(), listOf(PagoQrTramitadorRowItem().apply { tramitador = tomas; montoText = "135" }), 135.0)
        // Waits until the planilla is stored before the UI is opened, since the history is read
        // from it.
        liquidaciones(1)
        compose.ingresar()
        nodo("COLCAPIRHUA").performClick()
        nodo("Ver historial (1)").enPantalla().performClick()
        nodo("✏️ Editar").enPantalla().performClick()
        nodo("✕ Eliminar QR").enPantalla().assertExists()
        nodo("#1: Lucia").enPantalla().assertExists()
        nodo("#4: Rosa").enPantalla().assertExists()
        // Only four cash rows are rebuilt, so the tramitador already paid by QR is not repeated as
        // a cash row.
        nodo("#5", parcial = true).assertDoesNotExist()
    }

    @Test
    fun filaQrConDeudaVuelveComoUnaSolaFila() {
        // One patient at 50 paid with 30 by QR: 20 goes to Lupe's debt.
        val lupe = tramitador("Lupe", 0.0)
        vm.guardarLiquidacionSede(null, "quillacollo", hoy, "Dr. Rojas", 6, 300.0, 0.0, 0.0, 0.0, 0.0, 0.0, "BCP", 0.0, "", 300.0,
            emptyList(), listOf(PagoQrTramitadorRowItem().apply { tramitador = lupe; montoText = "30" }), 30.0)
        // The QR payment and the unpaid 20 recorded as credit make two transactions before the
        // screen is opened.
        esperar({ repo.transaccionDao.getAllDirecto() }) { it.size == 2 }
        abrir()
        nodo("Editar").performClick()
        nodo("✕ Eliminar QR").enPantalla().assertExists()
        // The QR row with its debt is rebuilt as that single row, with no separate cash row for
        // the same tramitador.
        nodo("#1: Lupe").assertDoesNotExist()
        nodo("ACTUALIZAR PLANILLA", parcial = true).enPantalla().performClick()
        // The observation containing "actualizada" marks that the update has been stored.
        esperar({ repo.liquidacionDao.getAllDirecto() }) { l -> l.single().observaciones.contains("actualizada") }
        val txs = esperar({ repo.transaccionDao.getAllDirecto() }) { it.size == 2 }.sortedBy { it.fechaTimestamp }
        // After the update there are still exactly the QR payment of 30 and the credit of 20, in
        // time order, with neither duplicated.
        assertEquals(listOf("QR_BANCO" to 30.0, "CREDITO" to 20.0), txs.map { it.metodoPago to it.montoTotal })
    }
}
