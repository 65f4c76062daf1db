/*
 * Adapts a key function over medicines into one over row indices, so a key can be asked for by
 * position.
 */
package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.MedicamentoEntity

/**
 * The key function is typed over Any?, so it receives the MedicamentoEntity with no narrower type.
 */
internal class BuscarMedicamentoItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<MedicamentoEntity>
) : (Int) -> Any? {
    /**
     * Maps a row index to the caller's key for that medicine; the index must be within items.
     */
    override fun invoke(index: Int) = key(items[index])
}
