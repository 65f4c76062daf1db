package com.selleria.urkupina.ui.components

/** Configuración de labels y opciones de formulario. */
internal data class CategoriaFormConfig(
    val tituloLabel: String,
    val tituloPlaceholder: String,
    val montoLabel: String,
    val montoPlaceholder: String,
    val diaLabel: String,
    val beneficiarioLabel: String,
    val beneficiarioPlaceholder: String,
    val observacionLabel: String,
    val observacionPlaceholder: String,
    val mostrarServiciosAlquiler: Boolean
)
