package com.selleria.urkupina.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * fechaRegistro is filled in when the object is created, not by the database.
 */
@Entity(tableName = "doctores")
data class DoctorEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val nombre: String,
    val especialidad: String = "Médico General",
    val celular: String = "",
    val sucursalAsignada: String = "TODAS",
    val activo: Boolean = true,
    val fechaRegistro: Long = System.currentTimeMillis()
)
