/*
 * Lays out a check-circle icon, a 4 dp gap and the heavy "DAR OK (RECIBIDO)" label in one row; the
 * RowScope receiver ties it to row content such as a Material3 Button body.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.ReceivedButtonContent() {
    // A null content description marks the icon as decorative for accessibility, so the text
    // beside it carries the meaning.
    Icon(Icons.Default.CheckCircle, null, modifier = Modifier.size(16.dp))
    Spacer(modifier = Modifier.width(4.dp))
    Text("DAR OK (RECIBIDO)", fontSize = 11.sp, fontWeight = FontWeight.Black)
}
