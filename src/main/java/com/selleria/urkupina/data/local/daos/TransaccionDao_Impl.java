/*
 * Stores and reads money movements in the transacciones table. Whole-row insert, update, and
 * single or batch delete go through adapters that share __bindEntity, each inside its own write
 * transaction. Range queries are built by __conRango, which binds an optional leading sucursalId
 * and then the two bounds. They are then handed to one of four runners. __listaFlow, __doubleFlow
 * and __intFlow return Flows that rerun each time the table changes, while __listaDirecto runs
 * once under a cancellation signal. Every reader maps rows through a single converter.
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

import com.selleria.urkupina.data.local.entities.TransaccionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the transacciones table. The interface's monto is the montoTotal column, certificados
 * is cantidadCertificados, and the QR method is stored as 'QR_BANCO'. Ranges include both ends.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransaccionDao_Impl implements TransaccionDao {
  // The database that every adapter, query and transaction in this class uses.
  private final RoomDatabase __db;

  // Inserts one row and returns its rowid.
  private final EntityInsertionAdapter<TransaccionEntity> __insertionAdapterOfTransaccionEntity;

  // Deletes by id only; it serves both the single and the list delete.
  private final EntityDeletionOrUpdateAdapter<TransaccionEntity> __deletionAdapterOfTransaccionEntity;

  // Rewrites all thirteen columns of the row that has the entity's id.
  private final EntityDeletionOrUpdateAdapter<TransaccionEntity> __updateAdapterOfTransaccionEntity;

  public TransaccionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransaccionEntity = new EntityInsertionAdapter<TransaccionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain @Insert: an id of 0 lets SQLite assign one, an existing id aborts.
        return "INSERT OR ABORT INTO `transacciones` (`id`,`sucursalId`,`tipo`,`categoria`,`concepto`,`cantidadCertificados`,`montoTotal`,`metodoPago`,`bancoNombre`,`tramitadorId`,`esCreditoPendiente`,`montoEfectivamenteCobrado`,`fechaTimestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TransaccionEntity entity) {
        __bindEntity(statement, entity);
      }
    };
    this.__deletionAdapterOfTransaccionEntity = new EntityDeletionOrUpdateAdapter<TransaccionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `transacciones` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TransaccionEntity entity) {
        // The id is the only value bound; an id with no row deletes nothing.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfTransaccionEntity = new EntityDeletionOrUpdateAdapter<TransaccionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `transacciones` SET `id` = ?,`sucursalId` = ?,`tipo` = ?,`categoria` = ?,`concepto` = ?,`cantidadCertificados` = ?,`montoTotal` = ?,`metodoPago` = ?,`bancoNombre` = ?,`tramitadorId` = ?,`esCreditoPendiente` = ?,`montoEfectivamenteCobrado` = ?,`fechaTimestamp` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TransaccionEntity entity) {
        __bindEntity(statement, entity);
        // Slot 14 is the WHERE id, placed after the thirteen SET values; slot 1 carries the same
        // id, so the key stays unchanged.
        statement.bindLong(14, entity.getId());
      }
    };
  }

  // Binds the thirteen columns in table order; the insert and the update share it.
  private static void __bindEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final TransaccionEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getSucursalId());
    statement.bindString(3, entity.getTipo());
    statement.bindString(4, entity.getCategoria());
    statement.bindString(5, entity.getConcepto());
    statement.bindLong(6, entity.getCantidadCertificados());
    statement.bindDouble(7, entity.getMontoTotal());
    statement.bindString(8, entity.getMetodoPago());
    statement.bindString(9, entity.getBancoNombre());
    // The only nullable column: no tramitador is SQL NULL, not 0.
    if (entity.getTramitadorId() == null) {
      statement.bindNull(10);
    } else {
      statement.bindLong(10, entity.getTramitadorId());
    }
    // Stored as 1 or 0; the converter reads any non-zero value back as true.
    final int _tmp = entity.getEsCreditoPendiente() ? 1 : 0;
    statement.bindLong(11, _tmp);
    statement.bindDouble(12, entity.getMontoEfectivamenteCobrado());
    statement.bindLong(13, entity.getFechaTimestamp());
  }

  // A duplicate id aborts the insert, and because setTransactionSuccessful is skipped,
  // endTransaction rolls it back and the exception reaches the caller.
  @Override
  public Object insert(final TransaccionEntity transaccion,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfTransaccionEntity.insertAndReturnId(transaccion);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The count of rows changed is discarded, so an unknown id leaves the table as it was without
  // error.
  @Override
  public Object update(final TransaccionEntity transaccion,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTransaccionEntity.handle(transaccion);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final TransaccionEntity transaccion,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTransaccionEntity.handle(transaccion);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // All deletes share one transaction, so an exception part way through leaves every row in place.
  // An empty list commits with no change.
  @Override
  public Object delete(final List<TransaccionEntity> transacciones,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTransaccionEntity.handleMultiple(transacciones);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The interface's query sets transacciones.medicoNombre and filters on tramitadores.tipo =
  // 'INTERNO'; neither column exists in this schema and nothing else marks a tramitador as
  // internal, so the update cannot be expressed. It fails instead of silently changing nothing.
  @Override
  public Object reasignarTramitadorPorConcepto(final String patronConcepto,
      final long nuevoTramitadorId, final Continuation<? super Unit> $completion) {
    // The exception is thrown directly from this method, before any coroutine or database work
    // begins.
    throw new UnsupportedOperationException("reasignarTramitadorPorConcepto: the schema has no transacciones.medicoNombre nor tramitadores.tipo");
  }

  @Override
  public Flow<List<TransaccionEntity>> getPorRango(final long desdeTimestamp,
      final long hastaTimestamp) {
    // With a leading count of 0, __conRango binds desde to slot 1 and hasta to slot 2. Rows come
    // back newest first.
    final String _sql = "SELECT * FROM transacciones WHERE fechaTimestamp >= ? AND fechaTimestamp <= ? ORDER BY fechaTimestamp DESC";
    return __listaFlow(__conRango(_sql, 0, null, desdeTimestamp, hastaTimestamp));
  }

  @Override
  public Flow<List<TransaccionEntity>> getPorSucursalYRango(final String sucursalId,
      final long desdeTimestamp, final long hastaTimestamp) {
    final String _sql = "SELECT * FROM transacciones WHERE sucursalId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ? ORDER BY fechaTimestamp DESC";
    // With a leading count of 1, sucursalId goes to slot 1 and the bounds go to slots 2 and 3.
    return __listaFlow(__conRango(_sql, 1, sucursalId, desdeTimestamp, hastaTimestamp));
  }

  @Override
  public Flow<List<TransaccionEntity>> getPorTramitadorYRango(final long tramitadorId,
      final long desdeTimestamp, final long hastaTimestamp) {
    final String _sql = "SELECT * FROM transacciones WHERE tramitadorId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ? ORDER BY fechaTimestamp DESC";
    // Bound by hand because __conRango only takes a String as its leading argument, and here the
    // leading argument is the long tramitadorId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tramitadorId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, desdeTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, hastaTimestamp);
    return __listaFlow(_statement);
  }

  @Override
  public Flow<List<TransaccionEntity>> getAll() {
    final String _sql = "SELECT * FROM transacciones ORDER BY fechaTimestamp DESC";
    // Newest first, with no filter at all.
    return __listaFlow(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Object getPorSucursalYRangoDirecto(final String sucursalId, final long desdeTimestamp,
      final long hastaTimestamp, final Continuation<? super List<TransaccionEntity>> $completion) {
    final String _sql = "SELECT * FROM transacciones WHERE sucursalId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ? ORDER BY fechaTimestamp DESC";
    return __listaDirecto(__conRango(_sql, 1, sucursalId, desdeTimestamp, hastaTimestamp), $completion);
  }

  @Override
  public Object getAllDirecto(final Continuation<? super List<TransaccionEntity>> $completion) {
    // Oldest first, the reverse of getAll's ordering.
    final String _sql = "SELECT * FROM transacciones ORDER BY fechaTimestamp ASC";
    return __listaDirecto(RoomSQLiteQuery.acquire(_sql, 0), $completion);
  }

  // Each sum is COALESCEd, so an empty range gives 0.0. Only rows whose tipo and metodoPago equal
  // the literals are counted.
  @Override
  public Flow<Double> getTotalIngresos(final long desdeTimestamp, final long hastaTimestamp) {
    final String _sql = "SELECT COALESCE(SUM(montoTotal), 0.0) FROM transacciones WHERE tipo = 'INGRESO' AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    // Only the range bounds are bound here; the tipo filter is a literal in the SQL.
    return __doubleFlow(__conRango(_sql, 0, null, desdeTimestamp, hastaTimestamp));
  }

  @Override
  public Flow<Double> getTotalEgresos(final long desdeTimestamp, final long hastaTimestamp) {
    final String _sql = "SELECT COALESCE(SUM(montoTotal), 0.0) FROM transacciones WHERE tipo = 'EGRESO' AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    return __doubleFlow(__conRango(_sql, 0, null, desdeTimestamp, hastaTimestamp));
  }

  @Override
  public Flow<Double> getIngresosEfectivo(final long desdeTimestamp, final long hastaTimestamp) {
    final String _sql = "SELECT COALESCE(SUM(montoTotal), 0.0) FROM transacciones WHERE tipo = 'INGRESO' AND metodoPago = 'EFECTIVO' AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    // Both tipo and metodoPago are fixed literals, so only the two bounds are placeholders.
    return __doubleFlow(__conRango(_sql, 0, null, desdeTimestamp, hastaTimestamp));
  }

  @Override
  public Flow<Double> getIngresosQr(final long desdeTimestamp, final long hastaTimestamp) {
    final String _sql = "SELECT COALESCE(SUM(montoTotal), 0.0) FROM transacciones WHERE tipo = 'INGRESO' AND metodoPago = 'QR_BANCO' AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    return __doubleFlow(__conRango(_sql, 0, null, desdeTimestamp, hastaTimestamp));
  }

  @Override
  public Flow<Double> getEgresosEfectivo(final long desdeTimestamp, final long hastaTimestamp) {
    final String _sql = "SELECT COALESCE(SUM(montoTotal), 0.0) FROM transacciones WHERE tipo = 'EGRESO' AND metodoPago = 'EFECTIVO' AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    return __doubleFlow(__conRango(_sql, 0, null, desdeTimestamp, hastaTimestamp));
  }

  @Override
  public Flow<Double> getEgresosQr(final long desdeTimestamp, final long hastaTimestamp) {
    final String _sql = "SELECT COALESCE(SUM(montoTotal), 0.0) FROM transacciones WHERE tipo = 'EGRESO' AND metodoPago = 'QR_BANCO' AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    return __doubleFlow(__conRango(_sql, 0, null, desdeTimestamp, hastaTimestamp));
  }

  // Every tipo other than 'INGRESO' is subtracted.
  @Override
  public Flow<Double> getNetoSucursal(final String sucursalId, final long desdeTimestamp,
      final long hastaTimestamp) {
    // For example, an INGRESO of 100, an EGRESO of 30 and a row of some other tipo worth 10 sum to
    // 100 - 30 - 10 = 60.
    final String _sql = "SELECT COALESCE(SUM(CASE WHEN tipo = 'INGRESO' THEN montoTotal ELSE -montoTotal END), 0.0) FROM transacciones WHERE sucursalId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    return __doubleFlow(__conRango(_sql, 1, sucursalId, desdeTimestamp, hastaTimestamp));
  }

  @Override
  public Flow<Integer> getTotalCertificados(final long desdeTimestamp, final long hastaTimestamp) {
    // The sum over an empty range comes back as the integer 0, which __intFlow reads with getInt.
    final String _sql = "SELECT COALESCE(SUM(cantidadCertificados), 0) FROM transacciones WHERE fechaTimestamp >= ? AND fechaTimestamp <= ?";
    return __intFlow(__conRango(_sql, 0, null, desdeTimestamp, hastaTimestamp));
  }

  @Override
  public Flow<Integer> getCertificadosSucursal(final String sucursalId, final long desdeTimestamp,
      final long hastaTimestamp) {
    final String _sql = "SELECT COALESCE(SUM(cantidadCertificados), 0) FROM transacciones WHERE sucursalId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    // The same sum as getTotalCertificados, with a leading sucursalId slot ahead of the range
    // bounds.
    return __intFlow(__conRango(_sql, 1, sucursalId, desdeTimestamp, hastaTimestamp));
  }

  // Window of 120000 ms on each side of fechaTimestamp, both ends included; montoTotal must be
  // equal as a double.
  @Override
  public Object getTransaccionExistente(final String sucursalId, final String categoria,
      final double monto, final long fechaTimestamp,
      final Continuation<? super TransaccionEntity> $completion) {
    final String _sql = "SELECT * FROM transacciones WHERE sucursalId = ? AND categoria = ? AND montoTotal = ? AND fechaTimestamp BETWEEN ? - 120000 AND ? + 120000 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sucursalId);
    _argIndex = 2;
    _statement.bindString(_argIndex, categoria);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, monto);
    _argIndex = 4;
    _statement.bindLong(_argIndex, fechaTimestamp);
    _argIndex = 5;
    // The one timestamp fills both ends of the window. For a fechaTimestamp of 1000000, the window
    // runs from 880000 to 1120000.
    _statement.bindLong(_argIndex, fechaTimestamp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TransaccionEntity>() {
      @Override
      @Nullable
      public TransaccionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Returns null when no row lies in the window, otherwise the first row found.
          return _cursor.moveToFirst() ? __entityCursorConverter_TransaccionEntity(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Acquires the statement and binds an optional leading sucursalId, then the two range bounds.
  private static RoomSQLiteQuery __conRango(final String _sql, final int _previos,
      @Nullable final String sucursalId, final long desdeTimestamp, final long hastaTimestamp) {
    // _previos is the number of placeholders before the range: 0 gives two slots, and 1 gives
    // three with sucursalId first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _previos + 2);
    // sucursalId is bound only when a leading slot exists; with _previos 0 it is ignored, which is
    // why the callers pass null there.
    if (_previos == 1) {
      _statement.bindString(1, sucursalId);
    }
    _statement.bindLong(_previos + 1, desdeTimestamp);
    _statement.bindLong(_previos + 2, hastaTimestamp);
    return _statement;
  }

  private Flow<List<TransaccionEntity>> __listaFlow(final RoomSQLiteQuery _statement) {
    // Watches only transacciones, so changes to tramitadores do not make it emit. The bound
    // statement is reused for each rerun and released only in finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"transacciones"}, new Callable<List<TransaccionEntity>>() {
      @Override
      @NonNull
      public List<TransaccionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table or range gives an empty list, never null.
          final List<TransaccionEntity> _result = new ArrayList<TransaccionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_TransaccionEntity(_cursor));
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

  private Object __listaDirecto(final RoomSQLiteQuery _statement,
      final Continuation<? super List<TransaccionEntity>> $completion) {
    // The signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TransaccionEntity>>() {
      @Override
      @NonNull
      public List<TransaccionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TransaccionEntity> _result = new ArrayList<TransaccionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_TransaccionEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          // This statement runs once, so it is released right after use.
          _statement.release();
        }
      }
    }, $completion);
  }

  private Flow<Double> __doubleFlow(final RoomSQLiteQuery _statement) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"transacciones"}, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An aggregate yields one row, already COALESCEd in the SQL; 0.0 is only a fallback for
          // a cursor with no first row.
          return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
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

  private Flow<Integer> __intFlow(final RoomSQLiteQuery _statement) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"transacciones"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The SQL sum is read with getInt and boxed into the Flow's Integer.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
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

  // Column indexes are resolved by name on each call, and a missing column throws. The constructor
  // arguments must stay in the TransaccionEntity parameter order.
  private TransaccionEntity __entityCursorConverter_TransaccionEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
    final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
    final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
    final int _cursorIndexOfConcepto = CursorUtil.getColumnIndexOrThrow(_cursor, "concepto");
    final int _cursorIndexOfCantidadCertificados = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidadCertificados");
    final int _cursorIndexOfMontoTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "montoTotal");
    final int _cursorIndexOfMetodoPago = CursorUtil.getColumnIndexOrThrow(_cursor, "metodoPago");
    final int _cursorIndexOfBancoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "bancoNombre");
    final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
    final int _cursorIndexOfEsCreditoPendiente = CursorUtil.getColumnIndexOrThrow(_cursor, "esCreditoPendiente");
    final int _cursorIndexOfMontoEfectivamenteCobrado = CursorUtil.getColumnIndexOrThrow(_cursor, "montoEfectivamenteCobrado");
    final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
    final Long _tmpTramitadorId;
    // NULL is checked first because getLong on a NULL column returns 0, which would look like a
    // real tramitador id.
    if (_cursor.isNull(_cursorIndexOfTramitadorId)) {
      _tmpTramitadorId = null;
    } else {
      _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
    }
    // Any non-zero value reads as true.
    final boolean _tmpEsCreditoPendiente = _cursor.getInt(_cursorIndexOfEsCreditoPendiente) != 0;
    return new TransaccionEntity(_cursor.getLong(_cursorIndexOfId),_cursor.getString(_cursorIndexOfSucursalId),_cursor.getString(_cursorIndexOfTipo),_cursor.getString(_cursorIndexOfCategoria),_cursor.getString(_cursorIndexOfConcepto),_cursor.getInt(_cursorIndexOfCantidadCertificados),_cursor.getDouble(_cursorIndexOfMontoTotal),_cursor.getString(_cursorIndexOfMetodoPago),_cursor.getString(_cursorIndexOfBancoNombre),_tmpTramitadorId,_tmpEsCreditoPendiente,_cursor.getDouble(_cursorIndexOfMontoEfectivamenteCobrado),_cursor.getLong(_cursorIndexOfFechaTimestamp));
  }

  // All columns are primitives, Strings or a nullable Long, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
