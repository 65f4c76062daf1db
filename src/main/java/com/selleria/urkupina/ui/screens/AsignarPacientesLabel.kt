package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.ui.theme.titanGold

// "+ Asignar Pacientes": icono + texto oro pequeño en negrita
internal val AsignarPacientesLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Add, null, modifier = Modifier.size(14.dp), tint = titanGold)
    Spacer(Modifier.width(4.dp)); Text(
        "+ Asignar Pacientes",
        color = titanGold, fontSize = 11.sp, fontWeight = FontWeight.Bold
    )
}
