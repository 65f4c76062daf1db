/*
 * Binds one order's id to the dispatch callback so a no-argument click passes that id.
 */
package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.PedidoFarmaciaData

internal class PedidoDespacharAction(
    private val onDespachar: (Long) -> Unit,
    private val ped: PedidoFarmaciaData
) : () -> Unit {
    override fun invoke() = onDespachar(ped.id)
}
