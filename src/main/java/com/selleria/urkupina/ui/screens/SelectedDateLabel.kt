/*
 * Shows the optional selected date as a day/month label, or a prompt when no date is set.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import java.util.Calendar

@Composable
internal fun SelectedDateLabel(fechaEspecifica: State<Long?>) {
    val fecha = fechaEspecifica.value
    val texto = if (fecha != null) {
        // Uses the default time zone. MONTH counts from zero, so 5 March gives 5/3, with no
        // padding and no year.
        val c = Calendar.getInstance().apply { timeInMillis = fecha }
        "📅 ${c.get(Calendar.DAY_OF_MONTH)}/${c.get(Calendar.MONTH) + 1}"
    } else "📅 Elegir Día"
    Text(texto, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
