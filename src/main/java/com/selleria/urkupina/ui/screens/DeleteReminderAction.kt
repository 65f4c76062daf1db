/*
 * Wraps deleting one reminder as a no-argument callback, passing the captured reminder to the view
 * model's eliminarRecordatorio.
 */
package com.selleria.urkupina.ui.screens

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.ui.viewmodel.MainViewModel

internal class DeleteReminderAction(
    private val viewModel: MainViewModel,
    private val rec: RecordatorioEntity,
) : () -> Unit {

    override fun invoke() {
        viewModel.eliminarRecordatorio(rec)
    }
}
