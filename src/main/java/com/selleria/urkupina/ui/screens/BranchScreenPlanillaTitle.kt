/*
 * Shows a bold heading for a branch planilla, using its timestamp formatted as a date by
 * Formatters.formatoFecha.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.utils.Formatters

internal class BranchScreenPlanillaTitle(
    private val liq: LiquidacionSedeEntity
) {
    @Composable
    operator fun invoke() {
        // This is not remembered, so the date is formatted again on every recomposition.
        val fmt = Formatters.formatoFecha(liq.fechaTimestamp)
        Text("📋 Planilla Sede: $fmt", fontWeight = FontWeight.Bold, fontSize = 16.sp)
    }
}
