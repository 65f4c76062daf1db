/*
 * Draws a single-line search box that reads and writes the same query state as the clear icon, so
 * typing and clearing both reach whatever reads that text.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.ui.theme.titanBgDark
import com.selleria.urkupina.ui.theme.titanGold

/**
 * Declared as a ColumnScope extension, so it can only be called inside a Column's content.
 */
@Composable
internal fun ColumnScope.TramitadoresSearchField(query: MutableState<String>) {
    val text = query.value
    // The container stays dark whether focused or not, and the border shows only on focus because
    // the unfocused border is transparent.
    val fieldColors =
        OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            focusedContainerColor = titanBgDark,
            unfocusedContainerColor = titanBgDark,
            focusedBorderColor = titanGold,
            unfocusedBorderColor = Color.Transparent
        )
    // Each keystroke is written straight back to query, so the field always shows what the state
    // holds; nothing trims or checks the text.
    OutlinedTextField(
        value = text,
        onValueChange = { query.value = it },
        modifier = Modifier.fillMaxWidth().padding(6.dp),
        placeholder = { Text("Buscar tramitador") },
        leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
        trailingIcon = { TramitadoresSearchClearIcon(query) },
        shape = RoundedCornerShape(10.dp),
        colors = fieldColors,
        singleLine = true
    )
    return
}
