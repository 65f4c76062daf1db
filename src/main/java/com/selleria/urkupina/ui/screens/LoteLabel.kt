/*
 * Draws a black, heaviest-weight "+ Lote" label; as a RowScope extension it can only be placed in
 * row content, such as a button's content lambda.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.LoteLabel() {
    Text("+ Lote", color = Color.Black, fontSize = 10.sp, fontWeight = FontWeight.Black)
}
