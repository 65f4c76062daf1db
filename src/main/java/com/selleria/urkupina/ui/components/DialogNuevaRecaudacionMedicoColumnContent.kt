/*
 * Renders the body of a dialog that records the cash a doctor hands over at the end of a shift at
 * one branch, and on confirmation stores the record and sends a receipt over WhatsApp. The text
 * fields and chips read and write the MutableState fields directly, so edits go straight into
 * state owned by the caller. Every derived figure (counts, amounts, expected cash, difference)
 * arrives as a plain constructor value; this class never parses the text states itself, so the
 * summary card and the confirm button use only the numbers they were given. Confirming first calls
 * onConfirm, then builds and sends the receipt.
 */
package com.selleria.urkupina.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.dangerRed
import com.selleria.urkupina.ui.theme.successGreen
import com.selleria.urkupina.ui.theme.textSecondary
import com.selleria.urkupina.ui.theme.urkupinaBlue
import com.selleria.urkupina.ui.theme.urkupinaGold
import com.selleria.urkupina.utils.Formatters
import com.selleria.urkupina.utils.WhatsAppExporter
import kotlin.math.abs

/**
 * Holds every input the dialog body needs. The MutableState fields are two-way bindings to the
 * form, and the Int and Double fields are read-only values already derived from those texts.
 */
