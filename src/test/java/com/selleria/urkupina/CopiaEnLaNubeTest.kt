/*
 * Drives MainActivity through renames, a moved planilla, an edited cobro and a deleted planilla,
 * then pulls from the server and checks that the old keys stay out of the device. Each test makes
 * its change on screen and waits with hasta until the server's sync dump shows it. It then pulls
 * through the badge with sincronizar and reads the database directly through repo.
 */
package com.selleria.urkupina

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.remote.CloudSyncManager
import com.selleria.urkupina.data.remote.EstadoSync
import com.selleria.urkupina.data.repository.UrkupinaRepository
import com.selleria.urkupina.data.repository.crearOActualizarDoctor
import com.selleria.urkupina.data.repository.crearOActualizarTramitador
import com.selleria.urkupina.ui.screens.CobroTramitadorRowItem
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The cloud copy after a change of the keys it knows rows by, from MainActivity against the stand-in:
// the change is made on screen, then the badge's "Sincronizar ahora" pulls, and the old key stays out.
@RunWith(RobolectricTestRunner::class)
class CopiaEnLaNubeTest {
    /**
     * Outermost rule, so the server is up before the database reset and the activity start, and it
     * stops last.
     */
    @get:Rule(order = 0)
    val servidor = StandInServer()

    /**
     * Sits between the server and the activity, so the activity opens a fresh database file and
     * has ended before the database is closed.
     */
    @get:Rule(order = 1)
    val base = BaseDeDatosDeLaPrueba()

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Lazy, so base.db() is first called after the rules have run and yields the database the
     * activity uses, not one left from an earlier test.
     */
    private val repo by lazy { UrkupinaRepository(base.db()) }
    /**
     * A getter, so each use asks the live activity's ViewModelProvider, which returns the
     * MainViewModel already held in the activity's store.
     */
    private val vm get() = ViewModelProvider(rule.activity)[MainViewModel::class.java]

    /**
     * ingresar runs first; the click is then sent as a semantics action, which needs no touch and
     * no on-screen position.
     */
    private fun abrir(boton: String) = rule.ingresar().also { rule.onNodeWithText(boton).performSemanticsAction(SemanticsActions.OnClick) }

