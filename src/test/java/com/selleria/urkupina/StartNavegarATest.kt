/*
 * Launches MainActivity with a navegar_a extra and checks that, once unlocked, it opens the
 * expenses and reminders screen instead of the panel. No server rule is used here. The database
 * rule runs before the empty compose rule, and ActivityScenario starts the activity so the intent
 * carries the extra.
 */
package com.selleria.urkupina

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartNavegarATest {
    @get:Rule(order = 0)
    val base = BaseDeDatosDeLaPrueba()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun elExtraNavegarAAbreGastosTrasElBloqueo() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent(context, MainActivity::class.java).putExtra("navegar_a", "gastos_alertas")
        ActivityScenario.launch<MainActivity>(intent).use {
            rule.ingresar()
            rule.onNodeWithText("Gastos y Recordatorios").assertExists()
            // The panel's QUILLACOLLO button is absent, which shows that unlocking led straight to
            // the requested screen.
            rule.onNodeWithText("QUILLACOLLO").assertDoesNotExist()
        }
    }
}
