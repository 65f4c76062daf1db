package com.selleria.urkupina.ui.components

/** Configuración de labels y opciones de formulario. */
private data class CategoriaFormConfig(
    val labelTitulo: String,
    val placeholderTitulo: String,
    val labelMonto: String,
    val placeholderMonto: String,
    val labelDia: String,
    val labelBeneficiario: String,
    val placeholderBeneficiario: String,
    val labelNotas: String,
    val placeholderNotas: String,
    val mostrarServiciosAlquiler: Boolean
)
