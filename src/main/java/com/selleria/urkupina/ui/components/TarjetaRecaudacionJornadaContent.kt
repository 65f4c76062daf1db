/*
 * Renders the body of a day's cash-collection card. It shows a header with the day's cash total,
 * an optional list of other branches already collected, five per-branch badges, an optional
 * direct-amount field and a QR total note. Every value arrives as a parameter, and the only thing
 * kept across recompositions is one remembered clear lambda. The caller therefore owns both the
 * raw input text and its parsed value, and must keep them consistent. Edits leave only through
 * onMontoDirectoChange, and passing null for it hides the whole direct-entry section.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.utils.Formatters

/**
 * The ef parameters are per-branch cash amounts, and the liq entities supply the patient counts
 * shown as certs. sucursalActualId chooses the highlighted badge by exact comparison with fixed
 * lowercase ids, so any other id highlights no badge.
 */
@Composable
internal fun TarjetaRecaudacionJornadaContent(
    otrasSedesRecaudadas: List<String>,
    onMontoDirectoChange: ((String) -> Unit)?,
    montoDirectoVal: Double,
    montoDirectoInputText: String,
    totalQrDia: Double,
    totalEfectivoDia: Double,
    efQuillacollo: Double,
    liqQuillacollo: LiquidacionSedeEntity?,
    sucursalActualId: String,
    efColcapirhua: Double,
    liqColcapirhua: LiquidacionSedeEntity?,
    efPunata: Double,
    liqPunata: LiquidacionSedeEntity?,
    efFarmaciaJP: Double,
    efFarmaciaJR: Double,
    nombreSucursalActual: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Cabecera: Efectivo recaudado HOY
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the label column all the leftover width, so the amount on the right
            // keeps its natural size and SpaceBetween pins it to the edge.
            Column(modifier = Modifier.weight(1f)) {
                // Any positive total turns the title green, while zero or a negative value keeps
                // it gold. For example, totalEfectivoDia = 0.0 gives a gold title and the "Sin
                // cobros previos" subtitle.
                Text(
                    "💼 RECAUDADO EN MANO (ESTE DÍA)",
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Black,
                    color = if (totalEfectivoDia > 0) SuccessGreen else TitanGold
                )
                Text(
                    if (totalEfectivoDia > 0) "Efectivo ya cobrado en la jornada"
                    else "Sin cobros previos para esta fecha",
                    fontSize = 9.sp,
                    color = Color.White.copy(alpha = 0.65f)
                )
            }
            // The amount is formatted only through Formatters.formatoBs. Its color dims to
            // half-white when the total is not positive, which matches the title's condition.
            Text(
                Formatters.formatoBs(totalEfectivoDia),
                fontSize = 16.sp,
                fontWeight = FontWeight.Black,
                color = if (totalEfectivoDia > 0) SuccessGreen else Color.White.copy(alpha = 0.5f)
            )
        }

        // Otras sedes ya recaudadas en la jornada
        if (otrasSedesRecaudadas.isNotEmpty()) {
            // This box is drawn only when the list has entries. Each string is shown as given, one
            // line per entry in list order, with no deduplication or sorting.
            Surface(
                color = SuccessGreen.copy(alpha = 0.12f),
                shape = RoundedCornerShape(6.dp),
                border = BorderStroke(0.8.dp, SuccessGreen.copy(alpha = 0.4f)),
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(modifier = Modifier.padding(8.dp)) {
                    otrasSedesRecaudadas.forEach { sede ->
                        Text(sede, fontSize = 9.sp, color = SuccessGreen)
                    }
                }
            }
        }

        // The thin divider separates the day totals above from the per-branch breakdown below.
        HorizontalDivider(thickness = 0.8.dp, color = Color.White.copy(alpha = 0.1f))

        // Desglose por sede en mini-badges compactos
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each of the five badges gets weight(1f), so they split the row width equally. certs
            // is null when the branch has no liquidation entity, and the amount is passed through
            // even when it is zero.
            SedeMiniBadge(
                nombre = "Quillacollo",
                monto = efQuillacollo,
                certs = liqQuillacollo?.cantidadPacientes,
                esActual = sucursalActualId == "quillacollo",
                modifier = Modifier.weight(1f)
            )
            SedeMiniBadge(
                nombre = "Colcapirhua",
                monto = efColcapirhua,
                certs = liqColcapirhua?.cantidadPacientes,
                esActual = sucursalActualId == "colcapirhua",
                modifier = Modifier.weight(1f)
            )
            SedeMiniBadge(
                nombre = "Punata",
                monto = efPunata,
                certs = liqPunata?.cantidadPacientes,
                esActual = sucursalActualId == "punata",
                modifier = Modifier.weight(1f)
            )
            // Unlike the three branches above, pharmacy amounts of zero or less are sent as null
            // rather than as a number, and no patient count is sent. Both "farmacia" and
            // "farmacia_jp" mark this badge as current.
            SedeMiniBadge(
                nombre = "Farm. J&P",
                monto = if (efFarmaciaJP > 0) efFarmaciaJP else null,
                certs = null,
                esActual = sucursalActualId == "farmacia" || sucursalActualId == "farmacia_jp",
                modifier = Modifier.weight(1f)
            )
            // Only the exact id "farmacia_jr" highlights this badge.
            SedeMiniBadge(
                nombre = "Farm. JR",
                monto = if (efFarmaciaJR > 0) efFarmaciaJR else null,
                certs = null,
                esActual = sucursalActualId == "farmacia_jr",
                modifier = Modifier.weight(1f)
            )
        }

        // Input de monto directo SOLO si se pasó el callback
        if (onMontoDirectoChange != null) {
            // This divider, the field and the confirmation row all depend on the callback being
            // present. With null, the card is display-only.
            HorizontalDivider(thickness = 0.8.dp, color = Color.White.copy(alpha = 0.1f))
            // The field is controlled: its value always comes from montoDirectoInputText, and each
            // keystroke is forwarded raw, without parsing. The caller must parse the text and pass
            // back montoDirectoVal, and the label, icon and border colors follow that number
            // rather than the text. KeyboardType.Decimal only requests a numeric keypad, so pasted
            // text may still contain other characters.
            OutlinedTextField(
                value = montoDirectoInputText,
                onValueChange = onMontoDirectoChange,
                label = {
                    Text(
                        "Total en Bs. — $nombreSucursalActual",
                        color = if (montoDirectoVal > 0) SuccessGreen else TitanGold,
                        fontSize = 10.sp
                    )
                },
                placeholder = {
                    Text(
                        "Ingrese el TOTAL recaudado para esta sede",
                        color = Color.White.copy(alpha = 0.35f),
                        fontSize = 10.sp
                    )
                },
                leadingIcon = {
                    Icon(
                        Icons.Default.Payments,
                        contentDescription = null,
                        tint = if (montoDirectoVal > 0) SuccessGreen else TitanGold,
                        modifier = Modifier.size(16.dp)
                    )
                },
                trailingIcon = {
                    if (montoDirectoInputText.isNotBlank()) {
                        // The clear button appears only while the text is not blank. It sends an
                        // empty string through the same callback, so the caller resets it like any
                        // other edit.
                        IconButton(onClick = { onMontoDirectoChange("") }, modifier = Modifier.size(28.dp)) {
                            Icon(Icons.Default.Clear, contentDescription = "Limpiar", tint = Color.White.copy(alpha = 0.5f), modifier = Modifier.size(14.dp))
                        }
                    }
                },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedContainerColor = Color(0xFF0F1E17),
                    unfocusedContainerColor = Color(0xFF131722),
                    focusedBorderColor = SuccessGreen,
                    unfocusedBorderColor = if (montoDirectoVal > 0) SuccessGreen else TitanGold.copy(alpha = 0.6f),
                    focusedLabelColor = SuccessGreen,
                    unfocusedLabelColor = TitanGold
                ),
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )
            // The confirmation row depends on the parsed value, not the text. Text "abc" with a
            // value of 0.0 shows no row, while text "150" with a value of 150.0 shows the
            // direct-mode message with 150 formatted.
            if (montoDirectoVal > 0) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        "⚡ Modo directo: ${Formatters.formatoBs(montoDirectoVal)} fijados.",
                        fontSize = 9.5.sp,
                        color = SuccessGreen,
                        fontWeight = FontWeight.Bold
                    )
                    // Keying remember on the callback reuses the same lambda across recompositions
                    // until a different callback is passed. Like the trailing icon's button, it
                    // sends "" to clear the amount.
                    TextButton(
                        onClick = remember(onMontoDirectoChange) { { onMontoDirectoChange("") } },
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Text("Quitar", fontSize = 9.sp, color = Color.White.copy(alpha = 0.6f))
                    }
                }
            }
        }

        // Nota de QR informativo si existe
        if (totalQrDia > 0) {
            // The QR total is right-aligned and appears only when it is positive. Here it is just
            // displayed and is not added to totalEfectivoDia or to the direct amount.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "📱 QR Bancos del día: ${Formatters.formatoBs(totalQrDia)}",
                    fontSize = 9.5.sp,
                    color = TitanGold,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
