package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.MedicamentoEntity

// Content type of each medicine row: none.
internal object BuscarMedicamentoNullContentType :
    (MedicamentoEntity) -> Any? {
    /**
     * Every medicine gets the same null type, so no row is told apart by type.
     */
    override fun invoke(it: MedicamentoEntity) =
        null
}
