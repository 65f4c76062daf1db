/*
 * Draws one transaction as a dark card row: a text column with the concept and details, a signed
 * colored amount, and edit and delete icon buttons. The card keeps no state of its own and reads
 * everything from the entity, with Formatters producing the date, time and currency text.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.theme.dangerRed
import com.selleria.urkupina.ui.theme.successGreen
import com.selleria.urkupina.ui.theme.titanCardDark
import com.selleria.urkupina.utils.Formatters

// Fila de un movimiento del reporte: tocarla o el lápiz la edita, el basurero la elimina
@Composable
fun TransaccionItemCard(
    transaction: TransaccionEntity,
    onDeleteAction: () -> Unit,
    onClickAction: () -> Unit
) {
    // Only the exact string "INGRESO" counts as income. Any other tipo, including a lowercase
    // variant, is shown with a minus sign in red.
    val esIngreso = transaction.tipo == "INGRESO"
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClickAction),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = titanCardDark)
    ) {
        // The start padding applies only to the text side, because the icon buttons at the end
        // bring their own touch area.
        Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 lets the text column take all space the amount and icons leave, which is
            // what makes the ellipsis below kick in.
            Column(modifier = Modifier.weight(1f)) {
                // A blank concept falls back to the category. The text is capped at one ellipsized
                // line, so long text cannot push the amount off the row.
                Text(transaction.concepto.ifBlank { transaction.categoria }, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Date and time both come from the same timestamp; the branch id is uppercased and
                // joined with the payment method by bullets.
                Text(
                    "${transaction.sucursalId.uppercase()} • ${Formatters.formatoFecha(transaction.fechaTimestamp)} ${Formatters.formatoHora(transaction.fechaTimestamp)} • ${transaction.metodoPago}",
                    color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp
                )
            }
            // The sign is chosen from tipo, not from the sign of montoTotal.
            Text(
                (if (esIngreso) "+" else "-") + Formatters.formatoBs(transaction.montoTotal),
                color = if (esIngreso) successGreen else dangerRed, fontSize = 13.sp, fontWeight = FontWeight.Bold
            )
            // The icon buttons sit inside the clickable card, and a tap on one is consumed by that
            // button. Delete therefore never also fires the card's edit click.
            IconButton(onClick = onClickAction, modifier = Modifier.size(36.dp), content = TransaccionItemCardIcons.editarIcon)
            IconButton(onClick = onDeleteAction, modifier = Modifier.size(36.dp), content = TransaccionItemCardIcons.eliminarIcon)
        }
    }
}
