/*
 * UI tests that drive MainActivity through the lock screen and its main panel under Robolectric.
 * They cover navigation, deposits, due reminders, logout, fingerprint reset and self-update
 * against the StandInServer process and a test database. The rules run in order: the server first
 * so ServidorConfig is set, then BaseDeDatosDeLaPrueba, then the compose rule, which launches the
 * activity. Room and the network answer on their own threads, so every assertion that depends on
 * them goes through esperar rather than waitForIdle alone.
 */
package com.selleria.urkupina

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.selleria.urkupina.data.remote.DownloadState
import com.selleria.urkupina.data.remote.TitanUpdateManager
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.ViewModelProvider
import com.selleria.urkupina.data.local.UrkupinaDatabase
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    @get:Rule(order = 0)
    val servidor = StandInServer()

    @get:Rule(order = 1)
    val base = BaseDeDatosDeLaPrueba()

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Uses the same getDatabase entry as the app. Because getDatabase keeps an INSTANCE singleton,
     * rows seeded here are the ones the activity reads.
     */
    private fun baseDeDatos() = UrkupinaDatabase.getDatabase(rule.activity, CoroutineScope(Dispatchers.IO))


    /** Espera en tiempo real: Room y la red responden en sus propios hilos. */
    private fun esperar(condicion: () -> Boolean) {
        // Polls every 20 ms for up to 10 s and lets compose settle between checks. On timeout,
        // check throws IllegalStateException. The last waitForIdle lets the UI catch up with the
        // state that has just become true.
        val limite = System.currentTimeMillis() + 10_000
        while (!condicion()) {
            check(System.currentTimeMillis() < limite) { "La condición no se cumplió en 10 s" }
            Thread.sleep(20)
            rule.waitForIdle()
        }
        rule.waitForIdle()
    }

    @Test
    fun claveIncorrectaSigueBloqueada() {
        rule.ingresar("otra")
        rule.onNodeWithText("Contraseña incorrecta").assertExists()
        rule.onNodeWithText("QUILLACOLLO").assertDoesNotExist()
    }

    @Test
    fun claveCorrectaMuestraElPanelConLasCifrasDelDia() {
        // The income is recorded through the activity's own view model before unlocking, so the
        // panel should show 500 once it loads. The two waits cover the summary line and the amount
        // shown on its own.
        ViewModelProvider(rule.activity)[MainViewModel::class.java].registrarIngresoGeneral("Venta de prueba", 500.0)
        rule.ingresar()
        // substring = true because the label holds more than this text. Amounts use a comma as the
        // decimal separator, so 500.0 appears as 500,00.
        esperar { rule.onAllNodesWithText("INGRESO GENERAL: Bs 500,00", substring = true).fetchSemanticsNodes().isNotEmpty() }
        esperar { rule.onAllNodesWithText("Bs 500,00").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("QUILLACOLLO").assertExists()
        rule.onNodeWithText("COLCAPIRHUA").assertExists()
        rule.onNodeWithText("PUNATA").assertExists()
    }

    @Test
    fun cadaBotonDelPanelAbreSuRuta() {
        rule.ingresar()
        mapOf(
            "QUILLACOLLO" to "Central Quillacollo", "FARMACIA J&P" to "Farmacia J&P",
            "INVENTARIO" to "Inventario General", "SALDO" to "Balance Físico", "REPORTES" to "Reportes",
            "TRAMITADORES" to "Tramitadores", "GASTOS & ALERTAS" to "Gastos y Recordatorios"
        ).forEach { (boton, pantalla) ->
            // La acción de clic del nodo y no un toque: el botón DEPOSITAR flota sobre la grilla.
            rule.onNodeWithText(boton).performSemanticsAction(SemanticsActions.OnClick)
            // Opening a screen can need Room data, so the test waits for the screen's title rather
            // than asserting at once.
            esperar { rule.onAllNodesWithText(pantalla).fetchSemanticsNodes().isNotEmpty() }
            // Back returns to the panel before the next button is tried, so every entry starts
            // from the same screen. The assertion below confirms the panel came back.
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            rule.onNodeWithText("QUILLACOLLO").assertExists()
        }
    }

    @Test
    fun depositoDesdeElPanelRegistraLaTransaccionYBajaLaGaveta() {
        val viewModel = ViewModelProvider(rule.activity)[MainViewModel::class.java]
        viewModel.registrarIngresoGeneral("Venta de prueba", 500.0)
        rule.ingresar()
        // Waits for the drawer cash to read 500 first, so the drop to 300 below can only come from
        // the 200 deposit.
        esperar { viewModel.arqueoFondos.value.efectivoGaveta == 500.0 }
        rule.onNodeWithText("DEPOSITAR", useUnmergedTree = true).performClick()
        // The amount goes into the first node that accepts text input in the deposit dialog.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("200")
        rule.onNodeWithText("CONFIRMAR DEPÓSITO").performSemanticsAction(SemanticsActions.OnClick)
        esperar { viewModel.arqueoFondos.value.efectivoGaveta == 300.0 }
        // single fails unless exactly one DEPOSITO_BANCO row exists, so a deposit recorded twice
        // fails here.
        val deposito = runBlocking { baseDeDatos().transaccionDao().getAllDirecto() }.single { it.categoria == "DEPOSITO_BANCO" }
        assertEquals(200.0, deposito.montoTotal, 0.0)
        // The deposit is stored with this bank name even though the test never chose a bank.
        assertEquals("BCP", deposito.bancoNombre)
        // The dialog has closed after the deposit was confirmed.
        rule.onNodeWithText("CONFIRMAR DEPÓSITO").assertDoesNotExist()
    }

    @Test
    fun avisoDeVencimientosPagaUnRecordatorio() {
        val hoy = Calendar.getInstance()
        // The due day is today's day of the month, so the panel treats the reminder as due now.
        runBlocking { baseDeDatos().recordatorioDao().insert(RecordatorioEntity(titulo = "Luz Quillacollo", diaVencimiento = hoy.get(Calendar.DAY_OF_MONTH))) }
        rule.ingresar()
        esperar { rule.onAllNodesWithText("Luz Quillacollo").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("✅ Ya lo pagué").performClick()
        // The paid month is stored as text: a four-digit year, a dash and a two-digit month, with
        // US-locale digits.
        val mes = SimpleDateFormat("yyyy-MM", Locale.US).format(hoy.time)
        esperar { runBlocking { baseDeDatos().recordatorioDao().getAllDirecto() }.single().ultimoMesPagado == mes }
    }

    @Test
    fun cerrarSesionVuelveAlBloqueo() {
        rule.ingresar()
        rule.onNodeWithContentDescription("Seguridad").performClick()
        rule.onNodeWithText("Cerrar Sesión").performClick()
        rule.onNodeWithText("ACCESO RESTRINGIDO").assertExists()
        rule.onNodeWithText("QUILLACOLLO").assertDoesNotExist()
    }

    @Test
    fun menuDeSeguridadDesvinculaLaHuella() {
        val prefs = rule.activity.getSharedPreferences("titan_auth_prefs", Context.MODE_PRIVATE)
        // commit writes synchronously, so the flag is in place before the activity reads it after
        // unlocking.
        prefs.edit().putBoolean("huella_vinculada", true).commit()
        rule.ingresar()
        rule.onNodeWithContentDescription("Seguridad").performClick()
        rule.onNodeWithText("Gestionar mis Huellas").assertExists()
        rule.onNodeWithText("Borrar Bóveda").performClick()
        // Erasing the vault removes the key entirely instead of setting it to false, and the user
        // stays on the panel.
        assertFalse(prefs.contains("huella_vinculada"))
        rule.onNodeWithText("QUILLACOLLO").assertExists()
    }

    @Test
    fun versionNuevaSeDescargaYAbreElInstalador() {
        // One above the build's version code, so the app sees a newer version. The name 9.9.9 is
        // only display text.
        publicarVersion(BuildConfig.VERSION_CODE + 1, "9.9.9")
        rule.ingresar()
        esperar { TitanUpdateManager.updateState.value.updateAvailable }
        rule.onNodeWithText("EMPEZAR DESCARGA AUTOMÁTICA").performClick()
        esperar { TitanUpdateManager.downloadState.value is DownloadState.ReadyToInstall }
        rule.waitForIdle()
        val apk = (TitanUpdateManager.downloadState.value as DownloadState.ReadyToInstall).apkFile
        // The downloaded file must be exactly 65536 bytes long.
        assertEquals(64 * 1024L, apk.length())
        // The installer is checked through the intent the activity started: a VIEW with the APK
        // MIME type on a content URI under the app's FileProvider authority.
        val instalar = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, instalar.action)
        assertEquals("application/vnd.android.package-archive", instalar.type)
        assertTrue(instalar.data.toString().startsWith("content://com.selleria.urkupina.fileprovider/"))
        // Deja el estado global del gestor como sin actualización para las demás pruebas.
        publicarVersion(BuildConfig.VERSION_CODE, "actual")
        // Checks again with the current version so updateAvailable goes back to false, then resets
        // the download state. TitanUpdateManager holds this state globally, so it would otherwise
        // outlive this test.
        runBlocking { TitanUpdateManager.verificarActualizacion() }
        TitanUpdateManager.resetDownloadState()
    }

    /** Publica una versión en la ruta de actualizaciones del sustituto. */
    private fun publicarVersion(versionCode: Int, versionName: String) =
        check(servidor.pedir("PUT", "/api/sistemacontable/app/version", """{"versionCode":$versionCode,"versionName":"$versionName","releaseNotes":""}""").first == 200)
}
