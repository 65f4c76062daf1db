/*
 * Stores branches in the sucursales table, keyed by a text id, with a REPLACE bulk insert, a flow
 * of all branches sorted by orden, and a one-shot lookup by id. The insert adapter is built once
 * in the constructor, and both reads map rows through the one private converter.
 */
package com.selleria.urkupina.data.local.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selleria.urkupina.data.local.entities.SucursalEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the sucursales table. The interface's prioridad is the orden column of the schema.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SucursalDao_Impl implements SucursalDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SucursalEntity> __insertionAdapterOfSucursalEntity;

  public SucursalDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles its SQL once and binds each entity in the column order of that string.
    this.__insertionAdapterOfSucursalEntity = new EntityInsertionAdapter<SucursalEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is a caller-given text key, so there is no nullif: REPLACE overwrites the row
        // with the same id.
        return "INSERT OR REPLACE INTO `sucursales` (`id`,`nombre`,`direccion`,`orden`,`colorHex`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SucursalEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getNombre());
        statement.bindString(3, entity.getDireccion());
        // orden is what getAllSucursales sorts on, so equal values leave their relative order up
        // to SQLite.
        statement.bindLong(4, entity.getOrden());
        // colorHex is bound and read back as a long, so the full stored number is kept without
        // narrowing to int.
        statement.bindLong(5, entity.getColorHex());
      }
    };
  }

  @Override
  public Object insertSucursales(final List<SucursalEntity> sucursales,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction. A repeated id, within the list or
          // against stored rows, leaves the last version written.
          __insertionAdapterOfSucursalEntity.insert(sucursales);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<SucursalEntity>> getAllSucursales() {
    final String _sql = "SELECT * FROM sucursales ORDER BY orden ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow re-runs whenever sucursales is written, so each insertSucursales call pushes the
    // updated sorted list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"sucursales"}, new Callable<List<SucursalEntity>>() {
      @Override
      @NonNull
      public List<SucursalEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SucursalEntity> _result = new ArrayList<SucursalEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_SucursalEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement serves every emission and is released only at finalization.
        _statement.release();
      }
    });
  }

  @Override
  public Object getSucursalById(final String id,
      final Continuation<? super SucursalEntity> $completion) {
    final String _sql = "SELECT * FROM sucursales WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The cancellation signal lets a cancelled coroutine abort the lookup.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SucursalEntity>() {
      @Override
      @Nullable
      public SucursalEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An unknown id gives an empty cursor and so null.
          return _cursor.moveToFirst() ? __entityCursorConverter_SucursalEntity(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Maps the cursor's current row; every query here is SELECT *, so all five columns are present.
  private SucursalEntity __entityCursorConverter_SucursalEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
    final int _cursorIndexOfDireccion = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion");
    final int _cursorIndexOfOrden = CursorUtil.getColumnIndexOrThrow(_cursor, "orden");
    final int _cursorIndexOfColorHex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorHex");
    // The constructor arguments follow the table's column order: id, nombre, direccion, orden,
    // colorHex.
    return new SucursalEntity(_cursor.getString(_cursorIndexOfId),_cursor.getString(_cursorIndexOfNombre),_cursor.getString(_cursorIndexOfDireccion),_cursor.getInt(_cursorIndexOfOrden),_cursor.getLong(_cursorIndexOfColorHex));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because no column needs a type converter.
    return Collections.emptyList();
  }
}
