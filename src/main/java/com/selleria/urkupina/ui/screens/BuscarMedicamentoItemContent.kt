/*
 * Turns a row index into one medicine card. It picks items[index] and decides from stockActual
 * whether that medicine is in stock. The same flag colours the card border and is handed to
 * BuscarMedicamentoContent, which draws the text and button inside. The callback is passed through
 * unchanged, so the card itself handles no clicks.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.selleria.urkupina.data.local.entities.MedicamentoEntity
import com.selleria.urkupina.ui.theme.titanCardDark
import com.selleria.urkupina.ui.theme.titanRed

/**
 * Draws the card for one medicine row and passes the lot-loading callback through.
 */
internal class BuscarMedicamentoItemContent(
    private val items: List<MedicamentoEntity>,
    private val onCargarLote: (MedicamentoEntity) -> Unit
) {
    /**
     * invoke lets an instance be called with a lazy list item scope and an index. The scope
     * parameter is accepted but not used in the body.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must be a valid position in items. An index past the end throws
        // IndexOutOfBoundsException before anything is drawn.
        val medicamento = items[index]
        // Only strictly positive stock counts as in stock; zero or negative gets the red
        // out-of-stock border.
        val tieneStock = medicamento.stockActual > 0.0
        // Border is teal when there is stock, red when it is out of stock.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(containerColor = titanCardDark),
            border = BorderStroke(
                1.dp,
                if (tieneStock) Color(0xFF14B8A6).copy(alpha = 0.30f) else titanRed.copy(alpha = 0.50f)
            )
        ) {
            // The same tieneStock value drives both border and content, so the two always agree.
            BuscarMedicamentoContent(
                item = medicamento,
                tieneStock = tieneStock,
                onCargarLote = onCargarLote
            )
        }
    }

}
