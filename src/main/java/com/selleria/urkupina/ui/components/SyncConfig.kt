package com.selleria.urkupina.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private constructor: instances can only be created inside this class.
 */
private data class SyncConfig private constructor(
    val bgColor: Color,
    val borderColor: Color,
    val contentColor: Color,
    val textLabel: String,
    val iconVector: ImageVector
)
