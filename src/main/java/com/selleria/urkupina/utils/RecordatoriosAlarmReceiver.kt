/*
 * On each alarm broadcast, reads all reminders from the database on an IO coroutine. It hands them
 * to the helper to notify for the current slot, then schedules the daily alarms again. goAsync
 * keeps the broadcast alive until the work ends.
 */
package com.selleria.urkupina.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selleria.urkupina.data.local.UrkupinaDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordatoriosAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // The broadcast stays pending until finish runs in the finally block, whether the work
        // succeeds or throws.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val db = UrkupinaDatabase.getDatabase(context, CoroutineScope(Dispatchers.IO))
                val dao = db.recordatorioDao()
                // Reads the list once in this coroutine, which the helper then filters.
                val todos = dao.getAllDirecto()
                
                // Verificar alertas pendientes de este slot y generar notificación local
                RecordatoriosNotificationHelper.verificarYNotificar(context, todos)
                
                // Reprogramar las alarmas para que continúen dentro de 24 horas
                RecordatoriosNotificationHelper.programarAlarmasDiarias(context)
            } catch (e: Exception) {
            } finally {
                pendingResult.finish()
            }
        }
    }
}
