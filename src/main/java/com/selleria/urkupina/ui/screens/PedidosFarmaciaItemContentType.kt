/*
 * Turns an item content-type function into an index-based one via items[index]; index must be in
 * range.
 */
package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.PedidoFarmaciaData

internal class PedidosFarmaciaItemContentType(
    private val contentType: (PedidoFarmaciaData) -> Any?,
    private val items: List<PedidoFarmaciaData>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
