/*
 * Builds a modal dialog for recording a general movement. DialogGastoGeneral owns the amount,
 * detail, payment method and bank state, and derives the numeric amount and the validity flag from
 * it. DialogGastoGeneralContent wraps everything in a bordered card and passes it, unchanged, to
 * DialogGastoGeneralCardContent.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Dialog for a general income or expense: amount, detail (with suggested concepts), and whether the
 * money is cash or a bank QR. Registrar stays disabled until the amount is above zero and the
 * detail is not blank; onConfirm gets (detail, amount, method, bank).
 */
@Composable
fun DialogGastoGeneral(
    tituloHeader: String,
    subtextoInfo: String,
    listaConceptos: List<String>,
    colorPrimario: Color,
    onDismiss: () -> Unit,
    onConfirm: (String, Double, String, String) -> Unit
) {
    // Remembered so typed values survive recomposition; the inner composables receive these
    // MutableState objects and write into them directly.
    val montoText = remember { mutableStateOf("") }
    val detalleText = remember { mutableStateOf("") }
    // Payment method starts as "EFECTIVO" with no bank chosen.
    val metodoPago = remember { mutableStateOf("EFECTIVO") }
    val banco = remember { mutableStateOf("") }
    // Empty or unparseable text counts as 0.0, so "12,5" yields 0.0 and keeps the dialog invalid,
    // while "12.5" yields 12.5.
    val montoVal = montoText.value.toDoubleOrNull() ?: 0.0
    Dialog(onDismissRequest = onDismiss) {
        // Validity is recomputed on every recomposition, so the button state follows each
        // keystroke.
        DialogGastoGeneralContent(colorPrimario, onDismiss, tituloHeader, subtextoInfo, montoText, detalleText, listaConceptos, metodoPago, banco, montoVal, montoVal > 0 && detalleText.value.isNotBlank(), onConfirm)
    }
}

@Composable
internal fun DialogGastoGeneralContent(
    colorTema: Color,
    onDismiss: () -> Unit,
    titulo: String,
    subtitulo: String,
    montoText: MutableState<String>,
    detalleText: MutableState<String>,
    motivosSugeridos: List<String>,
    metodoPagoSeleccionado: MutableState<String>,
    bancoSeleccionado: MutableState<String>,
    montoVal: Double,
    esValido: Boolean,
    onConfirm: (String, Double, String, String) -> Unit
) {
    // The border uses the theme color at 60% alpha.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 16.dp),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(
            containerColor = androidx.compose.material3.MaterialTheme.colorScheme.surface
        ),
        border = BorderStroke(1.5.dp, colorTema.copy(alpha = 0.6f))
    ) {
        DialogGastoGeneralCardContent(colorTema, onDismiss, titulo, subtitulo, montoText, detalleText, motivosSugeridos, metodoPagoSeleccionado, bancoSeleccionado, montoVal, esValido, onConfirm)
    }
}
