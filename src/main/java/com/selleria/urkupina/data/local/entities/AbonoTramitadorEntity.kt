package com.selleria.urkupina.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

// Historial de abonos: cada pago que le hace un tramitador.
@Entity(tableName = "abonos_tramitador")
data class AbonoTramitadorEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val tramitadorId: Long,
    val sucursalId: String,
    val montoAbonado: Double,
    val metodoPago: String,
    val bancoNombre: String = "",
    val nota: String = "",
    val fechaTimestamp: Long = System.currentTimeMillis()
)
