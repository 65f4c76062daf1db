/*
 * Holds the fixed button labels of the due-payments alert as composable lambdas that
 * AlertaContenido passes directly as Button and OutlinedButton content.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each label is stored once, so every caller shares the same lambda; the RowScope receiver fits
 * slots that take row content.
 */
internal object DialogAlertaVencimientosLabels {
    /**
     * The color is fixed to white rather than inherited, so it does not follow the pay button's
     * default content color over its green container.
     */
    val yaLoPagueLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "✅ Ya lo pagué",
                fontSize = 10.sp,
                fontWeight = FontWeight.Black,
                color = Color.White,
            )
        }
    /**
     * No color is given, so this text inherits the enclosing slot's content color.
     */
    val hacermeRecuerdoLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "⏰ Hacerme recuerdo",
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    /**
     * Black is set explicitly because the button's container is overridden to warningAmber while
     * its content color is left at the default.
     */
    val verCompromisosLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "📋 Ver compromisos",
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                color = Color.Black,
            )
        }
}
