/*
 * Builds WhatsApp-ready text reports and hands them to the device for sending. Each generator
 * fills a StringBuilder line by line with emoji labels, asterisk-wrapped bold text and amounts
 * formatted through Formatters.formatoBs, then returns the finished string. enviarWhatsApp takes
 * any such string, URL-encodes it into a WhatsApp send link and starts an activity for it. If that
 * launch throws, it falls back to a plain-text share chooser. The object holds no state, so the
 * methods can be called in any order.
 */
package com.selleria.urkupina.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object WhatsAppExporter {

    fun generarMensajeReporte(
        tituloPeriodo: String,
        certificadosTotal: Int,
        ingresosTotales: Double,
        egresosTotales: Double,
        efectivoCaja: Double,
        bancosQr: Double,
        cuentasPorCobrar: Double,
        resumenSucursales: Map<String, Pair<Int, Double>>
    ): String {
        // The net figure comes from these two totals alone: 1500.0 in and 400.0 out gives 1100.0
        // for the LÍQUIDO NETO line, and it is negative when egresos exceed ingresos. The cash, QR
        // and receivable arguments never feed into it.
        val balanceGeneral = ingresosTotales - egresosTotales

        val sb = StringBuilder()
        sb.appendLine("📋 *REPORTE DE CAJA & LIQUIDACIÓN*")
        sb.appendLine("⚡ *ACME LABS - ADMIN CLOUD*")
        sb.appendLine("📅 *Período:* $tituloPeriodo")
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine()
        sb.appendLine("📍 *DETALLE POR SUCURSAL:*")

        // Each branch is looked up by a fixed lowercase key. A missing key prints zero
        // certificates and a zero amount instead of dropping the line, so all five branch lines
        // always appear. Map keys other than these are ignored.
        val (qllCount, qllBs) = resumenSucursales["quillacollo"] ?: Pair(0, 0.0)
        sb.appendLine("🏛️ *Quillacollo:* $qllCount cert. | ${Formatters.formatoBs(qllBs)}")

        val (colCount, colBs) = resumenSucursales["colcapirhua"] ?: Pair(0, 0.0)
        sb.appendLine("🏢 *Colcapirhua:* $colCount cert. | ${Formatters.formatoBs(colBs)}")

        val (punCount, punBs) = resumenSucursales["punata"] ?: Pair(0, 0.0)
        sb.appendLine("🌾 *Punata:* $punCount cert. | ${Formatters.formatoBs(punBs)}")

        // Older data may store this pharmacy under the plain "farmacia" key
        val (_, farmJPBs) = resumenSucursales["farmacia_jp"] ?: resumenSucursales["farmacia"] ?: Pair(0, 0.0)
        sb.appendLine("💊 *Farmacia J&P:* ${Formatters.formatoBs(farmJPBs)}")

        // Pharmacy lines print only the amount, and the count half of the pair is discarded.
        val (_, farmJRBs) = resumenSucursales["farmacia_jr"] ?: Pair(0, 0.0)
        sb.appendLine("💊 *Farmacia JR:* ${Formatters.formatoBs(farmJRBs)}")

        sb.appendLine()
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("📊 *BALANCE GENERAL:*")
        sb.appendLine("📜 *Certificados Totales:* $certificadosTotal emitidos")
        sb.appendLine("📈 *Ingresos Brutos:* ${Formatters.formatoBs(ingresosTotales)}")
        // The minus sign is prepended as literal text, so a positive egresosTotales reads as a
        // deduction.
        sb.appendLine("📉 *Egresos Operativos:* -${Formatters.formatoBs(egresosTotales)}")
        sb.appendLine("💰 *LÍQUIDO NETO:* *${Formatters.formatoBs(balanceGeneral)}*")
        sb.appendLine()
        sb.appendLine("🏦 *ARQUEO DE FONDOS:*")
        sb.appendLine("💵 *Efectivo en Gaveta:* ${Formatters.formatoBs(efectivoCaja)}")
        sb.appendLine("📱 *Cuentas QR / Bancos:* ${Formatters.formatoBs(bancosQr)}")
        // The receivables line is printed only for a strictly positive amount. Zero or negative
        // values leave it out.
        if (cuentasPorCobrar > 0) {
            sb.appendLine("⏳ *Por Cobrar (Tramitadores):* ${Formatters.formatoBs(cuentasPorCobrar)}")
        }
        sb.appendLine()
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("✨ *Generado por Sistema Administrativo Acme Labs*")

        return sb.toString()
    }

    fun generarMensajeReporteTramitadores(
        periodoTexto: String,
        sucursalTexto: String,
        totalPacientes: Int,
        totalMonto: Double,
        items: List<Pair<String, Pair<Int, Double>>>
    ): String {
        val sb = StringBuilder()
        sb.appendLine("👥 *REPORTE DE PACIENTES POR TRAMITADOR*")
        sb.appendLine("⚡ *ACME LABS*")
        sb.appendLine("📅 *Período:* $periodoTexto")
        sb.appendLine("🏢 *Sede:* $sucursalTexto")
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("👥 *Total Pacientes Traídos:* $totalPacientes")
        // Both header totals are taken as given and are not summed from items.
        sb.appendLine("💰 *Total Facturado:* ${Formatters.formatoBs(totalMonto)}")
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("🏆 *RANKING DE TRAMITADORES:*")
        // Medals follow list position only and nothing here sorts, so the first three entries as
        // passed get 🥇, 🥈 and 🥉, and the rest get ▫️.
        items.forEachIndexed { idx, item ->
            val nombre = item.first
            val count = item.second.first
            val monto = item.second.second
            val emoji = when (idx) {
                0 -> "🥇"
                1 -> "🥈"
                2 -> "🥉"
                else -> "▫️"
            }
            sb.appendLine("$emoji *$nombre:* $count pacientes | ${Formatters.formatoBs(monto)}")
        }
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("✨ *Generado por Sistema Administrativo Acme Labs*")
        return sb.toString()
    }

    fun enviarWhatsApp(
        context: Context,
        telefonoDestino: String = "59170000000",
        mensaje: String
    ) {
        // Uri.encode percent-encodes the message, including newlines, emoji and '&', so it stays a
        // single text parameter. The phone number is inserted as given.
        val uri = Uri.parse("https://api.whatsapp.com/send?phone=$telefonoDestino&text=${Uri.encode(mensaje)}")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // WhatsApp link could not be opened: fall back to the generic share sheet
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, mensaje)
            }
            // This second startActivity is outside the try, so an exception here reaches the
            // caller.
            context.startActivity(Intent.createChooser(shareIntent, "Compartir Reporte"))
        }
    }
}
