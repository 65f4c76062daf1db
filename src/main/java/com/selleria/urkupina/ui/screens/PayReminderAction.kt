/*
 * Callback that selects one reminder for payment by storing it in caller-owned state; unlike
 * EditReminderAction, it raises no form flag.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.runtime.MutableState
import com.selleria.urkupina.data.local.entities.RecordatorioEntity

internal class PayReminderAction(
    private val rec: RecordatorioEntity,
    private val recordatorioParaPagar: MutableState<RecordatorioEntity?>,
) : () -> Unit {

    override fun invoke() {
        recordatorioParaPagar.value = rec
    }
}
