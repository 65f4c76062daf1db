/*
 * Builds one Tab per name, shifting each list position down by one, so position 0 selects -1 and
 * position 3 selects month 2; clicking a tab writes its index into the shared state.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class MesesTabs(
    private val mesesNombres: List<String>,
    private val mesSeleccionado: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        mesesNombres.forEachIndexed { rawIndex, mesNombre ->
            // The first entry stands for the whole year (-1); months follow from 0
            val mesIndex = rawIndex - 1
            Tab(selected = mesSeleccionado.value == mesIndex,
                onClick = remember(mesIndex) { { mesSeleccionado.value = mesIndex } },
                text = { MesTabLabel(mesIndex, mesNombre, mesSeleccionado)() })
        }
    }
}
