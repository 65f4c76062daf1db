/*
 * Shows a modal month calendar for picking a day. The month on screen is the month of
 * selectedMillis shifted by a remembered offset that the arrow buttons change. The picked year,
 * month and day are kept in three separate remembered ints, so the selection survives navigation.
 * Each day cell is drawn gold if it is picked, green if its year-month-day key matches one built
 * from fechasConPlanilla, and bold if it is today. Nothing is reported until Aceptar, which
 * rebuilds local midnight from the picked fields and passes all four values to
 * onFechaSeleccionada; Cancelar only calls onDismissRequest.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Calendario personalizado con navegación por mes, tema oscuro con dorado
 * y marcado de las fechas con planillas.
 */
@Composable
fun TitanCalendarDialog(
    selectedMillis: Long = System.currentTimeMillis(),
    fechasConPlanilla: Set<Long> = emptySet(),
    onDismissRequest: () -> Unit,
    onFechaSeleccionada: (year: Int, month: Int, day: Int, millis: Long) -> Unit,
) {
    // Used only to format the month title, so the month name comes out in Spanish.
    val locale = Locale("es", "BO")
    // Captured once for the life of the composition, so the bold today marker keeps the date from
    // when the dialog was first composed.
    val calHoy = remember { Calendar.getInstance() }

    // Estado: mes/año mostrado (offset desde el mes seleccionado)
    var mesOffsetDesdeSeleccion by remember { mutableIntStateOf(0) }

    // Calendario base = mes seleccionado + offset
    val calendar = remember(mesOffsetDesdeSeleccion, selectedMillis) {
        // Calendar.add rolls the year as needed, so March 2024 with offset -3 gives December 2023.
        // Day 1 is set after the shift, so a selected Jan 31 plus one month first clamps to Feb 29
        // and then becomes Feb 1.
        Calendar.getInstance().apply {
            timeInMillis = selectedMillis
            add(Calendar.MONTH, mesOffsetDesdeSeleccion)
            set(Calendar.DAY_OF_MONTH, 1)
        }
    }

    // Estado de selección de fecha
    val calSel = remember {
        // Remembered without a key, so a later change to selectedMillis moves the displayed month
        // but does not reset the picked date.
        Calendar.getInstance().apply { timeInMillis = selectedMillis }
    }
    // Month uses the 0-based Calendar value (January is 0), the same scale as currentMonth and the
    // keys below.
    var selectedYear by remember { mutableIntStateOf(calSel.get(Calendar.YEAR)) }
    var selectedMes by remember { mutableIntStateOf(calSel.get(Calendar.MONTH)) }
    var selectedDia by remember { mutableIntStateOf(calSel.get(Calendar.DAY_OF_MONTH)) }

    // Precalcular claves "año-mes-día" de fechas con planillas
    val fechasConPlanillaKeys = remember(fechasConPlanilla) {
        // One Calendar is reused for every entry and reads the default time zone, so any instant
        // within a local day maps to that day's key. Keys look like "2024-0-5", with an unpadded
        // 0-based month, and must stay in the same format as the lookup in the grid.
        val cal = Calendar.getInstance()
        fechasConPlanilla.map { millis ->
            cal.timeInMillis = millis
            "${cal.get(Calendar.YEAR)}-${cal.get(Calendar.MONTH)}-${cal.get(Calendar.DAY_OF_MONTH)}"
        }.toSet()
    }

    val currentYear = calendar.get(Calendar.YEAR)
    val currentMonth = calendar.get(Calendar.MONTH)
    // Keyed on the Calendar instance, which is rebuilt whenever the offset or selectedMillis
    // changes.
    val monthName = remember(calendar) {
        SimpleDateFormat("MMMM yyyy", locale).format(calendar.time).uppercase()
    }

    // Ranges from 28 to 31, for example 29 for February 2024.
    val diasEnMes = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    // A month starting on Saturday (7) lands in column (7+5)%7 = 5, under the "S" header.
    val primerDiaSemana = remember(calendar) {
        // 0=Lunes ... 6=Domingo (convertir desde Calendar: 1=Dom..7=Sab)
        val dow = calendar.get(Calendar.DAY_OF_WEEK)
        (dow + 5) % 7 // Calendar.MONDAY=2 → (2+5)%7=0, Calendar.SUNDAY=1 → (1+5)%7=6
    }

    Dialog(onDismissRequest = onDismissRequest) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = TitanCardDark),
            border = BorderStroke(1.5.dp, TitanGold)
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                // Navegación entre meses
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The offset has no bound in either direction, since Calendar.add accepts any
                    // month count.
                    TextButton(onClick = { mesOffsetDesdeSeleccion-- }) {
                        Text("<", color = TitanGold)
                    }
                    Text(
                        text = monthName,
                        modifier = Modifier.weight(1f),
                        color = TitanGold,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Bold
                    )
                    TextButton(onClick = { mesOffsetDesdeSeleccion++ }) {
                        Text(">", color = TitanGold)
                    }
                }

                // Encabezado de la semana, empezando en lunes
                Row(modifier = Modifier.fillMaxWidth()) {
                    // The order must match the Monday-first column index computed in
                    // primerDiaSemana.
                    listOf("L", "M", "M", "J", "V", "S", "D").forEach { nombreDia ->
                        Text(
                            text = nombreDia,
                            modifier = Modifier.weight(1f),
                            color = TitanGold,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                // Ceiling division over the cells needed. A 28-day month starting Monday gives
                // (0+28+6)/7 = 4 rows, and a 31-day month starting Sunday gives (6+31+6)/7 = 6
                // rows.
                val filas = (primerDiaSemana + diasEnMes + 6) / 7
                for (fila in 0 until filas) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        for (columna in 0 until 7) {
                            // Cells before the first weekday give dia ≤ 0, and cells after the
                            // month's end give dia > diasEnMes. For example, with primerDiaSemana
                            // 2, column 0 of row 0 is -1 and column 2 is 1.
                            val dia = fila * 7 + columna - primerDiaSemana + 1
                            // Empty boxes are still laid out with weight and aspect ratio, so the
                            // columns stay aligned with the header.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .aspectRatio(1f),
                                contentAlignment = Alignment.Center
                            ) {
                                if (dia in 1..diasEnMes) {
                                    // All three fields are compared because the selection persists
                                    // while navigating, so the gold mark appears only in the month
                                    // that holds it.
                                    val seleccionado = selectedYear == currentYear &&
                                        selectedMes == currentMonth &&
                                        selectedDia == dia
                                    val esHoy = calHoy.get(Calendar.YEAR) == currentYear &&
                                        calHoy.get(Calendar.MONTH) == currentMonth &&
                                        calHoy.get(Calendar.DAY_OF_MONTH) == dia
                                    val tienePlanilla = "$currentYear-$currentMonth-$dia" in fechasConPlanillaKeys
                                    Text(
                                        text = dia.toString(),
                                        modifier = Modifier.clickable {
                                            selectedYear = currentYear
                                            selectedMes = currentMonth
                                            selectedDia = dia
                                        },
                                        color = when {
                                            // Order matters here: a selected day shows gold even
                                            // when it also has a planilla.
                                            seleccionado -> TitanGold
                                            tienePlanilla -> Color.Green
                                            else -> Color.White
                                        },
                                        fontWeight = if (esHoy) FontWeight.Bold else FontWeight.Normal
                                    )
                                }
                            }
                        }
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    TextButton(onClick = onDismissRequest) {
                        Text("Cancelar", color = TitanGold)
                    }
                    // set(year, month, day, h, m, s) leaves the current milliseconds in place,
                    // which is why they are zeroed separately. The result is midnight in the
                    // default time zone. This button does not call onDismissRequest itself.
                    TextButton(onClick = {
                        val millis = Calendar.getInstance().apply {
                            set(selectedYear, selectedMes, selectedDia, 0, 0, 0)
                            set(Calendar.MILLISECOND, 0)
                        }.timeInMillis
                        onFechaSeleccionada(selectedYear, selectedMes, selectedDia, millis)
                    }) {
                        Text("Aceptar", color = TitanGold)
                    }
                }
            }
        }
    }
}
