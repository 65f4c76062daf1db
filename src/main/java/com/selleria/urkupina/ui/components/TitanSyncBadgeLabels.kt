/*
 * Provides the close-button label for the sync badge's detail dialog, a white text at 70% alpha
 * shaped to fit a button's RowScope content slot.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object TitanSyncBadgeLabels {
  /**
   * Kept as one stored value, so each use passes the same lambda instance.
   */
  internal val cerrarLabel: @Composable RowScope.() -> Unit = {
    Text("Cerrar", color = Color.White.copy(alpha = 0.7f))
  }
}
