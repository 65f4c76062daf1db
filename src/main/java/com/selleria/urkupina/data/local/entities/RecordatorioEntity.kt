package com.selleria.urkupina.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Recordatorio de gasto (alquiler, luz, agua, etc.)
 * Cada ítem configurable con su monto mensual y día de pago.
 */
@Entity(tableName = "recordatorios")
data class RecordatorioEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val titulo: String,                        // Nombre del gasto
    val sucursalId: String = "general",        // Sucursal o "general"
    val categoria: String = "ALQUILER",
    val montoEstimado: Double = 0.0,           // Monto esperado del gasto
    val diaVencimiento: Int = 1,               // Día del mes que vence
    val incluyeLuz: Boolean = false,           // Si ya incluye servicios
    val incluyeAgua: Boolean = false,
    val incluyeInternet: Boolean = false,
    val beneficiario: String = "",             // A quién se le paga
    val ultimoMesPagado: String = "",          // Último mes pagado o vacío
    val ultimoPagoTimestamp: Long? = null,      // Cuándo se marcó como pagado
    val activo: Boolean = true,
    val notas: String = ""                     // Observaciones libres
)
