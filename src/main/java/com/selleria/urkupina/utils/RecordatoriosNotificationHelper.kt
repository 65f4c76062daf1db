package com.selleria.urkupina.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.selleria.urkupina.MainActivity
import com.selleria.urkupina.R
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object RecordatoriosNotificationHelper {

    const val CHANNEL_ID = "recordatorios_gastos"
    private const val PREFS_NAME = "titan_recordatorios_notifs"

    /**
     * Determina el slot del día basado en la hora actual
     * Mañana: 06:00 - 12:59
     * Tarde: 13:00 - 18:59
     * Noche: 19:00 - 05:59
     */
    fun obtenerSlotActual(): String {
        // Uses the device's local hour. Hours 0-5 and 19-23 both fall into NOCHE.
        val hora = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return when (hora) {
            in 6..12 -> "MANANA"
            in 13..18 -> "TARDE"
            else -> "NOCHE"
        }
    }

    /**
     * The reminder's due day in the month of cal. A due day past the end of a shorter month falls
     * on its last day, so day 31 is due on 30 April and on 28 or 29 February.
     */
    fun diaVencimientoEnMes(rec: RecordatorioEntity, cal: Calendar): Int =
        minOf(rec.diaVencimiento, cal.getActualMaximum(Calendar.DAY_OF_MONTH))

    /**
     * Evalúa si un recordatorio representa una alerta para el slot actual
     */
    fun aplicaParaSlot(rec: RecordatorioEntity, slot: String): Boolean {
        if (!rec.activo) return false
        
        val calendarActual = Calendar.getInstance()
        val diaHoy = calendarActual.get(Calendar.DAY_OF_MONTH)
        val anioActual = calendarActual.get(Calendar.YEAR)
        val mesActual = calendarActual.get(Calendar.MONTH) + 1
        // Calendar.MONTH is zero-based, hence +1. MONTH 2 becomes "-03", zero-padded to match the
        // "yyyy-MM" form compared against ultimoMesPagado.
        val mesCodigo = String.format("%04d-%02d", anioActual, mesActual)
        
        // 1. Ya fue marcado como pagado este mes -> No notificar
        if (rec.ultimoMesPagado == mesCodigo) return false

        // 2. Evaluar días de plazo:
        val diaVence = diaVencimientoEnMes(rec, calendarActual)
        val venceManana = diaHoy + 1 == diaVence
        
        // venceManana is checked first. With diaVencimiento 15: day 14 alerts only in TARDE and
        // NOCHE, day 15 and later alert in every slot, and earlier days never alert.
        return when {
            venceManana -> {
                // Notifica por la tarde y refuerza en el slot NOCHE
                slot == "TARDE" || slot == "NOCHE"
            }
            diaHoy >= diaVence -> {
                // Es el día de vencimiento u obligación vencida impaga -> Notifica en TODOS los slots
                true
            }
            else -> false
        }
    }

    /**
     * Verifica la lista de recordatorios y despacha la notificación local
     */
    fun verificarYNotificar(context: Context, recordatorios: List<RecordatorioEntity>, forzar: Boolean = false) {
        val slot = obtenerSlotActual()
        val sdfFecha = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val fechaHoyStr = sdfFecha.format(Date())
        // One key per calendar day and slot, so each slot notifies at most once a day unless
        // forzar is set.
        val slotKeyActual = "notif_${fechaHoyStr}_${slot}"

        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        
        // Si no estamos forzando y ya mostramos el anuncio en este slot, abortamos
        if (!forzar && prefs.getBoolean(slotKeyActual, false)) return

        val pendientes = recordatorios.filter { aplicaParaSlot(it, slot) }
        // With nothing pending the slot is not marked, so a later trigger in the same slot checks
        // again.
        if (pendientes.isEmpty()) return

        val tituloSaludo = when (slot) {
            "MANANA" -> "🌅 Compromisos de Hoy (Mañana)"
            "TARDE" -> "☀️ Compromisos Pendientes (Tarde)"
            else -> "🌙 Recordatorio Nocturno de Pagos"
        }

        val totalAcuerdo = pendientes.sumOf { it.montoEstimado }
        // Only the first three appear in the short text. With 5 pending, detalleExtra adds " y 2
        // más...".
        val resumenCorto = pendientes.take(3).joinToString(" • ") { 
            val montoBs = if (it.montoEstimado > 0.0) "Bs ${it.montoEstimado.toInt()}" else "Bs 0"
            "${it.titulo} ($montoBs)" 
        }

        val detalleExtra = if (pendientes.size > 3) " y ${pendientes.size - 3} más..." else ""
        
        val mensajeDetallado = "Tienes ${pendientes.size} pago(s) programados por Bs ${totalAcuerdo.toInt()}:\n" +
            pendientes.joinToString("\n") {
                // aplicaParaSlot only lets through entries due today, due tomorrow or already past
                // due, so the last branch means overdue.
                val diaVence = diaVencimientoEnMes(it, Calendar.getInstance())
                val sellitoAlerta = if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == diaVence) {
                    "🔴 HOY"
                } else if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1 == diaVence) {
                    "🟡 MAÑANA"
                } else {
                    "🚨 VENCIDO"
                }
                "• $sellitoAlerta: ${it.titulo} (Bs ${it.montoEstimado.toInt()}) [${it.sucursalId.uppercase()}]"
            }

        // Abrir directamente la pantalla de Alertas de Gastos Fijos
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("navegar_a", "gastos_alertas")
        }
        // Fixed request code with UPDATE_CURRENT means each new notification reuses one
        // PendingIntent and refreshes its extras.
        val pendingIntent = PendingIntent.getActivity(
            context, 1001, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.logo_titan)
            .setContentTitle(tituloSaludo)
            .setContentText("Total: Bs ${totalAcuerdo.toInt()} • $resumenCorto$detalleExtra")
            .setStyle(NotificationCompat.BigTextStyle().bigText(mensajeDetallado))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_ALL)

        try {
            val manager = NotificationManagerCompat.from(context)
            // Fixed id 2001 replaces any earlier reminder instead of stacking a new one.
            manager.notify(2001, notification.build())
            
            // Sellar memoria local para silenciar el timbre de este bloque horario
            prefs.edit().putBoolean(slotKeyActual, true).apply()
        } catch (e: SecurityException) {
            // Omitir si los permisos no fueron aceptados aún
        }
    }

    /**
     * Programa las 3 alarmas diarias del sistema operativo Android
     */
    fun programarAlarmasDiarias(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        
        // Definimos las 3 horas en el día
        val horasDisparo = listOf(
            Triple(101, 9, 0),  // 9:00 AM (Mañana)
            Triple(102, 15, 0), // 3:00 PM (Tarde)
            Triple(103, 20, 30) // 8:30 PM (Noche)
        )

        horasDisparo.forEach { (requestCode, hora, minuto) ->
            val calSet = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hora)
                set(Calendar.MINUTE, minuto)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // A time already past today is moved to tomorrow. Otherwise the alarm would fire
            // immediately.
            if (calSet.timeInMillis <= System.currentTimeMillis()) {
                calSet.add(Calendar.DAY_OF_YEAR, 1)
            }

            val broadcastIntent = Intent(context, RecordatoriosAlarmReceiver::class.java).apply {
                action = "com.selleria.urkupina.ALERTA_RECORDATORIOS"
            }

            // Distinct request codes 101-103 keep three separate PendingIntents. Calling this
            // again replaces each alarm rather than adding duplicates.
            val pendingBroadcast = PendingIntent.getBroadcast(
                context,
                requestCode,
                broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            try {
                // Inexact delivery may shift the firing time. The receiver derives the slot from
                // the clock at delivery, not from which alarm fired.
                alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calSet.timeInMillis,
                    AlarmManager.INTERVAL_DAY, // Repite cada 24 horas
                    pendingBroadcast
                )
            } catch (e: Exception) {
                // Ignorar el error sin crashear
            }
        }
    }
}
