/*
 * Lays out a send icon, a 4 dp gap and the bold "Mandar Pedido" label side by side, for use inside
 * row content such as a button.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.SendOrderButtonContent() {
    // The 14 dp icon has a null description, so it is decorative and the text beside it serves as
    // the accessible label.
    Icon(Icons.Default.Send, null, modifier = Modifier.size(14.dp))
    Spacer(modifier = Modifier.width(4.dp))
    Text("Mandar Pedido", fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
