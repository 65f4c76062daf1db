/*
 * Lays out one medicine row as a text column that takes the free width beside a fixed gold button.
 * The caller decides tieneStock and passes it in, so the stock line and its colour follow that
 * flag rather than checking stockActual again here. Pressing the button sends the whole
 * MedicamentoEntity back through onCargarLote, and nothing is changed in this composable.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.MedicamentoEntity
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.titanRed
import com.selleria.urkupina.utils.Formatters

/**
 * Body of one medicine card in the inventory search: name, active ingredient and laboratory,
 * price and stock, and the "+ Lote" button that hands the medicine to onCargarLote.
 */
@Composable
fun BuscarMedicamentoContent(
    item: MedicamentoEntity,
    tieneStock: Boolean,
    onCargarLote: (MedicamentoEntity) -> Unit
) {
    // SpaceBetween, together with the weighted column below, pushes the button to the right edge
    // of the row.
    Row(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text column shrink, so a long name never pushes the button out of
        // the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(item.nombreComercial, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // Blank fields are dropped before joining, so a missing concentration gives "Generic •
            // Lab" with no empty bullet. If all three are blank, the line is empty.
            Text(
                listOf(item.nombreGenerico, item.concentracion, item.laboratorio).filter { it.isNotBlank() }.joinToString(" • "),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 10.sp
            )
            // toInt() truncates the stock toward zero, so 2.7 units show as "Stock: 2". When
            // tieneStock is false the count is replaced by "AGOTADO", whatever stockActual holds.
            Text(
                "${Formatters.formatoBs(item.precioVenta)} • " + if (tieneStock) "Stock: ${item.stockActual.toInt()}" else "AGOTADO",
                color = if (tieneStock) Color(0xFF14B8A6) else titanRed,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Button(
            onClick = { onCargarLote(item) },
            colors = ButtonDefaults.buttonColors(containerColor = TitanGold),
            shape = RoundedCornerShape(8.dp),
            contentPadding = PaddingValues(horizontal = 10.dp)
        ) {
            // The button's only content is LoteLabel, called in the button's RowScope.
            LoteLabel()
        }
    }
}
