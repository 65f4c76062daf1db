/*
 * Reads the branch list as a live Flow, reads one branch by id, and writes branches by replacing
 * existing ids.
 */
package com.selleria.urkupina.data.local.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selleria.urkupina.data.local.entities.SucursalEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SucursalDao {
    /**
     * Sorted by prioridad; the seed data in UrkupinaDatabase sets orden instead.
     */
    @Query("SELECT * FROM sucursales ORDER BY prioridad ASC")
    fun getAllSucursales(): Flow<List<SucursalEntity>>

    /**
     * Returns null for an unknown id.
     */
    @Query("SELECT * FROM sucursales WHERE id = :id")
    suspend fun getSucursalById(id: String): SucursalEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSucursales(sucursales: List<SucursalEntity>)
}
