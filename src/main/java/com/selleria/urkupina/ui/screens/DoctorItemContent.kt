/*
 * Renders one doctor row of a lazy list by reading the doctor at the given index and passing it to
 * DoctorCard with edit and delete callbacks. The callbacks write that doctor into the caller-owned
 * doctorEditando or doctorAEliminar state, so whatever observes those holders reacts to a tap. The
 * row is skipped when the scope and index report unchanged.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.selleria.urkupina.data.local.entities.DoctorEntity

class DoctorItemContent(
    private val items: List<DoctorEntity>,
    private val doctorEditando: MutableState<DoctorEntity?>,
    private val doctorAEliminar: MutableState<DoctorEntity?>,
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
      // The row skips only if the masked value equals 0x92 (scope 0x2, index 0x10 and bit 0x80
      // from changed) and the composer allows skipping.
      if ((`$dirty1` and 0x93) != 0x92 || !composer.skipping) {
          if (isTraceInProgress()) {
              traceEventStart(
                  -632812321, `$dirty1`, -1,
                  "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
              )
          }
          // An index outside items throws IndexOutOfBoundsException.
          val doctor = items[index]
          composer.startReplaceGroup(629272314)
          // Edit callback, remembered until the doctor changes
          composer.startReplaceGroup(-1919360364)
          val doctorChangedForEdit = composer.changed(doctor)
          var onEdit = composer.rememberedValue()
          // Composer.Empty means nothing is stored yet, so the lambda is built on first
          // composition; later passes reuse the stored instance.
          if (doctorChangedForEdit || onEdit === Composer.Empty) {
              onEdit = { doctorEditando.value = doctor }
              composer.updateRememberedValue(onEdit)
          }
          composer.endReplaceGroup()
          // Delete callback, remembered until the doctor changes
          composer.startReplaceGroup(-1919357931)
          val doctorChangedForDelete = composer.changed(doctor)
          var onDelete = composer.rememberedValue()
          if (doctorChangedForDelete || onDelete === Composer.Empty) {
              onDelete = { doctorAEliminar.value = doctor }
              composer.updateRememberedValue(onDelete)
          }
          composer.endReplaceGroup()
          @Suppress("UNCHECKED_CAST")
          DoctorCard(
              doctor = doctor,
              onEdit = onEdit as () -> Unit,
              onDelete = onDelete as () -> Unit,
              composer = composer,
              changed = 0
          )
          composer.endReplaceGroup()
          if (isTraceInProgress()) {
              traceEventEnd()
          }
      } else {
          composer.skipToGroupEnd()
      }
  }
}
