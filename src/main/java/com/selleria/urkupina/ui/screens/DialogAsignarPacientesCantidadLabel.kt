/*
 * Builds a row-content lambda that shows a bold "+num" label. The label is gold only when the
 * shared quantity text equals that number's string form.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.TitanGold

/**
 * Matching is exact string equality. For num 5, the text "5" turns it gold, while "05" or " 5"
 * leave it white.
 */
@Composable
fun DialogAsignarPacientesCantidadLabel(
    num: Int,
    cantidadText: MutableState<String>
) = @Composable { _: RowScope ->
    Text(
        text = "+$num",
        color = if (cantidadText.value == num.toString()) TitanGold else Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
