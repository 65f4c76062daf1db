/*
 * Callback that marks one transaction for editing by writing it into caller-owned state; nothing
 * else is touched.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.runtime.MutableState
import com.selleria.urkupina.data.local.entities.TransaccionEntity

internal class EditTransactionAction(
    private val item: TransaccionEntity,
    private val transaccionParaEditar: MutableState<TransaccionEntity?>,
) : () -> Unit {

    override fun invoke() {
        transaccionParaEditar.value = item
    }
}
