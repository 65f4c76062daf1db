/*
 * Renders a full-width outlined gold button, as content for a lazy list item, that opens the
 * reminder form with nothing selected. It writes to two MutableState holders owned by the caller
 * and shared with EditReminderAction. A click first clears the reminder to edit and only then
 * raises the form flag, so the form never appears still holding a reminder left there by an
 * earlier edit.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.ui.theme.TitanGold

internal class AddReminderButton(
    private val recordatorioParaEditar: MutableState<RecordatorioEntity?>,
    private val mostrarFormRecordatorio: MutableState<Boolean>,
) {

    /**
     * Declared as an extension on LazyItemScope so an instance can be invoked directly inside an
     * item block of a lazy list.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
                // Null must be written before the flag: if the form flag went up first, the form
                // could compose once with the previous reminder still set.
                OutlinedButton(
                    onClick = { recordatorioParaEditar.value = null; mostrarFormRecordatorio.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = TitanGold),
                    border = BorderStroke(1.dp, TitanGold.copy(alpha = 0.6f))
                ) { Row(verticalAlignment = Alignment.CenterVertically) { Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(16.dp)); Spacer(Modifier.width(4.dp)); Text("Agregar Recordatorio Recurrente", fontWeight = FontWeight.Bold, fontSize = 12.sp) } }
    }
}
