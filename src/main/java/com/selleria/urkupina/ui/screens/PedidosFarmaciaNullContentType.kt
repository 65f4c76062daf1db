package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.PedidoFarmaciaData

// Content type of each order row: none.
internal object PedidosFarmaciaNullContentType :
    (PedidoFarmaciaData) -> Any? {
    /**
     * Every order gets the same null type, so no row is told apart by type.
     */
    override fun invoke(it: PedidoFarmaciaData) =
        null
}
