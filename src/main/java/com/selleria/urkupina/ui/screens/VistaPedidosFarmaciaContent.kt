/*
 * Renders one pharmacy order as the body of a card: a header with the order number and status
 * chip, a requester and date line, one row per item, an optional note, and a footer with the
 * estimated total and a status-dependent action. The three status flags are passed in rather than
 * derived from the order. Every status choice tests them in the same order: pending, then sent,
 * then received. If several flags are true, the first one wins, so the chip, label and button
 * always agree. The class keeps no state of its own, and clicks leave it only through the two
 * callbacks handed to the button actions.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.PedidoFarmaciaData
import com.selleria.urkupina.ui.theme.successGreen
import com.selleria.urkupina.ui.theme.titanCardBorder
import com.selleria.urkupina.ui.theme.titanGold
import com.selleria.urkupina.utils.Formatters

/**
 * Card content for a single pharmacy order in [VistaPedidosFarmacia].
 *
 * It presents:
 * - The order number ([PedidoFarmaciaData.numeroPedido]).
 * - A status chip with its label and color.
 * - The requested products with their quantities, and sent quantities when known.
 * - The estimated total and the action for the current status.
 *
 * @property ped The order shown in the card.
 * @property esPendiente Whether the order is still waiting to be dispatched.
 * @property esEnviado Whether the order is on its way.
 * @property esRecibido Whether the order has been received and entered in the Kardex.
 * @property onDespachar Called when the dispatch button is clicked.
 * @property onConfirmarOK Called when the receive button is clicked.
 */
@Suppress("FunctionName")
internal class VistaPedidosFarmaciaContent(
    private val ped: PedidoFarmaciaData,
    private val esPendiente: Boolean,
    private val esEnviado: Boolean,
    private val esRecibido: Boolean,
    private val onDespachar: (Long) -> Unit,
    private val onConfirmarOK: (Long) -> Unit
) {
    /**
     * Renders the complete purchase order card UI.
     *
     * @param cardScope Column scope of the enclosing card.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // Inner column adds 12dp padding and puts 6dp between each child, so the header, divider,
        // item rows and footer are spaced evenly whatever the item count.
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Row header: Title and Status Badge
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The order number is shown verbatim, with no formatting or fallback.
                Text(
                    text = ped.numeroPedido,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Black
                )
                
                // The chip background, label and text colour each run a separate when over the
                // same flags in the same order, so they must be edited together to stay
                // consistent.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(
                            when {
                                // Example: esPendiente=true and esEnviado=true gives the gold chip
                                // and "PENDIENTE", matching the dispatch button chosen in the
                                // footer.
                                esPendiente -> titanGold.copy(alpha = 0.2f)
                                // This is the same colour constant used for the dispatch button
                                // container, drawn here at 20% alpha.
                                esEnviado -> Color(0xFF0284C7).copy(alpha = 0.2f)
                                esRecibido -> successGreen.copy(alpha = 0.2f)
                                else -> Color.Gray.copy(alpha = 0.2f)
                            }
                        )
                        .padding(horizontal = 8.dp, vertical = 3.dp)
                ) {
                    Text(
                        text = when {
                            // When no flag is set, the label falls back to the raw ped.estado
                            // string in white on a gray background.
                            esPendiente -> "🟡 PENDIENTE"
                            esEnviado -> "🚚 EN CAMINO"
                            esRecibido -> "✅ RECIBIDO"
                            else -> ped.estado
                        },
                        color = when {
                            esPendiente -> titanGold
                            // The sent-state text colour is a different constant from the chip
                            // background above, so the label contrasts with its tinted box.
                            esEnviado -> Color(0xFF38BDF8)
                            esRecibido -> successGreen
                            else -> Color.White
                        },
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Black
                    )
                }
            }

            // Subtitle details
            Text(
                text = "Solicitado por: ${ped.solicitante} • ${ped.fechaCreacion}",
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 11.sp
            )

            // Separates the header block from the item list, and is drawn even when the order has
            // no items.
            HorizontalDivider(color = titanCardBorder.copy(alpha = 0.5f))

            // Order items
            ped.items.forEach { item ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The quantity passes through toInt(), so a fractional amount such as 2.5 is
                    // shown as "2x". weight(1f) gives the name all remaining width and pushes any
                    // sent label to the right edge.
                    Text(
                        text = "• ${item.cantidadSolicitada.toInt()}x ${item.nombreProducto}",
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 11.sp
                    )

                    // The sent label appears only when a sent quantity is recorded, so a null
                    // leaves the row with the requested line alone.
                    if (item.cantidadEnviada != null) {
                        Text(
                            text = "Enviado: ${item.cantidadEnviada!!.toInt()} uds",
                            color = Color(0xFF38BDF8),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // isNotBlank hides both empty and whitespace-only notes, so no bare "Nota:" line is
            // drawn.
            if (ped.observaciones.isNotBlank()) {
                Text(
                    text = "Nota: ${ped.observaciones}",
                    color = titanGold.copy(alpha = 0.8f),
                    fontSize = 10.sp
                )
            }

            // Second divider marks off the footer, matching the first in colour and alpha.
            HorizontalDivider(color = titanCardBorder.copy(alpha = 0.5f))

            // Footer row: Totals and operations (send or verify)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The total is always shown, whatever the status, and is formatted through
                // Formatters.formatoBs.
                Text(
                    text = "Total Estimado: ${Formatters.formatoBs(ped.totalEstimado)}",
                    color = titanGold,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )

                // The footer action follows the same flag precedence as the chip: pending gives
                // dispatch, sent gives receive, and received gives a text mark. With no flag set,
                // only the total is shown.
                if (esPendiente) {
                    // Dispatch button
                    Button(
                        onClick = PedidoDespacharAction(onDespachar, ped),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF0284C7)),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        // The dispatch click goes through PedidoDespacharAction, which is built
                        // from onDespachar and this order.
                        Text(text = "DESPACHAR HOY", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                } else if (esEnviado) {
                    // Confirm arrival button
                    Button(
                        onClick = PedidoConfirmarAction(onConfirmarOK, ped),
                        colors = ButtonDefaults.buttonColors(containerColor = successGreen),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        // The receive click goes through PedidoConfirmarAction, which is built
                        // from onConfirmarOK and this order.
                        Text(text = "RECIBIR / ENTRAR STOCK", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                } else if (esRecibido) {
                    // A received order offers no further action, and this static text takes the
                    // button's place.
                    Text(
                        text = "Asentado en Kardex ✓",
                        color = successGreen,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
