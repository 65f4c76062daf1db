/*
 * before() and after() both run soltar, which clears the static INSTANCE field and deletes the
 * database file. after() first closes whatever instance the activity left open. db() then returns
 * whatever getDatabase hands out, which is a newly opened instance once INSTANCE is null.
 */
package com.selleria.urkupina

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.selleria.urkupina.data.local.UrkupinaDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.rules.ExternalResource

/**
 * Around an activity test: the app's database singleton, which the app never resets, starts from a
 * new file, and after the activity has ended it is closed and forgotten.
 */
class BaseDeDatosDeLaPrueba : ExternalResource() {
    /** The app's database, as the activity opens it. */
    fun db() = UrkupinaDatabase.getDatabase(ApplicationProvider.getApplicationContext(), CoroutineScope(Dispatchers.IO))

    /**
     * INSTANCE is a static field, so get and set take null as the receiver; isAccessible lifts the
     * private access check.
     */
    private val instancia = UrkupinaDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }

    override fun before() = soltar()

    override fun after() {
        (instancia.get(null) as UrkupinaDatabase?)?.close()
        soltar()
    }

    private fun soltar() {
        instancia.set(null, null)
        // deleteDatabase also removes the journal files, and it simply returns false when there is
        // no file.
        ApplicationProvider.getApplicationContext<Context>().deleteDatabase("titan_cloud_admin.db")
    }
}
