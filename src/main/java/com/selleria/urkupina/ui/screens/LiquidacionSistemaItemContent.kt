/*
 * Renders one settlement row of a lazy list as a full-width card with rounded corners, a dark
 * container and a faint gold border. The card body comes from the private LiquidacionCardContent.
 * That body turns the entity's timestamp into a day number and a month name, upper-cases
 * sucursalId, and makes the column clickable through onSelectLiquidacion with the caller-owned
 * liquidacionSeleccionadaSistema state. Skipping follows the scope and index bits the same way as
 * the doctor row.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold
import java.text.SimpleDateFormat
import java.util.Locale

class LiquidacionSistemaItemContent(
    private val items: List<LiquidacionSedeEntity>,
    private val liquidacionSeleccionadaSistema: MutableState<LiquidacionSedeEntity?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
      // When a bit pair in changed is zero, the composer is asked instead: 0x4 or 0x20 mean
      // changed, and 0x2 or 0x10 mean unchanged.
      var `$dirty` = changed
      if ((changed and 0x6) == 0) {
          `$dirty` = `$dirty` or if (composer.changed(scope)) 0x4 else 0x2
      }
      if ((changed and 0x30) == 0) {
          `$dirty` = `$dirty` or if (composer.changed(index)) 0x20 else 0x10
      }
      val `$dirty1` = `$dirty`
      // The row reruns unless the masked bits equal 0x92 and composer.skipping is true.
      if ((`$dirty1` and 0x93) != 0x92 || !composer.skipping) {
          if (isTraceInProgress()) {
              traceEventStart(
                  -632812321, `$dirty1`, -1,
                  "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
              )
          }
          // An index outside items throws IndexOutOfBoundsException.
          val liquidacion = items[index]
          composer.startReplaceGroup(641789308)
          // The card is wrapped in a composable lambda, cast to (Composer, Int) -> Unit and
          // invoked at once with changed 0. This makes it compose inside the replace group opened
          // just above, which is closed right after.
          @Suppress("UNCHECKED_CAST")
          ((@Composable {
          Card(
              modifier = Modifier.fillMaxWidth(),
              shape = RoundedCornerShape(10.dp),
              colors = CardDefaults.cardColors(containerColor = TitanCardDark),
              border = BorderStroke(
                  1.dp,
                  TitanGold.copy(alpha = 0.30f)
              ),
              content = LiquidacionCardContent(
                  liquidacion,
                  liquidacionSeleccionadaSistema
              )
          )
          }) as (Composer, Int) -> Unit)(composer, 0)
          composer.endReplaceGroup()
          if (isTraceInProgress()) {
              traceEventEnd()
          }
      } else {
          composer.skipToGroupEnd()
      }
  }
}

// Cuerpo de la fila: la planilla con su sede, día y mes; al tocarla queda seleccionada para su detalle
private fun LiquidacionCardContent(liq: LiquidacionSedeEntity, seleccionada: MutableState<LiquidacionSedeEntity?>): @Composable ColumnScope.() -> Unit = {
    val fecha = java.util.Date(liq.fechaTimestamp)
    Column(modifier = Modifier.clickable(onClick = onSelectLiquidacion(liq, seleccionada))) {
        // The day is formatted in the default locale and parsed to Int, and the month name uses
        // Locale("es"), so a timestamp on 5 March gives 5 and "marzo". Both formatters are created
        // anew each time this runs.
        LiquidacionCardContent(liq.sucursalId.uppercase(), SimpleDateFormat("d", Locale.getDefault()).format(fecha).toInt(), SimpleDateFormat("MMMM", Locale("es")).format(fecha), liq)
    }
}
