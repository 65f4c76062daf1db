/*
 * Stores doctors in the doctores table and reads them back, through suspend writes, one-shot reads
 * and an observable list of active doctors. The constructor builds the insert, update and delete
 * adapters and the shared soft-delete statement once, and every call reuses them. Each suspend
 * method wraps its SQL in a Callable that CoroutinesRoom runs for the caller. Writes pass true to
 * mark the call as transactional and also open their own transaction, so a thrown exception leaves
 * nothing committed. Every read maps rows through the one private converter, so a column change is
 * made in one place on the read side.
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

import com.selleria.urkupina.data.local.entities.DoctorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the doctores table. activo is stored as 0/1; desactivar is a soft delete.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DoctorDao_Impl implements DoctorDao {
  // The one database that every adapter, statement and query here is bound to; writes also open
  // and close their transactions on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DoctorEntity> __insertionAdapterOfDoctorEntity;

  private final EntityDeletionOrUpdateAdapter<DoctorEntity> __deletionAdapterOfDoctorEntity;

  private final EntityDeletionOrUpdateAdapter<DoctorEntity> __updateAdapterOfDoctorEntity;

  // A single compiled UPDATE shared across calls; every acquire in desactivar must be matched by a
  // release, or the next call cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDesactivar;

  public DoctorDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles createQuery's SQL once and calls bind for each entity, so bind's
    // parameter numbers must follow the column order in that string.
    this.__insertionAdapterOfDoctorEntity = new EntityInsertionAdapter<DoctorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain @Insert: an id of 0 lets SQLite assign one, an existing id aborts.
        return "INSERT OR ABORT INTO `doctores` (`id`,`nombre`,`especialidad`,`celular`,`sucursalAsignada`,`activo`,`fechaRegistro`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DoctorEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getNombre());
        statement.bindString(3, entity.getEspecialidad());
        statement.bindString(4, entity.getCelular());
        statement.bindString(5, entity.getSucursalAsignada());
        // Booleans go in as integers: true binds 1 and false binds 0, the values that the activo =
        // 1 filter in getActivos relies on.
        final int _tmp = entity.getActivo() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getFechaRegistro());
      }
    };
    this.__deletionAdapterOfDoctorEntity = new EntityDeletionOrUpdateAdapter<DoctorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `doctores` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DoctorEntity entity) {
        // Only the id is bound, so the other fields of the passed entity play no part. An id with
        // no row deletes nothing and raises no error.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDoctorEntity = new EntityDeletionOrUpdateAdapter<DoctorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `doctores` SET `id` = ?,`nombre` = ?,`especialidad` = ?,`celular` = ?,`sucursalAsignada` = ?,`activo` = ?,`fechaRegistro` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DoctorEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getNombre());
        statement.bindString(3, entity.getEspecialidad());
        statement.bindString(4, entity.getCelular());
        statement.bindString(5, entity.getSucursalAsignada());
        final int _tmp = entity.getActivo() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getFechaRegistro());
        // Parameter 8 is the WHERE key and gets the same id as parameter 1, so a row is rewritten
        // in place and never re-keyed. An entity whose id has no row changes nothing.
        statement.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfDesactivar = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the flag changes: the row stays, so getById still finds it while both getActivos
        // queries drop it.
        final String _query = "UPDATE doctores SET activo = 0 WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final DoctorEntity doctor, final Continuation<? super Long> $completion) {
    // The result is the rowid from insertAndReturnId. For an entity with id 0 this is the id
    // SQLite assigned, so callers need this value rather than the entity's own id. A clash with an
    // existing id throws, and the transaction rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfDoctorEntity.insertAndReturnId(doctor);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final DoctorEntity doctor, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of affected rows from handle is dropped, so updating a doctor that is not
          // stored ends normally with Unit.
          __updateAdapterOfDoctorEntity.handle(doctor);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final DoctorEntity doctor, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDoctorEntity.handle(doctor);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object desactivar(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens. The outer finally releases it even
        // when the update throws, so the shared statement is returned on every path.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDesactivar.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // An unknown id changes zero rows and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDesactivar.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<DoctorEntity>> getActivos() {
    final String _sql = "SELECT * FROM doctores WHERE activo = 1 ORDER BY nombre ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow re-runs this Callable each time Room reports a write to doctores, so insert,
    // update, delete and desactivar all push a fresh sorted list to collectors.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"doctores"}, new Callable<List<DoctorEntity>>() {
      @Override
      @NonNull
      public List<DoctorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DoctorEntity> _result = new ArrayList<DoctorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_DoctorEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The one statement serves every emission of the flow, so it is released only when the
        // Callable object is finalized, never after a single query.
        _statement.release();
      }
    });
  }

  @Override
  public Object getActivosDirecto(final Continuation<? super List<DoctorEntity>> $completion) {
    final String _sql = "SELECT * FROM doctores WHERE activo = 1 ORDER BY nombre ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // This is the one-shot form of the same query as getActivos. The cancellation signal lets a
    // cancelled coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DoctorEntity>>() {
      @Override
      @NonNull
      public List<DoctorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DoctorEntity> _result = new ArrayList<DoctorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_DoctorEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final long id, final Continuation<? super DoctorEntity> $completion) {
    final String _sql = "SELECT * FROM doctores WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // No activo filter applies here, so a doctor deactivated by desactivar is still returned. A
    // missing id yields null.
    return __getUno(_statement, $completion);
  }

  // LIKE is case-insensitive for ASCII letters, so "juan perez" finds "Juan Perez".
  @Override
  public Object getByNombre(final String nombre,
      final Continuation<? super DoctorEntity> $completion) {
    // The argument is the whole pattern and no % is added, so it must match the entire name unless
    // the caller supplies wildcards. When several rows match, sorting plus LIMIT 1 returns the
    // alphabetically first, and inactive doctors are included.
    final String _sql = "SELECT * FROM doctores WHERE nombre LIKE ? ORDER BY nombre ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, nombre);
    return __getUno(_statement, $completion);
  }

  // One-shot read of the first row of the statement, or null when there is none.
  private Object __getUno(final RoomSQLiteQuery _statement,
      final Continuation<? super DoctorEntity> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DoctorEntity>() {
      @Override
      @Nullable
      public DoctorEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // moveToFirst is false on an empty result, which gives null; only the first row is ever
          // read.
          return _cursor.moveToFirst() ? __entityCursorConverter_DoctorEntity(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  private DoctorEntity __entityCursorConverter_DoctorEntity(@NonNull final Cursor _cursor) {
    // Indexes are looked up by name on every call, that is once per row. getColumnIndexOrThrow
    // fails if a query stops selecting one of these columns.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
    final int _cursorIndexOfEspecialidad = CursorUtil.getColumnIndexOrThrow(_cursor, "especialidad");
    final int _cursorIndexOfCelular = CursorUtil.getColumnIndexOrThrow(_cursor, "celular");
    final int _cursorIndexOfSucursalAsignada = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalAsignada");
    final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
    final int _cursorIndexOfFechaRegistro = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaRegistro");
    // Any non-zero value reads as true. getActivos, though, selects only rows whose activo is
    // exactly 1.
    final boolean _tmpActivo = _cursor.getInt(_cursorIndexOfActivo) != 0;
    return new DoctorEntity(_cursor.getLong(_cursorIndexOfId),_cursor.getString(_cursorIndexOfNombre),_cursor.getString(_cursorIndexOfEspecialidad),_cursor.getString(_cursorIndexOfCelular),_cursor.getString(_cursorIndexOfSucursalAsignada),_tmpActivo,_cursor.getLong(_cursorIndexOfFechaRegistro));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps straight to a long, String or integer-backed
    // boolean.
    return Collections.emptyList();
  }
}
