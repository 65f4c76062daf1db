/*
 * Drives the reports screen reached through MainActivity, with rows written straight into the
 * app's Room database through its DAOs and read back by the screen. setUp opens the database and
 * the activity's MainViewModel, unlocks the app, taps REPORTES and waits for the balance header.
 * The tests then filter by period, day and branch, edit and delete entries, rank tramitadores, and
 * recompute planillas. They check the rendered text, the vertical order of nodes, the stored rows
 * after each action, and the WhatsApp view intents the export sends. Amounts appear in Bs with
 * comma decimals.
 */
package com.selleria.urkupina.ui.screens

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.selleria.urkupina.BaseDeDatosDeLaPrueba
import com.selleria.urkupina.MainActivity
import com.selleria.urkupina.ingresar
import com.selleria.urkupina.data.local.UrkupinaDatabase
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.ServidorConfig
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.ui.viewmodel.PeriodoFiltro
import com.selleria.urkupina.utils.Formatters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.TimeZone

// The reports screen reached from MainActivity (lock screen, dashboard → REPORTES) on the app's own
// view model and a fresh app database; cloud pushes go to a closed local port and fail quietly.
// A tall screen so that every row of the lazy list is composed (narrow: under Robolectric a wider
// screen makes a dialog holding a text field re-measure without end).
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h2000dp")
class ReportsScreenTest {
    // Around the activity: a fresh app database and the closed port.
    @get:Rule(order = 0)
    val base = BaseDeDatosDeLaPrueba()

    /**
     * An init block runs at construction, before any rule starts the activity, so the app reads
     * the closed port from its first request.
     */
    init { ServidorConfig.servidorBase = "http://127.0.0.1:9" }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private lateinit var db: UrkupinaDatabase
    private lateinit var vm: MainViewModel

    @Before
    fun setUp() {
        // The same database the app uses, fetched with the activity's lifecycle scope.
        db = UrkupinaDatabase.getDatabase(rule.activity.applicationContext, rule.activity.lifecycleScope)
        // ViewModelProvider on the activity returns the activity's own MainViewModel, so the tests
        // can read its filter state.
        vm = ViewModelProvider(rule.activity)[MainViewModel::class.java]
        rule.ingresar()
        rule.onNodeWithText("REPORTES").performClick()
        esperar("📊 BALANCE CAJA")
    }

    /**
     * Captured once when the test class is built: every tx default shares this instant, and the
     * day bounds are those of that day.
     */
    private val ahora = System.currentTimeMillis()
    private val inicioHoy = Formatters.getInicioDelDia()
    private val finHoy = Formatters.getFinDelDia()

    /**
     * Inserts one transaction paid in cash. Its category is COBRO_TRAMITADOR when a tramitador is
     * given and EXAMEN otherwise. Returns the DAO's insert result, which tests compare with row
     * ids.
     */
    private fun tx(concepto: String, sucursal: String, monto: Double, fecha: Long = ahora, tipo: String = "INGRESO", certs: Int = 1, tramitadorId: Long? = null) =
        runBlocking {
            db.transaccionDao().insert(TransaccionEntity(sucursalId = sucursal, tipo = tipo, categoria = if (tramitadorId != null) "COBRO_TRAMITADOR" else "EXAMEN",
                concepto = concepto, cantidadCertificados = certs, montoTotal = monto, metodoPago = "EFECTIVO", tramitadorId = tramitadorId, fechaTimestamp = fecha))
        }

