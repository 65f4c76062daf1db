/*
 * Stores reminders ordered by due date. Active reminders are filtered by activo = 1, and either a
 * whole entity or a bare id can delete a row.
 */
package com.selleria.urkupina.data.local.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RecordatorioDao {
    @Insert
    suspend fun insert(recordatorio: RecordatorioEntity): Long

    @Update
    suspend fun update(recordatorio: RecordatorioEntity)

    @Delete
    suspend fun delete(recordatorio: RecordatorioEntity)

    /**
     * Deletes by id without loading the entity first. An id with no row deletes nothing.
     */
    @Query("DELETE FROM recordatorios WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Orders by fechaVencimiento ascending, so the reminder due soonest comes first.
     */
    @Query("SELECT * FROM recordatorios WHERE activo = 1 ORDER BY fechaVencimiento ASC")
    fun getActivos(): Flow<List<RecordatorioEntity>>

    @Query("SELECT * FROM recordatorios ORDER BY fechaVencimiento ASC")
    fun getAll(): Flow<List<RecordatorioEntity>>

    /**
     * Returns null when no reminder has this id.
     */
    @Query("SELECT * FROM recordatorios WHERE id = :id")
    suspend fun getById(id: Long): RecordatorioEntity?

    @Query("SELECT * FROM recordatorios WHERE tituloEvento = :titulo LIMIT 1")
    suspend fun getByTitulo(titulo: String): RecordatorioEntity?

    // Consultas directas (suspend)
    @Query("SELECT * FROM recordatorios ORDER BY fechaVencimiento ASC")
    suspend fun getAllDirecto(): List<RecordatorioEntity>
}
