/*
 * Posts the pharmacy's high-priority alerts for expiring lots, out-of-stock products and new
 * orders. The public methods only compose a title and text and choose an id. notificar then
 * ensures the channel exists, builds the notification and posts it, so the first alert also works
 * on a fresh install. Posting again with an id already shown replaces that notification instead of
 * adding a new one.
 */
package com.selleria.urkupina.utils

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.selleria.urkupina.R

object FarmaciaNotificationHelper {

    /**
     * The channel and every builder use this id, so all these alerts share one user-facing channel
     * setting.
     */
    const val CHANNEL_ID = "farmacia_alertas"

    fun lanzarAlertaVencimiento(context: Context, cantidad: Int, primerProducto: String) {
        notificar(context, 3001, "⚠️ Lotes por vencer ($cantidad)",
            "$cantidad lote(s) vencen en 30 días o menos, entre ellos $primerProducto")
    }

    fun lanzarAlertaStockAgotado(context: Context, cantidad: Int, primerProducto: String) {
        notificar(context, 3002, "📦 Stock agotado ($cantidad)",
            "$cantidad producto(s) sin stock, entre ellos $primerProducto")
    }

    /**
     * Kotlin's % keeps the sign of hashCode, so a negative hash gives an id below 3100; the
     * possible ids run from 2101 to 4099.
     */
    fun lanzarAlertaNuevoPedido(context: Context, numeroPedido: String, solicitante: String, totalItems: Int) {
        // Each order number gets its own id, so several pending orders stack instead of replacing.
        notificar(context, 3100 + numeroPedido.hashCode() % 1000, "🛒 Nuevo pedido $numeroPedido",
            "$solicitante solicita $totalItems ítem(s)")
    }

    private fun notificar(context: Context, id: Int, titulo: String, texto: String) {
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists does not change its importance, so an edit to
        // IMPORTANCE_HIGH only takes effect on fresh installs.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName("Alertas de Farmacia").build()
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.logo_titan)
            .setContentTitle(titulo)
            .setContentText(texto)
            .setStyle(NotificationCompat.BigTextStyle().bigText(texto))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
        try {
            manager.notify(id, notification.build())
        } catch (e: SecurityException) {
            // Omitir si los permisos no fueron aceptados aún
        }
    }
}
