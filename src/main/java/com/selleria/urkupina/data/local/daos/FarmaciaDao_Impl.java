/*
 * Keeps a local copy of the pharmacy's medicines, live sales and lot alerts, and serves it as Room
 * flows and suspend counts. Writes arrive as whole lists through one generic transactional insert
 * helper. REPLACE lets a repeated download overwrite rows that share an id instead of failing.
 * Alerts are the only table that can be emptied, through the shared DELETE statement. Reads go
 * through per-table flow helpers that re-query when their table changes, and through one-shot
 * helpers for counts. The critical-lot test is kept as one SQL fragment so that its list and its
 * count cannot drift apart.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selleria.urkupina.data.local.entities.LoteAlertaEntity;
import com.selleria.urkupina.data.local.entities.MedicamentoEntity;
import com.selleria.urkupina.data.local.entities.VentaFarmaciaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the pharmacy mirror tables. The interface's medicamentos, ventas_farmacia and
 * lotes_alertas are medicamentos_farmacia, ventas_farmacia_live and lotes_alertas_farmacia; a
 * medicine's nombre is nombreComercial. Alert days are diasRestantes; a lot is critical when its
 * nivelAlerta is 'CRITICO_30_DIAS' (the level the pharmacy server sends at 30 days or less) or when
 * it is already expired (diasRestantes below 0).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FarmaciaDao_Impl implements FarmaciaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MedicamentoEntity> __insertionAdapterOfMedicamentoEntity;

  private final EntityInsertionAdapter<VentaFarmaciaEntity> __insertionAdapterOfVentaFarmaciaEntity;

  private final EntityInsertionAdapter<LoteAlertaEntity> __insertionAdapterOfLoteAlertaEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearLotesAlertas;

  // There are no parentheses, so the fragment must stay the whole WHERE clause: an added AND term
  // would bind only to the diasRestantes comparison. Example: a lot at 45 days tagged
  // 'CRITICO_30_DIAS' matches, and a lot at -2 days matches whatever its level.
  private static final String __CONDICION_CRITICO = "nivelAlerta = 'CRITICO_30_DIAS' OR diasRestantes < 0";

  public FarmaciaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The three tables take the server's ids as they are, so REPLACE overwrites a row already
    // downloaded with the same id.
    this.__insertionAdapterOfMedicamentoEntity = new EntityInsertionAdapter<MedicamentoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `medicamentos_farmacia` (`id`,`codigoBarras`,`nombreComercial`,`nombreGenerico`,`concentracion`,`formaFarmaceutica`,`accionTerapeutica`,`laboratorio`,`categoria`,`precioVenta`,`precioCosto`,`stockActual`,`stockMinimo`,`requiereReceta`,`fraccionable`,`unidadesPorCaja`,`precioFraccion`,`activo`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MedicamentoEntity entity) {
        // The bind numbers follow the 19-column list in createQuery, from id at 1 to updatedAt at
        // 19. Adding a column means changing both places and the converter in __medicamentosFlow.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getCodigoBarras());
        statement.bindString(3, entity.getNombreComercial());
        statement.bindString(4, entity.getNombreGenerico());
        statement.bindString(5, entity.getConcentracion());
        statement.bindString(6, entity.getFormaFarmaceutica());
        statement.bindString(7, entity.getAccionTerapeutica());
        statement.bindString(8, entity.getLaboratorio());
        statement.bindString(9, entity.getCategoria());
        // Prices and both stock figures are stored as doubles, so stock can hold fractional
        // amounts for fractionable medicines.
        statement.bindDouble(10, entity.getPrecioVenta());
        statement.bindDouble(11, entity.getPrecioCosto());
        statement.bindDouble(12, entity.getStockActual());
        statement.bindDouble(13, entity.getStockMinimo());
        // Each boolean is stored as 1 or 0, and the reader turns any non-zero value back into
        // true.
        statement.bindLong(14, entity.getRequiereReceta() ? 1 : 0);
        statement.bindLong(15, entity.getFraccionable() ? 1 : 0);
        statement.bindLong(16, entity.getUnidadesPorCaja());
        statement.bindDouble(17, entity.getPrecioFraccion());
        statement.bindLong(18, entity.getActivo() ? 1 : 0);
        statement.bindLong(19, entity.getUpdatedAt());
      }
    };
    this.__insertionAdapterOfVentaFarmaciaEntity = new EntityInsertionAdapter<VentaFarmaciaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ventas_farmacia_live` (`id`,`numeroFactura`,`fechaEmision`,`cajero`,`cliente`,`total`,`metodoPago`,`detalleItems`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VentaFarmaciaEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getNumeroFactura());
        statement.bindString(3, entity.getFechaEmision());
        statement.bindString(4, entity.getCajero());
        statement.bindString(5, entity.getCliente());
        statement.bindDouble(6, entity.getTotal());
        statement.bindString(7, entity.getMetodoPago());
        statement.bindString(8, entity.getDetalleItems());
        // The reader orders on timestamp, newest first, in getVentasEnVivo.
        statement.bindLong(9, entity.getTimestamp());
      }
    };
    this.__insertionAdapterOfLoteAlertaEntity = new EntityInsertionAdapter<LoteAlertaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `lotes_alertas_farmacia` (`id`,`productoId`,`nombreComercial`,`numeroLote`,`fechaVencimiento`,`stockActual`,`diasRestantes`,`nivelAlerta`,`laboratorio`,`valorLote`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LoteAlertaEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProductoId());
        statement.bindString(3, entity.getNombreComercial());
        statement.bindString(4, entity.getNumeroLote());
        statement.bindString(5, entity.getFechaVencimiento());
        statement.bindDouble(6, entity.getStockActual());
        // diasRestantes is stored as given and may be negative for an expired lot, which
        // __CONDICION_CRITICO counts as critical.
        statement.bindLong(7, entity.getDiasRestantes());
        statement.bindString(8, entity.getNivelAlerta());
        statement.bindString(9, entity.getLaboratorio());
        statement.bindDouble(10, entity.getValorLote());
      }
    };
    this.__preparedStmtOfClearLotesAlertas = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The DELETE has no WHERE and removes every alert. Inserts only add or overwrite, so this
        // is the only way to drop lots the server no longer sends.
        return "DELETE FROM lotes_alertas_farmacia";
      }
    };
  }

  // --- Medicamentos ---

  @Override
  public Flow<List<MedicamentoEntity>> getAllMedicamentos() {
    final String _sql = "SELECT * FROM medicamentos_farmacia ORDER BY nombreComercial ASC";
    // A statement with no arguments is handed to the shared flow helper, which keeps it for the
    // life of the flow.
    return __medicamentosFlow(RoomSQLiteQuery.acquire(_sql, 0));
  }

  // Substring match on the commercial name or the laboratory; the one argument fills both
  // placeholders.
  @Override
  public Flow<List<MedicamentoEntity>> buscarMedicamentos(final String query) {
    // Example: query "amox" gives the pattern '%amox%' on both columns. An empty query gives '%%',
    // which matches every row.
    final String _sql = "SELECT * FROM medicamentos_farmacia WHERE nombreComercial LIKE '%' || ? || '%' OR laboratorio LIKE '%' || ? || '%' ORDER BY nombreComercial ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, query);
    _argIndex = 2;
    // The same text goes into both placeholders, so one search term covers both the name and the
    // laboratory.
    _statement.bindString(_argIndex, query);
    return __medicamentosFlow(_statement);
  }

  @Override
  public Flow<List<MedicamentoEntity>> getMedicamentosSinStock() {
    // The <= 0 test also catches negative stock, and countSinStock uses the same test, so the list
    // and its count agree.
    final String _sql = "SELECT * FROM medicamentos_farmacia WHERE stockActual <= 0 ORDER BY nombreComercial ASC";
    return __medicamentosFlow(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Object countTotalMedicamentos(final Continuation<? super Integer> $completion) {
    // Both counts read once and do not update; callers that need fresh numbers call them again.
    return __contar("SELECT COUNT(*) FROM medicamentos_farmacia", $completion);
  }

  @Override
  public Object countSinStock(final Continuation<? super Integer> $completion) {
    return __contar("SELECT COUNT(*) FROM medicamentos_farmacia WHERE stockActual <= 0", $completion);
  }

  @Override
  public Object insertMedicamentos(final List<MedicamentoEntity> medicamentos,
      final Continuation<? super Unit> $completion) {
    // The REPLACE adapter overwrites medicines whose ids are already stored, and the whole list
    // commits or rolls back together.
    return __insertar(__insertionAdapterOfMedicamentoEntity, medicamentos, $completion);
  }

  // --- Ventas ---

  @Override
  public Flow<List<VentaFarmaciaEntity>> getVentasEnVivo() {
    final String _sql = "SELECT * FROM ventas_farmacia_live ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow re-queries whenever ventas_farmacia_live is written, which includes the inserts
    // from insertVentas.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ventas_farmacia_live"}, new Callable<List<VentaFarmaciaEntity>>() {
      @Override
      @NonNull
      public List<VentaFarmaciaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per query, before the loop, and reused for every row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNumeroFactura = CursorUtil.getColumnIndexOrThrow(_cursor, "numeroFactura");
          final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaEmision");
          final int _cursorIndexOfCajero = CursorUtil.getColumnIndexOrThrow(_cursor, "cajero");
          final int _cursorIndexOfCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "cliente");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfMetodoPago = CursorUtil.getColumnIndexOrThrow(_cursor, "metodoPago");
          final int _cursorIndexOfDetalleItems = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleItems");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<VentaFarmaciaEntity> _result = new ArrayList<VentaFarmaciaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The constructor arguments follow the column order of the INSERT, which must match
            // VentaFarmaciaEntity's constructor.
            _result.add(new VentaFarmaciaEntity(_cursor.getLong(_cursorIndexOfId),_cursor.getLong(_cursorIndexOfNumeroFactura),_cursor.getString(_cursorIndexOfFechaEmision),_cursor.getString(_cursorIndexOfCajero),_cursor.getString(_cursorIndexOfCliente),_cursor.getDouble(_cursorIndexOfTotal),_cursor.getString(_cursorIndexOfMetodoPago),_cursor.getString(_cursorIndexOfDetalleItems),_cursor.getLong(_cursorIndexOfTimestamp)));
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
  public Object insertVentas(final List<VentaFarmaciaEntity> ventas,
      final Continuation<? super Unit> $completion) {
    return __insertar(__insertionAdapterOfVentaFarmaciaEntity, ventas, $completion);
  }

  // --- Lotes ---

  // Fewest days left first.
  @Override
  public Flow<List<LoteAlertaEntity>> getLotesAlertas() {
    // Negative days sort first, so lots already expired head the list before those about to
    // expire.
    return __lotesFlow(RoomSQLiteQuery.acquire("SELECT * FROM lotes_alertas_farmacia ORDER BY diasRestantes ASC", 0));
  }

  // Same condition as countLotesCriticos; the lot that expires (or expired) first comes first.
  @Override
  public Flow<List<LoteAlertaEntity>> getLotesCriticos() {
    // The fragment is joined into the SQL text, not bound, so it is fixed at build time and needs
    // no arguments.
    final String _sql = "SELECT * FROM lotes_alertas_farmacia WHERE " + __CONDICION_CRITICO + " ORDER BY diasRestantes ASC";
    return __lotesFlow(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Object countLotesCriticos(final Continuation<? super Integer> $completion) {
    // This count uses the same fragment as getLotesCriticos, so it always equals the size of that
    // list at the moment of the read.
    return __contar("SELECT COUNT(*) FROM lotes_alertas_farmacia WHERE " + __CONDICION_CRITICO, $completion);
  }

  @Override
  public Object insertLotesAlertas(final List<LoteAlertaEntity> lotes,
      final Continuation<? super Unit> $completion) {
    return __insertar(__insertionAdapterOfLoteAlertaEntity, lotes, $completion);
  }

  @Override
  public Object clearLotesAlertas(final Continuation<? super Unit> $completion) {
    // Running as a write marks lotes_alertas_farmacia as changed, so both lot flows re-emit an
    // empty or reduced list.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The finally releases the shared statement even when the DELETE throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLotesAlertas.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearLotesAlertas.release(_stmt);
        }
      }
    }, $completion);
  }

  // Inserts a whole list in one write transaction.
  private <T> Object __insertar(final EntityInsertionAdapter<T> _adapter, final List<T> _items,
      final Continuation<? super Unit> $completion) {
    // One generic helper serves all three REPLACE adapters. insert walks the list inside a single
    // transaction, so a failure on any item rolls back the items already written. An empty list
    // commits an empty transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          _adapter.insert(_items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // One-shot COUNT(*) with no arguments.
  private Object __contar(final String _sql, final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always yields exactly one row; the 0 fallback covers only a cursor with no
          // row.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          // Each count owns its statement, so it is released after this single read.
          _statement.release();
        }
      }
    }, $completion);
  }

  private Flow<List<MedicamentoEntity>> __medicamentosFlow(final RoomSQLiteQuery _statement) {
    // The flow observes only medicamentos_farmacia, so writes to other tables never re-run these
    // queries. The given statement, bound or not, is reused on every emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"medicamentos_farmacia"}, new Callable<List<MedicamentoEntity>>() {
      @Override
      @NonNull
      public List<MedicamentoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCodigoBarras = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoBarras");
          final int _cursorIndexOfNombreComercial = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreComercial");
          final int _cursorIndexOfNombreGenerico = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreGenerico");
          final int _cursorIndexOfConcentracion = CursorUtil.getColumnIndexOrThrow(_cursor, "concentracion");
          final int _cursorIndexOfFormaFarmaceutica = CursorUtil.getColumnIndexOrThrow(_cursor, "formaFarmaceutica");
          final int _cursorIndexOfAccionTerapeutica = CursorUtil.getColumnIndexOrThrow(_cursor, "accionTerapeutica");
          final int _cursorIndexOfLaboratorio = CursorUtil.getColumnIndexOrThrow(_cursor, "laboratorio");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfPrecioVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "precioVenta");
          final int _cursorIndexOfPrecioCosto = CursorUtil.getColumnIndexOrThrow(_cursor, "precioCosto");
          final int _cursorIndexOfStockActual = CursorUtil.getColumnIndexOrThrow(_cursor, "stockActual");
          final int _cursorIndexOfStockMinimo = CursorUtil.getColumnIndexOrThrow(_cursor, "stockMinimo");
          final int _cursorIndexOfRequiereReceta = CursorUtil.getColumnIndexOrThrow(_cursor, "requiereReceta");
          final int _cursorIndexOfFraccionable = CursorUtil.getColumnIndexOrThrow(_cursor, "fraccionable");
          final int _cursorIndexOfUnidadesPorCaja = CursorUtil.getColumnIndexOrThrow(_cursor, "unidadesPorCaja");
          final int _cursorIndexOfPrecioFraccion = CursorUtil.getColumnIndexOrThrow(_cursor, "precioFraccion");
          final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<MedicamentoEntity> _result = new ArrayList<MedicamentoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new MedicamentoEntity(_cursor.getInt(_cursorIndexOfId),_cursor.getString(_cursorIndexOfCodigoBarras),_cursor.getString(_cursorIndexOfNombreComercial),_cursor.getString(_cursorIndexOfNombreGenerico),_cursor.getString(_cursorIndexOfConcentracion),_cursor.getString(_cursorIndexOfFormaFarmaceutica),_cursor.getString(_cursorIndexOfAccionTerapeutica),_cursor.getString(_cursorIndexOfLaboratorio),_cursor.getString(_cursorIndexOfCategoria),_cursor.getDouble(_cursorIndexOfPrecioVenta),_cursor.getDouble(_cursorIndexOfPrecioCosto),_cursor.getDouble(_cursorIndexOfStockActual),_cursor.getDouble(_cursorIndexOfStockMinimo),_cursor.getInt(_cursorIndexOfRequiereReceta) != 0,_cursor.getInt(_cursorIndexOfFraccionable) != 0,_cursor.getInt(_cursorIndexOfUnidadesPorCaja),_cursor.getDouble(_cursorIndexOfPrecioFraccion),_cursor.getInt(_cursorIndexOfActivo) != 0,_cursor.getLong(_cursorIndexOfUpdatedAt)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the Callable is finalized, because the flow may
        // re-run it at any time until then.
        _statement.release();
      }
    });
  }

  private Flow<List<LoteAlertaEntity>> __lotesFlow(final RoomSQLiteQuery _statement) {
    // The flow observes only lotes_alertas_farmacia, so inserts and clearLotesAlertas both trigger
    // a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"lotes_alertas_farmacia"}, new Callable<List<LoteAlertaEntity>>() {
      @Override
      @NonNull
      public List<LoteAlertaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductoId = CursorUtil.getColumnIndexOrThrow(_cursor, "productoId");
          final int _cursorIndexOfNombreComercial = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreComercial");
          final int _cursorIndexOfNumeroLote = CursorUtil.getColumnIndexOrThrow(_cursor, "numeroLote");
          final int _cursorIndexOfFechaVencimiento = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaVencimiento");
          final int _cursorIndexOfStockActual = CursorUtil.getColumnIndexOrThrow(_cursor, "stockActual");
          final int _cursorIndexOfDiasRestantes = CursorUtil.getColumnIndexOrThrow(_cursor, "diasRestantes");
          final int _cursorIndexOfNivelAlerta = CursorUtil.getColumnIndexOrThrow(_cursor, "nivelAlerta");
          final int _cursorIndexOfLaboratorio = CursorUtil.getColumnIndexOrThrow(_cursor, "laboratorio");
          final int _cursorIndexOfValorLote = CursorUtil.getColumnIndexOrThrow(_cursor, "valorLote");
          final List<LoteAlertaEntity> _result = new ArrayList<LoteAlertaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The arguments follow the column order of the INSERT; diasRestantes comes back as an
            // int and stays negative for expired lots.
            _result.add(new LoteAlertaEntity(_cursor.getInt(_cursorIndexOfId),_cursor.getInt(_cursorIndexOfProductoId),_cursor.getString(_cursorIndexOfNombreComercial),_cursor.getString(_cursorIndexOfNumeroLote),_cursor.getString(_cursorIndexOfFechaVencimiento),_cursor.getDouble(_cursorIndexOfStockActual),_cursor.getInt(_cursorIndexOfDiasRestantes),_cursor.getString(_cursorIndexOfNivelAlerta),_cursor.getString(_cursorIndexOfLaboratorio),_cursor.getDouble(_cursorIndexOfValorLote)));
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps straight to a number, String or integer-backed
    // boolean.
    return Collections.emptyList();
  }
}
