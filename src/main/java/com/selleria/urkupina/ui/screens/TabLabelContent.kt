/*
 * Draws a single tab label in gold when id matches filtroSucursal.value and in 70% white
 * otherwise. The styling is the same as the inline labels in SucursalTabs.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.TitanGold

@Composable
internal fun TabLabelContent(
    id: String,
    label: String,
    filtroSucursal: MutableState<String>
) {
    // For example, with id "punata" and a filter of "TODAS", the label is drawn dimmed.
    Text(
        text = label,
        color = if (filtroSucursal.value == id) TitanGold else Color.White.copy(alpha = 0.7f),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
