/*
 * Renders one entry of a lazy list of tramitadores. The entry at the given index is classed as
 * current and/or blocked, then drawn as a clickable surface whose fill and border follow that
 * state. A click runs SeleccionarTramitadorAction, which either writes a refusal into the shared
 * error state or clears it and passes the tramitador to the caller. ContenidoTramitador draws the
 * alias, name and debt text inside the surface.
 */
package com.selleria.urkupina.ui.components

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.titanBgDark
import com.selleria.urkupina.ui.theme.titanGold

/**
 * One instance serves every row. The list, the selection and the debt-only flag are the same for
 * each index, and only the looked-up tramitador differs.
 */
internal class TramitadorItemContent(
    private val items: List<TramitadorEntity>,
    private val tramitadorSeleccionado: TramitadorEntity?,
    private val nombreActualTexto: String,
    private val soloConDeuda: Boolean,
    private val context: Context,
    private val onTramitadorSeleccionado: (TramitadorEntity) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val mensajeError: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val tramitador = items[index]

        // A row is current if its id matches the selection, or if the typed name is non-blank and
        // equals the alias ignoring case. For example, typing "juan" marks alias "Juan", so
        // several rows can be current at once.
        val esActual = tramitadorSeleccionado?.id == tramitador.id ||
            (nombreActualTexto.isNotBlank() &&
            tramitador.alias.equals(nombreActualTexto, ignoreCase = true))
        // A balance of zero or below counts as no debt.
        val tieneDeuda = tramitador.saldoDeudor > 0.0
        // Only the selected tramitador (by id) stays available when filtering by debt
        val estaBloqueado = soloConDeuda && !tieneDeuda && tramitadorSeleccionado?.id != tramitador.id

        // The handler is rebuilt only when one of these keys changes, so recompositions of an
        // unchanged row keep the same click instance.
        val onClickCard = remember(
            estaBloqueado,
            context,
            onTramitadorSeleccionado,
            tramitador,
            onDismissRequest,
        ) { SeleccionarTramitadorAction(estaBloqueado, context, onTramitadorSeleccionado, tramitador, onDismissRequest, mensajeError) }

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onClickCard),
            shape = RoundedCornerShape(10.dp),
            color = when {
                // Current takes precedence. A row matched only by alias, with no debt while
                // debt-only is on, is both current and blocked and still gets the gold fill.
                esActual -> titanGold.copy(alpha = 0.18f)
                estaBloqueado -> titanBgDark.copy(alpha = 0.45f)
                else -> titanBgDark
            },
            border = BorderStroke(
                width = if (esActual) 1.5.dp else 0.5.dp,
                color = if (esActual) titanGold
                        else Color.Gray.copy(alpha = if (estaBloqueado) 0.2f else 0.3f)
            ),
        ) {
            ContenidoTramitador(esActual, estaBloqueado, tramitador, soloConDeuda)
        }
    }
}

/**
 * Click on a tramitador of the search list: a blocked one (no debt while only debtors count) only
 * shows the refusal in the dialog; any other is handed to the caller, which closes the dialog.
 */
private class SeleccionarTramitadorAction(
    private val estaBloqueado: Boolean,
    private val context: Context,
    private val onTramitadorSeleccionado: (TramitadorEntity) -> Unit,
    private val tramitador: TramitadorEntity,
    private val onDismissRequest: () -> Unit,
    private val mensajeError: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (estaBloqueado) {
            // The refusal names the alias and stays shown until a later successful click clears
            // it.
            mensajeError.value = "${tramitador.alias} no tiene deuda pendiente"
        } else {
            // The error is cleared before the callback runs, so an earlier refusal does not stay
            // on screen after a valid choice.
            mensajeError.value = ""
            onTramitadorSeleccionado(tramitador)
        }
    }
}

/**
 * Alias, name and debt of one tramitador of the search list.
 */
@Composable
private fun ContenidoTramitador(esActual: Boolean, estaBloqueado: Boolean, tramitador: TramitadorEntity, soloConDeuda: Boolean) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // The heading falls back to nombre when the alias is blank, so it is empty only if
            // both are blank.
            Text(
                tramitador.alias.ifBlank { tramitador.nombre },
                color = if (estaBloqueado) Color.White.copy(alpha = 0.4f) else if (esActual) titanGold else Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Text(tramitador.nombre, color = Color.White.copy(alpha = if (estaBloqueado) 0.3f else 0.6f), fontSize = 10.sp)
        }
        // toInt truncates the balance, so 125.75 shows "Debe Bs 125". A zero balance reads "Sin
        // deuda" only in debt-only mode and is empty otherwise.
        Text(
            if (tramitador.saldoDeudor > 0.0) "Debe Bs ${tramitador.saldoDeudor.toInt()}" else if (soloConDeuda) "Sin deuda" else "",
            color = if (tramitador.saldoDeudor > 0.0) titanGold else Color.White.copy(alpha = 0.4f),
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
