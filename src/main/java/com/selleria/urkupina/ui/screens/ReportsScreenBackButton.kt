/*
 * Returns a lambda that draws a white back-arrow icon button whose click only calls onBack.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun ReportsScreenBackButton(
    onBack: () -> Unit
) = @Composable {
    // The content description gives screen readers a label, since the button shows no text.
    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Volver", tint = Color.White) }
}
