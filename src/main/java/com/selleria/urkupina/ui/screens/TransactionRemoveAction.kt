package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.viewmodel.MainViewModel

internal class TransactionRemoveAction(
    private val item: TransaccionEntity,
    private val viewModel: MainViewModel,
) : () -> Unit {

    /**
     * Negating restores the positive id; for example, id -7 calls
     * actualizarGastoSedeLiquidacion(7, 0.0, "").
     */
    override fun invoke() {
        // Negative ids stand for branch expenses from a settlement; clearing them resets that expense
        if (item.id < 0) viewModel.actualizarGastoSedeLiquidacion(-item.id, 0.0, "") else viewModel.eliminarTransaccion(item)
    }
}
