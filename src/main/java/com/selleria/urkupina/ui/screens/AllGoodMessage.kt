/*
 * Shows a fixed green notice that every lot is in good condition; the ColumnScope receiver means
 * it can only be called from column content, such as a Card body.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.SuccessGreen

@Composable
fun ColumnScope.AllGoodMessage() {
    // The 90-day limit is only text here; nothing in this function checks any dates.
    Text("\u2705 Todos los lotes están en buen estado. No hay medicamentos próximos a vencer (<90 días).",
        modifier = Modifier.padding(12.dp), color = SuccessGreen, fontSize = 11.sp)
}
