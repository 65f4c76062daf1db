/*
 * Maps the Titan palette onto a Material 3 dark colour scheme and wraps content in it. Roles not
 * set here, such as tertiary or surfaceVariant, keep darkColorScheme's defaults.
 */
package com.selleria.urkupina.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

private val TitanColorScheme = darkColorScheme(
    primary = TitanGold,
    onPrimary = TitanBgDark,
    secondary = urkupinaBlueLight,
    background = TitanBgDark,
    onBackground = TitanTextLight,
    surface = TitanCardDark,
    onSurface = TitanTextLight,
    error = TitanRed
)

@Composable
fun UrkupinaTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = TitanColorScheme, content = content)
}
