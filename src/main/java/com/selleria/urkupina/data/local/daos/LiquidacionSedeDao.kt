/*
 * Records each branch's settlement for a period, identified by sucursalId plus its exact
 * desde/hasta bounds. Lookups and totals for a period match those bounds exactly rather than by
 * overlap.
 */
package com.selleria.urkupina.data.local.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface LiquidacionSedeDao {
    @Insert
    suspend fun insert(liquidacion: LiquidacionSedeEntity): Long

    /**
     * Room matches the row by the entity's primary key and overwrites its other columns.
     */
    @Update
    suspend fun update(liquidacion: LiquidacionSedeEntity)

    /**
     * Both bounds must equal the stored ones exactly. If several rows match, Room returns the
     * first one only.
     */
    @Query("SELECT * FROM liquidaciones_sede WHERE sucursalId = :sucursalId AND desdeTimestamp = :desde AND hastaTimestamp = :hasta")
    suspend fun getLiquidacionPorDia(sucursalId: String, desde: Long, hasta: Long): LiquidacionSedeEntity?

    @Delete
    suspend fun delete(liquidacion: LiquidacionSedeEntity)

    @Query("SELECT * FROM liquidaciones_sede ORDER BY fechaCobroTimestamp DESC")
    fun getAll(): Flow<List<LiquidacionSedeEntity>>

    @Query("SELECT * FROM liquidaciones_sede WHERE sucursalId = :sucursalId ORDER BY fechaCobroTimestamp DESC")
    fun getPorSucursal(sucursalId: String): Flow<List<LiquidacionSedeEntity>>

    /**
     * Unlike the other DAOs' BETWEEN filters, this matches only settlements stored with exactly
     * this desde and hasta.
     */
    @Query("SELECT * FROM liquidaciones_sede WHERE desdeTimestamp = :desde AND hastaTimestamp = :hasta ORDER BY fechaCobroTimestamp DESC")
    fun getPorRango(desde: Long, hasta: Long): Flow<List<LiquidacionSedeEntity>>

    @Query("SELECT * FROM liquidaciones_sede WHERE sucursalId = :sucursalId AND desdeTimestamp = :desde AND hastaTimestamp = :hasta ORDER BY fechaCobroTimestamp DESC")
    fun getPorSucursalYRango(sucursalId: String, desde: Long, hasta: Long): Flow<List<LiquidacionSedeEntity>>

    /**
     * Returns null instead of 0 when no settlement has these exact bounds; the QR and expense
     * totals below behave the same way.
     */
    @Query("SELECT SUM(montoTotalEfectivo) FROM liquidaciones_sede WHERE desdeTimestamp = :desde AND hastaTimestamp = :hasta")
    fun getTotalEfectivoRecaudado(desde: Long, hasta: Long): Flow<Double?>

    @Query("SELECT SUM(montoTotalQr) FROM liquidaciones_sede WHERE desdeTimestamp = :desde AND hastaTimestamp = :hasta")
    fun getTotalQrEnBancos(desde: Long, hasta: Long): Flow<Double?>

    @Query("SELECT SUM(gastosInternos) FROM liquidaciones_sede WHERE desdeTimestamp = :desde AND hastaTimestamp = :hasta")
    fun getTotalGastosSede(desde: Long, hasta: Long): Flow<Double?>

    @Query("SELECT * FROM liquidaciones_sede WHERE id = :id")
    suspend fun getPorId(id: Long): LiquidacionSedeEntity?

    // Consultas directas (suspend, no Flow)
    @Query("SELECT * FROM liquidaciones_sede ORDER BY fechaCobroTimestamp DESC")
    suspend fun getAllDirecto(): List<LiquidacionSedeEntity>
}