class DialogNuevaRecaudacionMedicoColumnContent(
    private val onDismiss: () -> Unit,
    private val sucursalNombre: String,
    private val gastosMonto: Double,
    private val diferencia: Double,
    private val medicosHabituales: List<String>,
    private val medicoNombre: MutableState<String>,
    private val cantidadCertificadosText: MutableState<String>,
    private val certsParticulares: Int,
    private val certsTramitadoresText: MutableState<String>,
    private val brutoParticulares: Double,
    private val qrText: MutableState<String>,
    private val bancoSeleccionado: MutableState<String>,
    private val gastosText: MutableState<String>,
    private val detalleGastos: MutableState<String>,
    private val efectivoEsperado: Double,
    private val efectivoRecibidoText: MutableState<String>,
    private val observaciones: MutableState<String>,
    private val totalCertificados: Int,
    private val efectivoRecibido: Double,
    private val onConfirm: (String, Int, Int, Double, String, Double, String, Double, String) -> Unit,
    private val medicoSugerido: String,
    private val certsTramitadores: Int,
    private val qrMonto: Double,
    private val context: Context
) {

    @Composable
    fun ColumnScope.Content() {
        Column(modifier = Modifier.fillMaxSize().padding(18.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Column {
                    Text("📥 RECAUDAR TURNO DE MÉDICO", fontWeight = FontWeight.Black, color = urkupinaBlue, style = MaterialTheme.typography.titleMedium)
                    Text("$sucursalNombre • Entrega en mano a Andrés", fontSize = 11.sp, color = textSecondary)
                }
                // The close icon does the same thing as the Cancel button. It has no content
                // description.
                IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, null) }
            }
            Divider(modifier = Modifier.padding(vertical = 8.dp))
            // weight(1f) makes the form take the height left between the header and the button
            // row, and only this part scrolls. The header and the buttons therefore stay visible
            // on small screens.
            Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {

                // 1. MéDICO
                Text("1. Médico a Cargo de la Sede:", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                // Shows at most the first two habitual doctors as chips. A shorter list shows
                // fewer chips, and an empty list shows none.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // A chip's label is the first space-separated word of the name, but clicking
                    // it stores the full name. A chip shows as selected only while the text field
                    // matches that full name exactly. split always returns at least one element,
                    // so the elvis fallback never takes effect.
                    medicosHabituales.take(2).forEach { m ->
                        FilterChip(selected = medicoNombre.value == m, onClick = { medicoNombre.value = m }, label = { Text(m.split(" ").firstOrNull() ?: m, fontSize = 11.sp) })
                    }
                }
                // Shares medicoNombre with the chips above. Typing a name exactly equal to a
                // habitual one highlights that chip, and editing it afterwards clears the
                // highlight.
                OutlinedTextField(
                    value = medicoNombre.value,
                    onValueChange = { medicoNombre.value = it },
                    label = { Text("Médico Evaluador (ingrésalo manualmente)") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )

                // 2. CERTIFICADOS
                Text("2. Certificados SEGIP Emitidos en el Turno:", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Raw text for the total certificate count. The number used on confirm is
                    // totalCertificados, which is passed in, not parsed here.
                    OutlinedTextField(
                        value = cantidadCertificadosText.value,
                        onValueChange = { cantidadCertificadosText.value = it },
                        label = { Text("Total Certs") },
                        modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                    // Text that is blank or not an integer counts as 0 before adding. For example,
                    // "12" becomes "17", while "" or "abc" becomes "5".
                    Button(
                        onClick = {
                            val cur = cantidadCertificadosText.value.toIntOrNull() ?: 0
                            cantidadCertificadosText.value = (cur + 5).toString()
                        }) {
                        Text("+5")
                    }
                    // Same rule as the +5 button with a step of 10. For example, "7" becomes "17".
                    Button(
                        onClick = {
                            val cur = cantidadCertificadosText.value.toIntOrNull() ?: 0
                            cantidadCertificadosText.value = (cur + 10).toString()
                        }) {
                        Text("+10")
                    }
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Raw text for certificates from agents that are subtracted from the total.
                    // The parsed value reaches this class only as certsTramitadores.
                    OutlinedTextField(
                        value = certsTramitadoresText.value,
                        onValueChange = { certsTramitadoresText.value = it },
                        label = { Text("Certs de Tramitadores a Descontar") },
                        modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                    // Shows the certsParticulares value passed in. This class does not compute it
                    // from the two fields above.
                    Text("= $certsParticulares certs a 50 Bs", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = urkupinaBlue)
                }
                Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = urkupinaBlue.copy(alpha = 0.08f))) {
                    Row(modifier = Modifier.padding(10.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text("Bruto Bolsillo Médico (50 Bs/cert):", fontSize = 12.sp, color = textSecondary)
                        // Displays brutoParticulares as given, formatted by Formatters.formatoBs.
                        Text(Formatters.formatoBs(brutoParticulares), fontWeight = FontWeight.Black, color = urkupinaBlue)
                    }
                }

                // 3. QR
                Text("3. Pagos Recibidos por QR en la Sede (Bs):", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Free-text QR total. Only qrMonto, passed in, is shown on the receipt and
                    // sent to onConfirm.
                    OutlinedTextField(
                        value = qrText.value,
                        onValueChange = { qrText.value = it },
                        placeholder = { Text("Total QR") },
                        modifier = Modifier.weight(1.3f),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                    // Each pair maps the chip label to the code stored in bancoSeleccionado. The
                    // code, not the label, is what onConfirm receives. Nothing here requires a
                    // bank to be chosen, so an unchanged state is sent as it stands.
                    listOf("Unión" to "BANCO_UNION", "BNB" to "BNB", "BCP" to "BCP").forEach { (label, value) ->
                        FilterChip(selected = bancoSeleccionado.value == value, onClick = { bancoSeleccionado.value = value }, label = { Text(label, fontSize = 10.sp) })
                    }
                }

                // 4. GASTOS
                Text("4. Gastos Menores Deducidos por el Médico (con recibo):", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                // Uses a number keyboard, yet the placeholder shows text mixed with amounts. Only
                // gastosMonto, computed elsewhere from this text, is used here.
                OutlinedTextField(
                    value = gastosText.value,
                    onValueChange = { gastosText.value = it },
                    placeholder = { Text("Ej: Limpieza 10, Salario Aux. 170") },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                // The receipt-detail field appears only while gastosMonto is positive. Hiding it
                // does not clear detalleGastos, so text typed earlier is still passed to
                // onConfirm.
                if (gastosMonto > 0) {
                    OutlinedTextField(value = detalleGastos.value, onValueChange = { detalleGastos.value = it }, label = { Text("Detalle de Recibos (para tu archivo)") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                }

                // 5. RESUMEN
                Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = when {
                    // The card colour follows the sign of diferencia, with a tolerance of 0.01 for
                    // rounding. For example, 0.004 gives green, -20 gives red and 15 gives gold.
                    abs(diferencia) < 0.01 -> successGreen.copy(alpha = 0.12f)
                    diferencia < 0 -> dangerRed.copy(alpha = 0.12f)
                    else -> urkupinaGold.copy(alpha = 0.15f)
                })) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text("EFECTIVO QUE DEBE ENTREGAR FÍSICAMENTE:", fontSize = 10.sp, fontWeight = FontWeight.Bold)
                            // Shows efectivoEsperado exactly as passed in.
                            Text(Formatters.formatoBs(efectivoEsperado), fontWeight = FontWeight.Black, fontSize = 14.sp, color = urkupinaBlue)
                        }
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            Text("Deudas/Excedentes:", fontSize = 10.sp)
                            // Uses the same three cases as the card colour. A negative difference
                            // is shown as an absolute amount the doctor owes, so -20 reads as the
                            // doctor owing 20. A positive one is shown as a credit in the doctor's
                            // favour.
                            Text(when {
                                abs(diferencia) < 0.01 -> "✅ Cuadra Exacto"
                                diferencia < 0 -> "Médico Debe: ${Formatters.formatoBs(abs(diferencia))}"
                                else -> "Médico Tiene a Favor: ${Formatters.formatoBs(diferencia)}"
                            }, fontWeight = FontWeight.Black, fontSize = 10.sp)
                        }
                    }
                }

                // 6. EFECTIVO RECIBIDO + OBSERVACIONES
                Text("6. Efectivo Físico que el Médico Entrega a Andrés (Bs):", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                // Free text for the cash counted. The value checked and sent on confirm is
                // efectivoRecibido, which is passed in.
                OutlinedTextField(
                    value = efectivoRecibidoText.value,
                    onValueChange = { efectivoRecibidoText.value = it },
                    placeholder = { Text("Ingresa el efectivo total contado en la mano") },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                // Observations are sent as typed, including an empty string.
                OutlinedTextField(value = observaciones.value, onValueChange = { observaciones.value = it }, label = { Text("Observaciones Adicionales") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
            }
            // Sits outside the scrolling area, so the button row is always visible.
            Spacer(modifier = Modifier.height(8.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Cancel only calls onDismiss and leaves the MutableState values as they are.
                OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text("Cancelar") }
                // Always enabled, but a click does nothing unless totalCertificados is above 0 and
                // efectivoRecibido is not negative. Clicks that fail this check show no message.
                Button(
                    onClick = {
                        if (totalCertificados > 0 && efectivoRecibido >= 0) {
                            // A blank name is replaced by medicoSugerido, in the record and in
                            // the receipt alike.
                            val finalMedico = medicoNombre.value.ifBlank { medicoSugerido }
                            // Argument order is doctor, total certificates, agent certificates, QR
                            // amount, bank code, expenses, expense detail, cash received and
                            // observations. The dialog is not dismissed here; that is left to
                            // onConfirm or the caller.
                            onConfirm(finalMedico, totalCertificados, certsTramitadores, qrMonto, bancoSeleccionado.value, gastosMonto, detalleGastos.value, efectivoRecibido, observaciones.value)

                            // trimIndent strips the shared leading indentation so each line starts
                            // flush. The asterisks render as bold in WhatsApp. The date is taken
                            // at the moment of the click. QR and expenses are printed with a
                            // leading minus as deductions. Unlike the summary card, the status
                            // line prints the signed diferencia, so -20 appears as "Diferencia:"
                            // followed by the formatted -20.
                            val msg = """
                                    🧾 *CONSTANCIA DE RECAUDACIÓN DE TURNO*
                                    ⚡ *Orbita Soft - Admin*
                                    📍 *Sede:* $sucursalNombre
                                    👨‍⚕️ *Médico Evaluador:* $finalMedico
                                    📅 *Fecha:* ${Formatters.formatoFechaCorta(System.currentTimeMillis())}
                                    ━━━━━━━━━━━━━━━━━━━━
                                    📜 *Certificados:* $totalCertificados emitidos ($certsParticulares particulares)
                                    💳 *QR en Banco:* -${Formatters.formatoBs(qrMonto)}
                                    🧾 *Gastos Sede:* -${Formatters.formatoBs(gastosMonto)}
                                    --------------------
                                    💵 *EFECTIVO ENTREGADO A ANDRÉS:* *${Formatters.formatoBs(efectivoRecibido)}*
                                    ⚖️ *Estado:* ${if (abs(diferencia) < 0.01) "✅ Cuadra Exacto" else "Diferencia: ${Formatters.formatoBs(diferencia)}"}
                                    ━━━━━━━━━━━━━━━━━━━━
                                    👤 *Recibido por:* Andrés Molina (Admin General)
                                """.trimIndent()
                            // Runs only after onConfirm has returned. It passes the context, a
                            // fixed destination number and the receipt text to WhatsAppExporter.
                            WhatsAppExporter.enviarWhatsApp(context, "59170000000", msg)
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = successGreen),
                    modifier = Modifier.weight(1.8f)
                ) { Text("Guardar y Enviar Constancia") }
            }
        }
    }
}
