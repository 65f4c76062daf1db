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
    val dao = model.repository.getFarmaciaDao()
    val result = manager.sincronizarTodo(dao)

    // Si falla se muestra el mensaje del error; sin mensaje se usa el texto de éxito
    val mensajeFinal = result.getOrElse { error ->
        error.message ?: "Sincronizado con \u00e9xito"
    }

    onComplete(mensajeFinal)
}
