package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.ui.theme.titanGold

// El X para quitar el filtro de día
internal val QuitarFiltroDiaIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Close,
        "Quitar filtro de día",
        modifier = Modifier.size(16.dp),
        tint = titanGold
    )
}
