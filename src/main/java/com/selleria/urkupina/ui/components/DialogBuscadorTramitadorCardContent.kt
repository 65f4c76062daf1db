/*
 * The card frames the tramitador search dialog: it fills 94% of the available width, grows with
 * its content up to 620dp tall, and has a dark rounded container with a translucent gold border.
 * The class implements a composable lambda, so an instance can be passed wherever a @Composable ()
 * -> Unit is expected. Every constructor value goes unchanged, in the same order, into
 * DialogBuscadorTramitadorBody, and the result becomes the card's content.
 */
package com.selleria.urkupina.ui.components

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.titanCardDark
import com.selleria.urkupina.ui.theme.titanGold

/**
 * Holds no logic of its own. Both MutableState values are shared with the body, so writes to the
 * search query or error message made there are seen by whoever created these states.
 */
internal class DialogBuscadorTramitadorCardContent(
    private val focusRequester: FocusRequester,
    private val tramitadoresFiltrados: List<TramitadorEntity>,
    private val tramitadorSeleccionado: TramitadorEntity?,
    private val nombreActualTexto: String,
    private val soloConDeuda: Boolean,
    private val context: Context,
    private val onTramitadorSeleccionado: (TramitadorEntity) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val titulo: String,
    private val searchQueryState: MutableState<String>,
    private val mensajeErrorState: MutableState<String>,
    private val tramitadores: List<TramitadorEntity>,
    private val onTramitadorLibreEscrito: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Short content keeps the card small, while long content is capped at 620dp; any scrolling
        // beyond that cap is left to the body.
        Card(
                modifier = Modifier
                    .fillMaxWidth(0.94f)
                    .heightIn(max = 620.dp),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = titanCardDark),
                border = BorderStroke(1.5.dp, titanGold.copy(alpha = 0.6f)),
                content = DialogBuscadorTramitadorBody(
                    focusRequester,
                    tramitadoresFiltrados,
                    tramitadorSeleccionado,
                    nombreActualTexto,
                    soloConDeuda,
                    context,
                    onTramitadorSeleccionado,
                    onDismissRequest,
                    titulo,
                    searchQueryState,
                    mensajeErrorState,
                    tramitadores,
                    onTramitadorLibreEscrito,
                )
            )
    }
}
