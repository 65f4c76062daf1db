/*
 * Shows a clear button beside the search text only when there is text, and empties the shared
 * query when tapped.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun TramitadoresSearchClearIcon(query: MutableState<String>) {
    val text = query.value
    // With an empty query this emits nothing, so the trailing slot stays blank until text is
    // typed.
    if (text.isNotEmpty()) {
        IconButton(
            onClick = { query.value = "" }
        ) {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "Limpiar"
            )
        }
    }
    return
}
