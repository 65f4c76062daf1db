/*
 * Stores and reads settlement records in the liquidaciones_sede table of a Room SQLite database,
 * as LiquidacionSedeEntity objects. Three statement adapters are built once in the constructor.
 * The insert, delete and update methods each wrap one adapter in an explicit transaction and run
 * it through CoroutinesRoom.execute as a suspending call. Reads come in two shapes: Flow queries
 * that CoroutinesRoom.createFlow re-runs whenever liquidaciones_sede is invalidated, and one-shot
 * suspending queries that return a list, an entity or null. Every entity read maps the 22 columns
 * by name into one positional constructor call, and three Flow queries sum a money column over an
 * inclusive timestamp range.
 */
package com.selleria.urkupina.data.local.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements LiquidacionSedeDao against a single RoomDatabase. All fields are final and set in the
 * constructor, so the instance keeps no changing state of its own; everything that varies lives in
 * the database.
 */
@SuppressWarnings("unchecked")
public final class LiquidacionSedeDao_Impl implements LiquidacionSedeDao {
  /**
   * Database that every method goes through. The adapters prepare their statements against it,
   * writes open and close transactions on it, and reads and flows query it. It must be the
   * database that owns the liquidaciones_sede table, or every statement here fails on the missing
   * table.
   */
  private final RoomDatabase __db;

  /**
   * Reused by every insert call. Its bind positions are tied one by one to the column list of its
   * INSERT statement, so the two must change together.
   */
  private final EntityInsertionAdapter<LiquidacionSedeEntity> __insertionAdapterOfLiquidacionSedeEntity;

  /**
   * Used only by delete, and it reads nothing from the entity except its id.
   */
  private final EntityDeletionOrUpdateAdapter<LiquidacionSedeEntity> __deletionAdapterOfLiquidacionSedeEntity;

  /**
   * Used only by update. Its statement sets every column and locates the row by id.
   */
  private final EntityDeletionOrUpdateAdapter<LiquidacionSedeEntity> __updateAdapterOfLiquidacionSedeEntity;

