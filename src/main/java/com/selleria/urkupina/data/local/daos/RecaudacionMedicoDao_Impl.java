/*
 * Stores and reads cash-collection records in the SQLite table recaudaciones_medico through Room.
 * Inserts and deletes are suspending calls, and each runs in its own transaction using one of two
 * statement adapters built in the constructor. Every read returns a Kotlin Flow. Each read binds
 * its query once, runs it when collected, and runs it again whenever Room reports a change to
 * recaudaciones_medico, so a write made through this class makes the open flows emit fresh
 * results. List queries turn each cursor row into a RecaudacionMedicoEntity, newest fechaTimestamp
 * first, and aggregate queries emit one summed number that falls back to zero.
 */
package com.selleria.urkupina.data.local.daos;

import android.database.Cursor;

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

import com.selleria.urkupina.data.local.entities.RecaudacionMedicoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements RecaudacionMedicoDao with three final fields set once in the constructor and no other
 * mutable state; every method reaches SQLite only through the database and adapters held here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecaudacionMedicoDao_Impl implements RecaudacionMedicoDao {
  // The database shared by all methods: writes use its transaction calls, and flows use it both to
  // run their queries and to watch recaudaciones_medico for changes.
  private final RoomDatabase __db;

  // Compiled insert statement reused for every insert call; it binds all seventeen entity fields
  // in the column order written in its SQL.
  private final EntityInsertionAdapter<RecaudacionMedicoEntity> __insertionAdapterOfRecaudacionMedicoEntity;

  // Delete statement keyed on id alone, so the other fields of the entity handed to delete play no
  // part in choosing the row.
  private final EntityDeletionOrUpdateAdapter<RecaudacionMedicoEntity> __deletionAdapterOfRecaudacionMedicoEntity;

  // Both adapters are built here against the same database, so they exist before insert or delete
  // can run and write through the same connection pool that the flows observe.
  public RecaudacionMedicoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecaudacionMedicoEntity = new EntityInsertionAdapter<RecaudacionMedicoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new record built with id 0 is written
        // without an explicit id and the table picks one. A nonzero id is written as given, and OR
        // REPLACE then overwrites any row it conflicts with: inserting an entity with id 7 when
        // row 7 exists replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `recaudaciones_medico` (`id`,`sucursalId`,`medicoNombre`,`turno`,`totalCertificados`,`certsTramitadores`,`certsParticulares`,`brutoParticulares`,`montoQrBanco`,`bancoNombre`,`gastosDeducidos`,`detalleGastos`,`efectivoEsperado`,`efectivoRecibido`,`diferencia`,`observaciones`,`fechaTimestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecaudacionMedicoEntity entity) {
        // Binding positions must match the column list in the INSERT text, from 1 for id to 17 for
        // fechaTimestamp. Moving a line here or a name there without the other would shift values
        // into the wrong columns without any error.
        statement.bindLong(1, entity.getId());
        // Strings go through bindString with no null branch, so the entity's text fields are
        // expected to hold non-null values when inserted; the three certificate counts are bound
        // with bindLong and read back later with getInt.
        statement.bindString(2, entity.getSucursalId());
        statement.bindString(3, entity.getMedicoNombre());
        statement.bindString(4, entity.getTurno());
        statement.bindLong(5, entity.getTotalCertificados());
        statement.bindLong(6, entity.getCertsTramitadores());
        statement.bindLong(7, entity.getCertsParticulares());
        statement.bindDouble(8, entity.getBrutoParticulares());
        statement.bindDouble(9, entity.getMontoQrBanco());
        statement.bindString(10, entity.getBancoNombre());
        statement.bindDouble(11, entity.getGastosDeducidos());
        statement.bindString(12, entity.getDetalleGastos());
        statement.bindDouble(13, entity.getEfectivoEsperado());
        statement.bindDouble(14, entity.getEfectivoRecibido());
        statement.bindDouble(15, entity.getDiferencia());
        statement.bindString(16, entity.getObservaciones());
        statement.bindLong(17, entity.getFechaTimestamp());
      }
    };
    this.__deletionAdapterOfRecaudacionMedicoEntity = new EntityDeletionOrUpdateAdapter<RecaudacionMedicoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches rows by id only; an entity whose id has no row in the table deletes nothing and
        // raises no error.
        return "DELETE FROM `recaudaciones_medico` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecaudacionMedicoEntity entity) {
        // Only the id is read from the entity, so an entity that was never inserted still targets
        // whatever id it was built with.
        statement.bindLong(1, entity.getId());
      }
    };
  }

  // Suspends until the insert finishes and resumes with the row id. Passing true as the
  // inTransaction flag tells CoroutinesRoom the block opens a transaction, so it runs on Room's
  // transaction executor rather than the query executor.
  @Override
  public Object insert(final RecaudacionMedicoEntity recaudacion,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // Begin, mark successful, end in finally: if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the insert back before the
        // exception reaches the caller.
        __db.beginTransaction();
        try {
          // insertAndReturnId yields the row id SQLite reports for the written row. When the
          // entity came in with id 0, this value is the only way the caller learns the id the
          // table assigned.
          final Long _result = __insertionAdapterOfRecaudacionMedicoEntity.insertAndReturnId(recaudacion);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending delete that follows the same transaction pattern as insert and completes with Unit.
  @Override
  public Object delete(final RecaudacionMedicoEntity recaudacion,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows were removed, but the count is dropped here, so the
          // caller cannot tell a matching delete from one that found no row.
          __deletionAdapterOfRecaudacionMedicoEntity.handle(recaudacion);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Emits every record, newest first, and re-emits the full list after each change to the table.
  @Override
  public Flow<List<RecaudacionMedicoEntity>> getAll() {
    // DESC on fechaTimestamp puts the largest timestamp first. Rows with equal timestamps come
    // back in no guaranteed order.
    final String _sql = "SELECT * FROM recaudaciones_medico ORDER BY fechaTimestamp DESC";
    // Acquired with zero arguments and kept for the life of the flow; each re-run of the query
    // reuses this one statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction. The table-name array is what Room
    // watches: any write to recaudaciones_medico, including insert and delete above, invalidates
    // the flow and runs call() again to emit a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recaudaciones_medico"}, new Callable<List<RecaudacionMedicoEntity>>() {
      @Override
      @NonNull
      public List<RecaudacionMedicoEntity> call() throws Exception {
        // The false argument asks for no copy of the cursor, and null passes no cancellation
        // signal, so the whole result is read from this live cursor before it is closed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run instead of being assumed from
          // SELECT *. getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a
          // column the entity expects, so the flow fails rather than reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfMedicoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "medicoNombre");
          final int _cursorIndexOfTurno = CursorUtil.getColumnIndexOrThrow(_cursor, "turno");
          final int _cursorIndexOfTotalCertificados = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCertificados");
          final int _cursorIndexOfCertsTramitadores = CursorUtil.getColumnIndexOrThrow(_cursor, "certsTramitadores");
          final int _cursorIndexOfCertsParticulares = CursorUtil.getColumnIndexOrThrow(_cursor, "certsParticulares");
          final int _cursorIndexOfBrutoParticulares = CursorUtil.getColumnIndexOrThrow(_cursor, "brutoParticulares");
          final int _cursorIndexOfMontoQrBanco = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrBanco");
          final int _cursorIndexOfBancoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "bancoNombre");
          final int _cursorIndexOfGastosDeducidos = CursorUtil.getColumnIndexOrThrow(_cursor, "gastosDeducidos");
          final int _cursorIndexOfDetalleGastos = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastos");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          // Sized to the row count up front. An empty table gives an empty list, never null.
          final List<RecaudacionMedicoEntity> _result = new ArrayList<RecaudacionMedicoEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once and does
          // nothing when there are none.
          while (_cursor.moveToNext()) {
            final RecaudacionMedicoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpMedicoNombre;
            _tmpMedicoNombre = _cursor.getString(_cursorIndexOfMedicoNombre);
            final String _tmpTurno;
            _tmpTurno = _cursor.getString(_cursorIndexOfTurno);
            final int _tmpTotalCertificados;
            _tmpTotalCertificados = _cursor.getInt(_cursorIndexOfTotalCertificados);
            final int _tmpCertsTramitadores;
            _tmpCertsTramitadores = _cursor.getInt(_cursorIndexOfCertsTramitadores);
            final int _tmpCertsParticulares;
            _tmpCertsParticulares = _cursor.getInt(_cursorIndexOfCertsParticulares);
            final double _tmpBrutoParticulares;
            _tmpBrutoParticulares = _cursor.getDouble(_cursorIndexOfBrutoParticulares);
            final double _tmpMontoQrBanco;
            _tmpMontoQrBanco = _cursor.getDouble(_cursorIndexOfMontoQrBanco);
            final String _tmpBancoNombre;
            _tmpBancoNombre = _cursor.getString(_cursorIndexOfBancoNombre);
            final double _tmpGastosDeducidos;
            _tmpGastosDeducidos = _cursor.getDouble(_cursorIndexOfGastosDeducidos);
            final String _tmpDetalleGastos;
            _tmpDetalleGastos = _cursor.getString(_cursorIndexOfDetalleGastos);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            // Argument order must follow the entity constructor's parameter order. Several
            // neighbouring parameters share a type (String, int, double), so a swap would still
            // compile and silently mix up fields.
            _item = new RecaudacionMedicoEntity(_tmpId,_tmpSucursalId,_tmpMedicoNombre,_tmpTurno,_tmpTotalCertificados,_tmpCertsTramitadores,_tmpCertsParticulares,_tmpBrutoParticulares,_tmpMontoQrBanco,_tmpBancoNombre,_tmpGastosDeducidos,_tmpDetalleGastos,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones,_tmpFechaTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws. The statement stays open because the flow
          // may run it again.
          _cursor.close();
        }
      }

      // The statement is kept alive for as long as the callable exists, because every later
      // emission reruns it with the same bindings.
      @Override
      protected void finalize() {
        // Returns the statement to RoomSQLiteQuery's shared pool only once the callable is garbage
        // collected, that is, after the flow can no longer re-run.
        _statement.release();
      }
    });
  }

  // Emits the records of one sucursal, newest first, and refreshes on any change to the table,
  // even changes to other sucursales.
  @Override
  public Flow<List<RecaudacionMedicoEntity>> getPorSucursal(final String sucursalId) {
    // sucursalId is compared with plain =, so the match is exact and case-sensitive under SQLite's
    // default collation.
    final String _sql = "SELECT * FROM recaudaciones_medico WHERE sucursalId = ? ORDER BY fechaTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, when getPorSucursal is called. Watching a different sucursal needs a
    // new call and a new flow, not a change to an existing one.
    _statement.bindString(_argIndex, sucursalId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recaudaciones_medico"}, new Callable<List<RecaudacionMedicoEntity>>() {
      @Override
      @NonNull
      public List<RecaudacionMedicoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfMedicoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "medicoNombre");
          final int _cursorIndexOfTurno = CursorUtil.getColumnIndexOrThrow(_cursor, "turno");
          final int _cursorIndexOfTotalCertificados = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCertificados");
          final int _cursorIndexOfCertsTramitadores = CursorUtil.getColumnIndexOrThrow(_cursor, "certsTramitadores");
          final int _cursorIndexOfCertsParticulares = CursorUtil.getColumnIndexOrThrow(_cursor, "certsParticulares");
          final int _cursorIndexOfBrutoParticulares = CursorUtil.getColumnIndexOrThrow(_cursor, "brutoParticulares");
          final int _cursorIndexOfMontoQrBanco = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrBanco");
          final int _cursorIndexOfBancoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "bancoNombre");
          final int _cursorIndexOfGastosDeducidos = CursorUtil.getColumnIndexOrThrow(_cursor, "gastosDeducidos");
          final int _cursorIndexOfDetalleGastos = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastos");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final List<RecaudacionMedicoEntity> _result = new ArrayList<RecaudacionMedicoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecaudacionMedicoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpMedicoNombre;
            _tmpMedicoNombre = _cursor.getString(_cursorIndexOfMedicoNombre);
            final String _tmpTurno;
            _tmpTurno = _cursor.getString(_cursorIndexOfTurno);
            final int _tmpTotalCertificados;
            _tmpTotalCertificados = _cursor.getInt(_cursorIndexOfTotalCertificados);
            final int _tmpCertsTramitadores;
            _tmpCertsTramitadores = _cursor.getInt(_cursorIndexOfCertsTramitadores);
            final int _tmpCertsParticulares;
            _tmpCertsParticulares = _cursor.getInt(_cursorIndexOfCertsParticulares);
            final double _tmpBrutoParticulares;
            _tmpBrutoParticulares = _cursor.getDouble(_cursorIndexOfBrutoParticulares);
            final double _tmpMontoQrBanco;
            _tmpMontoQrBanco = _cursor.getDouble(_cursorIndexOfMontoQrBanco);
            final String _tmpBancoNombre;
            _tmpBancoNombre = _cursor.getString(_cursorIndexOfBancoNombre);
            final double _tmpGastosDeducidos;
            _tmpGastosDeducidos = _cursor.getDouble(_cursorIndexOfGastosDeducidos);
            final String _tmpDetalleGastos;
            _tmpDetalleGastos = _cursor.getString(_cursorIndexOfDetalleGastos);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            _item = new RecaudacionMedicoEntity(_tmpId,_tmpSucursalId,_tmpMedicoNombre,_tmpTurno,_tmpTotalCertificados,_tmpCertsTramitadores,_tmpCertsParticulares,_tmpBrutoParticulares,_tmpMontoQrBanco,_tmpBancoNombre,_tmpGastosDeducidos,_tmpDetalleGastos,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones,_tmpFechaTimestamp);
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

  // Emits records whose fechaTimestamp lies between desde and hasta, newest first.
  @Override
  public Flow<List<RecaudacionMedicoEntity>> getPorRango(final long desde, final long hasta) {
    // Both bounds are inclusive: with desde 1000 and hasta 2000, rows stamped 1000, 1500 and 2000
    // are all returned. If desde is greater than hasta, no row can match and the flow emits an
    // empty list.
    final String _sql = "SELECT * FROM recaudaciones_medico WHERE fechaTimestamp >= ? AND fechaTimestamp <= ? ORDER BY fechaTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 2;
    // desde fills the >= placeholder and hasta the <= placeholder; swapping the two arguments at
    // the call site gives an empty list instead of an error.
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recaudaciones_medico"}, new Callable<List<RecaudacionMedicoEntity>>() {
      @Override
      @NonNull
      public List<RecaudacionMedicoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfMedicoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "medicoNombre");
          final int _cursorIndexOfTurno = CursorUtil.getColumnIndexOrThrow(_cursor, "turno");
          final int _cursorIndexOfTotalCertificados = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCertificados");
          final int _cursorIndexOfCertsTramitadores = CursorUtil.getColumnIndexOrThrow(_cursor, "certsTramitadores");
          final int _cursorIndexOfCertsParticulares = CursorUtil.getColumnIndexOrThrow(_cursor, "certsParticulares");
          final int _cursorIndexOfBrutoParticulares = CursorUtil.getColumnIndexOrThrow(_cursor, "brutoParticulares");
          final int _cursorIndexOfMontoQrBanco = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrBanco");
          final int _cursorIndexOfBancoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "bancoNombre");
          final int _cursorIndexOfGastosDeducidos = CursorUtil.getColumnIndexOrThrow(_cursor, "gastosDeducidos");
          final int _cursorIndexOfDetalleGastos = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastos");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final List<RecaudacionMedicoEntity> _result = new ArrayList<RecaudacionMedicoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecaudacionMedicoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpMedicoNombre;
            _tmpMedicoNombre = _cursor.getString(_cursorIndexOfMedicoNombre);
            final String _tmpTurno;
            _tmpTurno = _cursor.getString(_cursorIndexOfTurno);
            final int _tmpTotalCertificados;
            _tmpTotalCertificados = _cursor.getInt(_cursorIndexOfTotalCertificados);
            final int _tmpCertsTramitadores;
            _tmpCertsTramitadores = _cursor.getInt(_cursorIndexOfCertsTramitadores);
            final int _tmpCertsParticulares;
            _tmpCertsParticulares = _cursor.getInt(_cursorIndexOfCertsParticulares);
            final double _tmpBrutoParticulares;
            _tmpBrutoParticulares = _cursor.getDouble(_cursorIndexOfBrutoParticulares);
            final double _tmpMontoQrBanco;
            _tmpMontoQrBanco = _cursor.getDouble(_cursorIndexOfMontoQrBanco);
            final String _tmpBancoNombre;
            _tmpBancoNombre = _cursor.getString(_cursorIndexOfBancoNombre);
            final double _tmpGastosDeducidos;
            _tmpGastosDeducidos = _cursor.getDouble(_cursorIndexOfGastosDeducidos);
            final String _tmpDetalleGastos;
            _tmpDetalleGastos = _cursor.getString(_cursorIndexOfDetalleGastos);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            _item = new RecaudacionMedicoEntity(_tmpId,_tmpSucursalId,_tmpMedicoNombre,_tmpTurno,_tmpTotalCertificados,_tmpCertsTramitadores,_tmpCertsParticulares,_tmpBrutoParticulares,_tmpMontoQrBanco,_tmpBancoNombre,_tmpGastosDeducidos,_tmpDetalleGastos,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones,_tmpFechaTimestamp);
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

  // Combines the sucursal filter and the inclusive time range, so a row must meet all three
  // conditions to appear.
  @Override
  public Flow<List<RecaudacionMedicoEntity>> getPorSucursalYRango(final String sucursalId,
      final long desde, final long hasta) {
    // The placeholders are numbered left to right: 1 is sucursalId, 2 is the lower bound and 3 is
    // the upper bound. The bind calls below must keep that order.
    final String _sql = "SELECT * FROM recaudaciones_medico WHERE sucursalId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ? ORDER BY fechaTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sucursalId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 3;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recaudaciones_medico"}, new Callable<List<RecaudacionMedicoEntity>>() {
      @Override
      @NonNull
      public List<RecaudacionMedicoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
          final int _cursorIndexOfMedicoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "medicoNombre");
          final int _cursorIndexOfTurno = CursorUtil.getColumnIndexOrThrow(_cursor, "turno");
          final int _cursorIndexOfTotalCertificados = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCertificados");
          final int _cursorIndexOfCertsTramitadores = CursorUtil.getColumnIndexOrThrow(_cursor, "certsTramitadores");
          final int _cursorIndexOfCertsParticulares = CursorUtil.getColumnIndexOrThrow(_cursor, "certsParticulares");
          final int _cursorIndexOfBrutoParticulares = CursorUtil.getColumnIndexOrThrow(_cursor, "brutoParticulares");
          final int _cursorIndexOfMontoQrBanco = CursorUtil.getColumnIndexOrThrow(_cursor, "montoQrBanco");
          final int _cursorIndexOfBancoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "bancoNombre");
          final int _cursorIndexOfGastosDeducidos = CursorUtil.getColumnIndexOrThrow(_cursor, "gastosDeducidos");
          final int _cursorIndexOfDetalleGastos = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleGastos");
          final int _cursorIndexOfEfectivoEsperado = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoEsperado");
          final int _cursorIndexOfEfectivoRecibido = CursorUtil.getColumnIndexOrThrow(_cursor, "efectivoRecibido");
          final int _cursorIndexOfDiferencia = CursorUtil.getColumnIndexOrThrow(_cursor, "diferencia");
          final int _cursorIndexOfObservaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "observaciones");
          final int _cursorIndexOfFechaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaTimestamp");
          final List<RecaudacionMedicoEntity> _result = new ArrayList<RecaudacionMedicoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecaudacionMedicoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSucursalId;
            _tmpSucursalId = _cursor.getString(_cursorIndexOfSucursalId);
            final String _tmpMedicoNombre;
            _tmpMedicoNombre = _cursor.getString(_cursorIndexOfMedicoNombre);
            final String _tmpTurno;
            _tmpTurno = _cursor.getString(_cursorIndexOfTurno);
            final int _tmpTotalCertificados;
            _tmpTotalCertificados = _cursor.getInt(_cursorIndexOfTotalCertificados);
            final int _tmpCertsTramitadores;
            _tmpCertsTramitadores = _cursor.getInt(_cursorIndexOfCertsTramitadores);
            final int _tmpCertsParticulares;
            _tmpCertsParticulares = _cursor.getInt(_cursorIndexOfCertsParticulares);
            final double _tmpBrutoParticulares;
            _tmpBrutoParticulares = _cursor.getDouble(_cursorIndexOfBrutoParticulares);
            final double _tmpMontoQrBanco;
            _tmpMontoQrBanco = _cursor.getDouble(_cursorIndexOfMontoQrBanco);
            final String _tmpBancoNombre;
            _tmpBancoNombre = _cursor.getString(_cursorIndexOfBancoNombre);
            final double _tmpGastosDeducidos;
            _tmpGastosDeducidos = _cursor.getDouble(_cursorIndexOfGastosDeducidos);
            final String _tmpDetalleGastos;
            _tmpDetalleGastos = _cursor.getString(_cursorIndexOfDetalleGastos);
            final double _tmpEfectivoEsperado;
            _tmpEfectivoEsperado = _cursor.getDouble(_cursorIndexOfEfectivoEsperado);
            final double _tmpEfectivoRecibido;
            _tmpEfectivoRecibido = _cursor.getDouble(_cursorIndexOfEfectivoRecibido);
            final double _tmpDiferencia;
            _tmpDiferencia = _cursor.getDouble(_cursorIndexOfDiferencia);
            final String _tmpObservaciones;
            _tmpObservaciones = _cursor.getString(_cursorIndexOfObservaciones);
            final long _tmpFechaTimestamp;
            _tmpFechaTimestamp = _cursor.getLong(_cursorIndexOfFechaTimestamp);
            _item = new RecaudacionMedicoEntity(_tmpId,_tmpSucursalId,_tmpMedicoNombre,_tmpTurno,_tmpTotalCertificados,_tmpCertsTramitadores,_tmpCertsParticulares,_tmpBrutoParticulares,_tmpMontoQrBanco,_tmpBancoNombre,_tmpGastosDeducidos,_tmpDetalleGastos,_tmpEfectivoEsperado,_tmpEfectivoRecibido,_tmpDiferencia,_tmpObservaciones,_tmpFechaTimestamp);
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

  // Emits the sum of efectivoRecibido over the inclusive range, across all sucursales, and
  // recalculates after every change to the table.
  @Override
  public Flow<Double> getTotalEfectivoRecaudado(final long desde, final long hasta) {
    // SUM over no matching rows is NULL in SQLite, and COALESCE turns it into 0.0: a range with no
    // records emits 0.0 instead of null.
    final String _sql = "SELECT COALESCE(SUM(efectivoRecibido), 0.0) FROM recaudaciones_medico WHERE fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recaudaciones_medico"}, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          // An aggregate SELECT without GROUP BY always returns exactly one row, so moveToFirst
          // succeeds. The else branch still yields 0.0, keeping the emitted value non-null even if
          // no row came back.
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

  // Emits the sum of montoQrBanco over the inclusive range for all sucursales, with the same zero
  // fallback as the cash total.
  @Override
  public Flow<Double> getTotalQrEnBancos(final long desde, final long hasta) {
    final String _sql = "SELECT COALESCE(SUM(montoQrBanco), 0.0) FROM recaudaciones_medico WHERE fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recaudaciones_medico"}, new Callable<Double>() {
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

  // Emits the sum of gastosDeducidos in the range. The total is not subtracted from any other
  // figure here; combining totals is left to the caller.
  @Override
  public Flow<Double> getTotalGastosDeducidos(final long desde, final long hasta) {
    final String _sql = "SELECT COALESCE(SUM(gastosDeducidos), 0.0) FROM recaudaciones_medico WHERE fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recaudaciones_medico"}, new Callable<Double>() {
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

  // Emits the number of certificates in the range by summing totalCertificados, with 0 when no
  // rows match.
  @Override
  public Flow<Integer> getTotalCertificados(final long desde, final long hasta) {
    // The fallback is the integer 0 rather than 0.0, matching the integer column read below with
    // getInt.
    final String _sql = "SELECT COALESCE(SUM(totalCertificados), 0) FROM recaudaciones_medico WHERE fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recaudaciones_medico"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // The sum is read as a Java int from column 0, the only column this query returns.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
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

  // Emits one sucursal's combined cash and bank-QR amount over the inclusive range;
  // gastosDeducidos is not subtracted.
  @Override
  public Flow<Double> getTotalRecaudadoSucursal(final String sucursalId, final long desde,
      final long hasta) {
    // Adds the two amounts per row, then sums: rows with (efectivoRecibido 100, montoQrBanco 50)
    // and (20, 0) give 170.0. With no matching rows, SUM yields NULL and COALESCE turns it into
    // 0.0.
    final String _sql = "SELECT COALESCE(SUM(efectivoRecibido + montoQrBanco), 0.0) FROM recaudaciones_medico WHERE sucursalId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sucursalId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 3;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recaudaciones_medico"}, new Callable<Double>() {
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

  // Emits one sucursal's certificate count over the inclusive range, refreshed on any write to the
  // table.
  @Override
  public Flow<Integer> getCertificadosSucursal(final String sucursalId, final long desde,
      final long hasta) {
    // Uses the same filter as getPorSucursalYRango but sums only totalCertificados, so its value
    // equals the sum of that field over the list that query emits for the same arguments.
    final String _sql = "SELECT COALESCE(SUM(totalCertificados), 0) FROM recaudaciones_medico WHERE sucursalId = ? AND fechaTimestamp >= ? AND fechaTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sucursalId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 3;
    _statement.bindLong(_argIndex, hasta);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recaudaciones_medico"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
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

  // Returns an empty list because every column here maps directly to long, int, double or String,
  // so no type converter class is needed to read or write this table.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
