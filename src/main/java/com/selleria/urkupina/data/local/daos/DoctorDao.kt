/*
 * Reads and writes doctor rows. The activo flag hides a doctor from the active lists without
 * deleting the row.
 */
package com.selleria.urkupina.data.local.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.selleria.urkupina.data.local.entities.DoctorEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DoctorDao {
    @Insert
    suspend fun insert(doctor: DoctorEntity): Long

    @Update
    suspend fun update(doctor: DoctorEntity)

    @Delete
    suspend fun delete(doctor: DoctorEntity)

    @Query("SELECT * FROM doctores WHERE activo = 1 ORDER BY nombre ASC")
    fun getActivos(): Flow<List<DoctorEntity>>

    /**
     * Looks up by id whether or not the doctor is active, so a deactivated doctor is still found
     * here.
     */
    @Query("SELECT * FROM doctores WHERE id = :id")
    suspend fun getById(id: Long): DoctorEntity?

    @Query("SELECT * FROM doctores WHERE activo = 1 ORDER BY nombre ASC")
    suspend fun getActivosDirecto(): List<DoctorEntity>

    /**
     * This is a soft delete: the row stays, but getActivos and getActivosDirecto stop returning
     * it.
     */
    @Query("UPDATE doctores SET activo = 0 WHERE id = :id")
    suspend fun desactivar(id: Long)

    /** Busca un doctor por nombre (case-insensitive). */
    @Query("SELECT * FROM doctores WHERE nombre LIKE :nombre ORDER BY nombre ASC LIMIT 1")
    suspend fun getByNombre(nombre: String): DoctorEntity?
}
