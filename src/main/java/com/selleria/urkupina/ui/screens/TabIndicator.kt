/*
 * Draws the gold tab indicator under the tab for the current period, and draws nothing while a
 * specific date is set.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.selleria.urkupina.ui.theme.titanGold
import com.selleria.urkupina.ui.viewmodel.PeriodoFiltro

// Indicador de pestaña en dorado; se oculta cuando hay una fecha específica elegida
@Composable
internal fun TabIndicator(
    tabPositions: List<TabPosition>,
    fechaEspecifica: State<Long?>,
    periodoActual: State<PeriodoFiltro>
) {
    if (fechaEspecifica.value == null) {
        // The enum ordinal is used as the tab index, so the order of PeriodoFiltro must match the
        // tab order. The range check skips the indicator when there are fewer tabs than constants.
        val index = periodoActual.value.ordinal
        if (index >= 0 && index < tabPositions.size) {
            TabRowDefaults.SecondaryIndicator(
                modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[index]) },
                color = titanGold
            )
        }
    }
}
