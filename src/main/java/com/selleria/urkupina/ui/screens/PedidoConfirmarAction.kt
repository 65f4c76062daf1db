/*
 * Binds one order's id to the confirm callback so a no-argument click passes that id.
 */
package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.PedidoFarmaciaData

internal class PedidoConfirmarAction(
    private val onConfirmarOK: (Long) -> Unit,
    private val ped: PedidoFarmaciaData
) : () -> Unit {
    override fun invoke() = onConfirmarOK(ped.id)
}
