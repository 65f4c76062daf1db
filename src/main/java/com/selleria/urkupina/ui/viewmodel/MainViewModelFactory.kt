/*
 * Supplies ViewModelProvider with a MainViewModel over the given repository. modelClass is not
 * consulted, and every create call builds a new instance.
 */
package com.selleria.urkupina.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selleria.urkupina.data.repository.UrkupinaRepository

// Construye el MainViewModel compartido con el repositorio de la aplicación.
class MainViewModelFactory(private val repository: UrkupinaRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MainViewModel(repository) as T
}
