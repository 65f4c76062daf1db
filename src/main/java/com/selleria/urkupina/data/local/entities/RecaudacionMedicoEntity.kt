package com.selleria.urkupina.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Recaudación de un médico tramitador al final de su día.
 */
@Entity(tableName = "recaudacion_medico")
data class RecaudacionMedicoEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sucursalId: String,              // Sucursal del registro, siempre obligatoria
    val medicoNombre: String,            // Nombre del médico tramitador
    val turno: String = "DIA_COMPLETO",
    val totalCertificados: Int,          // Certs dados al médico
    val certsTramitadores: Int = 0,      // Cuántos fueron de tramitadores
    val certsParticulares: Int,          // Cuántos fueron particulares
    val brutoParticulares: Double,       // Plata bruta cobrada por certs particulares
    val montoQrBanco: Double = 0.0,      // Si el médico cobró por QR del Banco
    val bancoNombre: String = "BANCO_UNION", // A qué banco pertenece el QR
    val gastosDeducidos: Double = 0.0,   // Gastos descontados
    val detalleGastos: String = "",      // Desglose legible de los gastos
    val efectivoEsperado: Double,        // Lo que debe devolver
    val efectivoRecibido: Double,        // Lo que realmente devolvió
    val diferencia: Double = 0.0,        // Diferencia entre lo recibido y lo esperado
    val observaciones: String = "",
    val fechaTimestamp: Long = System.currentTimeMillis()
)
