package com.selleria.urkupina.data.local.entities

// Personas que gestionan certificados para las autoescuelas
data class TramitadorEntity(
    val id: Long = 0,
    val nombre: String,             // Nombre completo del tramitador
    val alias: String,              // Nombre corto del tramitador
    val celular: String = "",       // Número de celular
    val autoescuela: String = "",   // Nombre de la autoescuela que representa
    val sucursalAsignada: String = "", // Sucursal a la que está asignado
    val tarifaAcordada: Double = 45.0, // Tarifa acordada por certificado
    val saldoDeudor: Double = 0.0,  // Monto acumulado que adeuda
    val totalCertificadosHistorico: Int = 0, // Total histórico de certificados
    val activo: Boolean = true      // Estado de habilitación en el sistema
)
