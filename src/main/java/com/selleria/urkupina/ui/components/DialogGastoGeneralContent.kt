package com.selleria.urkupina.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * montoVal and esValido come from the caller as given; nothing here derives them from montoText,
 * so the caller must keep them in step.
 */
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
    // Horizontal padding is zero, so the card spans the full available width; the border is the
    // theme color at 60% opacity.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 16.dp),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(
            containerColor = androidx.compose.material3.MaterialTheme.colorScheme.surface
        ),
        border = BorderStroke(1.5.dp, colorTema.copy(alpha = 0.6f))
    ) {
        // Every argument is forwarded unchanged and in order. The MutableState holders are shared,
        // so any writes inside reach the caller's state.
        DialogGastoGeneralInner(colorTema, onDismiss, titulo, subtitulo, montoText, detalleText, motivosSugeridos, metodoPagoSeleccionado, bancoSeleccionado, montoVal, esValido, onConfirm)
    }
}
