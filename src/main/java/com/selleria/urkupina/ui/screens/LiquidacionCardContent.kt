package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.ui.theme.DangerRed
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.utils.Formatters
import kotlin.math.abs

// Cuerpo de la tarjeta de una planilla del reporte: sede, fecha, montos y su cuadre
@Composable
fun ColumnScope.LiquidacionCardContent(sucNombre: String, dia: Int, mes: String, liq: LiquidacionSedeEntity) {
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(sucNombre, color = TitanGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text("$dia de $mes", color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp)
        }
        Text("Entregó: ${liq.doctorNombre.ifBlank { "Recepción" }} • ${liq.cantidadPacientes} pac.", color = Color.White.copy(alpha = 0.7f), fontSize = 10.sp)
        Text("Bruto: ${Formatters.formatoBs(liq.totalBrutoGenerado)} • Efectivo: ${Formatters.formatoBs(liq.efectivoRecibido)} • QR: ${Formatters.formatoBs(liq.montoQrTotal)}", color = Color.White, fontSize = 11.sp)
        if (liq.montoGastosSede > 0) {
            Text("Gastos sede: ${Formatters.formatoBs(liq.montoGastosSede)} ${liq.detalleGastosSede}", color = Color.White.copy(alpha = 0.7f), fontSize = 10.sp)
        }
        Text(
            when {
                abs(liq.diferencia) < 0.01 -> "✅ Cuadra exacto"
                liq.diferencia < 0 -> "Faltante: ${Formatters.formatoBs(abs(liq.diferencia))}"
                else -> "Sobrante: ${Formatters.formatoBs(liq.diferencia)}"
            },
            color = if (liq.diferencia < -0.01) DangerRed else SuccessGreen, fontSize = 11.sp, fontWeight = FontWeight.Bold
        )
    }
}
