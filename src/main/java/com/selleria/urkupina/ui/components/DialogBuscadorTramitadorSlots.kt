/*
 * Keeps the icons and small labels of the tramitador search dialog as composable lambdas, each
 * built once, which DialogBuscadorTramitadorBody hands to IconButton, OutlinedTextField and
 * TextButton slots.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.TitanGoldBright

/**
 * The icons and usarLibreLabel take no receiver; only cerrarLabel needs a RowScope slot.
 */
internal object DialogBuscadorTramitadorSlots {
    val cerrarIcon =
        @Composable {
            // An alpha of 0.7f gives 70% opaque white, matching cerrarLabel.
            Icon(Icons.Default.Clear, contentDescription = "Cerrar", tint = Color.White.copy(0.7f))
        }
    /**
     * Used as the search field's leadingIcon, so it sits inside the field before the text.
     */
    val buscarIcon =
        @Composable {
            // A null description marks this icon as decorative for screen readers.
            Icon(Icons.Default.Search, null, tint = TitanGold)
        }
    /**
     * Shown only as the field's trailing clear button, which empties the query.
     */
    val limpiarIcon =
        @Composable {
            // Same icon as cerrarIcon, told apart by its gold tint and the Limpiar description.
            Icon(Icons.Default.Clear, contentDescription = "Limpiar", tint = TitanGold)
        }
    /**
     * Having no receiver, it cannot go straight into TextButton's RowScope content, so the body
     * wraps it in a lambda that calls it.
     */
    val usarLibreLabel =
        @Composable {
            Text(
                "➕ Usar libre",
                Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                color = TitanGoldBright,
                fontWeight = FontWeight.Bold,
                fontSize = 10.sp,
            )
        }
    /**
     * No fontSize is set, so the size comes from the surrounding text style, unlike the 10 sp
     * usarLibreLabel.
     */
    val cerrarLabel: @Composable RowScope.() -> Unit =
        {
            Text("Cerrar", color = Color.White.copy(0.7f), fontWeight = FontWeight.Bold)
        }
}
