/*
 * Adapts a content-type function over medicines into one that takes a row index, by looking the
 * medicine up in items first.
 */
package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.MedicamentoEntity

/**
 * An index outside items throws before contentType is ever called.
 */
internal class BuscarMedicamentoItemContentType(
    private val contentType: (MedicamentoEntity) -> Any?,
    private val items: List<MedicamentoEntity>
) : (Int) -> Any? {
    /**
     * Same index lookup as the key mapper, but for the content type.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
