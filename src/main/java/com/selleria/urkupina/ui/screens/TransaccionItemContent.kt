/*
 * Renders one transaction of a lazy list through TransaccionItemCard, building its delete and edit
 * callbacks as action objects.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.components.TransaccionItemCard
import com.selleria.urkupina.ui.viewmodel.MainViewModel

class TransaccionItemContent(
    private val items: List<TransaccionEntity>,
    private val viewModel: MainViewModel,
    private val transaccionParaEditar: MutableState<TransaccionEntity?>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]

        TransaccionItemCard(
            transaction = item,
            onDeleteAction = remember(item, viewModel) {
                TransactionRemoveAction(item, viewModel)
            },
            onClickAction = remember(item) {
                EditTransactionAction(item, transaccionParaEditar)
            }
        )
    }
}
