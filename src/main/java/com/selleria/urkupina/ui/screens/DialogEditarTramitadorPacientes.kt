/*
 * Edits a tramitador's patient total as text, in a card with three rows: a header with the stored
 * count, a minus/field/plus row, and a row of quick adjust buttons with a reset. currentPacientes
 * is the fixed base that every button works from, and totalPacientesText is the only state written
 * here. When the text is parsed or saved is left to the caller, which owns both values. The
 * function is declared on ColumnScope, so it can only be called from inside a Column's content.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.dangerRed
import com.selleria.urkupina.ui.theme.titanCardBorder
import com.selleria.urkupina.ui.theme.titanCardDark
import com.selleria.urkupina.ui.theme.titanGold

// Contenido de la tarjeta de pacientes atendidos del diálogo de edición del tramitador.
@Composable
internal fun ColumnScope.DialogEditarTramitadorPacientes(
    currentPacientes: Int,
    totalPacientesText: MutableState<String>
) {
    // This block only writes totalPacientesText and never parses it. Every button replaces the
    // whole text with a number computed from currentPacientes, so no button reads what is typed in
    // the field.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // 1. Visor dinámico histórico equilibrado
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count on the right and every button below share the same currentPacientes base.
            // With currentPacientes = 7, pressing + twice writes "8" both times, and typing "20"
            // and then pressing +5 writes "12", unless the new total comes back in as
            // currentPacientes. The minus icon button is also enabled by currentPacientes, not by
            // the text, so it stays enabled when the field shows "0" but the base is above zero.
            Text(
                text = "👥 Pacientes Atendidos (Histórico)",
                color = titanGold,
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Bold
            )
            // This shows currentPacientes, not the text in the field, so the two can differ while
            // the user is typing.
            Text(
                text = "$currentPacientes pac.",
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Black
            )
        }

        // 2. Controles de ajuste del total
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Botón restar (-1), habilitado solo si hay pacientes
            androidx.compose.material3.FilledTonalIconButton(
                onClick = {
                    totalPacientesText.value = (currentPacientes - 1).coerceAtLeast(0).toString()
                },
                modifier = Modifier
                    .size(46.dp)
                    .border(
                        androidx.compose.foundation.BorderStroke(
                            1.dp,
                            if (currentPacientes > 0) dangerRed.copy(alpha = 0.7f) else titanCardBorder
                        ),
                        RoundedCornerShape(8.dp)
                    ),
                enabled = currentPacientes > 0,
                shape = RoundedCornerShape(8.dp),
                colors = androidx.compose.material3.IconButtonDefaults.filledTonalIconButtonColors(
                    containerColor = titanCardDark,
                    contentColor = dangerRed
                )
            ) {
                // The button is disabled at zero, and its border turns to the neutral colour at
                // the same time. coerceAtLeast(0) keeps the result from going below zero even so.
                Icon(Icons.Default.Remove, contentDescription = "Restar paciente")
            }

            // Input manual HABILITADO para editar el total de pacientes
            val textFieldValue = totalPacientesText.value
            // Non-digit characters are dropped as they are typed, so "1a2" becomes "12". The field
            // can be left empty, in which case the grey "0" placeholder is shown. Leading zeros
            // such as "007" are kept as typed.
            OutlinedTextField(
                value = textFieldValue,
                onValueChange = { newValue ->
                    // Filtrar solo números
                    totalPacientesText.value = newValue.filter { it.isDigit() }
                },
                modifier = Modifier
                    .weight(1f)
                    .height(52.dp),
                textStyle = LocalTextStyle.current.copy(
                    color = titanGold,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black,
                    textAlign = TextAlign.Center
                ),
                placeholder = { Text("0", color = Color.Gray, fontSize = 18.sp) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )

            // Botón sumar (+1)
            androidx.compose.material3.FilledTonalIconButton(
                onClick = {
                    totalPacientesText.value = (currentPacientes + 1).toString()
                },
                modifier = Modifier
                    .size(46.dp)
                    .border(androidx.compose.foundation.BorderStroke(1.dp, titanGold), RoundedCornerShape(8.dp)),
                enabled = true,
                shape = RoundedCornerShape(8.dp),
                colors = androidx.compose.material3.IconButtonDefaults.filledTonalIconButtonColors(
                    containerColor = titanGold.copy(alpha = 0.2f),
                    contentColor = titanGold
                )
            ) {
                // This button is always enabled and sets no upper limit on the total.
                Icon(Icons.Default.Add, contentDescription = "Agregar paciente")
            }
        }

        // 3. Modificadores de cantidad rápida
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The first value of each pair is the amount added to currentPacientes. The result is
            // clamped at zero, so -1 from 0 gives "0", and +10 from 7 gives "17". Each press
            // starts again from currentPacientes, not from the text last written.
            for ((suffix, label) in listOf(-1 to "-1", +1 to "+1", +5 to "+5", +10 to "+10")) {
                // A negative amount gets red text and a red border, and a positive amount gets
                // gold.
                Button(
                    onClick = {
                        totalPacientesText.value = (currentPacientes + suffix).coerceAtLeast(0).toString()
                    },
                    modifier = Modifier.weight(1f).height(34.dp),
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = titanCardDark,
                        contentColor = if (suffix < 0) dangerRed else titanGold
                    ),
                    border = androidx.compose.foundation.BorderStroke(
                        1.dp,
                        if (suffix < 0) dangerRed.copy(alpha = 0.4f) else titanGold.copy(alpha = 0.35f)
                    ),
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(0.dp)
                ) {
                    // The label is the fixed string paired with the amount, so it reads "-1" even
                    // when clamping leaves the result unchanged, as when -1 from 0 writes "0".
                    // Unlike the minus icon button, this quick -1 button stays enabled at zero.
                    // The four quick buttons and CERO each take weight(1f), so five equal-width
                    // buttons share the row.
                    Text(label, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }

            // ══ RESET A CERO ══
            OutlinedButton(
                onClick = {
                    totalPacientesText.value = "0"
                },
                modifier = Modifier.weight(1f).height(34.dp),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = dangerRed),
                border = androidx.compose.foundation.BorderStroke(1.dp, dangerRed.copy(alpha = 0.4f)),
                contentPadding = androidx.compose.foundation.layout.PaddingValues(0.dp)
            ) {
                // Reset writes the literal "0" rather than an empty string, so the field shows a
                // real value and not the placeholder.
                Text("CERO", fontSize = 11.sp, fontWeight = FontWeight.Black)
            }
        }
    }
}