    /**
     * pedir returns a pair whose second is the response body; the named array is read from its
     * data object, and a missing key throws.
     */
    private fun nube(lista: String) = JSONObject(servidor.pedir("GET", "/api/sistemacontable/sync").second).getJSONObject("data").getJSONArray(lista)
    private fun nombresEnLaNube(lista: String) = nube(lista).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("nombre") } }
    private fun <T> local(leer: suspend () -> T) = runBlocking { leer() }
    // Runs the main looper (the view model's coroutines) until ok holds, at most 10 s.
    private fun hasta(ok: () -> Boolean) {
        // The deadline is wall time, and a failed check prints the server's current dump to show
        // what it held.
        val fin = System.currentTimeMillis() + 10_000
        while (!ok()) {
            check(System.currentTimeMillis() < fin) { "no se cumplió a tiempo: " + servidor.pedir("GET", "/api/sistemacontable/sync").second }
            shadowOf(Looper.getMainLooper()).idle()
            // The pause lets background work, such as uploads, advance between idles.
            Thread.sleep(20)
        }
    }

    // The badge's detail, then its button: the pull runs until the badge is back to NUBE OK. An upload
    // still running can take the badge off NUBE OK between the look and the tap, so the tap is retried.
    private fun sincronizar() {
        // performClick throws while no node reads NUBE OK, and runCatching turns that into another
        // round of hasta.
        hasta { runCatching { rule.onNodeWithText("NUBE OK").performClick() }.isSuccess }
        rule.onNodeWithText("Sincronizar ahora").performClick()
        hasta { CloudSyncManager.syncState.value.estado == EstadoSync.SINCRONIZADO }
    }

    /**
     * fetchSemanticsNodes returns an empty list instead of throwing, so ver waits until at least
     * one node shows texto; with parcial false the whole text must match.
     */
    private fun ver(texto: String, parcial: Boolean = true) = hasta { rule.onAllNodes(hasText(texto, substring = parcial)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Finds the editable field whose text includes exactly etiqueta, its label, and SetText
     * replaces the field's whole content with valor rather than appending.
     */
    private fun escribir(etiqueta: String, valor: String) =
        rule.onNode(hasSetTextAction() and hasText(etiqueta)).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(valor)) }

    @Test
    fun tramitadorRenombradoNoVuelveConSuNombreAnterior() {
        local { repo.crearOActualizarTramitador(TramitadorEntity(nombre = "Teodoro Vargas", alias = "Teo")) }
        abrir("TRAMITADORES")
        ver("Teodoro Vargas")
        // performScrollTo brings the icon into view, because performClick needs the node's
        // on-screen bounds.
        rule.onNodeWithContentDescription("Editar").performScrollTo().performClick()
        escribir("Nombre completo", "Teodoro Vargas Soria")
        rule.onNodeWithText("GUARDAR").performClick()
        // Waits until the server's list holds only the new name, so the old key is already gone
        // there before the pull.
        hasta { nombresEnLaNube("tramitadores") == listOf("Teodoro Vargas Soria") }
        sincronizar()
        // After the pull, exactly one active tramitador remains, under the new name.
        assertEquals(listOf("Teodoro Vargas Soria"), local { repo.tramitadorDao.getActivosDirecto() }.map { it.nombre })
    }

    @Test
    fun doctorRenombradoNoVuelveConSuNombreAnterior() {
        local { repo.crearOActualizarDoctor(DoctorEntity(nombre = "Dr. Julio Arce", sucursalAsignada = "quillacollo")) }
        abrir("TRAMITADORES")
        rule.onNodeWithText("Doctores", substring = true).performClick()
        ver("Dr. Julio Arce")
        rule.onNodeWithContentDescription("Editar doctor").performScrollTo().performClick()
        escribir("Nombre", "Dr. Julio César Arce")
        rule.onNodeWithText("GUARDAR", substring = true).performClick()
        hasta { nombresEnLaNube("doctores") == listOf("Dr. Julio César Arce") }
        sincronizar()
        assertEquals(listOf("Dr. Julio César Arce"), local { repo.doctorDao.getActivosDirecto() }.map { it.nombre })
    }

    // A planilla of today in Quillacollo with Ana's cash row of 50 (one patient at 100: 50 to her debt),
    // in the cloud as on the device.
    private fun planillaConCobro(): Long {
        // insert returns the new row id, and getById reads the stored entity back for the row
        // item; !! fails the test if the row is missing.
        val ana = local { repo.tramitadorDao.getById(repo.tramitadorDao.insert(TramitadorEntity(nombre = "Ana Pérez", alias = "Ana", tarifaAcordada = 100.0)))!! }
        vm.guardarLiquidacionSede(null, "quillacollo", System.currentTimeMillis(), "Dr. Rojas", 1, 300.0, 0.0, 0.0, 0.0, 0.0, 0.0, "BCP", 0.0, "", 350.0,
            listOf(CobroTramitadorRowItem().apply { tramitador = ana; montoText = "50"; pacientesText = "1" }), emptyList(), 0.0)
        // Two transactions and one liquidacion must be on the server before the branch view is
        // opened.
        hasta { nube("transacciones").length() == 2 && nube("liquidaciones").length() == 1 }
        rule.onNodeWithText("QUILLACOLLO").performSemanticsAction(SemanticsActions.OnClick)
        // single() also asserts that exactly one planilla exists on the device.
        return local { repo.liquidacionDao.getAllDirecto() }.single().id
    }

    /**
     * A back press on the UI thread returns to the panel, where sincronizar finds the badge.
     */
    private fun alPanel() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun planillaMovidaDeDiaNoVuelveEnSuFechaAnterior() {
        rule.ingresar()
        val id = planillaConCobro()
        // Timestamps from before the move, used afterwards to show that no row kept one.
        val antes = local { repo.transaccionDao.getAllDirecto() }.map { it.fechaTimestamp }
        // Picks a day other than today: on the 1st it is 2, on any other day it is 1.
        val otroDia = if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1) 2 else 1
        ver("Ver", parcial = false)
        rule.onNodeWithText("Ver").performClick()
        rule.onNodeWithText("\uD83D\uDCC5").performClick()
        rule.onNodeWithText("$otroDia").performClick()
        rule.onNodeWithText("Aceptar").performClick()
        // The old keys are gone and the moved rows are back in the cloud.
        hasta { nube("deleted_transacciones").length() == 2 && nube("transacciones").length() == 2 && nube("liquidaciones").length() == 1 }
        alPanel()
        sincronizar()
        val liq = local { repo.liquidacionDao.getAllDirecto() }.single()
        assertEquals(id, liq.id)
        // The stored date, read in the default time zone, falls on otroDia.
        assertEquals(otroDia, Calendar.getInstance().apply { timeInMillis = liq.fechaTimestamp }.get(Calendar.DAY_OF_MONTH))
        val despues = local { repo.transaccionDao.getAllDirecto() }
        // Two rows remain, and none of them carries a timestamp from before the move: [2, 0].
        assertEquals(listOf(2, 0), listOf(despues.size, despues.count { it.fechaTimestamp in antes }))
    }

    @Test
    fun cobroQueLaEdicionYaNoEscribeNoVuelve() {
        rule.ingresar()
        planillaConCobro()
        ver("Editar", parcial = false)
        rule.onNodeWithText("Editar").performClick()
        // Waiting for Ana's row as #1 ensures the edit form is loaded before it is typed into.
        ver("#1: Ana")
        // Ana pays her whole patient: the edit writes no debt row, and the old one leaves the cloud.
        escribir("Total Bs", "100")
        escribir("Efectivo recibido", "400")
        rule.onNodeWithText("ACTUALIZAR PLANILLA", substring = true).performScrollTo().performClick()
        hasta { nube("deleted_transacciones").length() == 1 && nube("transacciones").length() == 1 }
        alPanel()
        sincronizar()
        // Only the cobro row of 100 remains; the debt row did not come back with the pull.
        assertEquals(listOf("COBRO_TRAMITADOR" to 100.0), local { repo.transaccionDao.getAllDirecto() }.map { it.categoria to it.montoTotal })
    }

    @Test
    fun planillaEliminadaNoDevuelveSusCobros() {
        rule.ingresar()
        planillaConCobro()
        ver("Ver", parcial = false)
        rule.onNodeWithText("Ver").performClick()
        rule.onNodeWithText("\uD83D\uDDD1\uFE0F Eliminar Planilla").performClick()
        hasta { nube("liquidaciones").length() == 0 && nube("transacciones").length() == 0 }
        alPanel()
        sincronizar()
        // Planillas and transactions together count zero after the pull.
        assertEquals(0, local { repo.liquidacionDao.getAllDirecto().size + repo.transaccionDao.getAllDirecto().size })
    }
}
