package com.selleria.urkupina

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selleria.urkupina.data.local.UrkupinaDatabase
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartRecordatoriosTest {
    @get:Rule
    val base = BaseDeDatosDeLaPrueba()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = UrkupinaDatabase.getDatabase(context, CoroutineScope(Dispatchers.IO))

    @Test
    fun alarmaPublicaLaNotificacionDeUnRecordatorioVencidoYReprograma() {
        val hoy = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        runBlocking { db.recordatorioDao().insert(RecordatorioEntity(titulo = "Alquiler Punata", montoEstimado = 1500.0, diaVencimiento = hoy)) }
        context.sendBroadcast(Intent("com.selleria.urkupina.ALERTA_RECORDATORIOS").setPackage(context.packageName))
        val notificaciones = shadowOf(context.getSystemService(NotificationManager::class.java))
        val alarmas = shadowOf(context.getSystemService(AlarmManager::class.java))
        val limite = System.currentTimeMillis() + 10_000
        while ((notificaciones.allNotifications.isEmpty() || alarmas.scheduledAlarms.size < 3) && System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val aviso = notificaciones.allNotifications.single()
        assertTrue(aviso.extras.getCharSequence("android.text").toString().contains("Alquiler Punata (Bs 1500)"))
        assertEquals(3, alarmas.scheduledAlarms.size)
    }
}

/**
 * Al terminar la prueba (y su actividad, si va por fuera de la regla de Compose) cierra la base y
 * borra su INSTANCE, que la app nunca reinicia, para que la prueba siguiente abra la suya.
 */
class BaseDeDatosDeLaPrueba : ExternalResource() {
    override fun after() {
        UrkupinaDatabase.getDatabase(ApplicationProvider.getApplicationContext(), CoroutineScope(Dispatchers.IO)).close()
        UrkupinaDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }
}
