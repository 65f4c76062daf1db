/*
 * Supplies the edit and delete icons that TransaccionItemCard passes as IconButton content. Both
 * carry Spanish content descriptions, so screen readers announce each action.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.ui.theme.textSecondary
import com.selleria.urkupina.ui.theme.titanGold

/**
 * Holding both slots in one object gives every card in a list the same two lambda instances.
 */
object TransaccionItemCardIcons {
  /**
   * Edit and delete share the 18 dp size so they line up. Gold at 85% alpha keeps edit more
   * visible than delete.
   */
  internal val editarIcon: @Composable () -> Unit = {
    Icon(
      Icons.Default.Edit,
      contentDescription = "Editar",
      modifier = Modifier.size(18.dp),
      tint = titanGold.copy(alpha = 0.85f)
    )
  }

  /**
   * Half alpha on the secondary color dims delete.
   */
  internal val eliminarIcon: @Composable () -> Unit = {
    Icon(
      Icons.Default.Delete,
      contentDescription = "Eliminar",
      modifier = Modifier.size(18.dp),
      tint = textSecondary.copy(alpha = 0.5f)
    )
  }
}
