/*
 * Builds two tabs that share one MutableIntState: reminders at index 0 and expenses at index 1.
 * Each tab counts as selected when the index equals its number, and clicking it writes that number
 * back. The labels come from RemindersTabContent and ExpensesTabContent. These return composable
 * lambdas that capture the lists, so their badges show the sizes of the lists given at
 * construction. A badge is drawn only when there is something to count.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.TitanRed

/**
 * The three reminder lists feed only the badge count here; egresos feeds only the expenses badge.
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
                        // RemindersTabContent returns a lambda rather than emitting UI, which is
                        // why it can be passed as the text slot.
                        Tab(
                            selected = selectedTabIndex.intValue == 0,
                            onClick = { selectedTabIndex.intValue = 0 },
                            text = RemindersTabContent(venceHoyList, venceMananaList, vencidosList)
                        )
                        // Selecting this tab moves the shared index to 1, which deselects the
                        // reminders tab on the next recomposition.
                        Tab(
                            selected = selectedTabIndex.intValue == 1,
                            onClick = { selectedTabIndex.intValue = 1 },
                            text = ExpensesTabContent(egresos)
                        )
                    }
}

/** Label of the reminders tab, with a badge counting what is due today, tomorrow or overdue. */
internal fun RemindersTabContent(
    venceHoyList: List<RecordatorioEntity>,
    venceMananaList: List<RecordatorioEntity>,
    vencidosList: List<RecordatorioEntity>,
) = @Composable {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Recordatorios", fontWeight = FontWeight.Bold, fontSize = 12.sp)
        // The badge appears if any of the three lists has entries; with all three empty only the
        // title is shown, never a "0".
        if (venceHoyList.isNotEmpty() || venceMananaList.isNotEmpty() || vencidosList.isNotEmpty()) {
            Spacer(modifier = Modifier.width(6.dp))
            // Background comes before padding, so the red circle fills the padded area around the
            // digits.
            Box(
                modifier = Modifier
                    .background(TitanRed, androidx.compose.foundation.shape.CircleShape)
                    .padding(horizontal = 6.dp, vertical = 1.dp)
            ) {
                // Sums the three sizes without checking for shared entries, e.g. 2 due today, 0
                // tomorrow and 1 overdue displays 3.
                Text(
                    text = (venceHoyList.size + venceMananaList.size + vencidosList.size).toString(),
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/** Label of the expenses tab, with a badge counting the listed expenses. */
internal fun ExpensesTabContent(egresos: List<TransaccionEntity>) = @Composable {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Egresos", fontWeight = FontWeight.Bold, fontSize = 12.sp)
        // An empty expense list hides the badge entirely.
        if (egresos.isNotEmpty()) {
            Spacer(modifier = Modifier.width(6.dp))
            // Same modifier order as the reminders badge, with a gold border drawn over the tinted
            // fill.
            Box(
                modifier = Modifier
                    .background(TitanGold.copy(alpha = 0.2f), androidx.compose.foundation.shape.CircleShape)
                    .border(1.dp, TitanGold.copy(alpha = 0.4f), androidx.compose.foundation.shape.CircleShape)
                    .padding(horizontal = 6.dp, vertical = 1.dp)
            ) {
                // Shows the raw list size, e.g. 5 expenses displays 5.
                Text(
                    text = egresos.size.toString(),
                    color = TitanGold,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
