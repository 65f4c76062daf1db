/*
 * Reads and updates the tramitadores table through Room: Flow queries re-emit lists and a
 * receivables total whenever the table changes, suspend queries return one-time snapshots, and the
 * UPDATE queries change debt and certificate counters inside a single SQL statement. Most reads
 * filter on activo = 1. A deactivated row therefore stays stored but drops out of the lists and
 * totals, while getById still finds it.
 */
package com.selleria.urkupina.data.local.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TramitadorDao {

    /**
     * COLLATE NOCASE folds only ASCII letters, so "ana" and "Ana" sort together, but names
     * starting with an accented letter sort after all ASCII letters.
     */
    @Query("SELECT * FROM tramitadores WHERE activo = 1 ORDER BY nombre COLLATE NOCASE ASC")
    fun getAllActivos(): Flow<List<TramitadorEntity>>

    /**
     * Uses the same filter and order as getAllActivos but returns a single list instead of a
     * stream, for use inside a coroutine.
     */
    @Query("SELECT * FROM tramitadores WHERE activo = 1 ORDER BY nombre COLLATE NOCASE ASC")
    suspend fun getActivosDirecto(): List<TramitadorEntity>

    /**
     * Returns null when no row has this id; activo is not checked, so inactive tramitadores are
     * still returned.
     */
    @Query("SELECT * FROM tramitadores WHERE id = :id LIMIT 1")
    suspend fun getById(id: Long): TramitadorEntity?

    @Query("SELECT * FROM tramitadores WHERE (nombre LIKE :nombre OR alias LIKE :nombre) AND activo = 1 LIMIT 1")
    suspend fun getByNombreOAlias(nombre: String): TramitadorEntity?

    @Query("SELECT * FROM tramitadores WHERE sucursalAsignada = :sucursalId AND activo = 1 ORDER BY nombre COLLATE NOCASE ASC")
    fun getPorSucursal(sucursalId: String): Flow<List<TramitadorEntity>>

    /**
     * Only strictly positive balances appear, largest first, so a balance that aplicarAbono clamps
     * to 0 drops out of this list.
     */
    @Query("SELECT * FROM tramitadores WHERE saldoDeudor > 0 AND activo = 1 ORDER BY saldoDeudor DESC")
    fun getDeudores(): Flow<List<TramitadorEntity>>

    /**
     * COALESCE turns the empty case, with no active rows, into 0.0 instead of NULL, so the Flow
     * always emits a number.
     */
    @Query("SELECT COALESCE(SUM(saldoDeudor), 0.0) FROM tramitadores WHERE activo = 1")
    fun getTotalCuentasPorCobrar(): Flow<Double>

    /**
     * ABORT makes a constraint conflict throw instead of replacing the row; the returned Long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(tramitador: TramitadorEntity): Long

    /**
     * Room matches the row by primary key and writes every column, so an entity read before a
     * sumar or restar call would overwrite that call's counter change.
     */
    @Update
    suspend fun update(tramitador: TramitadorEntity)

    @Delete
    suspend fun delete(tramitador: TramitadorEntity)

    // Suma certificados acumulados al tramitador
    @Query("UPDATE tramitadores SET certificadosAcumulados = certificadosAcumulados + :certificados WHERE id = :id")
    suspend fun sumarCertificados(id: Long, certificados: Int)

    // Resta certificados (nunca baja de 0)
    @Query("UPDATE tramitadores SET certificadosAcumulados = MAX(0, certificadosAcumulados - :certificados) WHERE id = :id")
    suspend fun restarCertificados(id: Long, certificados: Int)

    // Suma al saldo deudor del tramitador
    @Query("UPDATE tramitadores SET saldoDeudor = saldoDeudor + :monto WHERE id = :id")
    suspend fun sumarSaldoDeudor(id: Long, monto: Double)

    // Registra un abono: reduce el saldo deudor (nunca baja de 0)
    @Query("UPDATE tramitadores SET saldoDeudor = MAX(0.0, saldoDeudor - :monto) WHERE id = :id")
    suspend fun aplicarAbono(id: Long, monto: Double)

    // Abono con certificados → reduce deuda y suma certificados
    @Query("UPDATE tramitadores SET saldoDeudor = MAX(0.0, saldoDeudor - :monto), certificadosAcumulados = certificadosAcumulados + :certificados WHERE id = :id")
    suspend fun aplicarAbonoConCertificados(id: Long, monto: Double, certificados: Int)

    // Sube deuda y suma certificados en un solo query
    @Query("UPDATE tramitadores SET saldoDeudor = saldoDeudor + :monto, certificadosAcumulados = certificadosAcumulados + :certificados WHERE id = :id")
    suspend fun agregarDeudaYCertificados(id: Long, monto: Double, certificados: Int)

    // Fuerza tarifa por nombre directamente en BD
    @Query("UPDATE tramitadores SET tarifaCertificado = :tarifa WHERE INSTR(UPPER(nombre), UPPER(:keyword)) > 0")
    suspend fun forzarTarifaPorNombre(keyword: String, tarifa: Double)

    // Fuerza certificados por nombre directamente en BD
    @Query("UPDATE tramitadores SET certificadosAcumulados = :certs WHERE INSTR(UPPER(nombre), UPPER(:keyword)) > 0")
    suspend fun forzarCertificadosPorNombre(keyword: String, certs: Int)
}
