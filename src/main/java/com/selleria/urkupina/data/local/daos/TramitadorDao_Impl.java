/*
 * Stores and reads tramitador rows in the tramitadores table. Whole-entity insert, update and
 * delete go through adapters that share one binding routine. Counters and balances are changed in
 * place by single UPDATE statements, all run through __ejecutar. Every write runs on Room's write
 * path inside its own transaction, so a thrown error rolls the change back. Reads either return a
 * Flow that reruns its query each time the tramitadores table changes, or run once as a suspending
 * call. Both kinds of read map rows through the same cursor converter. The shared statements are
 * created once in the constructor and then acquired and released around each execution.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selleria.urkupina.data.local.entities.TramitadorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the tramitadores table. The interface's certificadosAcumulados is the
 * totalCertificadosHistorico column of the schema, and tarifaCertificado is tarifaAcordada.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TramitadorDao_Impl implements TramitadorDao {
  // The database that every adapter, shared statement and query in this class runs against; all
  // transactions are begun and ended on it.
  private final RoomDatabase __db;

  // Inserts a whole entity and hands back the rowid SQLite assigned or kept.
  private final EntityInsertionAdapter<TramitadorEntity> __insertionAdapterOfTramitadorEntity;

  // Deletes by primary key only; the other fields of the passed entity play no part.
  private final EntityDeletionOrUpdateAdapter<TramitadorEntity> __deletionAdapterOfTramitadorEntity;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<TramitadorEntity> __updateAdapterOfTramitadorEntity;

  // Each shared statement below holds one fixed UPDATE that is reused across calls; __ejecutar
  // acquires it, binds it, runs it and releases it.
  private final SharedSQLiteStatement __preparedStmtOfSumarCertificados;

  private final SharedSQLiteStatement __preparedStmtOfRestarCertificados;

  private final SharedSQLiteStatement __preparedStmtOfSumarSaldoDeudor;

  private final SharedSQLiteStatement __preparedStmtOfAplicarAbono;

  private final SharedSQLiteStatement __preparedStmtOfAplicarAbonoConCertificados;

  private final SharedSQLiteStatement __preparedStmtOfAgregarDeudaYCertificados;

  private final SharedSQLiteStatement __preparedStmtOfForzarTarifaPorNombre;

  private final SharedSQLiteStatement __preparedStmtOfForzarCertificadosPorNombre;

  public TramitadorDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTramitadorEntity = new EntityInsertionAdapter<TramitadorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OnConflictStrategy.ABORT: an id already in the table throws instead of replacing it.
        return "INSERT OR ABORT INTO `tramitadores` (`id`,`nombre`,`alias`,`celular`,`autoescuela`,`sucursalAsignada`,`tarifaAcordada`,`saldoDeudor`,`totalCertificadosHistorico`,`activo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      // Slot 1 is the id, and the query wraps it in nullif(?, 0), so an entity with id 0 is stored
      // under a fresh rowid chosen by SQLite.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TramitadorEntity entity) {
        __bindEntity(statement, entity);
      }
    };
    this.__deletionAdapterOfTramitadorEntity = new EntityDeletionOrUpdateAdapter<TramitadorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `tramitadores` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TramitadorEntity entity) {
        // An entity whose id has no row deletes nothing and raises no error.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfTramitadorEntity = new EntityDeletionOrUpdateAdapter<TramitadorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `tramitadores` SET `id` = ?,`nombre` = ?,`alias` = ?,`celular` = ?,`autoescuela` = ?,`sucursalAsignada` = ?,`tarifaAcordada` = ?,`saldoDeudor` = ?,`totalCertificadosHistorico` = ?,`activo` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TramitadorEntity entity) {
        __bindEntity(statement, entity);
        // Slot 11 is the WHERE id, bound after the ten SET values; because slot 1 carries the same
        // id, the row keeps its key.
        statement.bindLong(11, entity.getId());
      }
    };
    this.__preparedStmtOfSumarCertificados = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Adds with no floor, so a negative count lowers the total and can push it below zero.
        return "UPDATE tramitadores SET totalCertificadosHistorico = totalCertificadosHistorico + ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfRestarCertificados = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Floored at zero: a total of 3 minus 5 stores 0, not -2.
        return "UPDATE tramitadores SET totalCertificadosHistorico = MAX(0, totalCertificadosHistorico - ?) WHERE id = ?";
      }
    };
    this.__preparedStmtOfSumarSaldoDeudor = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Plain addition with no floor or ceiling.
        return "UPDATE tramitadores SET saldoDeudor = saldoDeudor + ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfAplicarAbono = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Floored at zero: a saldo of 50.0 with an abono of 80.0 stores 0.0, and the extra 30.0 is
        // not kept anywhere in this row.
        return "UPDATE tramitadores SET saldoDeudor = MAX(0.0, saldoDeudor - ?) WHERE id = ?";
      }
    };
    this.__preparedStmtOfAplicarAbonoConCertificados = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both columns change in one statement, so they are committed together. The placeholders
        // are monto, then certificados, then id.
        return "UPDATE tramitadores SET saldoDeudor = MAX(0.0, saldoDeudor - ?), totalCertificadosHistorico = totalCertificadosHistorico + ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfAgregarDeudaYCertificados = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Neither column is floored here, unlike the abono statements.
        return "UPDATE tramitadores SET saldoDeudor = saldoDeudor + ?, totalCertificadosHistorico = totalCertificadosHistorico + ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfForzarTarifaPorNombre = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches every row whose nombre contains the keyword, ignoring case through UPPER on both
        // sides. The keyword "ana" hits both "ANA" and "Mariana", inactive rows included, so one
        // call can change many rows.
        return "UPDATE tramitadores SET tarifaAcordada = ? WHERE INSTR(UPPER(nombre), UPPER(?)) > 0";
      }
    };
    this.__preparedStmtOfForzarCertificadosPorNombre = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Uses the same substring match and sets the count outright instead of adding to it.
        return "UPDATE tramitadores SET totalCertificadosHistorico = ? WHERE INSTR(UPPER(nombre), UPPER(?)) > 0";
      }
    };
  }

  // Binds the ten columns in table order; the insert and the update share it.
  private static void __bindEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final TramitadorEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getNombre());
    statement.bindString(3, entity.getAlias());
    statement.bindString(4, entity.getCelular());
    statement.bindString(5, entity.getAutoescuela());
    statement.bindString(6, entity.getSucursalAsignada());
    statement.bindDouble(7, entity.getTarifaAcordada());
    statement.bindDouble(8, entity.getSaldoDeudor());
    statement.bindLong(9, entity.getTotalCertificadosHistorico());
    // activo is stored as 1 or 0; the converter reads any non-zero value back as true.
    final int _tmp = entity.getActivo() ? 1 : 0;
    statement.bindLong(10, _tmp);
  }

  // Writes the row in a write transaction and returns the rowid. Because the insert uses ABORT, a
  // duplicate id throws, and endTransaction then rolls back because setTransactionSuccessful was
  // never reached.
  @Override
  public Object insert(final TramitadorEntity tramitador,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfTramitadorEntity.insertAndReturnId(tramitador);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The count of rows changed is discarded, so updating an id that is not in the table succeeds
  // silently.
  @Override
  public Object update(final TramitadorEntity tramitador,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTramitadorEntity.handle(tramitador);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes at most one row, matched by id; a missing row is not an error.
  @Override
  public Object delete(final TramitadorEntity tramitador,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTramitadorEntity.handle(tramitador);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object sumarCertificados(final long id, final int certificados,
      final Continuation<? super Unit> $completion) {
    // Bound as certificados then id, matching the SET placeholder followed by the WHERE
    // placeholder.
    return __ejecutar(__preparedStmtOfSumarCertificados, $completion, certificados, id);
  }

  @Override
  public Object restarCertificados(final long id, final int certificados,
      final Continuation<? super Unit> $completion) {
    return __ejecutar(__preparedStmtOfRestarCertificados, $completion, certificados, id);
  }

  @Override
  public Object sumarSaldoDeudor(final long id, final double monto,
      final Continuation<? super Unit> $completion) {
    return __ejecutar(__preparedStmtOfSumarSaldoDeudor, $completion, monto, id);
  }

  @Override
  public Object aplicarAbono(final long id, final double monto,
      final Continuation<? super Unit> $completion) {
    // monto goes first and id second, matching the placeholder order of the UPDATE.
    return __ejecutar(__preparedStmtOfAplicarAbono, $completion, monto, id);
  }

  @Override
  public Object aplicarAbonoConCertificados(final long id, final double monto,
      final int certificados, final Continuation<? super Unit> $completion) {
    // Bound as monto, certificados, id, which is the order of the three placeholders.
    return __ejecutar(__preparedStmtOfAplicarAbonoConCertificados, $completion, monto, certificados, id);
  }

  @Override
  public Object agregarDeudaYCertificados(final long id, final double monto,
      final int certificados, final Continuation<? super Unit> $completion) {
    return __ejecutar(__preparedStmtOfAgregarDeudaYCertificados, $completion, monto, certificados, id);
  }

  @Override
  public Object forzarTarifaPorNombre(final String keyword, final double tarifa,
      final Continuation<? super Unit> $completion) {
    // tarifa is passed before keyword, the reverse of the parameter order, because the SET
    // placeholder comes before the INSTR one.
    return __ejecutar(__preparedStmtOfForzarTarifaPorNombre, $completion, tarifa, keyword);
  }

  @Override
  public Object forzarCertificadosPorNombre(final String keyword, final int certs,
      final Continuation<? super Unit> $completion) {
    return __ejecutar(__preparedStmtOfForzarCertificadosPorNombre, $completion, certs, keyword);
  }

  // Runs one shared UPDATE in a write transaction, binding the arguments in placeholder order
  // (Double as REAL, Integer/Long as INTEGER, String as TEXT).
  private Object __ejecutar(final SharedSQLiteStatement _shared,
      final Continuation<? super Unit> $completion, final Object... _args) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is bound before the transaction starts. Every placeholder is overwritten
        // on each call, so values left over from the previous use never leak into this one.
        final SupportSQLiteStatement _stmt = _shared.acquire();
        for (int _i = 0; _i < _args.length; _i++) {
          final Object _arg = _args[_i];
          // The double parameters arrive boxed as Double and are stored as REAL. The int counts
          // box to Integer and fall through to the INTEGER branch.
          if (_arg instanceof Double) {
            _stmt.bindDouble(_i + 1, (Double) _arg);
          } else if (_arg instanceof String) {
            _stmt.bindString(_i + 1, (String) _arg);
          } else {
            // Any argument that is neither a Double nor a String must be a Number, or this cast
            // throws before anything is executed.
            _stmt.bindLong(_i + 1, ((Number) _arg).longValue());
          }
        }
        try {
          __db.beginTransaction();
          try {
            // The count of rows affected is ignored, so an id or keyword that matches no row ends
            // the call normally with no change.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release sits in the outer finally, so the statement goes back to its shared slot even
          // when the transaction throws.
          _shared.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<TramitadorEntity>> getAllActivos() {
    // Only active rows are returned, ordered by nombre without regard to letter case.
    final String _sql = "SELECT * FROM tramitadores WHERE activo = 1 ORDER BY nombre COLLATE NOCASE ASC";
    return __listaFlow(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Flow<List<TramitadorEntity>> getPorSucursal(final String sucursalId) {
    // sucursalAsignada must equal the argument exactly; here, unlike the forzar statements, no
    // case folding or substring matching applies.
    final String _sql = "SELECT * FROM tramitadores WHERE sucursalAsignada = ? AND activo = 1 ORDER BY nombre COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sucursalId);
    return __listaFlow(_statement);
  }

  // Only balances strictly above zero, largest first.
  @Override
  public Flow<List<TramitadorEntity>> getDeudores() {
    final String _sql = "SELECT * FROM tramitadores WHERE saldoDeudor > 0 AND activo = 1 ORDER BY saldoDeudor DESC";
    return __listaFlow(RoomSQLiteQuery.acquire(_sql, 0));
  }

  private Flow<List<TramitadorEntity>> __listaFlow(final RoomSQLiteQuery _statement) {
    // The query runs outside a transaction and watches only tramitadores. The same bound statement
    // is reused on every emission, so it is released only in finalize, once the callable is no
    // longer reachable.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tramitadores"}, new Callable<List<TramitadorEntity>>() {
      @Override
      @NonNull
      public List<TramitadorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor's count; an empty result yields an empty list, never
          // null.
          final List<TramitadorEntity> _result = new ArrayList<TramitadorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_TramitadorEntity(_cursor));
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
  public Flow<Double> getTotalCuentasPorCobrar() {
    // SUM over no rows is NULL, so COALESCE turns "no active tramitador" into 0.0.
    final String _sql = "SELECT COALESCE(SUM(saldoDeudor), 0.0) FROM tramitadores WHERE activo = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tramitadores"}, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An aggregate always returns exactly one row; the 0.0 branch covers only a cursor that
          // cannot move to its first row.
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

  @Override
  public Object getActivosDirecto(final Continuation<? super List<TramitadorEntity>> $completion) {
    final String _sql = "SELECT * FROM tramitadores WHERE activo = 1 ORDER BY nombre COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TramitadorEntity>>() {
      @Override
      @NonNull
      public List<TramitadorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TramitadorEntity> _result = new ArrayList<TramitadorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_TramitadorEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          // This statement runs only once, so it is released right after use, unlike the ones held
          // by the Flows.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Also returns inactive rows.
  @Override
  public Object getById(final long id, final Continuation<? super TramitadorEntity> $completion) {
    final String _sql = "SELECT * FROM tramitadores WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Returns null when the id is absent.
    return __getUno(_statement, $completion);
  }

  // The one argument fills both placeholders.
  @Override
  public Object getByNombreOAlias(final String nombre,
      final Continuation<? super TramitadorEntity> $completion) {
    // LIKE adds no wildcards of its own, so without % or _ in the argument it matches a whole
    // value, ignoring ASCII case. With no ORDER BY, LIMIT 1 returns an unspecified row when
    // several match.
    final String _sql = "SELECT * FROM tramitadores WHERE (nombre LIKE ? OR alias LIKE ?) AND activo = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, nombre);
    _argIndex = 2;
    _statement.bindString(_argIndex, nombre);
    return __getUno(_statement, $completion);
  }

  private Object __getUno(final RoomSQLiteQuery _statement,
      final Continuation<? super TramitadorEntity> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TramitadorEntity>() {
      @Override
      @Nullable
      public TramitadorEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Returns null when no row matched, otherwise the first row.
          return _cursor.moveToFirst() ? __entityCursorConverter_TramitadorEntity(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Column indexes are looked up by name on each call, and a missing column throws. The
  // constructor arguments must stay in the TramitadorEntity parameter order.
  private TramitadorEntity __entityCursorConverter_TramitadorEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
    final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
    final int _cursorIndexOfCelular = CursorUtil.getColumnIndexOrThrow(_cursor, "celular");
    final int _cursorIndexOfAutoescuela = CursorUtil.getColumnIndexOrThrow(_cursor, "autoescuela");
    final int _cursorIndexOfSucursalAsignada = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalAsignada");
    final int _cursorIndexOfTarifaAcordada = CursorUtil.getColumnIndexOrThrow(_cursor, "tarifaAcordada");
    final int _cursorIndexOfSaldoDeudor = CursorUtil.getColumnIndexOrThrow(_cursor, "saldoDeudor");
    final int _cursorIndexOfTotalCertificadosHistorico = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCertificadosHistorico");
    final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
    final boolean _tmpActivo = _cursor.getInt(_cursorIndexOfActivo) != 0;
    return new TramitadorEntity(_cursor.getLong(_cursorIndexOfId),_cursor.getString(_cursorIndexOfNombre),_cursor.getString(_cursorIndexOfAlias),_cursor.getString(_cursorIndexOfCelular),_cursor.getString(_cursorIndexOfAutoescuela),_cursor.getString(_cursorIndexOfSucursalAsignada),_cursor.getDouble(_cursorIndexOfTarifaAcordada),_cursor.getDouble(_cursorIndexOfSaldoDeudor),_cursor.getInt(_cursorIndexOfTotalCertificadosHistorico),_tmpActivo);
  }

  // Every column maps to a primitive or String, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
