/*
 * Renders the order at a given index as a card in a lazy list. It reads the row from items and
 * sets three state flags by matching estado exactly. The flags choose the border color. The row,
 * the flags and both callbacks then go to VistaPedidosFarmaciaContent.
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

import com.selleria.urkupina.data.local.entities.PedidoFarmaciaData
import com.selleria.urkupina.ui.theme.successGreen
import com.selleria.urkupina.ui.theme.titanCardBorder
import com.selleria.urkupina.ui.theme.titanCardDark
import com.selleria.urkupina.ui.theme.titanGold

internal class PedidosFarmaciaItemContent(
    private val items: List<PedidoFarmaciaData>,
    private val onDespachar: (Long) -> Unit,
    private val onConfirmarOK: (Long) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val ped = items[index]
        // These comparisons are exact and case-sensitive, so at most one flag is true, and any
        // other estado leaves all three false.
        val pendiente = ped.estado == "PENDIENTE"
        val enviado = ped.estado == "ENVIADO"
        val recibido = ped.estado == "RECIBIDO"
        // Border color reflects the order state.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = titanCardDark),
            border = BorderStroke(1.dp, when {
                pendiente -> titanGold
                enviado   -> Color(0xFF0284C7)
                recibido  -> successGreen
                else      -> titanCardBorder
            })
        ) {
            // The built content object is invoked with the card's ColumnScope, so its layout runs
            // inside the card.
            VistaPedidosFarmaciaContent(
                ped = ped,
                esPendiente = pendiente,
                esEnviado = enviado,
                esRecibido = recibido,
                onDespachar = onDespachar,
                onConfirmarOK = onConfirmarOK
            )(this)
        }
    }

}