    /**
     * Waits up to 5 s for at least one node with exactly this text; ausente waits for none.
     */
    private fun esperar(texto: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(texto).fetchSemanticsNodes().isNotEmpty() }
    private fun ausente(texto: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(texto).fetchSemanticsNodes().isEmpty() }
    /**
     * Polls the reader until ok accepts its value, then reads once more and returns that fresh
     * value. After 5 s waitUntil throws.
     */
    private fun <T> enBd(leer: suspend () -> T, ok: (T) -> Boolean): T {
        // The main looper runs too: the view model's saves resume there.
        rule.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); ok(runBlocking { leer() }) }
        return runBlocking { leer() }
    }
    /**
     * The node's top edge in root coordinates; a smaller value sits higher, which is how the
     * ranking order is checked.
     */
    private fun top(texto: String) = rule.onNodeWithText(texto).fetchSemanticsNode().boundsInRoot.top

    private fun ultimoMensajeWhatsApp(): String {
        // Takes the next intent from Robolectric's queue of started activities, so each call uses
        // up one launch.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        val uri: Uri = intent.data!!
        assertEquals("api.whatsapp.com", uri.host)
        // getQueryParameter decodes the text parameter, so emoji and asterisks compare as written.
        return uri.getQueryParameter("text")!!
    }

    @Test
    fun reporteDeCajaPorPeriodoYPorDia() {
        tx("Examen hoy", "quillacollo", 100.0, certs = 2)
        // Forty days back always falls in an earlier month, since no month is longer than 31 days,
        // so "this month" leaves the row out.
        tx("Examen de hace 40 días", "punata", 500.0, fecha = ahora - 40L * 24 * 3600 * 1000)
        // This month (the default period) holds today's row only.
        esperar("MOVIMIENTOS (1)")
        rule.onNodeWithText("Examen hoy").assertExists()
        rule.onNodeWithText("Examen de hace 40 días").assertDoesNotExist()
        rule.onNodeWithText("Todo").performClick()
        esperar("MOVIMIENTOS (2)")
        rule.onNodeWithText("Examen de hace 40 días").assertExists()
        // One chosen day: the calendar opens on today.
        rule.onNodeWithText("📅 Elegir Día").performClick()
        rule.onNodeWithText("Confirmar").performClick()
        esperar("MOVIMIENTOS (1)")
        rule.onNodeWithText("Examen de hace 40 días").assertDoesNotExist()
        // The X drops the day and the period comes back.
        rule.onNodeWithContentDescription("Quitar filtro de día").performClick()
        esperar("MOVIMIENTOS (2)")
    }

    @Test
    fun editarYEliminarUnMovimiento() {
        // Apart in time: two rows of one branch at the same millisecond are one row for the purge.
        val id = tx("Gasto de luz", "quillacollo", 80.0, fecha = ahora - 1000, tipo = "EGRESO")
        tx("Examen", "quillacollo", 100.0)
        esperar("Gasto de luz")
        rule.onNodeWithText("Gasto de luz").performClick()
        // The edit dialog shows the stored Double as "80.0", which identifies the amount field.
        rule.onNode(hasText("80.0")).performTextReplacement("95.5")
        rule.onNodeWithText("Guardar").performClick()
        val editada = enBd({ db.transaccionDao().getAllDirecto().first { it.id == id } }) { it.montoTotal == 95.5 }
        assertEquals("Gasto de luz", editada.concepto)
        // An EGRESO is shown with a minus sign: 95.5 appears as "-Bs 95,50".
        esperar("-Bs 95,50")
        // Delete: the first row's bin removes that row only.
        val filas = enBd({ db.transaccionDao().getAllDirecto() }) { it.size == 2 }
        rule.onAllNodes(hasContentDescription("Eliminar"))[0].performClick()
        val quedan = enBd({ db.transaccionDao().getAllDirecto() }) { it.size == 1 }
        assertEquals(1, quedan.size)
        // The surviving row must be one of the two that existed, so the delete removed a row and
        // added none.
        assertTrue(filas.map { it.id }.containsAll(quedan.map { it.id }))
        esperar("MOVIMIENTOS (1)")
    }

    @Test
    fun rankingDePacientesYAsignacion() {
        // insert returns the new tramitador's id, which links the cobro below to it.
        val ana = runBlocking { db.tramitadorDao().insert(TramitadorEntity(nombre = "Ana Flores", alias = "Ana", sucursalAsignada = "quillacollo", tarifaAcordada = 50.0, totalCertificadosHistorico = 3)) }
        val beto = runBlocking { db.tramitadorDao().insert(TramitadorEntity(nombre = "Beto Paz", alias = "Beto", sucursalAsignada = "punata", tarifaAcordada = 40.0, totalCertificadosHistorico = 5)) }
        tx("Cobro Ana", "quillacollo", 150.0, certs = 3, tramitadorId = ana)
        tx("Cobro Beto", "punata", 200.0, certs = 5, tramitadorId = beto)
        rule.onNodeWithText("👥 PACIENTES POR TRAMITADOR").performClick()
        esperar("Beto")
        // Beto brought more this month: first.
        assertTrue(top("Beto") < top("Ana"))
        // The header sums the month's cobros: 3 + 5 = 8 patients and 150 + 200 = Bs 350.
        rule.onNodeWithText("👥 8 pacientes • Bs 350,00").assertExists()
        // The Quillacollo branch leaves Beto out.
        rule.onNodeWithText("Quillacollo").performClick()
        // The branch filter removes Beto, who is assigned to punata.
        ausente("Beto")
        rule.onNodeWithText("Todas").performClick()
        esperar("Beto")
        // Ana is second: her "+ Asignar Pacientes" is the second one.
        rule.onAllNodesWithText("+ Asignar Pacientes")[1].performClick()
        rule.onNodeWithText("+5").performClick()
        rule.onNodeWithText("SUMAR PACIENTES").performClick()
        // Adding 5 to Ana's stored historical count of 3 gives 8.
        val anaDespues = enBd({ db.tramitadorDao().getById(ana)!! }) { it.totalCertificadosHistorico == 8 }
        assertEquals(8, anaDespues.totalCertificadosHistorico)
        // 3 from the month's cobro plus 5 assigned put Ana first.
        esperar("Base: 5 • Planillas: 3 • Tarifa: Bs 50,00")
        assertTrue(top("Ana") < top("Beto"))
    }

    @Test
    fun planillasDelPeriodoConCuadreCorregido() {
        // Stored with a wrong cuadre: expected 400 (should be 500 − 100 − 50 = 350), difference −60.
        val id = runBlocking {
            db.liquidacionSedeDao().insert(LiquidacionSedeEntity(sucursalId = "quillacollo", doctorNombre = "Dr. Rojas", fechaTimestamp = ahora,
                cantidadPacientes = 9, montoExamenes = 500.0, totalBrutoGenerado = 500.0, montoQrTotal = 100.0, montoGastosSede = 50.0,
                efectivoEsperado = 400.0, efectivoRecibido = 340.0, diferencia = -60.0))
        }
        // The header counts the one planilla of this period.
        esperar("PLANILLAS Y LIQUIDACIONES REGISTRADAS (1)")
        rule.onNodeWithText("🏛️ Central Quillacollo").assertExists()
        // The screen saves the corrected expectation: 500 − 100 − 50 = 350.
        val liq = enBd({ db.liquidacionSedeDao().getPorId(id)!! }) { it.efectivoEsperado == 350.0 }
        // The difference is recomputed against the corrected expectation: 340 − 350 = −10.
        assertEquals(-10.0, liq.diferencia, 0.001)
        // A negative difference is shown as a shortfall with a positive amount.
        esperar("Faltante: Bs 10,00")
    }

    @Test
    fun exportaAWhatsAppElReporteDeCajaYElDeTramitadores() {
        val ana = runBlocking { db.tramitadorDao().insert(TramitadorEntity(nombre = "Ana Flores", alias = "Ana", sucursalAsignada = "quillacollo", tarifaAcordada = 50.0, totalCertificadosHistorico = 3)) }
        tx("Cobro Ana", "quillacollo", 150.0, certs = 3, tramitadorId = ana)
        tx("Luz", "colcapirhua", 30.0, tipo = "EGRESO")
        esperar("MOVIMIENTOS (2)")
        rule.onNodeWithContentDescription("Enviar WhatsApp").performClick()
        val caja = ultimoMensajeWhatsApp()
        assertTrue(caja, caja.contains("📅 *Período:* Este Mes"))
        assertTrue(caja, caja.contains("🏛️ *Quillacollo:* 3 cert. | Bs 150,00"))
        // Building this line with formatoBs keeps the check independent of how negative amounts
        // are written.
        assertTrue(caja, caja.contains("🏢 *Colcapirhua:* 0 cert. | ${Formatters.formatoBs(-30.0)}"))
        assertTrue(caja, caja.contains("📈 *Ingresos Brutos:* Bs 150,00"))
        assertTrue(caja, caja.contains("📉 *Egresos Operativos:* -Bs 30,00"))
        // The net takes the expenses from the gross: 150 − 30 = 120.
        assertTrue(caja, caja.contains("💰 *LÍQUIDO NETO:* *Bs 120,00*"))

        rule.onNodeWithText("👥 PACIENTES POR TRAMITADOR").performClick()
        esperar("Ana")
        rule.onNodeWithContentDescription("Enviar WhatsApp").performClick()
        val tram = ultimoMensajeWhatsApp()
        val c = Calendar.getInstance()
        // Calendar.MONTH is 0-based, matching the list index, so January picks "Enero".
        val mes = listOf("Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre")[c.get(Calendar.MONTH)]
        assertTrue(tram, tram.contains("📅 *Período:* $mes ${c.get(Calendar.YEAR)}"))
        assertTrue(tram, tram.contains("🏢 *Sede:* Todas las Sedes"))
        // Only the month's cobro counts here: 3 patients, not Ana's historical total.
        assertTrue(tram, tram.contains("👥 *Total Pacientes Traídos:* 3"))
        assertTrue(tram, tram.contains("🥇 *Ana:* 3 pacientes | Bs 150,00"))
    }

    @Test
    fun elDiaVaDelPrimerAlUltimoMilisegundo() {
        // The bounds are inclusive: inicioHoy and finHoy are today, and one millisecond outside
        // either is another day.
        tx("Primer milisegundo", "quillacollo", 10.0, fecha = inicioHoy)
        tx("Último milisegundo", "quillacollo", 20.0, fecha = finHoy)
        tx("Ayer", "quillacollo", 40.0, fecha = inicioHoy - 1)
        tx("Mañana", "quillacollo", 80.0, fecha = finHoy + 1)
        rule.onNodeWithText("Hoy").performClick()
        esperar("MOVIMIENTOS (2)")
        rule.onNodeWithText("Primer milisegundo").assertExists()
        rule.onNodeWithText("Último milisegundo").assertExists()
        rule.onNodeWithText("Ayer").assertDoesNotExist()
        rule.onNodeWithText("Mañana").assertDoesNotExist()
        // Only the two rows of today add up: 10 + 20 = 30.
        rule.onNodeWithText("📈 Ingresos: Bs 30,00 • 📉 Egresos: Bs 0,00").assertExists()
    }

    @Test
    fun elDiaElegidoEsElLocalEnCualquierZonaHoraria() {
        // The picker works in UTC days: at any hour one of these zones is on another date than UTC.
        val zona = TimeZone.getDefault()
        // finally restores the JVM's default zone even if an assertion fails, so later tests see
        // the original zone.
        try {
            // The two extreme offsets: at any instant one of them is on a different date than UTC.
            for (id in listOf("GMT-12:00", "GMT+14:00")) {
                TimeZone.setDefault(TimeZone.getTimeZone(id))
                // Read after the zone change, so it gives today's date in that zone.
                val hoy = Calendar.getInstance()
                rule.onNodeWithText("📅 Elegir Día").performClick()
                rule.onNodeWithText("Confirmar").performClick()
                // The chip shows day/month; 1 is added because Calendar.MONTH is 0-based.
                rule.onNodeWithText("📅 ${hoy.get(Calendar.DAY_OF_MONTH)}/${hoy.get(Calendar.MONTH) + 1}").assertExists()
                // The stored filter must be the start of the local day, not of the UTC day.
                assertEquals(Formatters.getInicioDelDia(), vm.fechaEspecificaFiltro.value)
                // Clears the day so the next zone's pass opens the picker from the plain period
                // view.
                rule.onNodeWithContentDescription("Quitar filtro de día").performClick()
            }
        } finally {
            TimeZone.setDefault(zona)
        }
    }

    @Test
    fun filtroDeSede() {
        tx("En Quillacollo", "quillacollo", 10.0)
        tx("En Punata", "punata", 20.0)
        esperar("MOVIMIENTOS (2)")
        // The Punata chip limits the list to rows of branch id "punata".
        rule.onNodeWithText("Punata").performClick()
        esperar("MOVIMIENTOS (1)")
        rule.onNodeWithText("En Punata").assertExists()
        rule.onNodeWithText("En Quillacollo").assertDoesNotExist()
    }

    @Test
    fun periodoVacioOfreceElMesCompleto() {
        // The only row is 40 days old, so both Hoy and the full month are empty.
        tx("De hace 40 días", "quillacollo", 10.0, fecha = ahora - 40L * 24 * 3600 * 1000)
        rule.onNodeWithText("Hoy").performClick()
        esperar("No hay planillas ni movimientos en este filtro")
        rule.onNodeWithText("Ver mes completo").performClick()
        // The button switches the period to MES through the view model; the wait confirms the
        // state change itself.
        rule.waitUntil(5000) { vm.periodoSeleccionado.value == PeriodoFiltro.MES }
        // The month is empty too, so the same empty message stays.
        rule.onNodeWithText("No hay planillas ni movimientos en este filtro").assertExists()
    }
}
