/*
 * Binds one reminder to the mark-paid callback, so it can be passed where a no-argument action is
 * expected.
 */
package com.selleria.urkupina.ui.components

import com.selleria.urkupina.data.local.entities.RecordatorioEntity

internal class MarcarPagadoAction(
    private val onMarcarPagado: (RecordatorioEntity) -> Unit,
    private val rec: RecordatorioEntity
) : () -> Unit {
    override fun invoke() {
        onMarcarPagado(rec)
    }
}
