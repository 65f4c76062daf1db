/*
 * Draws the header row of the doctors card: a caption and a count of registered doctors on the
 * left, and a button on the right that asks for the new-doctor dialog. The doctor list arrives as
 * a State, so the count follows changes to the list. The only write is setting
 * showNuevoDoctorDialog to true. The caller owns that flag and decides when the dialog shows and
 * when it is dismissed.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.ui.theme.TitanGold

@Composable
internal fun ColumnScope.CardColumnContent(
    doctores: State<List<DoctorEntity>>,
    showNuevoDoctorDialog: MutableState<Boolean>
) {
    // SpaceBetween keeps the text at the start and the button at the end. CenterVertically centres
    // the single-line button against the two-line text block.
    Row(
        modifier = Modifier.fillMaxWidth().padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column {
            Text(
                "Cuerpo Médico y Recepción",
                color = Color.White.copy(alpha = 0.75f),
                fontSize = 11.sp
            )
            // The count is doctores.value.size, so an empty list shows "0 Médico(s)
            // Registrado(s)". Reading .value here makes this text recompose when the list changes.
            Text(
                "${doctores.value.size} Médico(s) Registrado(s)",
                color = TitanGold,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black
            )
        }
        // The click only sets the flag to true and never sets it back to false. Closing the dialog
        // is left to whoever reads the flag.
        Button(
            onClick = { showNuevoDoctorDialog.value = true },
            colors = ButtonDefaults.buttonColors(
                containerColor = TitanGold,
                contentColor = Color.Black
            ),
            shape = RoundedCornerShape(8.dp),
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
        ) {
            Icon(Icons.Default.Add, contentDescription = "", modifier = Modifier.size(12.dp))
            Spacer(modifier = Modifier.width(5.dp))
            Text("NUEVO PERSONAL", fontSize = 9.sp, fontWeight = FontWeight.Bold)
        }
    }
}
