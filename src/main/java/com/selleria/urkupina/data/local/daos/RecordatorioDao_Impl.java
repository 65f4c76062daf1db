/*
 * Implements the reminder data-access contract over a Room database, turning RecordatorioEntity
 * objects into rows of the `recordatorios` table and rows back into entities. The constructor
 * builds four reusable statements: an insert adapter, a delete adapter, an update adapter and a
 * shared delete-by-id statement. Each write runs them through CoroutinesRoom.execute inside a
 * transaction that commits only if no exception is thrown. Reads either return a Flow that Room
 * re-runs whenever `recordatorios` changes, or one suspend result, and both decode every cursor
 * row column by column. All members share the one RoomDatabase in __db, and each acquired query
 * must be released once it is no longer needed.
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

import com.selleria.urkupina.data.local.entities.RecordatorioEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordatorioDao_Impl implements RecordatorioDao {
  // Database that every adapter, shared statement and query runs against; write methods also use
  // it to open and close their transactions.
  private final RoomDatabase __db;

  // Compiled once in the constructor and reused for every insert call, so its SQL and bind order
  // must stay in step with each other.
  private final EntityInsertionAdapter<RecordatorioEntity> __insertionAdapterOfRecordatorioEntity;

  // Deletes by primary key only, so only the entity's id matters when it is used.
  private final EntityDeletionOrUpdateAdapter<RecordatorioEntity> __deletionAdapterOfRecordatorioEntity;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<RecordatorioEntity> __updateAdapterOfRecordatorioEntity;

  // Pooled statement for deleteById; callers must acquire it, bind, and release it back even when
  // execution fails.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Only stores the database and builds the statement objects; no SQL runs here, so constructing
  // the DAO touches no rows.
  public RecordatorioDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordatorioEntity = new EntityInsertionAdapter<RecordatorioEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid, while any other
        // id is kept; with OR REPLACE an entity with id 7 overwrites an existing row 7 instead of
        // failing. Example: inserting id 0 into a table whose largest id is 4 normally yields id
        // 5.
        return "INSERT OR REPLACE INTO `recordatorios` (`id`,`titulo`,`sucursalId`,`categoria`,`montoEstimado`,`diaVencimiento`,`incluyeLuz`,`incluyeAgua`,`incluyeInternet`,`beneficiario`,`ultimoMesPagado`,`ultimoPagoTimestamp`,`activo`,`notas`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecordatorioEntity entity) {
        // Positions 1 to 14 follow the column list in the INSERT text exactly; reordering either
        // side would store values in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitulo());
        statement.bindString(3, entity.getSucursalId());
        statement.bindString(4, entity.getCategoria());
        statement.bindDouble(5, entity.getMontoEstimado());
        statement.bindLong(6, entity.getDiaVencimiento());
        // Booleans are stored as integers, 1 for true and 0 for false; the read paths turn them
        // back with a non-zero test.
        final int _tmp = entity.getIncluyeLuz() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.getIncluyeAgua() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = entity.getIncluyeInternet() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        statement.bindString(10, entity.getBeneficiario());
        statement.bindString(11, entity.getUltimoMesPagado());
        // ultimoPagoTimestamp is the only nullable field, so a null writes SQL NULL rather than a
        // number, keeping "never paid" apart from a timestamp of 0.
        if (entity.getUltimoPagoTimestamp() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getUltimoPagoTimestamp());
        }
        final int _tmp_3 = entity.getActivo() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        statement.bindString(14, entity.getNotas());
      }
    };
    this.__deletionAdapterOfRecordatorioEntity = new EntityDeletionOrUpdateAdapter<RecordatorioEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A row is removed only if its id equals the entity's id; if no row matches, nothing
        // changes and no error is raised.
        return "DELETE FROM `recordatorios` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecordatorioEntity entity) {
        // Only the id is bound, so the other fields of the passed entity can differ from the
        // stored row without affecting the delete.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfRecordatorioEntity = new EntityDeletionOrUpdateAdapter<RecordatorioEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement; the surrounding
        // transaction is then left without being marked successful, so it rolls back.
        return "UPDATE OR ABORT `recordatorios` SET `id` = ?,`titulo` = ?,`sucursalId` = ?,`categoria` = ?,`montoEstimado` = ?,`diaVencimiento` = ?,`incluyeLuz` = ?,`incluyeAgua` = ?,`incluyeInternet` = ?,`beneficiario` = ?,`ultimoMesPagado` = ?,`ultimoPagoTimestamp` = ?,`activo` = ?,`notas` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecordatorioEntity entity) {
        // Positions 1 to 14 set the new column values in the same order as the SET list; position
        // 15 is the WHERE key.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitulo());
        statement.bindString(3, entity.getSucursalId());
        statement.bindString(4, entity.getCategoria());
        statement.bindDouble(5, entity.getMontoEstimado());
        statement.bindLong(6, entity.getDiaVencimiento());
        final int _tmp = entity.getIncluyeLuz() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.getIncluyeAgua() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = entity.getIncluyeInternet() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        statement.bindString(10, entity.getBeneficiario());
        statement.bindString(11, entity.getUltimoMesPagado());
        if (entity.getUltimoPagoTimestamp() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getUltimoPagoTimestamp());
        }
        final int _tmp_3 = entity.getActivo() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        statement.bindString(14, entity.getNotas());
        // The WHERE key is taken from the same entity as the SET id, so an update always targets
        // the row that already has this id and cannot move a row to another id.
        statement.bindLong(15, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM recordatorios WHERE id = ?";
        return _query;
      }
    };
  }

  // Suspends until the insert finishes on Room's query executor and resumes with the row id; the
  // true flag tells Room this work runs in a transaction.
  @Override
  public Object insert(final RecordatorioEntity recordatorio,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the inserted row, which for an entity with id 0 is the id SQLite
          // just assigned and otherwise the id that was passed in.
          final Long _result = __insertionAdapterOfRecordatorioEntity.insertAndReturnId(recordatorio);
          // Marking success before endTransaction is what commits the write; if an exception skips
          // this line, endTransaction rolls everything back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Closing the transaction in finally keeps the database from being left inside an open
          // transaction when the adapter throws.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspends until the row with the entity's id is gone, or until it is known that no such row
  // existed.
  @Override
  public Object delete(final RecordatorioEntity recordatorio,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows returned by handle is dropped, so callers cannot tell a real
          // delete from a no-op.
          __deletionAdapterOfRecordatorioEntity.handle(recordatorio);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspends until the matching row has been rewritten; an entity whose id is not in the table
  // changes zero rows and still completes normally.
  @Override
  public Object update(final RecordatorioEntity recordatorio,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfRecordatorioEntity.handle(recordatorio);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes a row given only its id, without needing a full entity, using the pooled statement
  // from the constructor.
  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts, so the outer finally
        // must release it on every path, including a failed beginTransaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Deleting an id that does not exist affects zero rows and is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returning the statement to the pool lets the next deleteById call reuse the compiled
          // SQL instead of preparing it again.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Builds a Flow that runs the query once on collection and again each time Room sees a write to
  // `recordatorios`; the false flag means the query runs outside a transaction.
  @Override
  public Flow<List<RecordatorioEntity>> getAll() {
    // Rows come out by due day, smallest first; rows with the same diaVencimiento have no defined
    // order between them.
    final String _sql = "SELECT * FROM recordatorios ORDER BY diaVencimiento ASC";
    // The query object is created once per Flow and shared by every re-run, which is why it is
    // released in finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recordatorios"}, new Callable<List<RecordatorioEntity>>() {
      @Override
      @NonNull
      public List<RecordatorioEntity> call() throws Exception {
        // The cursor is not copied and no cancellation signal is passed, so a running read of this
        // Flow cannot be interrupted part way.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name on each run, so the column order in the table does not
          // matter; a missing column throws instead of reading wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfMontoEstimado = CursorUtil.getColumnIndexOrThrow(_cursor, "montoEstimado");
          final int _cursorIndexOfDiaVencimiento = CursorUtil.getColumnIndexOrThrow(_cursor, "diaVencimiento");
          final int _cursorIndexOfIncluyeLuz = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeLuz");
          final int _cursorIndexOfIncluyeAgua = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeAgua");
          final int _cursorIndexOfIncluyeInternet = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeInternet");
          final int _cursorIndexOfBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "beneficiario");
          final int _cursorIndexOfUltimoMesPagado = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoMesPagado");
          final int _cursorIndexOfUltimoPagoTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoPagoTimestamp");
          final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
          final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
          // The row count only sets the starting capacity; an empty table yields an empty list,
          // never null.
          final List<RecordatorioEntity> _result = new ArrayList<RecordatorioEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecordatorioEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpCategoria;
            _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
            final double _tmpMontoEstimado;
            _tmpMontoEstimado = _cursor.getDouble(_cursorIndexOfMontoEstimado);
            final int _tmpDiaVencimiento;
            _tmpDiaVencimiento = _cursor.getInt(_cursorIndexOfDiaVencimiento);
            final boolean _tmpIncluyeLuz;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIncluyeLuz);
            // Any non-zero integer reads as true, so a stored 1 and a stored 2 both give true.
            _tmpIncluyeLuz = _tmp != 0;
            final boolean _tmpIncluyeAgua;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIncluyeAgua);
            _tmpIncluyeAgua = _tmp_1 != 0;
            final boolean _tmpIncluyeInternet;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIncluyeInternet);
            _tmpIncluyeInternet = _tmp_2 != 0;
            final String _tmpBeneficiario;
            _tmpBeneficiario = _cursor.getString(_cursorIndexOfBeneficiario);
            final String _tmpUltimoMesPagado;
            _tmpUltimoMesPagado = _cursor.getString(_cursorIndexOfUltimoMesPagado);
            final Long _tmpUltimoPagoTimestamp;
            // The NULL check is needed because getLong on a NULL column does not return null, so
            // without it an unpaid reminder would come back with a number.
            if (_cursor.isNull(_cursorIndexOfUltimoPagoTimestamp)) {
              _tmpUltimoPagoTimestamp = null;
            } else {
              _tmpUltimoPagoTimestamp = _cursor.getLong(_cursorIndexOfUltimoPagoTimestamp);
            }
            final boolean _tmpActivo;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfActivo);
            _tmpActivo = _tmp_3 != 0;
            final String _tmpNotas;
            _tmpNotas = _cursor.getString(_cursorIndexOfNotas);
            // Arguments follow the entity constructor's order; swapping two String or boolean
            // arguments would still compile but would put values in the wrong fields.
            _item = new RecordatorioEntity(_tmpId,_tmpTitulo,_tmpSucursalId,_tmpCategoria,_tmpMontoEstimado,_tmpDiaVencimiento,_tmpIncluyeLuz,_tmpIncluyeAgua,_tmpIncluyeInternet,_tmpBeneficiario,_tmpUltimoMesPagado,_tmpUltimoPagoTimestamp,_tmpActivo,_tmpNotas);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object must stay alive because the Flow runs
          // it again after each table change.
          _cursor.close();
        }
      }

      // Releases the shared query object only when this Callable is garbage-collected, since it is
      // reused for the whole life of the Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the same ordered query as getAll once and resumes with a snapshot list instead of a
  // stream; later table changes do not update the result.
  @Override
  public Object getAllDirecto(final Continuation<? super List<RecordatorioEntity>> $completion) {
    final String _sql = "SELECT * FROM recordatorios ORDER BY diaVencimiento ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets cancelling the calling coroutine abort the query while it is
    // still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecordatorioEntity>>() {
      @Override
      @NonNull
      public List<RecordatorioEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfMontoEstimado = CursorUtil.getColumnIndexOrThrow(_cursor, "montoEstimado");
          final int _cursorIndexOfDiaVencimiento = CursorUtil.getColumnIndexOrThrow(_cursor, "diaVencimiento");
          final int _cursorIndexOfIncluyeLuz = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeLuz");
          final int _cursorIndexOfIncluyeAgua = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeAgua");
          final int _cursorIndexOfIncluyeInternet = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeInternet");
          final int _cursorIndexOfBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "beneficiario");
          final int _cursorIndexOfUltimoMesPagado = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoMesPagado");
          final int _cursorIndexOfUltimoPagoTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoPagoTimestamp");
          final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
          final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
          final List<RecordatorioEntity> _result = new ArrayList<RecordatorioEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecordatorioEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpCategoria;
            _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
            final double _tmpMontoEstimado;
            _tmpMontoEstimado = _cursor.getDouble(_cursorIndexOfMontoEstimado);
            final int _tmpDiaVencimiento;
            _tmpDiaVencimiento = _cursor.getInt(_cursorIndexOfDiaVencimiento);
            final boolean _tmpIncluyeLuz;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIncluyeLuz);
            _tmpIncluyeLuz = _tmp != 0;
            final boolean _tmpIncluyeAgua;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIncluyeAgua);
            _tmpIncluyeAgua = _tmp_1 != 0;
            final boolean _tmpIncluyeInternet;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIncluyeInternet);
            _tmpIncluyeInternet = _tmp_2 != 0;
            final String _tmpBeneficiario;
            _tmpBeneficiario = _cursor.getString(_cursorIndexOfBeneficiario);
            final String _tmpUltimoMesPagado;
            _tmpUltimoMesPagado = _cursor.getString(_cursorIndexOfUltimoMesPagado);
            final Long _tmpUltimoPagoTimestamp;
            if (_cursor.isNull(_cursorIndexOfUltimoPagoTimestamp)) {
              _tmpUltimoPagoTimestamp = null;
            } else {
              _tmpUltimoPagoTimestamp = _cursor.getLong(_cursorIndexOfUltimoPagoTimestamp);
            }
            final boolean _tmpActivo;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfActivo);
            _tmpActivo = _tmp_3 != 0;
            final String _tmpNotas;
            _tmpNotas = _cursor.getString(_cursorIndexOfNotas);
            _item = new RecordatorioEntity(_tmpId,_tmpTitulo,_tmpSucursalId,_tmpCategoria,_tmpMontoEstimado,_tmpDiaVencimiento,_tmpIncluyeLuz,_tmpIncluyeAgua,_tmpIncluyeInternet,_tmpBeneficiario,_tmpUltimoMesPagado,_tmpUltimoPagoTimestamp,_tmpActivo,_tmpNotas);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object serves only this one call, so it is released here together with the
          // cursor.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same reactive stream as getAll, narrowed to active reminders, and re-run on any write to
  // `recordatorios`.
  @Override
  public Flow<List<RecordatorioEntity>> getActivos() {
    // activo = 1 matches rows stored with the value the write adapters use for true; rows are
    // ordered by due day as in getAll.
    final String _sql = "SELECT * FROM recordatorios WHERE activo = 1 ORDER BY diaVencimiento ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recordatorios"}, new Callable<List<RecordatorioEntity>>() {
      @Override
      @NonNull
      public List<RecordatorioEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfMontoEstimado = CursorUtil.getColumnIndexOrThrow(_cursor, "montoEstimado");
          final int _cursorIndexOfDiaVencimiento = CursorUtil.getColumnIndexOrThrow(_cursor, "diaVencimiento");
          final int _cursorIndexOfIncluyeLuz = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeLuz");
          final int _cursorIndexOfIncluyeAgua = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeAgua");
          final int _cursorIndexOfIncluyeInternet = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeInternet");
          final int _cursorIndexOfBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "beneficiario");
          final int _cursorIndexOfUltimoMesPagado = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoMesPagado");
          final int _cursorIndexOfUltimoPagoTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoPagoTimestamp");
          final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
          final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
          final List<RecordatorioEntity> _result = new ArrayList<RecordatorioEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecordatorioEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpCategoria;
            _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
            final double _tmpMontoEstimado;
            _tmpMontoEstimado = _cursor.getDouble(_cursorIndexOfMontoEstimado);
            final int _tmpDiaVencimiento;
            _tmpDiaVencimiento = _cursor.getInt(_cursorIndexOfDiaVencimiento);
            final boolean _tmpIncluyeLuz;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIncluyeLuz);
            _tmpIncluyeLuz = _tmp != 0;
            final boolean _tmpIncluyeAgua;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIncluyeAgua);
            _tmpIncluyeAgua = _tmp_1 != 0;
            final boolean _tmpIncluyeInternet;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIncluyeInternet);
            _tmpIncluyeInternet = _tmp_2 != 0;
            final String _tmpBeneficiario;
            _tmpBeneficiario = _cursor.getString(_cursorIndexOfBeneficiario);
            final String _tmpUltimoMesPagado;
            _tmpUltimoMesPagado = _cursor.getString(_cursorIndexOfUltimoMesPagado);
            final Long _tmpUltimoPagoTimestamp;
            if (_cursor.isNull(_cursorIndexOfUltimoPagoTimestamp)) {
              _tmpUltimoPagoTimestamp = null;
            } else {
              _tmpUltimoPagoTimestamp = _cursor.getLong(_cursorIndexOfUltimoPagoTimestamp);
            }
            final boolean _tmpActivo;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfActivo);
            _tmpActivo = _tmp_3 != 0;
            final String _tmpNotas;
            _tmpNotas = _cursor.getString(_cursorIndexOfNotas);
            _item = new RecordatorioEntity(_tmpId,_tmpTitulo,_tmpSucursalId,_tmpCategoria,_tmpMontoEstimado,_tmpDiaVencimiento,_tmpIncluyeLuz,_tmpIncluyeAgua,_tmpIncluyeInternet,_tmpBeneficiario,_tmpUltimoMesPagado,_tmpUltimoPagoTimestamp,_tmpActivo,_tmpNotas);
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

  // Looks up one reminder by primary key and resumes with it, or with null when no row has that
  // id.
  @Override
  public Object getById(final long id,
      final Continuation<? super RecordatorioEntity> $completion) {
    final String _sql = "SELECT * FROM recordatorios WHERE id = ? LIMIT 1";
    // The 1 reserves one bind slot, filled with the id just below before the query is handed to
    // the executor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RecordatorioEntity>() {
      @Override
      @Nullable
      public RecordatorioEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfMontoEstimado = CursorUtil.getColumnIndexOrThrow(_cursor, "montoEstimado");
          final int _cursorIndexOfDiaVencimiento = CursorUtil.getColumnIndexOrThrow(_cursor, "diaVencimiento");
          final int _cursorIndexOfIncluyeLuz = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeLuz");
          final int _cursorIndexOfIncluyeAgua = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeAgua");
          final int _cursorIndexOfIncluyeInternet = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeInternet");
          final int _cursorIndexOfBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "beneficiario");
          final int _cursorIndexOfUltimoMesPagado = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoMesPagado");
          final int _cursorIndexOfUltimoPagoTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoPagoTimestamp");
          final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
          final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
          final RecordatorioEntity _result;
          // moveToFirst returns false on an empty result, which is the only path that produces
          // null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpCategoria;
            _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
            final double _tmpMontoEstimado;
            _tmpMontoEstimado = _cursor.getDouble(_cursorIndexOfMontoEstimado);
            final int _tmpDiaVencimiento;
            _tmpDiaVencimiento = _cursor.getInt(_cursorIndexOfDiaVencimiento);
            final boolean _tmpIncluyeLuz;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIncluyeLuz);
            _tmpIncluyeLuz = _tmp != 0;
            final boolean _tmpIncluyeAgua;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIncluyeAgua);
            _tmpIncluyeAgua = _tmp_1 != 0;
            final boolean _tmpIncluyeInternet;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIncluyeInternet);
            _tmpIncluyeInternet = _tmp_2 != 0;
            final String _tmpBeneficiario;
            _tmpBeneficiario = _cursor.getString(_cursorIndexOfBeneficiario);
            final String _tmpUltimoMesPagado;
            _tmpUltimoMesPagado = _cursor.getString(_cursorIndexOfUltimoMesPagado);
            final Long _tmpUltimoPagoTimestamp;
            if (_cursor.isNull(_cursorIndexOfUltimoPagoTimestamp)) {
              _tmpUltimoPagoTimestamp = null;
            } else {
              _tmpUltimoPagoTimestamp = _cursor.getLong(_cursorIndexOfUltimoPagoTimestamp);
            }
            final boolean _tmpActivo;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfActivo);
            _tmpActivo = _tmp_3 != 0;
            final String _tmpNotas;
            _tmpNotas = _cursor.getString(_cursorIndexOfNotas);
            _result = new RecordatorioEntity(_tmpId,_tmpTitulo,_tmpSucursalId,_tmpCategoria,_tmpMontoEstimado,_tmpDiaVencimiento,_tmpIncluyeLuz,_tmpIncluyeAgua,_tmpIncluyeInternet,_tmpBeneficiario,_tmpUltimoMesPagado,_tmpUltimoPagoTimestamp,_tmpActivo,_tmpNotas);
          } else {
            // An unknown id is reported as null rather than as an exception, so callers must check
            // for null.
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

  // Finds one reminder whose title equals the argument regardless of letter case and resumes with
  // it, or with null if none matches.
  @Override
  public Object getByTitulo(final String titulo,
      final Continuation<? super RecordatorioEntity> $completion) {
    // LOWER on both sides makes "Alquiler" match "ALQUILER"; SQLite's built-in lower() folds only
    // ASCII letters, so accented capitals such as "Ñ" are compared as written. With several
    // matching titles and no ORDER BY, which row is returned is not fixed.
    final String _sql = "SELECT * FROM recordatorios WHERE LOWER(titulo) = LOWER(?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The title is bound as a parameter rather than joined into the SQL text, so quotes in a title
    // do not change the query.
    _statement.bindString(_argIndex, titulo);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RecordatorioEntity>() {
      @Override
      @Nullable
      public RecordatorioEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfMontoEstimado = CursorUtil.getColumnIndexOrThrow(_cursor, "montoEstimado");
          final int _cursorIndexOfDiaVencimiento = CursorUtil.getColumnIndexOrThrow(_cursor, "diaVencimiento");
          final int _cursorIndexOfIncluyeLuz = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeLuz");
          final int _cursorIndexOfIncluyeAgua = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeAgua");
          final int _cursorIndexOfIncluyeInternet = CursorUtil.getColumnIndexOrThrow(_cursor, "incluyeInternet");
          final int _cursorIndexOfBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "beneficiario");
          final int _cursorIndexOfUltimoMesPagado = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoMesPagado");
          final int _cursorIndexOfUltimoPagoTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoPagoTimestamp");
          final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
          final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
          final RecordatorioEntity _result;
          // Only the first matching row is read, in line with LIMIT 1; no match leaves the cursor
          // empty and gives null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpCategoria;
            _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
            final double _tmpMontoEstimado;
            _tmpMontoEstimado = _cursor.getDouble(_cursorIndexOfMontoEstimado);
            final int _tmpDiaVencimiento;
            _tmpDiaVencimiento = _cursor.getInt(_cursorIndexOfDiaVencimiento);
            final boolean _tmpIncluyeLuz;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIncluyeLuz);
            _tmpIncluyeLuz = _tmp != 0;
            final boolean _tmpIncluyeAgua;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIncluyeAgua);
            _tmpIncluyeAgua = _tmp_1 != 0;
            final boolean _tmpIncluyeInternet;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIncluyeInternet);
            _tmpIncluyeInternet = _tmp_2 != 0;
            final String _tmpBeneficiario;
            _tmpBeneficiario = _cursor.getString(_cursorIndexOfBeneficiario);
            final String _tmpUltimoMesPagado;
            _tmpUltimoMesPagado = _cursor.getString(_cursorIndexOfUltimoMesPagado);
            final Long _tmpUltimoPagoTimestamp;
            if (_cursor.isNull(_cursorIndexOfUltimoPagoTimestamp)) {
              _tmpUltimoPagoTimestamp = null;
            } else {
              _tmpUltimoPagoTimestamp = _cursor.getLong(_cursorIndexOfUltimoPagoTimestamp);
            }
            final boolean _tmpActivo;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfActivo);
            _tmpActivo = _tmp_3 != 0;
            final String _tmpNotas;
            _tmpNotas = _cursor.getString(_cursorIndexOfNotas);
            _result = new RecordatorioEntity(_tmpId,_tmpTitulo,_tmpSucursalId,_tmpCategoria,_tmpMontoEstimado,_tmpDiaVencimiento,_tmpIncluyeLuz,_tmpIncluyeAgua,_tmpIncluyeInternet,_tmpBeneficiario,_tmpUltimoMesPagado,_tmpUltimoPagoTimestamp,_tmpActivo,_tmpNotas);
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

  // Returns an empty list because every column maps to a primitive, a String or a nullable Long
  // that the binding code handles directly, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
