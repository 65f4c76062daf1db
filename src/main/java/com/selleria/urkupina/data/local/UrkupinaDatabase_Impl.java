/*
 * Defines the SQLite schema of a local store with eleven entity tables at schema version 11, and
 * gives Room the hooks it needs to create, check, drop, empty and watch those tables.
 * createOpenHelper wraps a RoomOpenHelper delegate, which creates tables on a new file, checks an
 * existing file against the expected columns and indices, and runs the registered callbacks at
 * each stage. The table names appear in several places: creation, dropping, invalidation tracking,
 * clearing and validation. A table added or renamed in one place has to change in all of them. The
 * nine DAO getters each build their implementation once, on first use, and share this database
 * instance with it.
 */
package com.selleria.urkupina.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selleria.urkupina.data.local.daos.AbonoTramitadorDao;
import com.selleria.urkupina.data.local.daos.AbonoTramitadorDao_Impl;
import com.selleria.urkupina.data.local.daos.DoctorDao;
import com.selleria.urkupina.data.local.daos.DoctorDao_Impl;
import com.selleria.urkupina.data.local.daos.FarmaciaDao;
import com.selleria.urkupina.data.local.daos.FarmaciaDao_Impl;
import com.selleria.urkupina.data.local.daos.LiquidacionSedeDao;
import com.selleria.urkupina.data.local.daos.LiquidacionSedeDao_Impl;
import com.selleria.urkupina.data.local.daos.RecaudacionMedicoDao;
import com.selleria.urkupina.data.local.daos.RecaudacionMedicoDao_Impl;
import com.selleria.urkupina.data.local.daos.RecordatorioDao;
import com.selleria.urkupina.data.local.daos.RecordatorioDao_Impl;
import com.selleria.urkupina.data.local.daos.SucursalDao;
import com.selleria.urkupina.data.local.daos.SucursalDao_Impl;
import com.selleria.urkupina.data.local.daos.TramitadorDao;
import com.selleria.urkupina.data.local.daos.TramitadorDao_Impl;
import com.selleria.urkupina.data.local.daos.TransaccionDao;
import com.selleria.urkupina.data.local.daos.TransaccionDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class. The abstract parent declares the DAO accessors, and this class supplies
 * the schema, the open helper, the change tracker and one lazily built implementation per DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UrkupinaDatabase_Impl extends UrkupinaDatabase {
  // Caches the SucursalDao built on first call to sucursalDao(). It is volatile so that a thread
  // which reads it without the lock sees a fully built object. The eight fields below follow the
  // same rule for their own DAOs.
  private volatile SucursalDao _sucursalDao;

  private volatile TramitadorDao _tramitadorDao;

  private volatile TransaccionDao _transaccionDao;

  private volatile AbonoTramitadorDao _abonoTramitadorDao;

  private volatile RecaudacionMedicoDao _recaudacionMedicoDao;

  private volatile LiquidacionSedeDao _liquidacionSedeDao;

  private volatile DoctorDao _doctorDao;

  private volatile RecordatorioDao _recordatorioDao;

  private volatile FarmaciaDao _farmaciaDao;

  // Builds the SupportSQLiteOpenHelper that Room uses for every connection. The helper's callback
  // is a RoomOpenHelper, so creating, upgrading and checking the schema all happen inside the
  // delegate defined here.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate is built with version 11. RoomOpenHelper also receives the identity hash and,
    // after the delegate, a second hash it also accepts. On open it compares the hash stored in
    // room_master_table with these. If the stored version differs, it runs the migrations from
    // config and then calls onValidateSchema. Changing a table requires changing createAllTables,
    // onValidateSchema, the version and the hashes together, or opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(11) {
      // Runs only on a file with no schema yet, or after dropAllTables during a destructive
      // migration. IF NOT EXISTS keeps each statement harmless when a table is already present.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // sucursales is keyed by a TEXT id, so rows are identified by strings the caller picks.
        // Inserting an id that already exists conflicts with the primary key rather than creating
        // a new row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sucursales` (`id` TEXT NOT NULL, `nombre` TEXT NOT NULL, `direccion` TEXT NOT NULL, `orden` INTEGER NOT NULL, `colorHex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out ids larger than any it has used before in this
        // table, so the id of a deleted tramitador is not given to a later row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tramitadores` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nombre` TEXT NOT NULL, `alias` TEXT NOT NULL, `celular` TEXT NOT NULL, `autoescuela` TEXT NOT NULL, `sucursalAsignada` TEXT NOT NULL, `tarifaAcordada` REAL NOT NULL, `saldoDeudor` REAL NOT NULL, `totalCertificadosHistorico` INTEGER NOT NULL, `activo` INTEGER NOT NULL)");
        // tramitadorId is the only column of transacciones that accepts NULL, so a transaction can
        // exist without a tramitador. The matching Column entry in onValidateSchema has notNull
        // set to false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `transacciones` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sucursalId` TEXT NOT NULL, `tipo` TEXT NOT NULL, `categoria` TEXT NOT NULL, `concepto` TEXT NOT NULL, `cantidadCertificados` INTEGER NOT NULL, `montoTotal` REAL NOT NULL, `metodoPago` TEXT NOT NULL, `bancoNombre` TEXT NOT NULL, `tramitadorId` INTEGER, `esCreditoPendiente` INTEGER NOT NULL, `montoEfectivamenteCobrado` REAL NOT NULL, `fechaTimestamp` INTEGER NOT NULL)");
        // The three single-column indices on transacciones serve lookups by sucursal, by
        // tramitador and by time. Their names have to match the TableInfo.Index entries in
        // onValidateSchema exactly, because index equality includes the name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_transacciones_sucursalId` ON `transacciones` (`sucursalId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_transacciones_tramitadorId` ON `transacciones` (`tramitadorId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_transacciones_fechaTimestamp` ON `transacciones` (`fechaTimestamp`)");
        // In abonos_tramitador, unlike transacciones, tramitadorId is NOT NULL, so every abono
        // names a tramitador. No foreign key is declared, so SQLite does not check that the id
        // exists in tramitadores.
        db.execSQL("CREATE TABLE IF NOT EXISTS `abonos_tramitador` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tramitadorId` INTEGER NOT NULL, `sucursalId` TEXT NOT NULL, `montoAbonado` REAL NOT NULL, `metodoPago` TEXT NOT NULL, `bancoNombre` TEXT NOT NULL, `nota` TEXT NOT NULL, `fechaTimestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_abonos_tramitador_tramitadorId` ON `abonos_tramitador` (`tramitadorId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_abonos_tramitador_sucursalId` ON `abonos_tramitador` (`sucursalId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_abonos_tramitador_fechaTimestamp` ON `abonos_tramitador` (`fechaTimestamp`)");
        // recaudaciones_medico has 17 columns, matching the HashMap capacity in onValidateSchema.
        // It has only two indices, on sucursalId and fechaTimestamp, because it has no
        // tramitadorId column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recaudaciones_medico` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sucursalId` TEXT NOT NULL, `medicoNombre` TEXT NOT NULL, `turno` TEXT NOT NULL, `totalCertificados` INTEGER NOT NULL, `certsTramitadores` INTEGER NOT NULL, `certsParticulares` INTEGER NOT NULL, `brutoParticulares` REAL NOT NULL, `montoQrBanco` REAL NOT NULL, `bancoNombre` TEXT NOT NULL, `gastosDeducidos` REAL NOT NULL, `detalleGastos` TEXT NOT NULL, `efectivoEsperado` REAL NOT NULL, `efectivoRecibido` REAL NOT NULL, `diferencia` REAL NOT NULL, `observaciones` TEXT NOT NULL, `fechaTimestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_recaudaciones_medico_sucursalId` ON `recaudaciones_medico` (`sucursalId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_recaudaciones_medico_fechaTimestamp` ON `recaudaciones_medico` (`fechaTimestamp`)");
        // liquidaciones_sede has 22 columns, and fechaTimestamp comes fourth instead of last.
        // Column order does not matter to validation, because the expected columns are held in a
        // map keyed by name. tramitadorId is nullable here, as it is in transacciones.
        db.execSQL("CREATE TABLE IF NOT EXISTS `liquidaciones_sede` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sucursalId` TEXT NOT NULL, `doctorNombre` TEXT NOT NULL, `fechaTimestamp` INTEGER NOT NULL, `cantidadPacientes` INTEGER NOT NULL, `montoExamenes` REAL NOT NULL, `montoPsicosensometrico` REAL NOT NULL, `montoConsulta` REAL NOT NULL, `montoReimpresion` REAL NOT NULL, `montoSangre` REAL NOT NULL, `totalBrutoGenerado` REAL NOT NULL, `montoQrTotal` REAL NOT NULL, `montoGastosSede` REAL NOT NULL, `detalleGastosSede` TEXT NOT NULL, `tramitadorId` INTEGER, `tramitadorNombre` TEXT NOT NULL, `tramitadorMontoDebe` REAL NOT NULL, `tramitadorDetalleDebe` TEXT NOT NULL, `efectivoEsperado` REAL NOT NULL, `efectivoRecibido` REAL NOT NULL, `diferencia` REAL NOT NULL, `observaciones` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_liquidaciones_sede_sucursalId` ON `liquidaciones_sede` (`sucursalId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_liquidaciones_sede_tramitadorId` ON `liquidaciones_sede` (`tramitadorId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_liquidaciones_sede_fechaTimestamp` ON `liquidaciones_sede` (`fechaTimestamp`)");
        // doctores declares no indices, so the expected index set for it in onValidateSchema is
        // empty.
        db.execSQL("CREATE TABLE IF NOT EXISTS `doctores` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nombre` TEXT NOT NULL, `especialidad` TEXT NOT NULL, `celular` TEXT NOT NULL, `sucursalAsignada` TEXT NOT NULL, `activo` INTEGER NOT NULL, `fechaRegistro` INTEGER NOT NULL)");
        // ultimoPagoTimestamp is the only nullable column of recordatorios, and validation expects
        // notNull false for it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recordatorios` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `titulo` TEXT NOT NULL, `sucursalId` TEXT NOT NULL, `categoria` TEXT NOT NULL, `montoEstimado` REAL NOT NULL, `diaVencimiento` INTEGER NOT NULL, `incluyeLuz` INTEGER NOT NULL, `incluyeAgua` INTEGER NOT NULL, `incluyeInternet` INTEGER NOT NULL, `beneficiario` TEXT NOT NULL, `ultimoMesPagado` TEXT NOT NULL, `ultimoPagoTimestamp` INTEGER, `activo` INTEGER NOT NULL, `notas` TEXT NOT NULL)");
        // The primary key of medicamentos_farmacia is an INTEGER id without AUTOINCREMENT. The two
        // farmacia tables that follow use the same shape, so the id given on insert decides which
        // row is written. Inserting an existing id conflicts with the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `medicamentos_farmacia` (`id` INTEGER NOT NULL, `codigoBarras` TEXT NOT NULL, `nombreComercial` TEXT NOT NULL, `nombreGenerico` TEXT NOT NULL, `concentracion` TEXT NOT NULL, `formaFarmaceutica` TEXT NOT NULL, `accionTerapeutica` TEXT NOT NULL, `laboratorio` TEXT NOT NULL, `categoria` TEXT NOT NULL, `precioVenta` REAL NOT NULL, `precioCosto` REAL NOT NULL, `stockActual` REAL NOT NULL, `stockMinimo` REAL NOT NULL, `requiereReceta` INTEGER NOT NULL, `fraccionable` INTEGER NOT NULL, `unidadesPorCaja` INTEGER NOT NULL, `precioFraccion` REAL NOT NULL, `activo` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `lotes_alertas_farmacia` (`id` INTEGER NOT NULL, `productoId` INTEGER NOT NULL, `nombreComercial` TEXT NOT NULL, `numeroLote` TEXT NOT NULL, `fechaVencimiento` TEXT NOT NULL, `stockActual` REAL NOT NULL, `diasRestantes` INTEGER NOT NULL, `nivelAlerta` TEXT NOT NULL, `laboratorio` TEXT NOT NULL, `valorLote` REAL NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ventas_farmacia_live` (`id` INTEGER NOT NULL, `numeroFactura` INTEGER NOT NULL, `fechaEmision` TEXT NOT NULL, `cajero` TEXT NOT NULL, `cliente` TEXT NOT NULL, `total` REAL NOT NULL, `metodoPago` TEXT NOT NULL, `detalleItems` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is Room's own bookkeeping table. No entity maps to it, and
        // clearAllTables and dropAllTables both leave it alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps exactly one row. The stored hash is the
        // same literal passed to RoomOpenHelper after the delegate, so a file created here passes
        // the identity check on its next open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ce3e0f7c788de9a53f64cb2cba53ef46')");
      }

      // Called during a destructive migration. It drops the same eleven tables that
      // createAllTables makes, after which RoomOpenHelper creates them again empty, losing all
      // data. room_master_table survives, and the new identity hash is written into it when the
      // tables are recreated.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `sucursales`");
        db.execSQL("DROP TABLE IF EXISTS `tramitadores`");
        db.execSQL("DROP TABLE IF EXISTS `transacciones`");
        db.execSQL("DROP TABLE IF EXISTS `abonos_tramitador`");
        db.execSQL("DROP TABLE IF EXISTS `recaudaciones_medico`");
        db.execSQL("DROP TABLE IF EXISTS `liquidaciones_sede`");
        db.execSQL("DROP TABLE IF EXISTS `doctores`");
        db.execSQL("DROP TABLE IF EXISTS `recordatorios`");
        db.execSQL("DROP TABLE IF EXISTS `medicamentos_farmacia`");
        db.execSQL("DROP TABLE IF EXISTS `lotes_alertas_farmacia`");
        db.execSQL("DROP TABLE IF EXISTS `ventas_farmacia_live`");
        // Reads mCallbacks once into a local, so the null check and the loop use the same list. It
        // is null when no RoomDatabase.Callback was registered on the builder. onCreate and onOpen
        // use the same pattern.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Tells each registered callback that the data was wiped, after all tables are already
            // gone.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file, so callbacks that insert starting rows find
      // every table in place.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on each open, after creation or migration and validation have finished. This is where
      // the database instance becomes usable by the rest of RoomDatabase.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase has to be assigned before the tracker and the callbacks run, because
        // RoomDatabase works through this reference.
        mDatabase = db;
        // Sets up the invalidation tracker on this connection before the user callbacks run, so
        // the tracker is ready before any callback reads or writes table data.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before migrations. DBUtil.dropFtsSyncTriggers removes the triggers Room keeps for FTS
      // tables, so migration statements run without them. onPostMigrate below does nothing after
      // migrations finish.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each of the eleven tables in the open file with what the entities expect, one
      // table at a time. It returns at the first mismatch, so one result names only one table even
      // if several differ. A false result makes RoomOpenHelper fail the open and show this
      // message. Example: a migration that forgets to add recordatorios.notas passes every earlier
      // table, then returns false at recordatorios, with Expected listing notas and Found lacking
      // it.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The capacity, 5, equals the column count of sucursales. Every later table sizes its map
        // the same way, from 10 for tramitadores up to 22 for liquidaciones_sede.
        final HashMap<String, TableInfo.Column> _columnsSucursales = new HashMap<String, TableInfo.Column>(5);
        // The Column arguments are: name, type affinity, notNull, position in the primary key,
        // default value and origin. Here id is TEXT and not null, with key position 1 because it
        // is the first and only key column. Every other column passes 0, which means it is not
        // part of the key.
        _columnsSucursales.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("direccion", new TableInfo.Column("direccion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("orden", new TableInfo.Column("orden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("colorHex", new TableInfo.Column("colorHex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sucursales expects neither foreign keys nor indices. For equality to hold, the live
        // table must report none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSucursales = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSucursales = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSucursales = new TableInfo("sucursales", _columnsSucursales, _foreignKeysSucursales, _indicesSucursales);
        // TableInfo.read builds the same description from SQLite's catalog for the open file. A
        // missing table reads as having no columns, so the comparison below fails instead of
        // throwing.
        final TableInfo _existingSucursales = TableInfo.read(db, "sucursales");
        // equals compares the name, the columns by name, the foreign keys and the indices.
        // Changing any column's type, nullability or key position on only one side lands here.
        if (!_infoSucursales.equals(_existingSucursales)) {
          // The message gives the table, the entity class it maps to, and both descriptions, so a
          // failed open shows exactly which column or index differs.
          return new RoomOpenHelper.ValidationResult(false, "sucursales(com.selleria.urkupina.data.local.entities.SucursalEntity).\n"
                  + " Expected:\n" + _infoSucursales + "\n"
                  + " Found:\n" + _existingSucursales);
        }
        // tramitadores expects 10 columns and no indices, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTramitadores = new HashMap<String, TableInfo.Column>(10);
        _columnsTramitadores.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTramitadores.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTramitadores.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTramitadores.put("celular", new TableInfo.Column("celular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTramitadores.put("autoescuela", new TableInfo.Column("autoescuela", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTramitadores.put("sucursalAsignada", new TableInfo.Column("sucursalAsignada", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTramitadores.put("tarifaAcordada", new TableInfo.Column("tarifaAcordada", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTramitadores.put("saldoDeudor", new TableInfo.Column("saldoDeudor", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTramitadores.put("totalCertificadosHistorico", new TableInfo.Column("totalCertificadosHistorico", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTramitadores.put("activo", new TableInfo.Column("activo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTramitadores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTramitadores = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTramitadores = new TableInfo("tramitadores", _columnsTramitadores, _foreignKeysTramitadores, _indicesTramitadores);
        final TableInfo _existingTramitadores = TableInfo.read(db, "tramitadores");
        if (!_infoTramitadores.equals(_existingTramitadores)) {
          return new RoomOpenHelper.ValidationResult(false, "tramitadores(com.selleria.urkupina.data.local.entities.TramitadorEntity).\n"
                  + " Expected:\n" + _infoTramitadores + "\n"
                  + " Found:\n" + _existingTramitadores);
        }
        // transacciones is the first table whose expected description includes indices. Its 13
        // columns match the CREATE statement one for one.
        final HashMap<String, TableInfo.Column> _columnsTransacciones = new HashMap<String, TableInfo.Column>(13);
        _columnsTransacciones.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("sucursalId", new TableInfo.Column("sucursalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("tipo", new TableInfo.Column("tipo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("categoria", new TableInfo.Column("categoria", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("concepto", new TableInfo.Column("concepto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("cantidadCertificados", new TableInfo.Column("cantidadCertificados", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("montoTotal", new TableInfo.Column("montoTotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("metodoPago", new TableInfo.Column("metodoPago", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("bancoNombre", new TableInfo.Column("bancoNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false here because the CREATE statement gives tramitadorId no NOT NULL.
        // Adding NOT NULL on one side alone would fail this check on every existing file.
        _columnsTransacciones.put("tramitadorId", new TableInfo.Column("tramitadorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("esCreditoPendiente", new TableInfo.Column("esCreditoPendiente", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("montoEfectivamenteCobrado", new TableInfo.Column("montoEfectivamenteCobrado", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransacciones.put("fechaTimestamp", new TableInfo.Column("fechaTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransacciones = new HashSet<TableInfo.ForeignKey>(0);
        // The capacity 3 equals the three CREATE INDEX statements issued for transacciones.
        final HashSet<TableInfo.Index> _indicesTransacciones = new HashSet<TableInfo.Index>(3);
        // The Index arguments are: name, unique, columns and sort orders. The false flag matches
        // the plain CREATE INDEX without UNIQUE, and the single ASC matches SQLite's default order
        // for the one column.
        _indicesTransacciones.add(new TableInfo.Index("index_transacciones_sucursalId", false, Arrays.asList("sucursalId"), Arrays.asList("ASC")));
        _indicesTransacciones.add(new TableInfo.Index("index_transacciones_tramitadorId", false, Arrays.asList("tramitadorId"), Arrays.asList("ASC")));
        _indicesTransacciones.add(new TableInfo.Index("index_transacciones_fechaTimestamp", false, Arrays.asList("fechaTimestamp"), Arrays.asList("ASC")));
        final TableInfo _infoTransacciones = new TableInfo("transacciones", _columnsTransacciones, _foreignKeysTransacciones, _indicesTransacciones);
        // Reads the live transacciones table with its indices, so an index that was dropped or
        // renamed on disk shows up as a mismatch.
        final TableInfo _existingTransacciones = TableInfo.read(db, "transacciones");
        if (!_infoTransacciones.equals(_existingTransacciones)) {
          return new RoomOpenHelper.ValidationResult(false, "transacciones(com.selleria.urkupina.data.local.entities.TransaccionEntity).\n"
                  + " Expected:\n" + _infoTransacciones + "\n"
                  + " Found:\n" + _existingTransacciones);
        }
        // abonos_tramitador expects 8 columns and three indices, matching its CREATE statement and
        // its three CREATE INDEX statements.
        final HashMap<String, TableInfo.Column> _columnsAbonosTramitador = new HashMap<String, TableInfo.Column>(8);
        _columnsAbonosTramitador.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is true here, while transacciones.tramitadorId expects false. Each table's
        // expectation follows its own CREATE statement.
        _columnsAbonosTramitador.put("tramitadorId", new TableInfo.Column("tramitadorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbonosTramitador.put("sucursalId", new TableInfo.Column("sucursalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbonosTramitador.put("montoAbonado", new TableInfo.Column("montoAbonado", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbonosTramitador.put("metodoPago", new TableInfo.Column("metodoPago", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbonosTramitador.put("bancoNombre", new TableInfo.Column("bancoNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbonosTramitador.put("nota", new TableInfo.Column("nota", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAbonosTramitador.put("fechaTimestamp", new TableInfo.Column("fechaTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAbonosTramitador = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAbonosTramitador = new HashSet<TableInfo.Index>(3);
        _indicesAbonosTramitador.add(new TableInfo.Index("index_abonos_tramitador_tramitadorId", false, Arrays.asList("tramitadorId"), Arrays.asList("ASC")));
        _indicesAbonosTramitador.add(new TableInfo.Index("index_abonos_tramitador_sucursalId", false, Arrays.asList("sucursalId"), Arrays.asList("ASC")));
        _indicesAbonosTramitador.add(new TableInfo.Index("index_abonos_tramitador_fechaTimestamp", false, Arrays.asList("fechaTimestamp"), Arrays.asList("ASC")));
        final TableInfo _infoAbonosTramitador = new TableInfo("abonos_tramitador", _columnsAbonosTramitador, _foreignKeysAbonosTramitador, _indicesAbonosTramitador);
        final TableInfo _existingAbonosTramitador = TableInfo.read(db, "abonos_tramitador");
        if (!_infoAbonosTramitador.equals(_existingAbonosTramitador)) {
          return new RoomOpenHelper.ValidationResult(false, "abonos_tramitador(com.selleria.urkupina.data.local.entities.AbonoTramitadorEntity).\n"
                  + " Expected:\n" + _infoAbonosTramitador + "\n"
                  + " Found:\n" + _existingAbonosTramitador);
        }
        // recaudaciones_medico expects 17 columns and two indices, on sucursalId and
        // fechaTimestamp.
        final HashMap<String, TableInfo.Column> _columnsRecaudacionesMedico = new HashMap<String, TableInfo.Column>(17);
        _columnsRecaudacionesMedico.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("sucursalId", new TableInfo.Column("sucursalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("medicoNombre", new TableInfo.Column("medicoNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("turno", new TableInfo.Column("turno", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("totalCertificados", new TableInfo.Column("totalCertificados", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("certsTramitadores", new TableInfo.Column("certsTramitadores", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("certsParticulares", new TableInfo.Column("certsParticulares", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("brutoParticulares", new TableInfo.Column("brutoParticulares", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("montoQrBanco", new TableInfo.Column("montoQrBanco", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("bancoNombre", new TableInfo.Column("bancoNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("gastosDeducidos", new TableInfo.Column("gastosDeducidos", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("detalleGastos", new TableInfo.Column("detalleGastos", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("efectivoEsperado", new TableInfo.Column("efectivoEsperado", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("efectivoRecibido", new TableInfo.Column("efectivoRecibido", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("diferencia", new TableInfo.Column("diferencia", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("observaciones", new TableInfo.Column("observaciones", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecaudacionesMedico.put("fechaTimestamp", new TableInfo.Column("fechaTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecaudacionesMedico = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecaudacionesMedico = new HashSet<TableInfo.Index>(2);
        _indicesRecaudacionesMedico.add(new TableInfo.Index("index_recaudaciones_medico_sucursalId", false, Arrays.asList("sucursalId"), Arrays.asList("ASC")));
        _indicesRecaudacionesMedico.add(new TableInfo.Index("index_recaudaciones_medico_fechaTimestamp", false, Arrays.asList("fechaTimestamp"), Arrays.asList("ASC")));
        final TableInfo _infoRecaudacionesMedico = new TableInfo("recaudaciones_medico", _columnsRecaudacionesMedico, _foreignKeysRecaudacionesMedico, _indicesRecaudacionesMedico);
        final TableInfo _existingRecaudacionesMedico = TableInfo.read(db, "recaudaciones_medico");
        if (!_infoRecaudacionesMedico.equals(_existingRecaudacionesMedico)) {
          return new RoomOpenHelper.ValidationResult(false, "recaudaciones_medico(com.selleria.urkupina.data.local.entities.RecaudacionMedicoEntity).\n"
                  + " Expected:\n" + _infoRecaudacionesMedico + "\n"
                  + " Found:\n" + _existingRecaudacionesMedico);
        }
        // liquidaciones_sede expects 22 columns. The map holds them by name, so fechaTimestamp
        // being fourth here and in the CREATE statement is only a matter of layout.
        final HashMap<String, TableInfo.Column> _columnsLiquidacionesSede = new HashMap<String, TableInfo.Column>(22);
        _columnsLiquidacionesSede.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("sucursalId", new TableInfo.Column("sucursalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("doctorNombre", new TableInfo.Column("doctorNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("fechaTimestamp", new TableInfo.Column("fechaTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("cantidadPacientes", new TableInfo.Column("cantidadPacientes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("montoExamenes", new TableInfo.Column("montoExamenes", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("montoPsicosensometrico", new TableInfo.Column("montoPsicosensometrico", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("montoConsulta", new TableInfo.Column("montoConsulta", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("montoReimpresion", new TableInfo.Column("montoReimpresion", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("montoSangre", new TableInfo.Column("montoSangre", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("totalBrutoGenerado", new TableInfo.Column("totalBrutoGenerado", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("montoQrTotal", new TableInfo.Column("montoQrTotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("montoGastosSede", new TableInfo.Column("montoGastosSede", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("detalleGastosSede", new TableInfo.Column("detalleGastosSede", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable, like transacciones.tramitadorId, so a liquidación can be saved without a
        // tramitador id while tramitadorNombre is still required.
        _columnsLiquidacionesSede.put("tramitadorId", new TableInfo.Column("tramitadorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("tramitadorNombre", new TableInfo.Column("tramitadorNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("tramitadorMontoDebe", new TableInfo.Column("tramitadorMontoDebe", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("tramitadorDetalleDebe", new TableInfo.Column("tramitadorDetalleDebe", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("efectivoEsperado", new TableInfo.Column("efectivoEsperado", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("efectivoRecibido", new TableInfo.Column("efectivoRecibido", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("diferencia", new TableInfo.Column("diferencia", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiquidacionesSede.put("observaciones", new TableInfo.Column("observaciones", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiquidacionesSede = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiquidacionesSede = new HashSet<TableInfo.Index>(3);
        // The three index names begin with the table name and then the column, matching the CREATE
        // INDEX statements issued for liquidaciones_sede.
        _indicesLiquidacionesSede.add(new TableInfo.Index("index_liquidaciones_sede_sucursalId", false, Arrays.asList("sucursalId"), Arrays.asList("ASC")));
        _indicesLiquidacionesSede.add(new TableInfo.Index("index_liquidaciones_sede_tramitadorId", false, Arrays.asList("tramitadorId"), Arrays.asList("ASC")));
        _indicesLiquidacionesSede.add(new TableInfo.Index("index_liquidaciones_sede_fechaTimestamp", false, Arrays.asList("fechaTimestamp"), Arrays.asList("ASC")));
        final TableInfo _infoLiquidacionesSede = new TableInfo("liquidaciones_sede", _columnsLiquidacionesSede, _foreignKeysLiquidacionesSede, _indicesLiquidacionesSede);
        final TableInfo _existingLiquidacionesSede = TableInfo.read(db, "liquidaciones_sede");
        if (!_infoLiquidacionesSede.equals(_existingLiquidacionesSede)) {
          return new RoomOpenHelper.ValidationResult(false, "liquidaciones_sede(com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity).\n"
                  + " Expected:\n" + _infoLiquidacionesSede + "\n"
                  + " Found:\n" + _existingLiquidacionesSede);
        }
        // doctores expects 7 columns with id as the single key column, and no foreign keys or
        // indices.
        final HashMap<String, TableInfo.Column> _columnsDoctores = new HashMap<String, TableInfo.Column>(7);
        _columnsDoctores.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctores.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctores.put("especialidad", new TableInfo.Column("especialidad", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctores.put("celular", new TableInfo.Column("celular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctores.put("sucursalAsignada", new TableInfo.Column("sucursalAsignada", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctores.put("activo", new TableInfo.Column("activo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctores.put("fechaRegistro", new TableInfo.Column("fechaRegistro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDoctores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDoctores = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDoctores = new TableInfo("doctores", _columnsDoctores, _foreignKeysDoctores, _indicesDoctores);
        final TableInfo _existingDoctores = TableInfo.read(db, "doctores");
        if (!_infoDoctores.equals(_existingDoctores)) {
          return new RoomOpenHelper.ValidationResult(false, "doctores(com.selleria.urkupina.data.local.entities.DoctorEntity).\n"
                  + " Expected:\n" + _infoDoctores + "\n"
                  + " Found:\n" + _existingDoctores);
        }
        // recordatorios expects 14 columns and no indices.
        final HashMap<String, TableInfo.Column> _columnsRecordatorios = new HashMap<String, TableInfo.Column>(14);
        _columnsRecordatorios.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("titulo", new TableInfo.Column("titulo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("sucursalId", new TableInfo.Column("sucursalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("categoria", new TableInfo.Column("categoria", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("montoEstimado", new TableInfo.Column("montoEstimado", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("diaVencimiento", new TableInfo.Column("diaVencimiento", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("incluyeLuz", new TableInfo.Column("incluyeLuz", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("incluyeAgua", new TableInfo.Column("incluyeAgua", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("incluyeInternet", new TableInfo.Column("incluyeInternet", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("beneficiario", new TableInfo.Column("beneficiario", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("ultimoMesPagado", new TableInfo.Column("ultimoMesPagado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only nullable column of recordatorios. Validation stays in step with the CREATE
        // statement, where this column alone lacks NOT NULL.
        _columnsRecordatorios.put("ultimoPagoTimestamp", new TableInfo.Column("ultimoPagoTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("activo", new TableInfo.Column("activo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordatorios.put("notas", new TableInfo.Column("notas", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordatorios = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordatorios = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordatorios = new TableInfo("recordatorios", _columnsRecordatorios, _foreignKeysRecordatorios, _indicesRecordatorios);
        final TableInfo _existingRecordatorios = TableInfo.read(db, "recordatorios");
        if (!_infoRecordatorios.equals(_existingRecordatorios)) {
          return new RoomOpenHelper.ValidationResult(false, "recordatorios(com.selleria.urkupina.data.local.entities.RecordatorioEntity).\n"
                  + " Expected:\n" + _infoRecordatorios + "\n"
                  + " Found:\n" + _existingRecordatorios);
        }
        // medicamentos_farmacia expects 19 columns and no indices.
        final HashMap<String, TableInfo.Column> _columnsMedicamentosFarmacia = new HashMap<String, TableInfo.Column>(19);
        // Key position 1 marks id as the primary key. Nothing in this description records
        // AUTOINCREMENT, so only the column and key shape are checked here.
        _columnsMedicamentosFarmacia.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("codigoBarras", new TableInfo.Column("codigoBarras", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("nombreComercial", new TableInfo.Column("nombreComercial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("nombreGenerico", new TableInfo.Column("nombreGenerico", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("concentracion", new TableInfo.Column("concentracion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("formaFarmaceutica", new TableInfo.Column("formaFarmaceutica", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("accionTerapeutica", new TableInfo.Column("accionTerapeutica", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("laboratorio", new TableInfo.Column("laboratorio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("categoria", new TableInfo.Column("categoria", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("precioVenta", new TableInfo.Column("precioVenta", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("precioCosto", new TableInfo.Column("precioCosto", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("stockActual", new TableInfo.Column("stockActual", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("stockMinimo", new TableInfo.Column("stockMinimo", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("requiereReceta", new TableInfo.Column("requiereReceta", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("fraccionable", new TableInfo.Column("fraccionable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("unidadesPorCaja", new TableInfo.Column("unidadesPorCaja", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("precioFraccion", new TableInfo.Column("precioFraccion", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("activo", new TableInfo.Column("activo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamentosFarmacia.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedicamentosFarmacia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedicamentosFarmacia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedicamentosFarmacia = new TableInfo("medicamentos_farmacia", _columnsMedicamentosFarmacia, _foreignKeysMedicamentosFarmacia, _indicesMedicamentosFarmacia);
        final TableInfo _existingMedicamentosFarmacia = TableInfo.read(db, "medicamentos_farmacia");
        if (!_infoMedicamentosFarmacia.equals(_existingMedicamentosFarmacia)) {
          return new RoomOpenHelper.ValidationResult(false, "medicamentos_farmacia(com.selleria.urkupina.data.local.entities.MedicamentoEntity).\n"
                  + " Expected:\n" + _infoMedicamentosFarmacia + "\n"
                  + " Found:\n" + _existingMedicamentosFarmacia);
        }
        // lotes_alertas_farmacia expects 10 columns with an INTEGER id key. productoId is a plain
        // NOT NULL column with no declared foreign key or index.
        final HashMap<String, TableInfo.Column> _columnsLotesAlertasFarmacia = new HashMap<String, TableInfo.Column>(10);
        _columnsLotesAlertasFarmacia.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotesAlertasFarmacia.put("productoId", new TableInfo.Column("productoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotesAlertasFarmacia.put("nombreComercial", new TableInfo.Column("nombreComercial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotesAlertasFarmacia.put("numeroLote", new TableInfo.Column("numeroLote", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotesAlertasFarmacia.put("fechaVencimiento", new TableInfo.Column("fechaVencimiento", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotesAlertasFarmacia.put("stockActual", new TableInfo.Column("stockActual", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotesAlertasFarmacia.put("diasRestantes", new TableInfo.Column("diasRestantes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotesAlertasFarmacia.put("nivelAlerta", new TableInfo.Column("nivelAlerta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotesAlertasFarmacia.put("laboratorio", new TableInfo.Column("laboratorio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotesAlertasFarmacia.put("valorLote", new TableInfo.Column("valorLote", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLotesAlertasFarmacia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLotesAlertasFarmacia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLotesAlertasFarmacia = new TableInfo("lotes_alertas_farmacia", _columnsLotesAlertasFarmacia, _foreignKeysLotesAlertasFarmacia, _indicesLotesAlertasFarmacia);
        final TableInfo _existingLotesAlertasFarmacia = TableInfo.read(db, "lotes_alertas_farmacia");
        if (!_infoLotesAlertasFarmacia.equals(_existingLotesAlertasFarmacia)) {
          return new RoomOpenHelper.ValidationResult(false, "lotes_alertas_farmacia(com.selleria.urkupina.data.local.entities.LoteAlertaEntity).\n"
                  + " Expected:\n" + _infoLotesAlertasFarmacia + "\n"
                  + " Found:\n" + _existingLotesAlertasFarmacia);
        }
        // ventas_farmacia_live expects 9 columns. It uses timestamp rather than the fechaTimestamp
        // name used by the other dated tables.
        final HashMap<String, TableInfo.Column> _columnsVentasFarmaciaLive = new HashMap<String, TableInfo.Column>(9);
        _columnsVentasFarmaciaLive.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasFarmaciaLive.put("numeroFactura", new TableInfo.Column("numeroFactura", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasFarmaciaLive.put("fechaEmision", new TableInfo.Column("fechaEmision", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasFarmaciaLive.put("cajero", new TableInfo.Column("cajero", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasFarmaciaLive.put("cliente", new TableInfo.Column("cliente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasFarmaciaLive.put("total", new TableInfo.Column("total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasFarmaciaLive.put("metodoPago", new TableInfo.Column("metodoPago", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasFarmaciaLive.put("detalleItems", new TableInfo.Column("detalleItems", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasFarmaciaLive.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVentasFarmaciaLive = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVentasFarmaciaLive = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVentasFarmaciaLive = new TableInfo("ventas_farmacia_live", _columnsVentasFarmaciaLive, _foreignKeysVentasFarmaciaLive, _indicesVentasFarmaciaLive);
        final TableInfo _existingVentasFarmaciaLive = TableInfo.read(db, "ventas_farmacia_live");
        if (!_infoVentasFarmaciaLive.equals(_existingVentasFarmaciaLive)) {
          return new RoomOpenHelper.ValidationResult(false, "ventas_farmacia_live(com.selleria.urkupina.data.local.entities.VentaFarmaciaEntity).\n"
                  + " Expected:\n" + _infoVentasFarmaciaLive + "\n"
                  + " Found:\n" + _existingVentasFarmaciaLive);
        }
        // Reached only when all eleven tables matched. The null message means there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ce3e0f7c788de9a53f64cb2cba53ef46", "02654d9c51c72e1bd3cea9a36c949a98");
    // Builds the configuration with the context, the database file name and the RoomOpenHelper
    // callback. A null name gives an in-memory database, so nothing persists after it closes.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder's configuration, so the concrete helper depends on what
    // the builder supplied. This method only hands back the result.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Sets up change tracking for all eleven entity tables, so queries that observe them are told
  // when they change.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty. No table here has a shadow table to map back to its owner, and no view
    // depends on these tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names listed must match the created tables exactly. A table missing from this list would
    // still be created and written, but observers of it would never be told about changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sucursales","tramitadores","transacciones","abonos_tramitador","recaudaciones_medico","liquidaciones_sede","doctores","recordatorios","medicamentos_farmacia","lotes_alertas_farmacia","ventas_farmacia_live");
  }

  // Deletes every row from all eleven tables but keeps the schema and room_master_table. The next
  // open therefore still passes the identity check without recreating anything.
  @Override
  public void clearAllTables() {
    // Rejects a call from the main thread unless the builder allowed main-thread queries, because
    // the deletes and the VACUUM below can take a long time.
    super.assertNotMainThread();
    // Takes the writable connection before the transaction starts, so the finally block can use
    // the same handle even if a delete throws.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eleven deletes run in one transaction, so either every table is emptied or, if one
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sucursales`");
      _db.execSQL("DELETE FROM `tramitadores`");
      _db.execSQL("DELETE FROM `transacciones`");
      _db.execSQL("DELETE FROM `abonos_tramitador`");
      _db.execSQL("DELETE FROM `recaudaciones_medico`");
      _db.execSQL("DELETE FROM `liquidaciones_sede`");
      _db.execSQL("DELETE FROM `doctores`");
      _db.execSQL("DELETE FROM `recordatorios`");
      _db.execSQL("DELETE FROM `medicamentos_farmacia`");
      _db.execSQL("DELETE FROM `lotes_alertas_farmacia`");
      _db.execSQL("DELETE FROM `ventas_farmacia_live`");
      // Marks success only after the last delete. If any delete throws, endTransaction rolls back
      // every earlier delete.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back the transaction. Either way, the steps below run afterwards.
      super.endTransaction();
      // A full WAL checkpoint copies the pending write-ahead log into the main file. The cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables is called from within an
      // outer transaction, the transaction stays open after endTransaction and the VACUUM is
      // skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes is returned, instead of staying as
        // free pages inside the database.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs. Room checks these
  // against the converters given to the builder and complains about any that are missing.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry asks the matching implementation class for its own list, so this map tracks
    // whatever each DAO needs. The nine entries match the nine DAO getters below.
    _typeConvertersMap.put(SucursalDao.class, SucursalDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TramitadorDao.class, TramitadorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TransaccionDao.class, TransaccionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AbonoTramitadorDao.class, AbonoTramitadorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecaudacionMedicoDao.class, RecaudacionMedicoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LiquidacionSedeDao.class, LiquidacionSedeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DoctorDao.class, DoctorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecordatorioDao.class, RecordatorioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FarmaciaDao.class, FarmaciaDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set, so the builder does not require any AutoMigrationSpec instance.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Declares no automatic migrations. A file at an older version can only be upgraded through
  // migrations given to the builder, or through the destructive path in dropAllTables if the
  // builder allows it.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Builds SucursalDao_Impl at most once, using double-checked locking. The other eight DAO
  // getters below repeat this pattern for their own fields.
  @Override
  public SucursalDao sucursalDao() {
    // Fast path: once the field is set, callers return it without taking the lock. This only works
    // because the field is volatile.
    if (_sucursalDao != null) {
      return _sucursalDao;
    } else {
      // The lock is the database instance itself, so all nine getters share one lock. A first call
      // to any DAO briefly blocks first calls to the others.
      synchronized(this) {
        // Checks again under the lock. Example: two threads both see null above; the first to get
        // the lock builds the implementation, and the second, finding the field set, skips
        // construction and returns the same instance.
        if(_sucursalDao == null) {
          _sucursalDao = new SucursalDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets the instance this thread either built or
        // found.
        return _sucursalDao;
      }
    }
  }

  // Same double-checked, lazily built pattern as sucursalDao(), here for TramitadorDao_Impl bound
  // to this database.
  @Override
  public TramitadorDao tramitadorDao() {
    if (_tramitadorDao != null) {
      return _tramitadorDao;
    } else {
      synchronized(this) {
        if(_tramitadorDao == null) {
          _tramitadorDao = new TramitadorDao_Impl(this);
        }
        return _tramitadorDao;
      }
    }
  }

  // Same pattern, building TransaccionDao_Impl on first call and returning the cached instance
  // afterwards.
  @Override
  public TransaccionDao transaccionDao() {
    if (_transaccionDao != null) {
      return _transaccionDao;
    } else {
      synchronized(this) {
        if(_transaccionDao == null) {
          _transaccionDao = new TransaccionDao_Impl(this);
        }
        return _transaccionDao;
      }
    }
  }

  // Same pattern, for AbonoTramitadorDao_Impl.
  @Override
  public AbonoTramitadorDao abonoTramitadorDao() {
    if (_abonoTramitadorDao != null) {
      return _abonoTramitadorDao;
    } else {
      synchronized(this) {
        if(_abonoTramitadorDao == null) {
          _abonoTramitadorDao = new AbonoTramitadorDao_Impl(this);
        }
        return _abonoTramitadorDao;
      }
    }
  }

  // Same pattern, for RecaudacionMedicoDao_Impl.
  @Override
  public RecaudacionMedicoDao recaudacionMedicoDao() {
    if (_recaudacionMedicoDao != null) {
      return _recaudacionMedicoDao;
    } else {
      synchronized(this) {
        if(_recaudacionMedicoDao == null) {
          _recaudacionMedicoDao = new RecaudacionMedicoDao_Impl(this);
        }
        return _recaudacionMedicoDao;
      }
    }
  }

  // Same pattern, for LiquidacionSedeDao_Impl.
  @Override
  public LiquidacionSedeDao liquidacionSedeDao() {
    if (_liquidacionSedeDao != null) {
      return _liquidacionSedeDao;
    } else {
      synchronized(this) {
        if(_liquidacionSedeDao == null) {
          _liquidacionSedeDao = new LiquidacionSedeDao_Impl(this);
        }
        return _liquidacionSedeDao;
      }
    }
  }

  // Same pattern, for DoctorDao_Impl.
  @Override
  public DoctorDao doctorDao() {
    if (_doctorDao != null) {
      return _doctorDao;
    } else {
      synchronized(this) {
        if(_doctorDao == null) {
          _doctorDao = new DoctorDao_Impl(this);
        }
        return _doctorDao;
      }
    }
  }

  // Same pattern, for RecordatorioDao_Impl.
  @Override
  public RecordatorioDao recordatorioDao() {
    if (_recordatorioDao != null) {
      return _recordatorioDao;
    } else {
      synchronized(this) {
        if(_recordatorioDao == null) {
          _recordatorioDao = new RecordatorioDao_Impl(this);
        }
        return _recordatorioDao;
      }
    }
  }

  // Same pattern, for FarmaciaDao_Impl.
  @Override
  public FarmaciaDao farmaciaDao() {
    if (_farmaciaDao != null) {
      return _farmaciaDao;
    } else {
      synchronized(this) {
        if(_farmaciaDao == null) {
          _farmaciaDao = new FarmaciaDao_Impl(this);
        }
        return _farmaciaDao;
      }
    }
  }
}
