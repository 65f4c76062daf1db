/*
 * Launches the real MainActivity under Robolectric with native graphics at a fixed 400 by 800 dp
 * size, unlocks it, and saves what it reaches. Rule order matters here. StandInServer (order 0)
 * starts the server process and points ServidorConfig at it before the empty compose rule (order
 * 1) attaches. The activity is then launched by hand through ActivityScenario, and the compose
 * rule finds it. The ingresar extension is the shared unlock step that the other test classes call
 * first.
 */
package com.selleria.urkupina

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The lock screen, the first step of every job: types the password (the app's own unless another is
 * given) and presses INGRESAR.
 */
fun SemanticsNodeInteractionsProvider.ingresar(clave: String = ApplicationProvider.getApplicationContext<Context>().getString(R.string.clave_acceso)) {
    // The field and the button are found by their visible text, so a change to the lock screen's
    // wording breaks every test that calls this.
    onNodeWithText("Contraseña").performTextInput(clave)
    onNodeWithText("INGRESAR").performClick()
}

/**
 * Arranque de la app en Robolectric, su anfitrión aquí: `mvn -B test -Dtest=Launcher`. Levanta el
 * servidor sustituto, abre MainActivity, escribe la contraseña, y deja la pantalla a la que llega
 * en target/urkupina-pantalla.png e imprime su texto.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class Launcher {
    @get:Rule(order = 0)
    val servidor = StandInServer()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun iniciar() {
        ActivityScenario.launch(MainActivity::class.java).use { escenario ->
            rule.ingresar()
            // Lets recomposition after the click settle, so the picture shows the screen reached
            // after unlocking rather than the lock screen.
            rule.waitForIdle()
            escenario.onActivity { activity ->
                val vista = activity.window.decorView
                // The bitmap takes the decor view's laid-out size. It holds real pixels only
                // because the class runs with GraphicsMode NATIVE.
                val imagen = Bitmap.createBitmap(vista.width, vista.height, Bitmap.Config.ARGB_8888)
                vista.draw(Canvas(imagen))
                // The path is relative, so the file lands under target in the working directory of
                // the test run. PNG is lossless, so the quality value 100 has no effect.
                File("target/urkupina-pantalla.png").outputStream().use { imagen.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            // Prints the merged semantics tree, which lists the screen's texts as accessibility
            // sees them.
            println(rule.onRoot(useUnmergedTree = false).printToString())
            println("Pantalla guardada en target/urkupina-pantalla.png")
        }
    }
}
