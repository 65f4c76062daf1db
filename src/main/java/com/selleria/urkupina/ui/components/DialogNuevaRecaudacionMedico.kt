/*
 * Shows a nearly full-screen dialog for entering a new doctor's collection for a branch. It keeps
 * each form field as remembered text state and recomputes counts and money from that text on every
 * recomposition, treating text that does not parse as zero. Two effects keyed on the expected cash
 * fill in the received-cash field unless the user has typed their own value. The state holders,
 * derived values and callbacks all go to DialogNuevaRecaudacionMedicoColumnContent, which draws
 * the form and calls onDismiss or onConfirm.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun DialogNuevaRecaudacionMedico(
    sucursalId: String,
    sucursalNombre: String,
    medicoSugerido: String,
    onDismiss: () -> Unit,
    onConfirm: (String, Int, Int, Double, String, Double, String, Double, String) -> Unit
)
{
    // Read during composition, since a LocalContext value is only available here, and passed down
    // to the content object.
    val context = LocalContext.current

    // Estados principales
    val medicoNombre = remember { mutableStateOf("") }

    // Médicos del catálogo (nombres)
    val medicosHabituales = listOf<String>()

    val cantidadCertificadosText = remember { mutableStateOf("") }
    // Empty or non-numeric text counts as zero certificates.
    val totalCertificados = cantidadCertificadosText.value.toIntOrNull() ?: 0

    val certsTramitadoresText = remember { mutableStateOf("") }
    val certsTramitadores = certsTramitadoresText.value.toIntOrNull() ?: 0
    // The clamp keeps this from going negative when the tramitadores count is larger than the
    // total, e.g. 5 total and 8 tramitadores give 0, not -3.
    val certsParticulares = (totalCertificados - certsTramitadores).coerceAtLeast(0)
    // For example, 10 total minus 3 tramitadores gives 7 certificates, so 7 × 50.0 = 350.0.
    val brutoParticulares = certsParticulares * 50.0

    val qrText = remember { mutableStateOf("") }
    val bancoSeleccionado = remember { mutableStateOf("BANCO_UNION") }
    val gastosText = remember { mutableStateOf("") }

    // Cálculos efectivo esperado
    val qrMonto = qrText.value.toDoubleOrNull() ?: 0.0
    val gastosMonto = gastosText.value.toDoubleOrNull() ?: 0.0
    // With a gross of 350.0, a QR amount of 100 and expenses of 20, this gives 230.0, and any
    // result below zero is held at 0.0.
    val efectivoEsperado = (brutoParticulares - qrMonto - gastosMonto).coerceAtLeast(0.0)

    val detalleGastos = remember { mutableStateOf("") }

    // Efectivo recibido / diferencia
    val efectivoRecibidoText = remember { mutableStateOf("") }
    val efectivoRecibido = efectivoRecibidoText.value.toDoubleOrNull() ?: 0.0
    // Not clamped, so it goes negative when less cash arrives than expected; receiving 220 against
    // 230.0 gives -10.0.
    val diferencia = efectivoRecibido - efectivoEsperado

    val observaciones = remember { mutableStateOf("") }

    // The amount last filled in for the user; received cash typed by hand differs from it.
    val efectivoSugerido = remember { mutableStateOf("") }

    // Default efectivo recibido
    LaunchedEffect(efectivoEsperado) {
        // This runs on every change of the expected amount, and whenever there is any gross it
        // replaces the amount it filled in before, never one typed by hand.
        if (brutoParticulares > 0.0 && efectivoRecibidoText.value == efectivoSugerido.value) {
            // The cents are kept, so 150.75 stays "150.75".
            efectivoRecibidoText.value = efectivoEsperado.toBigDecimal().stripTrailingZeros().toPlainString()
            // Recording the filled-in text lets a later run tell it apart from text the user
            // typed.
            efectivoSugerido.value = efectivoRecibidoText.value
        }
    }

    // Default efectivo recibido
    LaunchedEffect(efectivoEsperado) {
        // Also runs when the expected cash changes, but fills the field only when it is blank or
        // exactly "0", even when the gross is zero. It also records the suggestion so the effect
        // above can keep replacing it.
        if (efectivoRecibidoText.value.isBlank() || efectivoRecibidoText.value == "0") {
            efectivoRecibidoText.value = efectivoEsperado.toBigDecimal().stripTrailingZeros().toPlainString()
            efectivoSugerido.value = efectivoRecibidoText.value
        }
    }

    // Turning off the platform default width lets the card below take 95% of the window width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .fillMaxHeight(0.92f),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // The content object gets the MutableState holders themselves, so edits made
                // inside Content() write straight into this function's state and cause the totals
                // above to be recomputed.
                with(DialogNuevaRecaudacionMedicoColumnContent(
                    onDismiss = onDismiss,
                    sucursalNombre = sucursalNombre,
                    gastosMonto = gastosMonto,
                    diferencia = diferencia,
                    medicosHabituales = medicosHabituales,
                    medicoNombre = medicoNombre,
                    cantidadCertificadosText = cantidadCertificadosText,
                    certsParticulares = certsParticulares,
                    certsTramitadoresText = certsTramitadoresText,
                    brutoParticulares = brutoParticulares,
                    qrText = qrText,
                    bancoSeleccionado = bancoSeleccionado,
                    gastosText = gastosText,
                    detalleGastos = detalleGastos,
                    efectivoEsperado = efectivoEsperado,
                    efectivoRecibidoText = efectivoRecibidoText,
                    observaciones = observaciones,
                    totalCertificados = totalCertificados,
                    efectivoRecibido = efectivoRecibido,
                    onConfirm = onConfirm,
                    medicoSugerido = medicoSugerido,
                    certsTramitadores = certsTramitadores,
                    qrMonto = qrMonto,
                    context = context
                )) { Content() }
            }
        }
    }
}
