/*
 * Queries and writes the transacciones table through Room, mostly filtered by an inclusive
 * fechaTimestamp range and optionally by sucursalId or tramitadorId. List queries return Flows
 * that re-emit when the table changes, and the Directo suspend variants return one-time snapshots.
 * Aggregate queries sum monto or certificados and wrap SUM in COALESCE, so an empty range gives 0
 * instead of NULL. Writes cover plain insert, update and delete, a bulk reassignment that checks
 * against tramitadores, and a lookup for a near-identical existing row.
 */
package com.selleria.urkupina.data.local.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TransaccionDao {

    // ─── Lectura general por rango ────────────────────────────────────────────

    @Query("SELECT * FROM transacciones WHERE fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp ORDER BY fechaTimestamp DESC")
    fun getPorRango(desdeTimestamp: Long, hastaTimestamp: Long): Flow<List<TransaccionEntity>>

    // ─── Filtros por sucursal ─────────────────────────────────────────────────

    @Query("SELECT * FROM transacciones WHERE sucursalId = :sucursalId AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp ORDER BY fechaTimestamp DESC")
    fun getPorSucursalYRango(
        sucursalId: String,
        desdeTimestamp: Long,
        hastaTimestamp: Long
    ): Flow<List<TransaccionEntity>>

    /**
     * Uses the same filter and order as getPorSucursalYRango but returns one list instead of a
     * stream.
     */
    @Query("SELECT * FROM transacciones WHERE sucursalId = :sucursalId AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp ORDER BY fechaTimestamp DESC")
    suspend fun getPorSucursalYRangoDirecto(
        sucursalId: String,
        desdeTimestamp: Long,
        hastaTimestamp: Long
    ): List<TransaccionEntity>

    // ─── Totales ──────────────────────────────────────────────────────────────

    @Query("SELECT COALESCE(SUM(monto), 0.0) FROM transacciones WHERE tipo = 'INGRESO' AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getTotalIngresos(desdeTimestamp: Long, hastaTimestamp: Long): Flow<Double>

    /**
     * BETWEEN includes both ends, so a row stamped exactly on a boundary shared by two consecutive
     * ranges is counted in both.
     */
    @Query("SELECT COALESCE(SUM(monto), 0.0) FROM transacciones WHERE tipo = 'EGRESO' AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getTotalEgresos(desdeTimestamp: Long, hastaTimestamp: Long): Flow<Double>

    /**
     * The efectivo and QR sums match metodoPago exactly, so rows with any other metodoPago count
     * only toward getTotalIngresos or getTotalEgresos, and the split need not add up to the total.
     */
    @Query("SELECT COALESCE(SUM(monto), 0.0) FROM transacciones WHERE tipo = 'INGRESO' AND metodoPago = 'EFECTIVO' AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getIngresosEfectivo(desdeTimestamp: Long, hastaTimestamp: Long): Flow<Double>

    @Query("SELECT COALESCE(SUM(monto), 0.0) FROM transacciones WHERE tipo = 'INGRESO' AND metodoPago = 'QR' AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getIngresosQr(desdeTimestamp: Long, hastaTimestamp: Long): Flow<Double>

    @Query("SELECT COALESCE(SUM(monto), 0.0) FROM transacciones WHERE tipo = 'EGRESO' AND metodoPago = 'EFECTIVO' AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getEgresosEfectivo(desdeTimestamp: Long, hastaTimestamp: Long): Flow<Double>

    @Query("SELECT COALESCE(SUM(monto), 0.0) FROM transacciones WHERE tipo = 'EGRESO' AND metodoPago = 'QR' AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getEgresosQr(desdeTimestamp: Long, hastaTimestamp: Long): Flow<Double>

    // Total de certificados entregados en el rango de fechas
    @Query("SELECT COALESCE(SUM(certificados), 0) FROM transacciones WHERE fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getTotalCertificados(desdeTimestamp: Long, hastaTimestamp: Long): Flow<Int>

    // Total de certificados por sucursal en un rango
    @Query("SELECT COALESCE(SUM(certificados), 0) FROM transacciones WHERE sucursalId = :sucursalId AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp")
    fun getCertificadosSucursal(sucursalId: String, desdeTimestamp: Long, hastaTimestamp: Long): Flow<Int>

    /**
     * Gives each row a sign: INGRESO adds monto and any other tipo subtracts it. For example,
     * ingresos of 500 and 80 with an egreso of 120 give 500 + 80 − 120 = 460.
     */
    @Query("""
        SELECT COALESCE(SUM(CASE WHEN tipo = 'INGRESO' THEN monto ELSE -monto END), 0.0)
        FROM transacciones
        WHERE sucursalId = :sucursalId
        AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp
    """)
    fun getNetoSucursal(
        sucursalId: String,
        desdeTimestamp: Long,
        hastaTimestamp: Long
    ): Flow<Double>

    // ─── Lectura directa ──────────────────────────────────────────────────────

    @Query("SELECT * FROM transacciones ORDER BY fechaTimestamp ASC")
    suspend fun getAllDirecto(): List<TransaccionEntity>

    // ─── Lectura general ──────────────────────────────────────────────────────

    @Query("SELECT * FROM transacciones ORDER BY fechaTimestamp DESC")
    fun getAll(): Flow<List<TransaccionEntity>>

    @Query("SELECT * FROM transacciones WHERE tramitadorId = :tramitadorId AND fechaTimestamp BETWEEN :desdeTimestamp AND :hastaTimestamp ORDER BY fechaTimestamp DESC")
    fun getPorTramitadorYRango(tramitadorId: Long, desdeTimestamp: Long, hastaTimestamp: Long): Flow<List<TransaccionEntity>>

    // ─── Escritura ────────────────────────────────────────────────────────────

    @Insert
    suspend fun insert(transaccion: TransaccionEntity): Long

    /**
     * Matches the row by primary key and overwrites every column of it.
     */
    @Update
    suspend fun update(transaccion: TransaccionEntity)

    @Delete
    suspend fun delete(transaccion: TransaccionEntity)

    /**
     * Deletes each listed row by primary key in one call; entities whose id is not in the table
     * change nothing.
     */
    @Delete
    suspend fun delete(transacciones: List<TransaccionEntity>)

    // Reasigna tramitadorId y limpia medicoNombre en ingresos cuyo concepto coincida
    // con el patrón, solo para tramitadores INTERNO
    @Query("""
        UPDATE transacciones
        SET tramitadorId = :nuevoTramitadorId, medicoNombre = ''
        WHERE concepto LIKE '%' || :patronConcepto || '%'
        AND tipo = 'INGRESO'
        AND tramitadorId IN (
            SELECT id FROM tramitadores WHERE tipo = 'INTERNO'
        )
    """)
    /**
     * Only INGRESO rows whose concepto contains patronConcepto, and whose current tramitadorId
     * belongs to an INTERNO tramitador, move to nuevoTramitadorId, with medicoNombre emptied. LIKE
     * ignores ASCII case, and % or _ inside the pattern act as wildcards, so the pattern "ECO"
     * also matches "Ecografía".
     */
    suspend fun reasignarTramitadorPorConcepto(patronConcepto: String, nuevoTramitadorId: Long)

    // Verifica si ya existe una transacción con misma sucursal, categoría y monto
    // en un rango de ±2 minutos
    @Query("""
        SELECT * FROM transacciones
        WHERE sucursalId = :sucursalId
        AND categoria = :categoria
        AND monto = :monto
        AND fechaTimestamp BETWEEN :fechaTimestamp - 120000 AND :fechaTimestamp + 120000
        LIMIT 1
    """)
    /**
     * Accepts rows within 120000 ms on either side of fechaTimestamp, inclusive, and requires
     * monto to be exactly equal as a Double. For example, 10:00:00 matches rows from 09:58:00 to
     * 10:02:00. It returns null when nothing matches; otherwise there is no ORDER BY, so any one
     * of the matches may come back.
     */
    suspend fun getTransaccionExistente(
        sucursalId: String,
        categoria: String,
        monto: Double,
        fechaTimestamp: Long
    ): TransaccionEntity?
}
