/*
 * Row-scoped text whose wording depends only on pagadoEsteMes: "🟢 Al Día" when the flag is true,
 * otherwise "✅ Ya lo pagué". Both are drawn at 11 sp in Black weight.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class PaidStatusLabel(
    private val pagadoEsteMes: Boolean,
) {

    @Composable
    operator fun RowScope.invoke() {
                            Text(
                                text = if (pagadoEsteMes) "🟢 Al Día" else "✅ Ya lo pagué",
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
}
