/*
 * Stores medical-fee collections by branch and date. Flow queries give lists, sums and counts over
 * an inclusive fecha range, either for all branches or for one.
 */
package com.selleria.urkupina.data.local.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.selleria.urkupina.data.local.entities.RecaudacionMedicoEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RecaudacionMedicoDao {
    @Insert
    suspend fun insert(recaudacion: RecaudacionMedicoEntity): Long

    @Delete
    suspend fun delete(recaudacion: RecaudacionMedicoEntity)

    @Query("SELECT * FROM recaudaciones_medicos ORDER BY fecha DESC")
    fun getAll(): Flow<List<RecaudacionMedicoEntity>>

    @Query("SELECT * FROM recaudaciones_medicos WHERE sucursalId = :sucursalId ORDER BY fecha DESC")
    fun getPorSucursal(sucursalId: String): Flow<List<RecaudacionMedicoEntity>>

    @Query("SELECT * FROM recaudaciones_medicos WHERE fecha BETWEEN :desde AND :hasta ORDER BY fecha DESC")
    fun getPorRango(desde: Long, hasta: Long): Flow<List<RecaudacionMedicoEntity>>

    @Query("SELECT * FROM recaudaciones_medicos WHERE sucursalId = :sucursalId AND fecha BETWEEN :desde AND :hasta ORDER BY fecha DESC")
    fun getPorSucursalYRango(sucursalId: String, desde: Long, hasta: Long): Flow<List<RecaudacionMedicoEntity>>

    /**
     * Sums montoAporte rather than montoTotal. The sum is null when the range is empty.
     */
    @Query("SELECT SUM(montoAporte) FROM recaudaciones_medicos WHERE fecha BETWEEN :desde AND :hasta")
    fun getTotalGastosDeducidos(desde: Long, hasta: Long): Flow<Double?>

    /**
     * COUNT(*) always yields a row, so an empty range gives 0.
     */
    @Query("SELECT COUNT(*) FROM recaudaciones_medicos WHERE fecha BETWEEN :desde AND :hasta")
    fun getTotalCertificados(desde: Long, hasta: Long): Flow<Int?>

    /**
     * Sums montoTotal across all branches. getTotalQrEnBancos sums montoQrPago instead.
     */
    @Query("SELECT SUM(montoTotal) FROM recaudaciones_medicos WHERE fecha BETWEEN :desde AND :hasta")
    fun getTotalEfectivoRecaudado(desde: Long, hasta: Long): Flow<Double?>

    @Query("SELECT SUM(montoTotal) FROM recaudaciones_medicos WHERE sucursalId = :sucursalId AND fecha BETWEEN :desde AND :hasta")
    fun getTotalRecaudadoSucursal(sucursalId: String, desde: Long, hasta: Long): Flow<Double?>

    @Query("SELECT COUNT(*) FROM recaudaciones_medicos WHERE sucursalId = :sucursalId AND fecha BETWEEN :desde AND :hasta")
    fun getCertificadosSucursal(sucursalId: String, desde: Long, hasta: Long): Flow<Int?>

    @Query("SELECT SUM(montoQrPago) FROM recaudaciones_medicos WHERE fecha BETWEEN :desde AND :hasta")
    fun getTotalQrEnBancos(desde: Long, hasta: Long): Flow<Double?>
}