  /**
   * Only stores the database and builds the three adapters; no table rows are read or written
   * here.
   */
  public LiquidacionSedeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiquidacionSedeEntity = new EntityInsertionAdapter<LiquidacionSedeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a row that collides on id or on another unique constraint is removed
        // and the new values are written in its place, so the insert does not fail. nullif(?, 0)
        // turns an id of 0 into NULL. When id is the integer primary key, SQLite then chooses a
        // fresh rowid, so an entity with id 0 gets a new key, while an entity with id 12
        // overwrites row 12 if it exists.
        return "INSERT OR REPLACE INTO `liquidaciones_sede` (`id`,`sucursalId`,`doctorNombre`,`fechaTimestamp`,`cantidadPacientes`,`montoExamenes`,`montoPsicosensometrico`,`montoConsulta`,`montoReimpresion`,`montoSangre`,`totalBrutoGenerado`,`montoQrTotal`,`montoGastosSede`,`detalleGastosSede`,`tramitadorId`,`tramitadorNombre`,`tramitadorMontoDebe`,`tramitadorDetalleDebe`,`efectivoEsperado`,`efectivoRecibido`,`diferencia`,`observaciones`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LiquidacionSedeEntity entity) {
        // Positions 1 to 22 follow the column list above exactly. The id is bound as a plain long;
        // the zero case is handled by nullif in the SQL, not by this code.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSucursalId());
        statement.bindString(3, entity.getDoctorNombre());
        // The timestamp is stored as an integer. Every range filter and every newest-first
        // ordering below compares this value, so callers must use the same unit here and in their
        // query bounds.
        statement.bindLong(4, entity.getFechaTimestamp());
        // The int patient count is widened to long for binding. It is read back with getInt, so it
        // round-trips unchanged for any int value.
        statement.bindLong(5, entity.getCantidadPacientes());
        // Amounts from here through position 13 are bound as doubles. They are stored as
        // floating-point values, and the SUM queries further down add them as such.
        statement.bindDouble(6, entity.getMontoExamenes());
        statement.bindDouble(7, entity.getMontoPsicosensometrico());
        statement.bindDouble(8, entity.getMontoConsulta());
        statement.bindDouble(9, entity.getMontoReimpresion());
        statement.bindDouble(10, entity.getMontoSangre());
        statement.bindDouble(11, entity.getTotalBrutoGenerado());
        statement.bindDouble(12, entity.getMontoQrTotal());
        statement.bindDouble(13, entity.getMontoGastosSede());
        statement.bindString(14, entity.getDetalleGastosSede());
        // tramitadorId is the only column in this binding with a null branch: a null Long becomes
        // SQL NULL. The getter is called a second time in the else branch, so the Long is unboxed
        // only after it is known to be non-null. Every text column goes through bindString with no
        // null check.
        if (entity.getTramitadorId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getTramitadorId());
        }
        statement.bindString(16, entity.getTramitadorNombre());
        statement.bindDouble(17, entity.getTramitadorMontoDebe());
        statement.bindString(18, entity.getTramitadorDetalleDebe());
        statement.bindDouble(19, entity.getEfectivoEsperado());
        statement.bindDouble(20, entity.getEfectivoRecibido());
        statement.bindDouble(21, entity.getDiferencia());
        statement.bindString(22, entity.getObservaciones());
      }
    };
    this.__deletionAdapterOfLiquidacionSedeEntity = new EntityDeletionOrUpdateAdapter<LiquidacionSedeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on id alone, so every other field of the passed entity is ignored. An entity
        // whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `liquidaciones_sede` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LiquidacionSedeEntity entity) {
        // The single placeholder receives the entity's id.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfLiquidacionSedeEntity = new EntityDeletionOrUpdateAdapter<LiquidacionSedeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // All 22 columns are overwritten, id included, for the row whose id equals the 23rd
        // parameter. With OR ABORT, a constraint violation fails the statement and throws. That
        // exception then rolls back the surrounding transaction opened in update. An id with no
        // matching row simply updates zero rows.
        return "UPDATE OR ABORT `liquidaciones_sede` SET `id` = ?,`sucursalId` = ?,`doctorNombre` = ?,`fechaTimestamp` = ?,`cantidadPacientes` = ?,`montoExamenes` = ?,`montoPsicosensometrico` = ?,`montoConsulta` = ?,`montoReimpresion` = ?,`montoSangre` = ?,`totalBrutoGenerado` = ?,`montoQrTotal` = ?,`montoGastosSede` = ?,`detalleGastosSede` = ?,`tramitadorId` = ?,`tramitadorNombre` = ?,`tramitadorMontoDebe` = ?,`tramitadorDetalleDebe` = ?,`efectivoEsperado` = ?,`efectivoRecibido` = ?,`diferencia` = ?,`observaciones` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LiquidacionSedeEntity entity) {
        // Indexes 1 to 22 mirror the INSERT binding one for one. A column added to or moved in one
        // adapter must be added or moved at the same position in the other.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSucursalId());
        statement.bindString(3, entity.getDoctorNombre());
        statement.bindLong(4, entity.getFechaTimestamp());
        statement.bindLong(5, entity.getCantidadPacientes());
        statement.bindDouble(6, entity.getMontoExamenes());
        statement.bindDouble(7, entity.getMontoPsicosensometrico());
        statement.bindDouble(8, entity.getMontoConsulta());
        statement.bindDouble(9, entity.getMontoReimpresion());
        statement.bindDouble(10, entity.getMontoSangre());
        statement.bindDouble(11, entity.getTotalBrutoGenerado());
        statement.bindDouble(12, entity.getMontoQrTotal());
        statement.bindDouble(13, entity.getMontoGastosSede());
        statement.bindString(14, entity.getDetalleGastosSede());
        if (entity.getTramitadorId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getTramitadorId());
        }
        statement.bindString(16, entity.getTramitadorNombre());
        statement.bindDouble(17, entity.getTramitadorMontoDebe());
        statement.bindString(18, entity.getTramitadorDetalleDebe());
        statement.bindDouble(19, entity.getEfectivoEsperado());
        statement.bindDouble(20, entity.getEfectivoRecibido());
        statement.bindDouble(21, entity.getDiferencia());
        statement.bindString(22, entity.getObservaciones());
        // Index 23 fills the WHERE clause with the same id that index 1 writes into SET. The
        // assignment therefore rewrites the key to its current value and the row keeps its
        // identity, so this statement cannot move a row to a different id.
        statement.bindLong(23, entity.getId());
      }
    };
  }

  /**
   * Suspends until the row is written, then resumes with the rowid that SQLite reports for it. The
   * caller's coroutine is not blocked while the write runs on Room's executor.
   */
  @Override
  public Object insert(final LiquidacionSedeEntity liquidacion,
      final Continuation<? super Long> $completion) {
    // The true flag tells CoroutinesRoom to run the callable as a transactional operation. The
    // explicit begin, mark-successful and end inside make the single insert commit or roll back as
    // a unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // setTransactionSuccessful is reached only if insertAndReturnId returns normally. If it
        // throws, endTransaction in the finally block rolls the write back, and the exception
        // reaches the caller's coroutine.
        __db.beginTransaction();
        try {
          // For an entity with id 0 this is the newly assigned key; for example, 1 on an empty
          // table when id is the rowid. For an entity whose id already existed, it is the key of
          // the row written in its place.
          final Long _result = __insertionAdapterOfLiquidacionSedeEntity.insertAndReturnId(liquidacion);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes the row with the entity's id inside its own transaction and resumes with Unit whether
   * or not a row was there.
   */
  @Override
  public Object delete(final LiquidacionSedeEntity liquidacion,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows affected, but the value is dropped here, so callers
          // cannot tell a deleted row from a missing one.
          __deletionAdapterOfLiquidacionSedeEntity.handle(liquidacion);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Rewrites every column of the row whose id matches the entity, inside its own transaction, and
   * resumes with Unit.
   */
  @Override
  public Object update(final LiquidacionSedeEntity liquidacion,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count from handle is not passed on. An update for an id that no
          // longer exists completes with Unit, exactly as a successful one does. A constraint
          // failure throws before setTransactionSuccessful, so nothing is committed.
          __updateAdapterOfLiquidacionSedeEntity.handle(liquidacion);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns a cold Flow. It runs the query when collected and runs it again each time Room marks
   * liquidaciones_sede as changed, for example after insert, delete or update on this DAO. Rows
   * come newest first by fechaTimestamp; rows that share a timestamp have no fixed order between
   * them.
   */
  @Override
  public Flow<List<LiquidacionSedeEntity>> getAll() {
    final String _sql = "SELECT * FROM liquidaciones_sede ORDER BY fechaTimestamp DESC";
    // Acquired once per call to getAll and reused for every re-run of the flow. This is why it is
    // released in finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs each emission outside a transaction. The table-name array is what links the flow
    // to invalidations of liquidaciones_sede, so a query that also read another table would need
    // that table listed too.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"liquidaciones_sede"}, new Callable<List<LiquidacionSedeEntity>>() {
      @Override
      @NonNull
      public List<LiquidacionSedeEntity> call() throws Exception {
        // maybeCopy false reads straight from the database cursor. The null signal means this read
        // has no cancellation hook once it has started.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is resolved by name once per run instead of once per row.
          // getColumnIndexOrThrow throws IllegalArgumentException when the result set lacks a
          // column, so a mismatch between the table and the entity shows up on the first emission.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfDoctorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNombre");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final int _cursorIndexOfCantidadPacientes = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidadPacientes");
          final int _cursorIndexOfMontoExamenes = CursorUtil.getColumnIndexOrThrow(_cursor, "montoExamenes");
          final int _cursorIndexOfMontoPsicosensometrico = CursorUtil.getColumnIndexOrThrow(_cursor, "montoPsicosensometrico");
          final int _cursorIndexOfMontoConsulta = CursorUtil.getColumnIndexOrThrow(_cursor, "montoConsulta");
          final int _cursorIndexOfMontoReimpresion = CursorUtil.getColumnIndexOrThrow(_cursor, "montoReimpresion");
          final int _cursorIndexOfMontoSangre = CursorUtil.getColumnIndexOrThrow(_cursor, "montoSangre");
          final int _cursorIndexOfTotalBrutoGenerado = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBrutoGenerado");
          final int _cursorIndexOfMontoQrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrTotal");
          final int _cursorIndexOfMontoGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "montoGastosSede");
          final int _cursorIndexOfDetalleGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastosSede");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfTramitadorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorNombre");
          final int _cursorIndexOfTramitadorMontoDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorMontoDebe");
          final int _cursorIndexOfTramitadorDetalleDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorDetalleDebe");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          // The list is presized to the row count so it never regrows. With no rows the loop body
          // never runs, and an empty list, never null, is emitted.
          final List<LiquidacionSedeEntity> _result = new ArrayList<LiquidacionSedeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LiquidacionSedeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpDoctorNombre;
            _tmpDoctorNombre = _cursor.getString(_cursorIndexOfDoctorNombre);
            final long _tmpFechaTimestamp;
            // Read as a long, matching how it is bound. Narrowing it to int would truncate large
            // timestamp values.
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            final int _tmpCantidadPacientes;
            _tmpCantidadPacientes = _cursor.getInt(_cursorIndexOfCantidadPacientes);
            final double _tmpMontoExamenes;
            _tmpMontoExamenes = _cursor.getDouble(_cursorIndexOfMontoExamenes);
            final double _tmpMontoPsicosensometrico;
            _tmpMontoPsicosensometrico = _cursor.getDouble(_cursorIndexOfMontoPsicosensometrico);
            final double _tmpMontoConsulta;
            _tmpMontoConsulta = _cursor.getDouble(_cursorIndexOfMontoConsulta);
            final double _tmpMontoReimpresion;
            _tmpMontoReimpresion = _cursor.getDouble(_cursorIndexOfMontoReimpresion);
            final double _tmpMontoSangre;
            _tmpMontoSangre = _cursor.getDouble(_cursorIndexOfMontoSangre);
            final double _tmpTotalBrutoGenerado;
            _tmpTotalBrutoGenerado = _cursor.getDouble(_cursorIndexOfTotalBrutoGenerado);
            final double _tmpMontoQrTotal;
            _tmpMontoQrTotal = _cursor.getDouble(_cursorIndexOfMontoQrTotal);
            final double _tmpMontoGastosSede;
            _tmpMontoGastosSede = _cursor.getDouble(_cursorIndexOfMontoGastosSede);
            final String _tmpDetalleGastosSede;
            _tmpDetalleGastosSede = _cursor.getString(_cursorIndexOfDetalleGastosSede);
            // isNull is checked before getLong because getLong reads SQL NULL as 0. Without the
            // check, an absent tramitadorId would come back as the id 0.
            final Long _tmpTramitadorId;
            if (_cursor.isNull(_cursorIndexOfTramitadorId)) {
              _tmpTramitadorId = null;
            } else {
              _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            }
            final String _tmpTramitadorNombre;
            _tmpTramitadorNombre = _cursor.getString(_cursorIndexOfTramitadorNombre);
            final double _tmpTramitadorMontoDebe;
            _tmpTramitadorMontoDebe = _cursor.getDouble(_cursorIndexOfTramitadorMontoDebe);
            final String _tmpTramitadorDetalleDebe;
            _tmpTramitadorDetalleDebe = _cursor.getString(_cursorIndexOfTramitadorDetalleDebe);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            // Values are passed by position in the constructor's parameter order, which also
            // matches the column order of the bindings. Swapping two values of the same type, such
            // as two doubles, would still compile and would put one column's value into the other
            // field.
            _item = new LiquidacionSedeEntity(_tmpId,_tmpSucursalId,_tmpDoctorNombre,_tmpFechaTimestamp,_tmpCantidadPacientes,_tmpMontoExamenes,_tmpMontoPsicosensometrico,_tmpMontoConsulta,_tmpMontoReimpresion,_tmpMontoSangre,_tmpTotalBrutoGenerado,_tmpMontoQrTotal,_tmpMontoGastosSede,_tmpDetalleGastosSede,_tmpTramitadorId,_tmpTramitadorNombre,_tmpTramitadorMontoDebe,_tmpTramitadorDetalleDebe,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws. The statement stays
          // acquired so the next emission can reuse it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared statement to RoomSQLiteQuery's pool only when the callable itself is
        // garbage-collected, because the flow may re-run the query at any time until then.
        _statement.release();
      }
    });
  }

  /**
   * Uses the same SQL and row mapping as getAll, but runs once inside the suspending call. It
   * returns a snapshot list that does not change when the table is later written.
   */
  @Override
  public Object getAllDirecto(final Continuation<? super List<LiquidacionSedeEntity>> $completion) {
    final String _sql = "SELECT * FROM liquidaciones_sede ORDER BY fechaTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // CoroutinesRoom.execute cancels this signal if the calling coroutine is cancelled before or
    // during the read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LiquidacionSedeEntity>>() {
      @Override
      @NonNull
      public List<LiquidacionSedeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfDoctorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNombre");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final int _cursorIndexOfCantidadPacientes = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidadPacientes");
          final int _cursorIndexOfMontoExamenes = CursorUtil.getColumnIndexOrThrow(_cursor, "montoExamenes");
          final int _cursorIndexOfMontoPsicosensometrico = CursorUtil.getColumnIndexOrThrow(_cursor, "montoPsicosensometrico");
          final int _cursorIndexOfMontoConsulta = CursorUtil.getColumnIndexOrThrow(_cursor, "montoConsulta");
          final int _cursorIndexOfMontoReimpresion = CursorUtil.getColumnIndexOrThrow(_cursor, "montoReimpresion");
          final int _cursorIndexOfMontoSangre = CursorUtil.getColumnIndexOrThrow(_cursor, "montoSangre");
          final int _cursorIndexOfTotalBrutoGenerado = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBrutoGenerado");
          final int _cursorIndexOfMontoQrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrTotal");
          final int _cursorIndexOfMontoGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "montoGastosSede");
          final int _cursorIndexOfDetalleGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastosSede");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfTramitadorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorNombre");
          final int _cursorIndexOfTramitadorMontoDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorMontoDebe");
          final int _cursorIndexOfTramitadorDetalleDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorDetalleDebe");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          // An empty table yields an empty list here as well, not null.
          final List<LiquidacionSedeEntity> _result = new ArrayList<LiquidacionSedeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LiquidacionSedeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpDoctorNombre;
            _tmpDoctorNombre = _cursor.getString(_cursorIndexOfDoctorNombre);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            final int _tmpCantidadPacientes;
            _tmpCantidadPacientes = _cursor.getInt(_cursorIndexOfCantidadPacientes);
            final double _tmpMontoExamenes;
            _tmpMontoExamenes = _cursor.getDouble(_cursorIndexOfMontoExamenes);
            final double _tmpMontoPsicosensometrico;
            _tmpMontoPsicosensometrico = _cursor.getDouble(_cursorIndexOfMontoPsicosensometrico);
            final double _tmpMontoConsulta;
            _tmpMontoConsulta = _cursor.getDouble(_cursorIndexOfMontoConsulta);
            final double _tmpMontoReimpresion;
            _tmpMontoReimpresion = _cursor.getDouble(_cursorIndexOfMontoReimpresion);
            final double _tmpMontoSangre;
            _tmpMontoSangre = _cursor.getDouble(_cursorIndexOfMontoSangre);
            final double _tmpTotalBrutoGenerado;
            _tmpTotalBrutoGenerado = _cursor.getDouble(_cursorIndexOfTotalBrutoGenerado);
            final double _tmpMontoQrTotal;
            _tmpMontoQrTotal = _cursor.getDouble(_cursorIndexOfMontoQrTotal);
            final double _tmpMontoGastosSede;
            _tmpMontoGastosSede = _cursor.getDouble(_cursorIndexOfMontoGastosSede);
            final String _tmpDetalleGastosSede;
            _tmpDetalleGastosSede = _cursor.getString(_cursorIndexOfDetalleGastosSede);
            final Long _tmpTramitadorId;
            if (_cursor.isNull(_cursorIndexOfTramitadorId)) {
              _tmpTramitadorId = null;
            } else {
              _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            }
            final String _tmpTramitadorNombre;
            _tmpTramitadorNombre = _cursor.getString(_cursorIndexOfTramitadorNombre);
            final double _tmpTramitadorMontoDebe;
            _tmpTramitadorMontoDebe = _cursor.getDouble(_cursorIndexOfTramitadorMontoDebe);
            final String _tmpTramitadorDetalleDebe;
            _tmpTramitadorDetalleDebe = _cursor.getString(_cursorIndexOfTramitadorDetalleDebe);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            _item = new LiquidacionSedeEntity(_tmpId,_tmpSucursalId,_tmpDoctorNombre,_tmpFechaTimestamp,_tmpCantidadPacientes,_tmpMontoExamenes,_tmpMontoPsicosensometrico,_tmpMontoConsulta,_tmpMontoReimpresion,_tmpMontoSangre,_tmpTotalBrutoGenerado,_tmpMontoQrTotal,_tmpMontoGastosSede,_tmpDetalleGastosSede,_tmpTramitadorId,_tmpTramitadorNombre,_tmpTramitadorMontoDebe,_tmpTramitadorDetalleDebe,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single read because this statement is never run again.
          // Placing it in the same finally as the cursor close returns it to the pool even when
          // mapping throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up one settlement by key and resumes with it, or with null when no row has that id.
   * LIMIT 1 lets SQLite stop at the first match.
   */
  @Override
  public Object getPorId(final long id,
      final Continuation<? super LiquidacionSedeEntity> $completion) {
    final String _sql = "SELECT * FROM liquidaciones_sede WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before the callable is scheduled, so the value is fixed at call time. Index
    // 1 is the single placeholder in the WHERE clause.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LiquidacionSedeEntity>() {
      @Override
      @Nullable
      public LiquidacionSedeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfDoctorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNombre");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final int _cursorIndexOfCantidadPacientes = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidadPacientes");
          final int _cursorIndexOfMontoExamenes = CursorUtil.getColumnIndexOrThrow(_cursor, "montoExamenes");
          final int _cursorIndexOfMontoPsicosensometrico = CursorUtil.getColumnIndexOrThrow(_cursor, "montoPsicosensometrico");
          final int _cursorIndexOfMontoConsulta = CursorUtil.getColumnIndexOrThrow(_cursor, "montoConsulta");
          final int _cursorIndexOfMontoReimpresion = CursorUtil.getColumnIndexOrThrow(_cursor, "montoReimpresion");
          final int _cursorIndexOfMontoSangre = CursorUtil.getColumnIndexOrThrow(_cursor, "montoSangre");
          final int _cursorIndexOfTotalBrutoGenerado = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBrutoGenerado");
          final int _cursorIndexOfMontoQrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrTotal");
          final int _cursorIndexOfMontoGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "montoGastosSede");
          final int _cursorIndexOfDetalleGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastosSede");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfTramitadorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorNombre");
          final int _cursorIndexOfTramitadorMontoDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorMontoDebe");
          final int _cursorIndexOfTramitadorDetalleDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorDetalleDebe");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          final LiquidacionSedeEntity _result;
          // moveToFirst is false on an empty result. That is how a missing id becomes the null
          // returned below instead of an exception.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpDoctorNombre;
            _tmpDoctorNombre = _cursor.getString(_cursorIndexOfDoctorNombre);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            final int _tmpCantidadPacientes;
            _tmpCantidadPacientes = _cursor.getInt(_cursorIndexOfCantidadPacientes);
            final double _tmpMontoExamenes;
            _tmpMontoExamenes = _cursor.getDouble(_cursorIndexOfMontoExamenes);
            final double _tmpMontoPsicosensometrico;
            _tmpMontoPsicosensometrico = _cursor.getDouble(_cursorIndexOfMontoPsicosensometrico);
            final double _tmpMontoConsulta;
            _tmpMontoConsulta = _cursor.getDouble(_cursorIndexOfMontoConsulta);
            final double _tmpMontoReimpresion;
            _tmpMontoReimpresion = _cursor.getDouble(_cursorIndexOfMontoReimpresion);
            final double _tmpMontoSangre;
            _tmpMontoSangre = _cursor.getDouble(_cursorIndexOfMontoSangre);
            final double _tmpTotalBrutoGenerado;
            _tmpTotalBrutoGenerado = _cursor.getDouble(_cursorIndexOfTotalBrutoGenerado);
            final double _tmpMontoQrTotal;
            _tmpMontoQrTotal = _cursor.getDouble(_cursorIndexOfMontoQrTotal);
            final double _tmpMontoGastosSede;
            _tmpMontoGastosSede = _cursor.getDouble(_cursorIndexOfMontoGastosSede);
            final String _tmpDetalleGastosSede;
            _tmpDetalleGastosSede = _cursor.getString(_cursorIndexOfDetalleGastosSede);
            final Long _tmpTramitadorId;
            if (_cursor.isNull(_cursorIndexOfTramitadorId)) {
              _tmpTramitadorId = null;
            } else {
              _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            }
            final String _tmpTramitadorNombre;
            _tmpTramitadorNombre = _cursor.getString(_cursorIndexOfTramitadorNombre);
            final double _tmpTramitadorMontoDebe;
            _tmpTramitadorMontoDebe = _cursor.getDouble(_cursorIndexOfTramitadorMontoDebe);
            final String _tmpTramitadorDetalleDebe;
            _tmpTramitadorDetalleDebe = _cursor.getString(_cursorIndexOfTramitadorDetalleDebe);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            _result = new LiquidacionSedeEntity(_tmpId,_tmpSucursalId,_tmpDoctorNombre,_tmpFechaTimestamp,_tmpCantidadPacientes,_tmpMontoExamenes,_tmpMontoPsicosensometrico,_tmpMontoConsulta,_tmpMontoReimpresion,_tmpMontoSangre,_tmpTotalBrutoGenerado,_tmpMontoQrTotal,_tmpMontoGastosSede,_tmpDetalleGastosSede,_tmpTramitadorId,_tmpTramitadorNombre,_tmpTramitadorMontoDebe,_tmpTramitadorDetalleDebe,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Observable list for one branch, filtered by exact string equality on sucursalId, newest first.
   * An id that matches nothing emits an empty list. The flow re-emits on any change to the table,
   * including changes to rows of other branches.
   */
  @Override
  public Flow<List<LiquidacionSedeEntity>> getPorSucursal(final String sucursalId) {
    final String _sql = "SELECT * FROM liquidaciones_sede WHERE sucursalId = ? ORDER BY fechaTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once when the flow is created. Watching a different branch needs a new call and
    // therefore a new flow.
    _statement.bindString(_argIndex, sucursalId);
    // Registers on liquidaciones_sede exactly like getAll, so both flows re-run together after
    // each write.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"liquidaciones_sede"}, new Callable<List<LiquidacionSedeEntity>>() {
      @Override
      @NonNull
      public List<LiquidacionSedeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfDoctorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNombre");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final int _cursorIndexOfCantidadPacientes = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidadPacientes");
          final int _cursorIndexOfMontoExamenes = CursorUtil.getColumnIndexOrThrow(_cursor, "montoExamenes");
          final int _cursorIndexOfMontoPsicosensometrico = CursorUtil.getColumnIndexOrThrow(_cursor, "montoPsicosensometrico");
          final int _cursorIndexOfMontoConsulta = CursorUtil.getColumnIndexOrThrow(_cursor, "montoConsulta");
          final int _cursorIndexOfMontoReimpresion = CursorUtil.getColumnIndexOrThrow(_cursor, "montoReimpresion");
          final int _cursorIndexOfMontoSangre = CursorUtil.getColumnIndexOrThrow(_cursor, "montoSangre");
          final int _cursorIndexOfTotalBrutoGenerado = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBrutoGenerado");
          final int _cursorIndexOfMontoQrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrTotal");
          final int _cursorIndexOfMontoGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "montoGastosSede");
          final int _cursorIndexOfDetalleGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastosSede");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfTramitadorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorNombre");
          final int _cursorIndexOfTramitadorMontoDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorMontoDebe");
          final int _cursorIndexOfTramitadorDetalleDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorDetalleDebe");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          final List<LiquidacionSedeEntity> _result = new ArrayList<LiquidacionSedeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LiquidacionSedeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpDoctorNombre;
            _tmpDoctorNombre = _cursor.getString(_cursorIndexOfDoctorNombre);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            final int _tmpCantidadPacientes;
            _tmpCantidadPacientes = _cursor.getInt(_cursorIndexOfCantidadPacientes);
            final double _tmpMontoExamenes;
            _tmpMontoExamenes = _cursor.getDouble(_cursorIndexOfMontoExamenes);
            final double _tmpMontoPsicosensometrico;
            _tmpMontoPsicosensometrico = _cursor.getDouble(_cursorIndexOfMontoPsicosensometrico);
            final double _tmpMontoConsulta;
            _tmpMontoConsulta = _cursor.getDouble(_cursorIndexOfMontoConsulta);
            final double _tmpMontoReimpresion;
            _tmpMontoReimpresion = _cursor.getDouble(_cursorIndexOfMontoReimpresion);
            final double _tmpMontoSangre;
            _tmpMontoSangre = _cursor.getDouble(_cursorIndexOfMontoSangre);
            final double _tmpTotalBrutoGenerado;
            _tmpTotalBrutoGenerado = _cursor.getDouble(_cursorIndexOfTotalBrutoGenerado);
            final double _tmpMontoQrTotal;
            _tmpMontoQrTotal = _cursor.getDouble(_cursorIndexOfMontoQrTotal);
            final double _tmpMontoGastosSede;
            _tmpMontoGastosSede = _cursor.getDouble(_cursorIndexOfMontoGastosSede);
            final String _tmpDetalleGastosSede;
            _tmpDetalleGastosSede = _cursor.getString(_cursorIndexOfDetalleGastosSede);
            final Long _tmpTramitadorId;
            if (_cursor.isNull(_cursorIndexOfTramitadorId)) {
              _tmpTramitadorId = null;
            } else {
              _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            }
            final String _tmpTramitadorNombre;
            _tmpTramitadorNombre = _cursor.getString(_cursorIndexOfTramitadorNombre);
            final double _tmpTramitadorMontoDebe;
            _tmpTramitadorMontoDebe = _cursor.getDouble(_cursorIndexOfTramitadorMontoDebe);
            final String _tmpTramitadorDetalleDebe;
            _tmpTramitadorDetalleDebe = _cursor.getString(_cursorIndexOfTramitadorDetalleDebe);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            _item = new LiquidacionSedeEntity(_tmpId,_tmpSucursalId,_tmpDoctorNombre,_tmpFechaTimestamp,_tmpCantidadPacientes,_tmpMontoExamenes,_tmpMontoPsicosensometrico,_tmpMontoConsulta,_tmpMontoReimpresion,_tmpMontoSangre,_tmpTotalBrutoGenerado,_tmpMontoQrTotal,_tmpMontoGastosSede,_tmpDetalleGastosSede,_tmpTramitadorId,_tmpTramitadorNombre,_tmpTramitadorMontoDebe,_tmpTramitadorDetalleDebe,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the bound statement is kept for later emissions.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Both bounds are inclusive. With desde 1000 and hasta 2000, rows stamped 1000, 1500 and 2000
   * are returned, while 999 and 2001 are not. When desde is greater than hasta, no row can pass
   * both tests and the flow emits an empty list.
   */
  @Override
  public Flow<List<LiquidacionSedeEntity>> getPorRango(final long desde, final long hasta) {
    final String _sql = "SELECT * FROM liquidaciones_sede WHERE fechaTimestamp >= ? AND fechaTimestamp <= ? ORDER BY fechaTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bound in the order the placeholders appear: desde goes to the >= test and hasta to the <=
    // test. Swapping them would turn most ranges into empty results.
    _statement.bindLong(_argIndex, desde);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"liquidaciones_sede"}, new Callable<List<LiquidacionSedeEntity>>() {
      @Override
      @NonNull
      public List<LiquidacionSedeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfDoctorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNombre");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final int _cursorIndexOfCantidadPacientes = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidadPacientes");
          final int _cursorIndexOfMontoExamenes = CursorUtil.getColumnIndexOrThrow(_cursor, "montoExamenes");
          final int _cursorIndexOfMontoPsicosensometrico = CursorUtil.getColumnIndexOrThrow(_cursor, "montoPsicosensometrico");
          final int _cursorIndexOfMontoConsulta = CursorUtil.getColumnIndexOrThrow(_cursor, "montoConsulta");
          final int _cursorIndexOfMontoReimpresion = CursorUtil.getColumnIndexOrThrow(_cursor, "montoReimpresion");
          final int _cursorIndexOfMontoSangre = CursorUtil.getColumnIndexOrThrow(_cursor, "montoSangre");
          final int _cursorIndexOfTotalBrutoGenerado = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBrutoGenerado");
          final int _cursorIndexOfMontoQrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrTotal");
          final int _cursorIndexOfMontoGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "montoGastosSede");
          final int _cursorIndexOfDetalleGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastosSede");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfTramitadorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorNombre");
          final int _cursorIndexOfTramitadorMontoDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorMontoDebe");
          final int _cursorIndexOfTramitadorDetalleDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorDetalleDebe");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          final List<LiquidacionSedeEntity> _result = new ArrayList<LiquidacionSedeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LiquidacionSedeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpDoctorNombre;
            _tmpDoctorNombre = _cursor.getString(_cursorIndexOfDoctorNombre);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            final int _tmpCantidadPacientes;
            _tmpCantidadPacientes = _cursor.getInt(_cursorIndexOfCantidadPacientes);
            final double _tmpMontoExamenes;
            _tmpMontoExamenes = _cursor.getDouble(_cursorIndexOfMontoExamenes);
            final double _tmpMontoPsicosensometrico;
            _tmpMontoPsicosensometrico = _cursor.getDouble(_cursorIndexOfMontoPsicosensometrico);
            final double _tmpMontoConsulta;
            _tmpMontoConsulta = _cursor.getDouble(_cursorIndexOfMontoConsulta);
            final double _tmpMontoReimpresion;
            _tmpMontoReimpresion = _cursor.getDouble(_cursorIndexOfMontoReimpresion);
            final double _tmpMontoSangre;
            _tmpMontoSangre = _cursor.getDouble(_cursorIndexOfMontoSangre);
            final double _tmpTotalBrutoGenerado;
            _tmpTotalBrutoGenerado = _cursor.getDouble(_cursorIndexOfTotalBrutoGenerado);
            final double _tmpMontoQrTotal;
            _tmpMontoQrTotal = _cursor.getDouble(_cursorIndexOfMontoQrTotal);
            final double _tmpMontoGastosSede;
            _tmpMontoGastosSede = _cursor.getDouble(_cursorIndexOfMontoGastosSede);
            final String _tmpDetalleGastosSede;
            _tmpDetalleGastosSede = _cursor.getString(_cursorIndexOfDetalleGastosSede);
            final Long _tmpTramitadorId;
            if (_cursor.isNull(_cursorIndexOfTramitadorId)) {
              _tmpTramitadorId = null;
            } else {
              _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            }
            final String _tmpTramitadorNombre;
            _tmpTramitadorNombre = _cursor.getString(_cursorIndexOfTramitadorNombre);
            final double _tmpTramitadorMontoDebe;
            _tmpTramitadorMontoDebe = _cursor.getDouble(_cursorIndexOfTramitadorMontoDebe);
            final String _tmpTramitadorDetalleDebe;
            _tmpTramitadorDetalleDebe = _cursor.getString(_cursorIndexOfTramitadorDetalleDebe);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            _item = new LiquidacionSedeEntity(_tmpId,_tmpSucursalId,_tmpDoctorNombre,_tmpFechaTimestamp,_tmpCantidadPacientes,_tmpMontoExamenes,_tmpMontoPsicosensometrico,_tmpMontoConsulta,_tmpMontoReimpresion,_tmpMontoSangre,_tmpTotalBrutoGenerado,_tmpMontoQrTotal,_tmpMontoGastosSede,_tmpDetalleGastosSede,_tmpTramitadorId,_tmpTramitadorNombre,_tmpTramitadorMontoDebe,_tmpTramitadorDetalleDebe,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Combines the branch filter with the inclusive range. For example, sucursalId "A" with bounds
   * 100 and 200 returns only A's rows stamped from 100 to 200, newest first.
   */
  @Override
  public Flow<List<LiquidacionSedeEntity>> getPorSucursalYRango(final String sucursalId,
      final long desde, final long hasta) {
    final String _sql = "SELECT * FROM liquidaciones_sede WHERE sucursalId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ? ORDER BY fechaTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Positions follow the three placeholders from left to right: the branch text first, then the
    // two bounds.
    _statement.bindString(_argIndex, sucursalId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 3;
    _statement.bindLong(_argIndex, hasta);
    // Re-runs on every change to the table, even when the changed row belongs to another branch or
    // falls outside the range; the list is re-read and emitted again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"liquidaciones_sede"}, new Callable<List<LiquidacionSedeEntity>>() {
      @Override
      @NonNull
      public List<LiquidacionSedeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfDoctorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNombre");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final int _cursorIndexOfCantidadPacientes = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidadPacientes");
          final int _cursorIndexOfMontoExamenes = CursorUtil.getColumnIndexOrThrow(_cursor, "montoExamenes");
          final int _cursorIndexOfMontoPsicosensometrico = CursorUtil.getColumnIndexOrThrow(_cursor, "montoPsicosensometrico");
          final int _cursorIndexOfMontoConsulta = CursorUtil.getColumnIndexOrThrow(_cursor, "montoConsulta");
          final int _cursorIndexOfMontoReimpresion = CursorUtil.getColumnIndexOrThrow(_cursor, "montoReimpresion");
          final int _cursorIndexOfMontoSangre = CursorUtil.getColumnIndexOrThrow(_cursor, "montoSangre");
          final int _cursorIndexOfTotalBrutoGenerado = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBrutoGenerado");
          final int _cursorIndexOfMontoQrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrTotal");
          final int _cursorIndexOfMontoGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "montoGastosSede");
          final int _cursorIndexOfDetalleGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastosSede");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfTramitadorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorNombre");
          final int _cursorIndexOfTramitadorMontoDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorMontoDebe");
          final int _cursorIndexOfTramitadorDetalleDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorDetalleDebe");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          final List<LiquidacionSedeEntity> _result = new ArrayList<LiquidacionSedeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LiquidacionSedeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpDoctorNombre;
            _tmpDoctorNombre = _cursor.getString(_cursorIndexOfDoctorNombre);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            final int _tmpCantidadPacientes;
            _tmpCantidadPacientes = _cursor.getInt(_cursorIndexOfCantidadPacientes);
            final double _tmpMontoExamenes;
            _tmpMontoExamenes = _cursor.getDouble(_cursorIndexOfMontoExamenes);
            final double _tmpMontoPsicosensometrico;
            _tmpMontoPsicosensometrico = _cursor.getDouble(_cursorIndexOfMontoPsicosensometrico);
            final double _tmpMontoConsulta;
            _tmpMontoConsulta = _cursor.getDouble(_cursorIndexOfMontoConsulta);
            final double _tmpMontoReimpresion;
            _tmpMontoReimpresion = _cursor.getDouble(_cursorIndexOfMontoReimpresion);
            final double _tmpMontoSangre;
            _tmpMontoSangre = _cursor.getDouble(_cursorIndexOfMontoSangre);
            final double _tmpTotalBrutoGenerado;
            _tmpTotalBrutoGenerado = _cursor.getDouble(_cursorIndexOfTotalBrutoGenerado);
            final double _tmpMontoQrTotal;
            _tmpMontoQrTotal = _cursor.getDouble(_cursorIndexOfMontoQrTotal);
            final double _tmpMontoGastosSede;
            _tmpMontoGastosSede = _cursor.getDouble(_cursorIndexOfMontoGastosSede);
            final String _tmpDetalleGastosSede;
            _tmpDetalleGastosSede = _cursor.getString(_cursorIndexOfDetalleGastosSede);
            final Long _tmpTramitadorId;
            if (_cursor.isNull(_cursorIndexOfTramitadorId)) {
              _tmpTramitadorId = null;
            } else {
              _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            }
            final String _tmpTramitadorNombre;
            _tmpTramitadorNombre = _cursor.getString(_cursorIndexOfTramitadorNombre);
            final double _tmpTramitadorMontoDebe;
            _tmpTramitadorMontoDebe = _cursor.getDouble(_cursorIndexOfTramitadorMontoDebe);
            final String _tmpTramitadorDetalleDebe;
            _tmpTramitadorDetalleDebe = _cursor.getString(_cursorIndexOfTramitadorDetalleDebe);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            _item = new LiquidacionSedeEntity(_tmpId,_tmpSucursalId,_tmpDoctorNombre,_tmpFechaTimestamp,_tmpCantidadPacientes,_tmpMontoExamenes,_tmpMontoPsicosensometrico,_tmpMontoConsulta,_tmpMontoReimpresion,_tmpMontoSangre,_tmpTotalBrutoGenerado,_tmpMontoQrTotal,_tmpMontoGastosSede,_tmpDetalleGastosSede,_tmpTramitadorId,_tmpTramitadorNombre,_tmpTramitadorMontoDebe,_tmpTramitadorDetalleDebe,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Finds at most one settlement for a branch inside an inclusive timestamp window and resumes
   * with null when there is none. The query has no ORDER BY, so when several rows fall inside the
   * window, which one comes back is left to SQLite.
   */
  @Override
  public Object getLiquidacionPorDia(final String sucursalId, final long desde, final long hasta,
      final Continuation<? super LiquidacionSedeEntity> $completion) {
    final String _sql = "SELECT * FROM liquidaciones_sede WHERE sucursalId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sucursalId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 3;
    _statement.bindLong(_argIndex, hasta);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A one-shot read with a cancellation signal, like getPorId, rather than a flow. Later writes
    // do not refresh the result.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LiquidacionSedeEntity>() {
      @Override
      @Nullable
      public LiquidacionSedeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfDoctorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNombre");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final int _cursorIndexOfCantidadPacientes = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidadPacientes");
          final int _cursorIndexOfMontoExamenes = CursorUtil.getColumnIndexOrThrow(_cursor, "montoExamenes");
          final int _cursorIndexOfMontoPsicosensometrico = CursorUtil.getColumnIndexOrThrow(_cursor, "montoPsicosensometrico");
          final int _cursorIndexOfMontoConsulta = CursorUtil.getColumnIndexOrThrow(_cursor, "montoConsulta");
          final int _cursorIndexOfMontoReimpresion = CursorUtil.getColumnIndexOrThrow(_cursor, "montoReimpresion");
          final int _cursorIndexOfMontoSangre = CursorUtil.getColumnIndexOrThrow(_cursor, "montoSangre");
          final int _cursorIndexOfTotalBrutoGenerado = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBrutoGenerado");
          final int _cursorIndexOfMontoQrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrTotal");
          final int _cursorIndexOfMontoGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "montoGastosSede");
          final int _cursorIndexOfDetalleGastosSede = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastosSede");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfTramitadorNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorNombre");
          final int _cursorIndexOfTramitadorMontoDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorMontoDebe");
          final int _cursorIndexOfTramitadorDetalleDebe = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorDetalleDebe");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          final LiquidacionSedeEntity _result;
          // Only the first row is read. moveToFirst failing means no settlement exists in the
          // window for that branch, which gives null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpDoctorNombre;
            _tmpDoctorNombre = _cursor.getString(_cursorIndexOfDoctorNombre);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            final int _tmpCantidadPacientes;
            _tmpCantidadPacientes = _cursor.getInt(_cursorIndexOfCantidadPacientes);
            final double _tmpMontoExamenes;
            _tmpMontoExamenes = _cursor.getDouble(_cursorIndexOfMontoExamenes);
            final double _tmpMontoPsicosensometrico;
            _tmpMontoPsicosensometrico = _cursor.getDouble(_cursorIndexOfMontoPsicosensometrico);
            final double _tmpMontoConsulta;
            _tmpMontoConsulta = _cursor.getDouble(_cursorIndexOfMontoConsulta);
            final double _tmpMontoReimpresion;
            _tmpMontoReimpresion = _cursor.getDouble(_cursorIndexOfMontoReimpresion);
            final double _tmpMontoSangre;
            _tmpMontoSangre = _cursor.getDouble(_cursorIndexOfMontoSangre);
            final double _tmpTotalBrutoGenerado;
            _tmpTotalBrutoGenerado = _cursor.getDouble(_cursorIndexOfTotalBrutoGenerado);
            final double _tmpMontoQrTotal;
            _tmpMontoQrTotal = _cursor.getDouble(_cursorIndexOfMontoQrTotal);
            final double _tmpMontoGastosSede;
            _tmpMontoGastosSede = _cursor.getDouble(_cursorIndexOfMontoGastosSede);
            final String _tmpDetalleGastosSede;
            _tmpDetalleGastosSede = _cursor.getString(_cursorIndexOfDetalleGastosSede);
            final Long _tmpTramitadorId;
            if (_cursor.isNull(_cursorIndexOfTramitadorId)) {
              _tmpTramitadorId = null;
            } else {
              _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            }
            final String _tmpTramitadorNombre;
            _tmpTramitadorNombre = _cursor.getString(_cursorIndexOfTramitadorNombre);
            final double _tmpTramitadorMontoDebe;
            _tmpTramitadorMontoDebe = _cursor.getDouble(_cursorIndexOfTramitadorMontoDebe);
            final String _tmpTramitadorDetalleDebe;
            _tmpTramitadorDetalleDebe = _cursor.getString(_cursorIndexOfTramitadorDetalleDebe);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            _result = new LiquidacionSedeEntity(_tmpId,_tmpSucursalId,_tmpDoctorNombre,_tmpFechaTimestamp,_tmpCantidadPacientes,_tmpMontoExamenes,_tmpMontoPsicosensometrico,_tmpMontoConsulta,_tmpMontoReimpresion,_tmpMontoSangre,_tmpTotalBrutoGenerado,_tmpMontoQrTotal,_tmpMontoGastosSede,_tmpDetalleGastosSede,_tmpTramitadorId,_tmpTramitadorNombre,_tmpTramitadorMontoDebe,_tmpTramitadorDetalleDebe,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released alongside the cursor because this lookup runs exactly once.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Emits the sum of efectivoRecibido over all branches for rows whose fechaTimestamp lies in the
   * inclusive range, refreshed on every table change. SUM over no rows gives NULL in SQLite, and
   * COALESCE turns that into 0.0. For example, two rows of 150.5 and 49.5 give 200.0, and no rows
   * give 0.0.
   */
  @Override
  public Flow<Double> getTotalEfectivoRecaudado(final long desde, final long hasta) {
    final String _sql = "SELECT COALESCE(SUM(efectivoRecibido), 0.0) FROM liquidaciones_sede WHERE fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"liquidaciones_sede"}, new Callable<Double>() {
      @Override
      @NonNull
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          // An aggregate query without GROUP BY returns exactly one row even when nothing matches,
          // so this branch is the one taken. The else only covers a cursor that has no rows at
          // all.
          if (_cursor.moveToFirst()) {
            final double _tmp;
            // Column 0 is read by position because the result column is an unnamed expression.
            // Thanks to COALESCE it never holds NULL here.
            _tmp = _cursor.getDouble(0);
            _result = _tmp;
          } else {
            _result = 0.0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the range-bound statement to the pool once the flow's callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Same pattern over montoQrTotal. Values are summed as floating-point numbers, so totals can
   * carry rounding: 0.1 and 0.2 add up to 0.30000000000000004, and a display of money amounts has
   * to round accordingly.
   */
  @Override
  public Flow<Double> getTotalQrEnBancos(final long desde, final long hasta) {
    final String _sql = "SELECT COALESCE(SUM(montoQrTotal), 0.0) FROM liquidaciones_sede WHERE fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"liquidaciones_sede"}, new Callable<Double>() {
      @Override
      @NonNull
      public Double call() throws Exception {
        // Each emission reads a fresh cursor over the same bound statement and closes it before
        // returning.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          if (_cursor.moveToFirst()) {
            final double _tmp;
            _tmp = _cursor.getDouble(0);
            _result = _tmp;
          } else {
            _result = 0.0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sums montoGastosSede across all branches in the inclusive range, giving 0.0 when no rows
   * match. For example, rows with expenses of 30.0, 0.0 and 12.5 total 42.5.
   */
  @Override
  public Flow<Double> getTotalGastosSede(final long desde, final long hasta) {
    final String _sql = "SELECT COALESCE(SUM(montoGastosSede), 0.0) FROM liquidaciones_sede WHERE fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"liquidaciones_sede"}, new Callable<Double>() {
      @Override
      @NonNull
      public Double call() throws Exception {
        // The aggregate row always exists, so an empty range yields the COALESCE value 0.0 rather
        // than the fallback below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          if (_cursor.moveToFirst()) {
            final double _tmp;
            _tmp = _cursor.getDouble(0);
            _result = _tmp;
          } else {
            _result = 0.0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every column maps directly to long, int, double, String or a
   * nullable Long, so the mapping uses no type converter. The list from Collections.emptyList is
   * immutable, and adding to it throws UnsupportedOperationException.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
