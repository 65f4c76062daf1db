package com.selleria.urkupina.ui.viewmodel

import android.content.Context

import com.selleria.urkupina.data.remote.FarmaciaSyncManager

/**
 * On success onComplete gets the String held by the Result; it is called once, after the sync
 * finishes.
 */
suspend fun sincronizarFarmacia(
    context: Context,
    model: MainViewModel,
    onComplete: (String) -> Unit
) {
    val manager = FarmaciaSyncManager(context)
    val dao = model.repository.farmaciaDao
    val result = manager.sincronizarTodo(dao)

    // Si falla se muestra el mensaje del error; sin mensaje, un texto de error
    val mensajeFinal = result.getOrElse { error ->
        error.message ?: "Error al sincronizar farmacia"
    }

    onComplete(mensajeFinal)
}
