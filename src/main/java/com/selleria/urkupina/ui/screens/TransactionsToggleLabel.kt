/*
 * Renders a bold green row label whose wording follows a boolean state that the caller owns and
 * flips; this class only reads it.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.theme.SuccessGreen

// Button label that toggles between showing all agency income entries and fewer.
internal class TransactionsToggleLabel(
    private val ingresosAgenciasTxs: List<TransaccionEntity>,
    private val state: MutableState<Boolean>
) {

    /**
     * When false, the expand text shows the list count, e.g. five entries gives "(5)"; reading
     * state.value inside the lambda lets recomposition track changes.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = if (state.value)
                "▲ Menos ingresos" else "▼ Ver todos los ingresos (${ingresosAgenciasTxs.size})",
            fontSize = 10.5.sp,
            fontWeight = FontWeight.Bold,
            color = SuccessGreen
        )
    }
}
