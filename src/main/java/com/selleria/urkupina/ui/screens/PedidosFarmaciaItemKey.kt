/*
 * Turns an item key function into an index-based one via items[index].
 */
package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.PedidoFarmaciaData

internal class PedidosFarmaciaItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<PedidoFarmaciaData>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
