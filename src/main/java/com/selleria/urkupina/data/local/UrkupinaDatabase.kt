/*
 * Defines the app's Room database of eleven tables and hands out one shared instance with a
 * data-access object per area. getDatabase builds the instance once under a lock, registering the
 * 10→11 migration, a destructive fallback and a callback that works in the caller's coroutine
 * scope on the IO dispatcher. On creation and on every open, the callback writes the four fixed
 * branch rows. Each open also deletes QR_SEDE transactions that duplicate a nearby LOTE_TRAMITADOR
 * one. The callback reaches the DAOs through INSTANCE, so it does nothing if INSTANCE is still
 * null when Room calls it.
 */
package com.selleria.urkupina.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.selleria.urkupina.data.local.daos.AbonoTramitadorDao
import com.selleria.urkupina.data.local.daos.DoctorDao
import com.selleria.urkupina.data.local.daos.FarmaciaDao
import com.selleria.urkupina.data.local.daos.LiquidacionSedeDao
import com.selleria.urkupina.data.local.daos.RecaudacionMedicoDao
import com.selleria.urkupina.data.local.daos.RecordatorioDao
import com.selleria.urkupina.data.local.daos.SucursalDao
import com.selleria.urkupina.data.local.daos.TramitadorDao
import com.selleria.urkupina.data.local.daos.TransaccionDao
import com.selleria.urkupina.data.local.entities.AbonoTramitadorEntity
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.LoteAlertaEntity
import com.selleria.urkupina.data.local.entities.MedicamentoEntity
import com.selleria.urkupina.data.local.entities.RecaudacionMedicoEntity
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.SucursalEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.local.entities.VentaFarmaciaEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Any column change in these entities needs a higher version. Because getDatabase also enables
 * destructive fallback, a version jump with no registered migration drops and recreates every
 * table.
 */
@Database(
    entities = [
        SucursalEntity::class,
        TransaccionEntity::class,
        RecaudacionMedicoEntity::class,
        RecordatorioEntity::class,
        MedicamentoEntity::class,
        DoctorEntity::class,
        VentaFarmaciaEntity::class,
        LoteAlertaEntity::class,
        TramitadorEntity::class,
        AbonoTramitadorEntity::class,
        LiquidacionSedeEntity::class
    ],
    version = 11,
    exportSchema = false
)
abstract class UrkupinaDatabase : RoomDatabase() {
    abstract fun sucursalDao(): SucursalDao
    abstract fun transaccionDao(): TransaccionDao
    abstract fun recaudacionMedicoDao(): RecaudacionMedicoDao
    abstract fun recordatorioDao(): RecordatorioDao
    abstract fun farmaciaDao(): FarmaciaDao
    abstract fun doctorDao(): DoctorDao
    abstract fun tramitadorDao(): TramitadorDao
    abstract fun abonoTramitadorDao(): AbonoTramitadorDao
    abstract fun liquidacionSedeDao(): LiquidacionSedeDao

    /**
     * Each hook launches its work on Dispatchers.IO in the given scope and returns at once, so
     * Room's open is not blocked by the seeding.
     */
    private class DatabaseCallback(
        private val scope: CoroutineScope
    ) : Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // The seeding needs the DAOs, which only INSTANCE provides; when it is null the
            // seeding is skipped for this creation.
            INSTANCE?.let { database ->
                scope.launch(Dispatchers.IO) {
                    populateInitialData(database)
                }
            }
        }

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            INSTANCE?.let { database ->
                scope.launch(Dispatchers.IO) {
                    // This runs on every open, not only the first. Because insertSucursales uses
                    // REPLACE, any edits to these four branch rows are overwritten with the values
                    // below each time.
                    populateInitialData(database)
                    // Any SQL error is swallowed so the open-time cleanup can never interrupt the
                    // app.
                    try {
                        // Deletes a QR_SEDE row when a LOTE_TRAMITADOR row has the same sucursalId
                        // and montoTotal and lies less than 10000 away in fechaTimestamp. For
                        // example, QR_SEDE at 1_000_000 and LOTE_TRAMITADOR at 1_006_000 give a
                        // gap of 6000, so the QR_SEDE row is removed and the lot row is kept.
                        db.execSQL("""
                            DELETE FROM transacciones 
                            WHERE id IN (
                                SELECT t1.id 
                                FROM transacciones t1
                                JOIN transacciones t2 ON t1.sucursalId = t2.sucursalId 
                                  AND t1.montoTotal = t2.montoTotal 
                                  AND ABS(t1.fechaTimestamp - t2.fechaTimestamp) < 10000
                                  AND t1.categoria = 'QR_SEDE' 
                                  AND t2.categoria = 'LOTE_TRAMITADOR'
                            )
                        """.trimIndent())
                    } catch (_: Exception) { }
                }
            }
        }

        /**
         * Builds the four branches with fixed ids and orden values 1 to 4, then writes them in one
         * call.
         */
        suspend fun populateInitialData(database: UrkupinaDatabase) {
            val initialBranches = listOf(
                SucursalEntity(
                    id = "quillacollo",
                    nombre = "Central Quillacollo",
                    direccion = "Av. Ejemplo 100",
                    orden = 1,
                    colorHex = 0xFF0B3B73
                ),
                SucursalEntity(
                    id = "colcapirhua",
                    nombre = "Sucursal Colcapirhua",
                    direccion = "Calle Muestra 200",
                    orden = 2,
                    colorHex = 0xFF0284C7
                ),
                SucursalEntity(
                    id = "punata",
                    nombre = "Sucursal Punata",
                    direccion = "Calle Ficticia 300",
                    orden = 3,
                    colorHex = 0xFFD97706
                ),
                SucursalEntity(
                    id = "farmacia",
                    nombre = "Farmacia e Insumos",
                    direccion = "Mostrador y Reposición Clínica Central",
                    orden = 4,
                    colorHex = 0xFF059669
                )
            )
            database.sucursalDao().insertSucursales(initialBranches)
        }
    }

    companion object {
        /**
         * Volatile lets the unlocked first read in getDatabase see an instance that another thread
         * has already published.
         */
        @Volatile
        private var INSTANCE: UrkupinaDatabase? = null

        /**
         * Migración v10 → v11: añade columna montoConsulta en liquidaciones_sede.
         */
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            // Existing rows receive 0.0 for the new column, which satisfies the NOT NULL
            // constraint.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE liquidaciones_sede ADD COLUMN montoConsulta REAL NOT NULL DEFAULT 0.0")
            }
        }

        fun getDatabase(
            context: Context,
            scope: CoroutineScope
        ): UrkupinaDatabase {
            // The fast path skips the lock once the instance exists. The lock makes sure only one
            // builder runs.
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // The application context is used so that the singleton does not keep the caller's
                // context alive.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    UrkupinaDatabase::class.java,
                    "titan_cloud_admin.db"
                )
                .addMigrations(MIGRATION_10_11)
                .addCallback(DatabaseCallback(scope))
                .fallbackToDestructiveMigration()
                .build()
                // The instance is published before it is returned, so later callers take the fast
                // path.
                INSTANCE = instance
                instance
            }
        }
    }
}
