/*
 * Serves the pharmacy screens from three tables: medicines, sales and batch alerts. Live queries
 * feed lists and searches, while suspend counts give single figures. Bulk inserts replace rows
 * whose keys already exist.
 */
package com.selleria.urkupina.data.local.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selleria.urkupina.data.local.entities.LoteAlertaEntity
import com.selleria.urkupina.data.local.entities.MedicamentoEntity
import com.selleria.urkupina.data.local.entities.VentaFarmaciaEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FarmaciaDao {

    // --- Medicamentos ---
    @Query("SELECT * FROM medicamentos ORDER BY nombre ASC")
    fun getAllMedicamentos(): Flow<List<MedicamentoEntity>>

    /**
     * Matches the text anywhere in nombre or laboratorio. Any % or _ in the query also act as LIKE
     * wildcards, and an empty query matches every row with a non-null nombre or laboratorio.
     */
    @Query("SELECT * FROM medicamentos WHERE nombre LIKE '%' || :query || '%' OR laboratorio LIKE '%' || :query || '%' ORDER BY nombre ASC")
    fun buscarMedicamentos(query: String): Flow<List<MedicamentoEntity>>

    /**
     * The condition is <= 0 rather than = 0, so negative stock also counts as out of stock;
     * countSinStock uses the same rule.
     */
    @Query("SELECT * FROM medicamentos WHERE stockActual <= 0 ORDER BY nombre ASC")
    fun getMedicamentosSinStock(): Flow<List<MedicamentoEntity>>

    @Query("SELECT COUNT(*) FROM medicamentos")
    suspend fun countTotalMedicamentos(): Int

    @Query("SELECT COUNT(*) FROM medicamentos WHERE stockActual <= 0")
    suspend fun countSinStock(): Int

    /**
     * REPLACE deletes and reinserts any row whose primary key already exists, so a repeated import
     * overwrites instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMedicamentos(medicamentos: List<MedicamentoEntity>)

    // --- Ventas ---
    @Query("SELECT * FROM ventas_farmacia ORDER BY timestamp DESC")
    fun getVentasEnVivo(): Flow<List<VentaFarmaciaEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVentas(ventas: List<VentaFarmaciaEntity>)

    // --- Lotes ---
    @Query("SELECT * FROM lotes_alertas ORDER BY alertaDias ASC")
    fun getLotesAlertas(): Flow<List<LoteAlertaEntity>>

    /**
     * A batch is returned if either condition holds: vencimiento is CRITICO or estado is VENCIDO.
     * countLotesCriticos uses the same test.
     */
    @Query("SELECT * FROM lotes_alertas WHERE vencimiento = 'CRITICO' OR estado = 'VENCIDO' ORDER BY fechaTimestamp ASC")
    fun getLotesCriticos(): Flow<List<LoteAlertaEntity>>

    @Query("SELECT COUNT(*) FROM lotes_alertas WHERE vencimiento = 'CRITICO' OR estado = 'VENCIDO'")
    suspend fun countLotesCriticos(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLotesAlertas(lotes: List<LoteAlertaEntity>)

    /**
     * Removes every alert row in one statement.
     */
    @Query("DELETE FROM lotes_alertas")
    suspend fun clearLotesAlertas()
}
