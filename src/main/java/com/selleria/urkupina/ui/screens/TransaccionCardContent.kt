/*
 * Draws one transaction row: a text column with the concept and the date, time and payment line,
 * then a signed, coloured amount with edit and delete icons. The icons act on nothing directly.
 * They only store the transaction in the two MutableState holders passed in, and other code reads
 * those holders. For example, DeleteTransaccionButton consumes transaccionParaEliminar.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.TitanRed
import com.selleria.urkupina.ui.theme.TitanYellow
import com.selleria.urkupina.utils.Formatters

/**
 * As a ColumnScope extension it can only be called inside a Column. The caller decides esIngreso;
 * it drives the sign, the colour and the fallback label, and is not read from tx here.
 */
@Composable
fun ColumnScope.TransaccionCardContent(
    tx: TransaccionEntity,
    esIngreso: Boolean,
    transaccionParaEditar: MutableState<TransaccionEntity?>,
    transaccionParaEliminar: MutableState<TransaccionEntity?>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this text column the width left over, so the amount and icons keep
        // their natural size.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A concept that is empty or only whitespace falls back to a fixed label chosen by
            // direction.
            val concepto = if (tx.concepto.isBlank()) (if (esIngreso) "Ingreso farmacia" else "Egreso farmacia") else tx.concepto
            Text(
                text = concepto,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )

            // The bank name is appended in parentheses only when it is not blank. For example,
            // metodoPago "Efectivo" with a blank bank ends the line in "• Efectivo", while a bank
            // "B" would give "• Efectivo (B)".
            val detalle = "${Formatters.formatoFecha(tx.fechaTimestamp)} • ${Formatters.formatoHora(tx.fechaTimestamp)} • ${tx.metodoPago}${if (!tx.bancoNombre.isBlank()) " (${tx.bancoNombre})" else ""}"
            Text(
                text = detalle,
                color = Color.White.copy(alpha = 0.65f),
                fontSize = 10.sp
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The sign comes from esIngreso, not from the amount. With esIngreso false and
            // montoTotal 50, the text is "-" followed by whatever formatoBs returns for 50.
            val montoTexto = (if (esIngreso) "+" else "-") + Formatters.formatoBs(tx.montoTotal)
            Text(
                text = montoTexto,
                color = if (esIngreso) SuccessGreen else TitanRed,
                fontSize = 14.sp,
                fontWeight = FontWeight.Black
            )

            // Only records the transaction to edit; whatever observes transaccionParaEditar does
            // the editing.
            IconButton(
                onClick = { transaccionParaEditar.value = tx },
                modifier = Modifier.size(28.dp)
            ) {
                // The 16dp icon sits inside the 28dp button, which leaves a larger touch area than
                // the icon itself.
                Icon(
                    imageVector = Icons.Default.Edit,
                    contentDescription = "Editar",
                    tint = TitanYellow,
                    modifier = Modifier.size(16.dp)
                )
            }

            // Only marks the transaction; the actual deletion happens when DeleteTransaccionButton
            // is pressed, and that button clears the mark.
            IconButton(
                onClick = { transaccionParaEliminar.value = tx },
                modifier = Modifier.size(28.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = "Eliminar",
                    tint = TitanRed,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}
