/*
 * Stores and reads the payments made to each tramitador. Live Flow queries return lists and range
 * totals. Suspend queries return one-off lists.
 */
package com.selleria.urkupina.data.local.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.selleria.urkupina.data.local.entities.AbonoTramitadorEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AbonoTramitadorDao {
    @Insert
    suspend fun insert(abono: AbonoTramitadorEntity): Long

    @Delete
    suspend fun delete(abono: AbonoTramitadorEntity)

    @Delete
    suspend fun delete(abonos: List<AbonoTramitadorEntity>)

    @Query("SELECT * FROM abonos_tramitadores WHERE tramitadorId = :tramitadorId ORDER BY fechaTimestamp DESC")
    fun getAbonosPorTramitador(tramitadorId: Long): Flow<List<AbonoTramitadorEntity>>

    /**
     * BETWEEN includes both ends, so a payment stamped exactly at either bound is counted.
     */
    @Query("SELECT * FROM abonos_tramitadores WHERE fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp ORDER BY fechaTimestamp DESC")
    fun getAbonosPorRango(desdeTimestamp: Long, hastaTimestamp: Long): Flow<List<AbonoTramitadorEntity>>

    /**
     * SUM yields null when no rows match, which is why the Flow emits Double? rather than 0.
     */
    @Query("SELECT SUM(montoLiquidado) FROM abonos_tramitadores WHERE fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getTotalAbonadoEnRango(desdeTimestamp: Long, hastaTimestamp: Long): Flow<Double?>

    // Abonos en efectivo
    @Query("SELECT SUM(montoLiquidado) FROM abonos_tramitadores WHERE metodoPago = 'APORTE_INICIAL_CAJA' AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getAbonadoEfectivo(desdeTimestamp: Long, hastaTimestamp: Long): Flow<Double?>

    // Abonos desde bancos (QR)
    @Query("SELECT SUM(montoLiquidado) FROM abonos_tramitadores WHERE metodoPago = 'TRANSFERENCIA_QR_BCP' AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getAbonadoQr(desdeTimestamp: Long, hastaTimestamp: Long): Flow<Double?>

    // Consultas directas (suspend)
    @Query("SELECT * FROM abonos_tramitadores ORDER BY fechaTimestamp DESC")
    suspend fun getAllDirecto(): List<AbonoTramitadorEntity>

    /**
     * No ORDER BY is given, so the rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM abonos_tramitadores WHERE sucursalId = :sucursalId AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    suspend fun getAbonosPorSucursalYRangoDirecto(sucursalId: String, desdeTimestamp: Long, hastaTimestamp: Long): List<AbonoTramitadorEntity>
}
