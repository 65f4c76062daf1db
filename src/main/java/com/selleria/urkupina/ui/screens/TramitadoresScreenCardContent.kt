/*
 * Draws the body of a date-filter card. On the left is a label naming the active period, and on
 * the right is a button that opens a system date picker. Below them is a row of chips that switch
 * the period. The period string and the specific-date timestamp are MutableState values held by
 * the caller. A chip tap writes straight into that state, and the recomposition that follows
 * re-reads it to rebuild both the label and the chip selection.
 */
package com.selleria.urkupina.ui.screens

import android.app.DatePickerDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.utils.Formatters

/**
 * rangoInicio is read only when building the "AYER" label. It is captured at construction, so it
 * does not change unless the caller builds a new instance.
 */
internal class TramitadoresScreenCardContent(
    private val datePickerDialogSistema: DatePickerDialog,
    private val rangoInicio: Long,
    private val periodoSistema: MutableState<String>,
    private val fechaEspecificaTimestamp: MutableState<Long>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The caller's ColumnScope is brought into scope here, but the inner Column and Row each
        // open their own scope for their children.
        with(columnScope) {
            Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text(text = "Filtrar por Fecha:", color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp)
                        val etiquetaRango = when (periodoSistema.value) {
                            "AYER" -> "Ayer (${Formatters.formatoFecha(rangoInicio)})"
                            "HOY" -> "Hoy (${Formatters.formatoFecha(System.currentTimeMillis())})"
                            "SEMANA" -> "Esta Semana"
                            "MES" -> "Este Mes"
                            "FECHA" -> "Día: ${Formatters.formatoFecha(fechaEspecificaTimestamp.value)}"
                            else -> "Todo el Histórico"
                        }
                        Text(text = etiquetaRango, color = TitanGold, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                    // The button only shows the supplied dialog and never writes periodoSistema
                    // itself.
                    Button(
                        onClick = { datePickerDialogSistema.show() },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = TitanGold, contentColor = Color.Black),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
                        content = { Text(text = "Fecha") }
                    )
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // Each pair is the stored state value, then the chip text. "FECHA" has no
                    // chip, so while it is active no chip appears selected.
                    val opcionesRango = listOf("HOY" to "Hoy", "AYER" to "Ayer", "SEMANA" to "Semana", "MES" to "Mes", "TODO" to "Todo")
                    // Each chip has weight 1f, so the five chips split the row width equally.
                    // Tapping the chip that is already selected writes the same value again.
                    opcionesRango.forEach { (valor, texto) ->
                        FilterChip(
                            selected = periodoSistema.value == valor,
                            onClick = { periodoSistema.value = valor },
                            label = { Text(text = texto) },
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }
        }
    }
}
