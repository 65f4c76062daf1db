/*
 * Renders the tramitador section of a branch screen, in one of two states chosen by the caller's
 * isModoRecaudacionDirecta flag. With the flag set, it dims the heading and shows a paused panel
 * with the fixed direct amount and a button that empties the amount's text state. Otherwise it
 * shows a cash list and a QR list, each with its rows, an empty-state hint and an add button,
 * followed by a totals card. The lists, the text state and every total are owned by the caller;
 * this code only appends rows, writes that text and displays the values it receives.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.QrPurple
import com.selleria.urkupina.ui.theme.TextSecondary
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.utils.Formatters

/**
 * Neither the mode flag nor any total is derived here from the lists or from
 * montoRecaudadoDirecto; all of them arrive as parameters, so this composable redraws with new
 * values only when the caller recomputes and passes them.
 */
@Composable
internal fun BranchScreenColumnContent(
    isModoRecaudacionDirecta: Boolean,
    cobrosTramitadoresList: SnapshotStateList<CobroTramitadorRowItem>,
    pagosQrTramitadoresList: SnapshotStateList<PagoQrTramitadorRowItem>,
    montoRecaudadoDirecto: Double,
    montoRecaudadoDirectoText: MutableState<String>,
    tramitadoresGenerales: List<TramitadorEntity>,
    context: Context,
    focusManager: FocusManager,
    totalCobradoTramitadores: Double,
    totalAbonosEfectivo: Double,
    totalAbonosQrTramitadores: Double
) {

    // The outer column uses 12dp padding and 10dp spacing between the heading block, the rows, the
    // buttons and the totals card.
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The section title appears in both modes; in direct mode it is drawn at half alpha to
            // read as disabled.
            Text(
                text = "🤝 2. SECCIÓN TRAMITADORES",
                color = if (isModoRecaudacionDirecta) Color.White.copy(alpha = 0.5f) else Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Black
            )
            // The subtitle changes both its text and its colour with the mode, switching from gold
            // at 0.85 alpha to faint white.
            Text(
                text = if (isModoRecaudacionDirecta) "Deshabilitado en modo recaudación directa en mano." else "Registra los pagos en efectivo y por QR (independiente de lo que deban)",
                color = if (isModoRecaudacionDirecta) Color.White.copy(alpha = 0.4f) else TitanGold.copy(alpha = 0.85f),
                fontSize = 10.sp
            )
        }

        // In direct mode no row, add button or totals card is composed. The two SnapshotStateLists
        // still keep their contents because the caller owns them, so they reappear unchanged when
        // the mode turns off.
        if (isModoRecaudacionDirecta) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFF141C2B).copy(alpha = 0.6f))
                    .padding(12.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The amount is shown through Formatters.formatoBs, and the embedded newline
                    // splits the message into two centred lines.
                    Text(
                        text = "⚡ Sección en pausa por Modo Recaudación Directa.\nEl monto fijado de ${Formatters.formatoBs(montoRecaudadoDirecto)} asienta el total entregado en mano.",
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center
                    )
                    // The button writes only the text state. montoRecaudadoDirecto and
                    // isModoRecaudacionDirecta are read-only parameters here, so this panel
                    // changes only after the caller reacts to the new text.
                    Button(
                        // Clearing the fixed amount leaves direct collection mode
                        onClick = { montoRecaudadoDirectoText.value = "" },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = TitanGold,
                            contentColor = Color.Black
                        ),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    ) {
                        Text("⚙️ Fijar Recaudación Directa", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        } else {
            Text(text = "💵 Pagos en Efectivo:", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            // An empty cash list shows a hint box that names the add button, so the section is
            // never blank.
            if (cobrosTramitadoresList.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color(0xFF141C2B)).padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text("Presiona '+ Agregar Tramitador (Efectivo)' para anotar los pagos en efectivo (ej. Mateo).", color = TextSecondary, fontSize = 11.sp, textAlign = TextAlign.Center)
                }
            } else {
                // No key() wraps these cards, so Compose matches each card to its slot by
                // position. Any remembered state inside a row follows the index, not the item,
                // when earlier rows are removed. Each row receives its index, the shared list, the
                // tramitador catalogue, the context and the focus manager.
                cobrosTramitadoresList.forEachIndexed { index, item ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF141C2B)),
                        border = BorderStroke(1.dp, TitanGold.copy(alpha = 0.4f))
                    ) {
                        CobroTramitadorRow(
                            rowItem = item,
                            index = index,
                            cobrosTramitadoresList = cobrosTramitadoresList,
                            tramitadoresGenerales = tramitadoresGenerales,
                            context = context,
                            focusManager = focusManager
                        )
                    }
                }
            }
            // This appends a default CobroTramitadorRowItem to the end of the caller's list.
            // Because the list is a SnapshotStateList, the append triggers recomposition: with two
            // rows present, the new card appears third at index 2, and the first append replaces
            // the empty hint.
            Button(
                onClick = { cobrosTramitadoresList.add(CobroTramitadorRowItem()) },
                modifier = Modifier.fillMaxWidth().height(42.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = TitanGold, contentColor = Color.Black),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp)
            ) { Text("+ Agregar Tramitador (Efectivo)", fontSize = 12.sp, fontWeight = FontWeight.Black) }

            // The divider separates the cash half from the QR half of the section.
            HorizontalDivider(color = TitanGold.copy(alpha = 0.3f))
            Text(text = "📱 Pagos por QR (Tramitadores):", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            if (pagosQrTramitadoresList.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color(0xFF141C2B)).padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text("Si algún tramitador pagó por QR (ej. Mateo al banco), presiona '+ Agregar Tramitador (QR)'.", color = TextSecondary, fontSize = 11.sp, textAlign = TextAlign.Center)
                }
            } else {
                // QR rows follow the same position-based, unkeyed pattern as the cash rows. A
                // purple border at 0.6 alpha marks them apart from the gold-bordered cash cards.
                pagosQrTramitadoresList.forEachIndexed { index, item ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF141C2B)),
                        border = BorderStroke(1.dp, QrPurple.copy(alpha = 0.6f))
                    ) {
                        PagoQrRowContent(
                            qrItem = item,
                            index = index,
                            pagosQrTramitadoresList = pagosQrTramitadoresList,
                            tramitadoresGenerales = tramitadoresGenerales,
                            context = context,
                            focusManager = focusManager
                        )
                    }
                }
            }
            // The outlined style keeps the QR add action visually secondary to the filled cash
            // button; it appends a default PagoQrTramitadorRowItem at the end of the QR list.
            OutlinedButton(
                onClick = { pagosQrTramitadoresList.add(PagoQrTramitadorRowItem()) },
                modifier = Modifier.fillMaxWidth().height(42.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFC084FC)),
                border = BorderStroke(1.dp, QrPurple),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp)
            ) { Text("+ Agregar Tramitador (QR)", fontSize = 12.sp, fontWeight = FontWeight.Black) }
            // The totals card is composed only outside direct mode and always sits below both
            // lists and their add buttons.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF1B2433)),
                border = BorderStroke(1.dp, TitanGold.copy(alpha = 0.6f))
            ) {
                // The three totals are passed through unchanged; nothing here sums the lists.
                TotalesCardContent(
                    totalCobradoTramitadores = totalCobradoTramitadores,
                    totalAbonosEfectivo = totalAbonosEfectivo,
                    totalAbonosQrTramitadores = totalAbonosQrTramitadores
                )
            }
        }
    }
}

/**
 * Totals of the tramitador section as the caller computed them.
 */
@Composable
private fun TotalesCardContent(totalCobradoTramitadores: Double, totalAbonosEfectivo: Double, totalAbonosQrTramitadores: Double) {
    // The lines appear in the order cash, QR, then total, with the total in bold gold. The total
    // line prints totalCobradoTramitadores exactly as given, not the sum of the two lines above
    // it. For example, cash 100 and QR 50 show a total of 150 only if the caller passes 150.
    Column(Modifier.fillMaxWidth().padding(10.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text("💵 Efectivo: ${Formatters.formatoBs(totalAbonosEfectivo)}", color = Color.White, fontSize = 11.sp)
        Text("📱 QR: ${Formatters.formatoBs(totalAbonosQrTramitadores)}", color = Color.White, fontSize = 11.sp)
        Text("Total tramitadores: ${Formatters.formatoBs(totalCobradoTramitadores)}", color = TitanGold, fontSize = 13.sp, fontWeight = FontWeight.Black)
    }
}
