/*
 * Emits one Tab per branch from a fixed list of id and label pairs, with no container around them.
 * filtroSucursal is both input and output: a tab is selected when its id equals the current value,
 * and a click writes its id back.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.TitanGold

@Composable
internal fun SucursalTabs(filtroSucursal: MutableState<String>) {
    // Matching is exact. "TODAS" selects the all-branches tab, and the branch ids are lowercase,
    // so any other value leaves no tab selected.
    val sucursales = listOf(
        "TODAS" to "Todas las Sedes",
        "quillacollo" to "🏛️ Quillacollo",
        "colcapirhua" to "🏢 Colcapirhua",
        "punata" to "🌾 Punata"
    )

    sucursales.forEach { (id, label) ->
        val sucursalId = id
        // The text colour repeats the selection test. The tab whose id matches is drawn in
        // TitanGold and every other tab in 70% white.
        Tab(
            selected = filtroSucursal.value == sucursalId,
            onClick = { filtroSucursal.value = sucursalId },
            text = {
                Text(
                    text = label,
                    color = if (filtroSucursal.value == sucursalId)
                        TitanGold else Color.White.copy(alpha = 0.7f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        )
    }
}
