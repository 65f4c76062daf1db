/*
 * Renders the body of the new-doctor dialog: a prompt, a single-line name field and a row that
 * toggles whether the name becomes the default. It keeps no state of its own and only reads and
 * writes the two MutableState holders passed in. AddDoctorButton reads those holders on save, so
 * the caller must hand both composables the same instances for the save to see the typed name and
 * the checkbox.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.textSecondary
import com.selleria.urkupina.ui.theme.titanGold

/**
 * nombreSucursal only feeds the label text; it does not choose the preferences key, which
 * AddDoctorButton builds from sucursalId.
 */
@Composable
internal fun DoctorFormContent(
    nuevoDoctorTexto: MutableState<String>,
    nuevoDoctorPredeterminado: MutableState<Boolean>,
    nombreSucursal: String
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Ingresa el nombre del médico o encargado de la recepción:", color = textSecondary, fontSize = 12.sp)
        // Every keystroke is stored unfiltered, and trimming and the blank check happen only on
        // save in AddDoctorButton. Words capitalization is only a keyboard hint and does not
        // change the stored text.
        OutlinedTextField(
            value = nuevoDoctorTexto.value,
            onValueChange = { nuevoDoctorTexto.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Nombre del Médico / Recepcionista") },
            placeholder = { Text("Ej: Dr. Juan Pérez") },
            leadingIcon = { Icon(Icons.Default.LocalHospital, null, tint = textSecondary, modifier = Modifier.size(16.dp)) },
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, keyboardType = KeyboardType.Text),
            singleLine = true
        )
        // The whole row is clickable and flips the flag, so tapping the label toggles it too. The
        // clip comes before background and clickable so that the fill and the ripple follow the
        // rounded corners, and the padding comes last so it lies inside the tap area.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color(0xFF141C2B)).clickable { nuevoDoctorPredeterminado.value = !nuevoDoctorPredeterminado.value }.padding(horizontal = 8.dp, vertical = 6.dp)
        ) {
            // Writes the value it receives, so the checkbox and the row drive the same state. A
            // tap on the checkbox is handled by the checkbox and does not also reach the row's
            // clickable, so the flag flips once.
            Checkbox(checked = nuevoDoctorPredeterminado.value, onCheckedChange = { nuevoDoctorPredeterminado.value = it }, colors = CheckboxDefaults.colors(checkedColor = titanGold))
            Spacer(Modifier.width(6.dp))
            // For example, with nombreSucursal "Centro" this shows "⭐ Predeterminado para Centro".
            Text("⭐ Predeterminado para $nombreSucursal", color = Color.White, fontSize = 11.5.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
        }
    }
}
