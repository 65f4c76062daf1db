/*
 * Persists and reads tramitador payment rows in the `abonos_tramitador` table through Room, with
 * every call going through one shared `RoomDatabase`. Inserts and deletes run as suspending calls
 * that wrap the write in a database transaction. Each write uses one of two statement adapters
 * that the constructor builds once. Reads come in two forms: `Flow` queries that re-run and emit
 * again whenever Room sees the table invalidated, and one-shot suspending queries that return a
 * single list. The sum queries wrap `SUM` in `COALESCE`, so a date range with no matching rows
 * yields 0.0 rather than null.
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

import com.selleria.urkupina.data.local.entities.AbonoTramitadorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements `AbonoTramitadorDao` against SQLite; each query method binds its arguments into a
 * pooled `RoomSQLiteQuery` and maps cursor rows back into `AbonoTramitadorEntity` objects by
 * column name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AbonoTramitadorDao_Impl implements AbonoTramitadorDao {
  // Shared by every adapter, transaction and query below, so all reads and writes go to the same
  // database and are seen by the same invalidation tracker.
  private final RoomDatabase __db;

  // Turns an entity into a row for `insert`; its SQL and binding order are defined once here and
  // reused for every insert.
  private final EntityInsertionAdapter<AbonoTramitadorEntity> __insertionAdapterOfAbonoTramitadorEntity;

  // Used by both `delete` overloads; it matches rows by primary key alone.
  private final EntityDeletionOrUpdateAdapter<AbonoTramitadorEntity> __deletionAdapterOfAbonoTramitadorEntity;

  public AbonoTramitadorDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAbonoTramitadorEntity = new EntityInsertionAdapter<AbonoTramitadorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite assigns a fresh rowid; for example,
        // an entity with id 0 gets the next free id, while one with id 7 hits `OR REPLACE` and
        // overwrites row 7 instead of failing on the duplicate key.
        return "INSERT OR REPLACE INTO `abonos_tramitador` (`id`,`tramitadorId`,`sucursalId`,`montoAbonado`,`metodoPago`,`bancoNombre`,`nota`,`fechaTimestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AbonoTramitadorEntity entity) {
        // Placeholder positions 1 to 8 must follow the column list in `createQuery` exactly;
        // swapping two binds would silently store values in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTramitadorId());
        statement.bindString(3, entity.getSucursalId());
        statement.bindDouble(4, entity.getMontoAbonado());
        statement.bindString(5, entity.getMetodoPago());
        statement.bindString(6, entity.getBancoNombre());
        statement.bindString(7, entity.getNota());
        statement.bindLong(8, entity.getFechaTimestamp());
      }
    };
    this.__deletionAdapterOfAbonoTramitadorEntity = new EntityDeletionOrUpdateAdapter<AbonoTramitadorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `abonos_tramitador` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AbonoTramitadorEntity entity) {
        // Only the id is bound, so the other fields of the passed entity have no effect on which
        // row is removed.
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final AbonoTramitadorEntity abono,
      final Continuation<? super Long> $completion) {
    // The `true` flag marks the work as a transaction, so Room runs the callable on its
    // transaction executor and resumes the caller with the new row id.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // Begin, mark successful, end: if `insertAndReturnId` throws, `setTransactionSuccessful`
        // is skipped and `endTransaction` in the finally block rolls the insert back.
        __db.beginTransaction();
        try {
          // The result is the rowid SQLite reports for the written row; for a replaced row that is
          // the same id that was passed in.
          final Long _result = __insertionAdapterOfAbonoTramitadorEntity.insertAndReturnId(abono);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final AbonoTramitadorEntity abono,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so deleting an entity whose id is not in the
          // table finishes normally with no change.
          __deletionAdapterOfAbonoTramitadorEntity.handle(abono);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final List<AbonoTramitadorEntity> abonos,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All deletions share one transaction, so an error part-way rolls back every row in the
          // list; an empty list commits without touching the table.
          __deletionAdapterOfAbonoTramitadorEntity.handleMultiple(abonos);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<AbonoTramitadorEntity>> getAbonosPorTramitador(final long tramitadorId) {
    // Rows come back newest first by `fechaTimestamp`, limited to one tramitador.
    final String _sql = "SELECT * FROM abonos_tramitador WHERE tramitadorId = ? ORDER BY fechaTimestamp DESC";
    // The statement is taken from Room's pool with one argument slot. It is not released after a
    // single run, because the flow may run the same bound query many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tramitadorId);
    // `abonos_tramitador` is the only observed table, so any insert or delete through this DAO
    // causes `call` to run again and the flow to emit a fresh list; changes to other tables do not
    // trigger it.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"abonos_tramitador"}, new Callable<List<AbonoTramitadorEntity>>() {
      @Override
      @NonNull
      public List<AbonoTramitadorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, so the order of columns in `SELECT
          // *` does not matter; a missing column throws instead of reading a wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfMontoAbonado = CursorUtil.getColumnIndexOrThrow(_cursor, "montoAbonado");
          final int _cursorIndexOfMetodoPago = CursorUtil.getColumnIndexOrThrow(_cursor, "metodoPago");
          final int _cursorIndexOfBancoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "bancoNombre");
          final int _cursorIndexOfNota = CursorUtil.getColumnIndexOrThrow(_cursor, "nota");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          // The list is pre-sized to the row count, so it does not grow while rows are appended.
          final List<AbonoTramitadorEntity> _result = new ArrayList<AbonoTramitadorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AbonoTramitadorEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTramitadorId;
            _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final double _tmpMontoAbonado;
            _tmpMontoAbonado = _cursor.getDouble(_cursorIndexOfMontoAbonado);
            final String _tmpMetodoPago;
            _tmpMetodoPago = _cursor.getString(_cursorIndexOfMetodoPago);
            final String _tmpBancoNombre;
            _tmpBancoNombre = _cursor.getString(_cursorIndexOfBancoNombre);
            final String _tmpNota;
            _tmpNota = _cursor.getString(_cursorIndexOfNota);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            // Constructor arguments follow the table's column order; reordering the entity's
            // constructor would require changing this call.
            _item = new AbonoTramitadorEntity(_tmpId,_tmpTramitadorId,_tmpSucursalId,_tmpMontoAbonado,_tmpMetodoPago,_tmpBancoNombre,_tmpNota,_tmpFechaTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to the pool only when the callable is finalized, which
        // ties its lifetime to the flow that keeps re-running it.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<AbonoTramitadorEntity>> getAbonosPorRango(final long desdeTimestamp,
      final long hastaTimestamp) {
    // Both bounds are inclusive: with desde 1000 and hasta 2000, rows stamped exactly 1000 or 2000
    // are included; if desde is greater than hasta, every emission is an empty list.
    final String _sql = "SELECT * FROM abonos_tramitador WHERE fechaTimestamp >= ? AND fechaTimestamp <= ? ORDER BY fechaTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desdeTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hastaTimestamp);
    // Behaves like the per-tramitador flow, re-emitting the whole newest-first list for the range
    // after each change to the table.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"abonos_tramitador"}, new Callable<List<AbonoTramitadorEntity>>() {
      @Override
      @NonNull
      public List<AbonoTramitadorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfMontoAbonado = CursorUtil.getColumnIndexOrThrow(_cursor, "montoAbonado");
          final int _cursorIndexOfMetodoPago = CursorUtil.getColumnIndexOrThrow(_cursor, "metodoPago");
          final int _cursorIndexOfBancoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "bancoNombre");
          final int _cursorIndexOfNota = CursorUtil.getColumnIndexOrThrow(_cursor, "nota");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final List<AbonoTramitadorEntity> _result = new ArrayList<AbonoTramitadorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AbonoTramitadorEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTramitadorId;
            _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final double _tmpMontoAbonado;
            _tmpMontoAbonado = _cursor.getDouble(_cursorIndexOfMontoAbonado);
            final String _tmpMetodoPago;
            _tmpMetodoPago = _cursor.getString(_cursorIndexOfMetodoPago);
            final String _tmpBancoNombre;
            _tmpBancoNombre = _cursor.getString(_cursorIndexOfBancoNombre);
            final String _tmpNota;
            _tmpNota = _cursor.getString(_cursorIndexOfNota);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            _item = new AbonoTramitadorEntity(_tmpId,_tmpTramitadorId,_tmpSucursalId,_tmpMontoAbonado,_tmpMetodoPago,_tmpBancoNombre,_tmpNota,_tmpFechaTimestamp);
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

  @Override
  public Flow<Double> getTotalAbonadoEnRango(final long desdeTimestamp, final long hastaTimestamp) {
    // `SUM` over zero rows is NULL in SQLite, and `COALESCE` turns that into 0.0; for example,
    // amounts 50.0 and 25.5 in range give 75.5, and an empty range gives 0.0.
    final String _sql = "SELECT COALESCE(SUM(montoAbonado), 0.0) FROM abonos_tramitador WHERE fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desdeTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hastaTimestamp);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"abonos_tramitador"}, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          // An aggregate without `GROUP BY` always returns exactly one row, so the first branch is
          // the one normally taken and the 0.0 branch only covers a cursor with no rows.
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

  @Override
  public Flow<Double> getAbonadoEfectivo(final long desdeTimestamp, final long hastaTimestamp) {
    // Only rows whose `metodoPago` is exactly 'EFECTIVO' are summed. SQLite's default comparison
    // is case-sensitive, so other spellings are excluded. Rows with methods other than this and
    // 'QR_BANCO' count toward the range total but toward neither split sum.
    final String _sql = "SELECT COALESCE(SUM(montoAbonado), 0.0) FROM abonos_tramitador WHERE metodoPago = 'EFECTIVO' AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desdeTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hastaTimestamp);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"abonos_tramitador"}, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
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

  @Override
  public Flow<Double> getAbonadoQr(final long desdeTimestamp, final long hastaTimestamp) {
    // Same inclusive range and `COALESCE` rule as the cash sum, restricted to rows whose
    // `metodoPago` is exactly 'QR_BANCO'; for one range, this sum plus the cash sum equals the
    // total only when no other method values are stored.
    final String _sql = "SELECT COALESCE(SUM(montoAbonado), 0.0) FROM abonos_tramitador WHERE metodoPago = 'QR_BANCO' AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desdeTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hastaTimestamp);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"abonos_tramitador"}, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
        // Each emission reads the single aggregate value from column 0, as there is no named
        // column to look up.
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

  @Override
  public Object getAbonosPorSucursalYRangoDirecto(final String sucursalId, final long desdeTimestamp,
      final long hastaTimestamp, final Continuation<? super List<AbonoTramitadorEntity>> $completion) {
    // Filters by branch id string and an inclusive timestamp range. There is no `ORDER BY`, so
    // callers must not rely on the row order.
    final String _sql = "SELECT * FROM abonos_tramitador WHERE sucursalId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sucursalId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, desdeTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, hastaTimestamp);
    // The signal is created here and handed to `execute`, which links the one-shot query to the
    // calling coroutine's cancellation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` means no transaction wraps the read; the caller suspends until the single list is
    // built and then gets it once, with no later updates.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AbonoTramitadorEntity>>() {
      @Override
      @NonNull
      public List<AbonoTramitadorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfMontoAbonado = CursorUtil.getColumnIndexOrThrow(_cursor, "montoAbonado");
          final int _cursorIndexOfMetodoPago = CursorUtil.getColumnIndexOrThrow(_cursor, "metodoPago");
          final int _cursorIndexOfBancoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "bancoNombre");
          final int _cursorIndexOfNota = CursorUtil.getColumnIndexOrThrow(_cursor, "nota");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final List<AbonoTramitadorEntity> _result = new ArrayList<AbonoTramitadorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AbonoTramitadorEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTramitadorId;
            _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final double _tmpMontoAbonado;
            _tmpMontoAbonado = _cursor.getDouble(_cursorIndexOfMontoAbonado);
            final String _tmpMetodoPago;
            _tmpMetodoPago = _cursor.getString(_cursorIndexOfMetodoPago);
            final String _tmpBancoNombre;
            _tmpBancoNombre = _cursor.getString(_cursorIndexOfBancoNombre);
            final String _tmpNota;
            _tmpNota = _cursor.getString(_cursorIndexOfNota);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            _item = new AbonoTramitadorEntity(_tmpId,_tmpTramitadorId,_tmpSucursalId,_tmpMontoAbonado,_tmpMetodoPago,_tmpBancoNombre,_tmpNota,_tmpFechaTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the flow queries, this statement runs only once, so it is returned to the pool
          // right after the cursor closes, even if mapping failed.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllDirecto(final Continuation<? super List<AbonoTramitadorEntity>> $completion) {
    // Reads the entire table with no filter or ordering, which makes the result size grow with
    // every stored payment.
    final String _sql = "SELECT * FROM abonos_tramitador";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AbonoTramitadorEntity>>() {
      @Override
      @NonNull
      public List<AbonoTramitadorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTramitadorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tramitadorId");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfMontoAbonado = CursorUtil.getColumnIndexOrThrow(_cursor, "montoAbonado");
          final int _cursorIndexOfMetodoPago = CursorUtil.getColumnIndexOrThrow(_cursor, "metodoPago");
          final int _cursorIndexOfBancoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "bancoNombre");
          final int _cursorIndexOfNota = CursorUtil.getColumnIndexOrThrow(_cursor, "nota");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final List<AbonoTramitadorEntity> _result = new ArrayList<AbonoTramitadorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AbonoTramitadorEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTramitadorId;
            _tmpTramitadorId = _cursor.getLong(_cursorIndexOfTramitadorId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final double _tmpMontoAbonado;
            _tmpMontoAbonado = _cursor.getDouble(_cursorIndexOfMontoAbonado);
            final String _tmpMetodoPago;
            _tmpMetodoPago = _cursor.getString(_cursorIndexOfMetodoPago);
            final String _tmpBancoNombre;
            _tmpBancoNombre = _cursor.getString(_cursorIndexOfBancoNombre);
            final String _tmpNota;
            _tmpNota = _cursor.getString(_cursorIndexOfNota);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            _item = new AbonoTramitadorEntity(_tmpId,_tmpTramitadorId,_tmpSucursalId,_tmpMontoAbonado,_tmpMetodoPago,_tmpBancoNombre,_tmpNota,_tmpFechaTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The entity needs no type converters because each column maps straight to a long, double or
    // String.
    return Collections.emptyList();
  }
}
