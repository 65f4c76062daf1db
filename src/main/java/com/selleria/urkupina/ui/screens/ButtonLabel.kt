/*
 * Renders an 11 sp bold text label; as a private RowScope extension, it is callable only within
 * this file.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.ButtonLabel(label: String) {
    Text(label, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
