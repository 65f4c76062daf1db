/*
 * Registers a new medicine through a freshly built FarmaciaSyncManager and reports the outcome to
 * onResult as a success flag and message. Only on success does it sync everything into the
 * repository's pharmacy DAO, and it does so before calling back.
 */
package com.selleria.urkupina.ui.viewmodel

import android.content.Context
import com.selleria.urkupina.data.remote.FarmaciaSyncManager

suspend fun MainViewModel.crearNuevoMedicamentoFarmaciaTask(
    context: Context,
    codigoBarras: String,
    nombre: String,
    principioActivo: String,
    laboratorio: String,
    categoria: String,
    precioCosto: Double,
    precioVenta: Double,
    requiereReceta: Boolean,
    onResult: (Boolean, String) -> Unit
) {
    val manager = FarmaciaSyncManager(context)
    
    val result = manager.crearNuevoMedicamento(
        codigoBarras, nombre, principioActivo, laboratorio, categoria,
        precioCosto, precioVenta, requiereReceta
    )
    
    if (result.isSuccess) {
        val localDao = repository.farmaciaDao
        // This runs before onResult, so the callback fires only after the sync returns.
        manager.sincronizarTodo(localDao) // sync local
        onResult(true, "✅ Medicamento registrado exitosamente en el catálogo central")
    } else {
        onResult(false, result.exceptionOrNull()?.message ?: "Error al registrar medicamento")
    }
}
