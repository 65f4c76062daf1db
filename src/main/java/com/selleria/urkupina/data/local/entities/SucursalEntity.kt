package com.selleria.urkupina.data.local.entities

// Sucursales de la empresa
data class SucursalEntity(
    val id: String,                  // Identificador único
    val nombre: String,              // Nombre de la oficina
    val direccion: String,           // Ubicación física
    val orden: Int,                  // Índice numérico para ordenamiento
    val colorHex: Long = 0xFF0B3B73  // Color en formato ARGB
)
