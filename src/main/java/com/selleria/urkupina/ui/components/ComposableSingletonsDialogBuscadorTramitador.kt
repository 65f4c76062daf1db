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
 * Lambdas 1 to 4 take no receiver; only lambda5 needs a RowScope slot.
 */
internal object ComposableSingletonsDialogBuscadorTramitador {
    val lambda1 =
        @Composable {
            // An alpha of 0.7f gives 70% opaque white, matching the Cerrar label in lambda5.
            Icon(Icons.Default.Clear, contentDescription = "Cerrar", tint = Color.White.copy(0.7f))
        }
    val lambda2 =
        @Composable {
            // A null description marks this icon as decorative for screen readers.
            Icon(Icons.Default.Search, null, tint = TitanGold)
        }
    val lambda3 =
        @Composable {
            // Same icon as lambda1, told apart by its gold tint and the Limpiar description.
            Icon(Icons.Default.Clear, contentDescription = "Limpiar", tint = TitanGold)
        }
    val lambda4 =
        @Composable {
            Text(
                "➕ Usar libre",
                Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                color = TitanGoldBright,
                fontWeight = FontWeight.Bold,
                fontSize = 10.sp,
            )
        }
    val lambda5: @Composable RowScope.() -> Unit =
        {
            Text("Cerrar", color = Color.White.copy(0.7f), fontWeight = FontWeight.Bold)
        }
}
