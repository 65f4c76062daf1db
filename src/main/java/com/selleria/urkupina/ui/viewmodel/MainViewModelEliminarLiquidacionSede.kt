/*
 * Writes a movement log entry for the deleted site settlement, then removes it through the
 * repository.
 */
package com.selleria.urkupina.ui.viewmodel

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.repository.eliminarLiquidacionSede
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

suspend fun MainViewModel.eliminarLiquidacionSedeTask(liquidacion: LiquidacionSedeEntity) {
    // Formats the timestamp as day/month, such as 05/03, using the default time zone.
    val fechaStr = SimpleDateFormat("dd/MM", Locale.US).format(Date(liquidacion.fechaTimestamp))
    agregarLogMovimiento("🗑️ Planilla eliminada: ${liquidacion.sucursalId.uppercase()} ($fechaStr)")
    repository.eliminarLiquidacionSede(liquidacion)
}
