package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity

/**
 * Tab 0 shows reminders and tab 1 shows expenses; each tab compares the shared selectedTabIndex,
 * so exactly one tab is selected at any time.
 */
internal class ExpensesAndRemindersTabsContent(
    private val selectedTabIndex: MutableIntState,
    private val venceHoyList: List<RecordatorioEntity>,
    private val venceMananaList: List<RecordatorioEntity>,
    private val vencidosList: List<RecordatorioEntity>,
    private val egresos: List<TransaccionEntity>,
) {

    @Composable
    operator fun invoke() {
                        Tab(
                            selected = selectedTabIndex.intValue == 0,
                            onClick = { selectedTabIndex.intValue = 0 },
                            text = RemindersTabContent(venceHoyList, venceMananaList, vencidosList)
                        )
                        Tab(
                            selected = selectedTabIndex.intValue == 1,
                            onClick = { selectedTabIndex.intValue = 1 },
                            text = ExpensesTabContent(egresos)
                        )
                    }
}
