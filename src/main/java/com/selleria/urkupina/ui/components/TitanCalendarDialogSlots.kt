/*
 * Holds shared composable slot contents for a calendar date dialog: two calendar icons that differ
 * in size, tint and accessibility, and two labels shaped for button content. Callers plug these
 * values into the icon or content parameters of other composables, and each one runs only when its
 * host composes it. Both labels need a RowScope receiver, so they can only be used where such a
 * scope is provided.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.R
import com.selleria.urkupina.ui.theme.titanGold

/**
 * Each slot lambda is stored once as a val, so every caller passes the same instance.
 */
object TitanCalendarDialogSlots {
  /**
   * Described for screen readers, so this gold icon is announced on its own.
   */
  internal val seleccionarFechaIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.CalendarToday,
      contentDescription = "Seleccionar fecha",
      tint = titanGold
    )
  }

  /**
   * A null description marks this gray 18 dp icon as decorative, so accessibility services skip
   * it.
   */
  internal val fechaIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.CalendarToday,
      contentDescription = null,
      modifier = Modifier.size(18.dp),
      tint = Color.Gray
    )
  }

  /**
   * The RowScope receiver fits a button content slot. In this file, only this label comes from
   * string resources.
   */
  internal val confirmarLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.calendar_button_confirm), color = titanGold)
  }

  /**
   * No color is set, so this text takes the content color provided by the hosting button, unlike
   * confirmarLabel's fixed gold.
   */
  internal val verSeleccionarLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Ver / Seleccionar",
      fontWeight = FontWeight.Black,
      fontSize = 12.sp
    )
  }
}
