/*
 * Emits two main report tabs at indexes 0 and 1; each shows as selected while the shared state
 * holds its index, and sets that index when clicked.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ReportsTabsContent(
    private val pestanaPrincipal: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        Tab(selected = pestanaPrincipal.value == 0,
            onClick = remember { { pestanaPrincipal.value = 0 } },
            text = { ReportsScreenBalanceTab(pestanaPrincipal)() })
        Tab(selected = pestanaPrincipal.value == 1,
            onClick = remember { { pestanaPrincipal.value = 1 } },
            text = { ReportsScreenPacientesTab(pestanaPrincipal)() })
    }
}
