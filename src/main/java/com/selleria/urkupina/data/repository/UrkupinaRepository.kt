/*
 * Reads pass straight from the DAOs to the view model. Each write commits to Room first, usually
 * inside withTransaction, and then hands the saved entity or the repository to a same-named
 * function in this package for the cloud. Planillas tie several parts together.
 * registrarLiquidacionSede writes cobro rows at small offsets after the planilla's timestamp.
 * getCobrosDePlanilla finds them again by that window, and revertirCobrosDePlanilla undoes their
 * certificates and debt before an edit or delete. cuadrar derives the cash figures wherever a
 * planilla is stored. importarDatosNube merges a cloud pull by natural keys, and the purgar
 * methods collapse rows that share those keys.
 */
package com.selleria.urkupina.data.repository

import androidx.room.withTransaction
import com.selleria.urkupina.data.local.UrkupinaDatabase
import com.selleria.urkupina.data.local.entities.AbonoTramitadorEntity
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.RecaudacionMedicoEntity
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.CloudSyncManager
import java.util.Date
import kotlin.math.abs

/**
 * Single access point to Room for the view model. Each write goes to Room first and is then pushed
 * to the cloud by the extension and top-level functions beside it in this package.
 */
class UrkupinaRepository(private val database: UrkupinaDatabase) {

    /**
     * The DAOs are public so the extension functions in this package can reach them. abonoDao is
     * private, so abono rows are written only inside this class.
     */
    val tramitadorDao = database.tramitadorDao()
    val liquidacionDao = database.liquidacionSedeDao()
    val transaccionDao = database.transaccionDao()
    val doctorDao = database.doctorDao()
    val farmaciaDao = database.farmaciaDao()
    val recordatorioDao = database.recordatorioDao()
    private val abonoDao = database.abonoTramitadorDao()

    // "yyyy-MM-dd" in America/La_Paz, the day key the cloud uses for liquidaciones.
    val dateFormat get() = CloudSyncManager.dateFormat

    // ─── Flujos ───────────────────────────────────────────────────────────────
    val todasSucursales = database.sucursalDao().getAllSucursales()
    /**
     * Each flow is the DAO's own query, exposed unchanged.
     */
    val todosTramitadores = tramitadorDao.getAllActivos()
    val todosDoctores = doctorDao.getActivos()
    val todasTransacciones = transaccionDao.getAll()
    val todasLiquidaciones = liquidacionDao.getAll()
    val totalCuentasPorCobrar = tramitadorDao.getTotalCuentasPorCobrar()
    val todosRecordatorios = recordatorioDao.getAll()

    // ─── Consultas ────────────────────────────────────────────────────────────
    fun getNetoSucursal(sucursalId: String, desde: Long, hasta: Long) = transaccionDao.getNetoSucursal(sucursalId, desde, hasta)
    fun getTransaccionesPorRango(desde: Long, hasta: Long) = transaccionDao.getPorRango(desde, hasta)
    fun getTransaccionesPorSucursalYRango(sucursalId: String, desde: Long, hasta: Long) = transaccionDao.getPorSucursalYRango(sucursalId, desde, hasta)
    fun getTransaccionesPorTramitadorYRango(tramitadorId: Long, desde: Long, hasta: Long) = transaccionDao.getPorTramitadorYRango(tramitadorId, desde, hasta)
    fun getAbonosPorTramitador(tramitadorId: Long) = abonoDao.getAbonosPorTramitador(tramitadorId)
    suspend fun getAbonosPorSucursalYRangoDirecto(sucursalId: String, desde: Long, hasta: Long) = abonoDao.getAbonosPorSucursalYRangoDirecto(sucursalId, desde, hasta)
    suspend fun getTramitadorPorId(id: Long) = tramitadorDao.getById(id)
    suspend fun getLiquidacionPorId(id: Long) = liquidacionDao.getPorId(id)

    // Cobros de tramitadores written with a planilla: timestamps just after the planilla's own.
    suspend fun getCobrosDePlanilla(liq: LiquidacionSedeEntity) =
        transaccionDao.getPorSucursalYRangoDirecto(liq.sucursalId, liq.fechaTimestamp + 1, liq.fechaTimestamp + 999)
            .filter { it.categoria in CATEGORIAS_COBRO_PLANILLA }

    // Takes a planilla's cobros back: their certificates and the debt they left come off the tramitadores.
    // Returns the cobros it deleted.
    internal suspend fun revertirCobrosDePlanilla(liq: LiquidacionSedeEntity): List<TransaccionEntity> {
        // The window +1..+999 covers the offsets 3i+1..3i+3 written by registrarLiquidacionSede
        // for i up to 332. So at most 333 cobro items are found again.
        val cobros = getCobrosDePlanilla(liq)
        cobros.forEach { tx ->
            val id = tx.tramitadorId ?: return@forEach
            // A CREDITO_DEUDA row is the debt line written at 3i+3, and it is undone by crediting
            // its amount back. Other rows subtract their cantidadCertificados. That count is 0 on
            // psicológico rows, so only the cobro row returns certificates.
            if (tx.tipo == "CREDITO_DEUDA") tramitadorDao.aplicarAbono(id, tx.montoTotal) else tramitadorDao.restarCertificados(id, tx.cantidadCertificados)
        }
        // All the found rows are deleted in one DAO call. The returned list lets callers remove
        // the same rows from the cloud.
        transaccionDao.delete(cobros)
        return cobros
    }

    // ─── Liquidaciones de sede ────────────────────────────────────────────────
    /**
     * Registers a planilla, or rewrites the one with liquidacionId. The gross total adds the sede
     * amounts and every tramitador cobro; QR cobros join montoQrTotal; efectivoEsperado is what
     * must be in cash (bruto − QR − gastos) and diferencia is received minus expected. A tramitador
     * who paid less than his patients at his tarifa owes the rest (a LOTE_TRAMITADOR on credit).
     */
    suspend fun registrarLiquidacionSede(
        sucursalId: String, doctorNombre: String, montoExamenes: Double, montoPsicosensometrico: Double,
        montoConsulta: Double, montoReimpresion: Double, montoSangre: Double, montoQrTotal: Double,
        bancoQrNombre: String, montoGastosSede: Double, detalleGastosSede: String, tramitadorIdInput: Long?,
        tramitadorNombreInput: String, tramitadorMontoDebe: Double, tramitadorDetalleDebe: String,
        efectivoRecibido: Double, observaciones: String, tramitadorQrId: Long?, tramitadorAbonoEfectivoId: Long?,
        tramitadorAbonoEfectivoMonto: Double, pacientesEfectivo: Int, pacientesQr: Int,
        cobrosTramitadoresEfectivo: List<CobroTramitadorItemData>, fechaTimestamp: Long, cantidadPacientes: Int,
        liquidacionId: Long? = null
    ) {
        val cobros = cobrosTramitadoresEfectivo
        // For example: examenes 100, other sede amounts 0, one QR_BANCO cobro of 60 plus 20
        // psicológico, and montoQrTotal 30. This gives bruto 180 and qr 110. With gastos 10,
        // cuadrar sets efectivoEsperado to 60.
        val bruto = montoExamenes + montoPsicosensometrico + montoConsulta + montoReimpresion + montoSangre +
            cobros.sumOf { it.monto + it.montoPsicologico }
        val qr = montoQrTotal + cobros.filter { it.metodoPago == "QR_BANCO" }.sumOf { it.monto + it.montoPsicologico }
        // Bruto is positive here whenever any amount is, so cuadrar keeps it and fills only
        // efectivoEsperado and diferencia, replacing the 0.0 passed below.
        val liq = cuadrar(LiquidacionSedeEntity(
            id = liquidacionId ?: 0L, sucursalId = sucursalId, doctorNombre = doctorNombre, fechaTimestamp = fechaTimestamp,
            cantidadPacientes = cantidadPacientes.takeIf { it > 0 } ?: (pacientesEfectivo + pacientesQr + cobros.sumOf { it.pacientes }),
            montoExamenes = montoExamenes, montoPsicosensometrico = montoPsicosensometrico, montoConsulta = montoConsulta,
            montoReimpresion = montoReimpresion, montoSangre = montoSangre, totalBrutoGenerado = bruto, montoQrTotal = qr,
            montoGastosSede = montoGastosSede, detalleGastosSede = detalleGastosSede, tramitadorId = tramitadorIdInput,
            tramitadorNombre = tramitadorNombreInput, tramitadorMontoDebe = tramitadorMontoDebe,
            tramitadorDetalleDebe = tramitadorDetalleDebe, efectivoEsperado = 0.0, efectivoRecibido = efectivoRecibido,
            observaciones = observaciones
        ))
        // This is filled inside the transaction and read after it commits, to know which old
        // cobros to delete in the cloud.
        var cobrosAnteriores = emptyList<TransaccionEntity>()
        // The planilla, the reverted old cobros, the new cobro rows and the tramitador balances
        // commit or roll back together.
        database.withTransaction {
            if (liquidacionId == null) {
                // liq keeps id 0 after the insert. Later lookups use only its sucursal and
                // timestamp, so the new id is not needed.
                liquidacionDao.insert(liq)
            } else {
                // Editing replaces the planilla's cobros.
                cobrosAnteriores = liquidacionDao.getPorId(liquidacionId)?.let { revertirCobrosDePlanilla(it) }.orEmpty()
                liquidacionDao.update(liq)
            }
            // Each item takes three timestamp slots: +1, +2, +3 for i = 0, then +4, +5, +6 for i =
            // 1. Every row therefore has its own key, since the cloud and the purge key
            // transactions by sucursal and fechaTimestamp.
            cobros.forEachIndexed { i, c ->
                val tramId = c.tramitadorId.takeIf { it > 0 }
                val concepto = "Cobro planilla ${sucursalId.uppercase()} (${c.nombreOAlias})"
                // A bank name is kept only for QR payments.
                val banco = if (c.metodoPago == "QR_BANCO") c.bancoNombre else ""
                transaccionDao.insert(TransaccionEntity(sucursalId = sucursalId, tipo = "INGRESO", categoria = "COBRO_TRAMITADOR",
                    concepto = concepto, cantidadCertificados = c.pacientes, montoTotal = c.monto, metodoPago = c.metodoPago,
                    bancoNombre = banco, tramitadorId = tramId, montoEfectivamenteCobrado = c.monto,
                    fechaTimestamp = fechaTimestamp + 3 * i + 1))
                if (c.montoPsicologico > 0.0) {
                    transaccionDao.insert(TransaccionEntity(sucursalId = sucursalId, tipo = "INGRESO", categoria = "PSICOLOGICO_TRAMITADOR",
                        concepto = concepto, cantidadCertificados = 0, montoTotal = c.montoPsicologico, metodoPago = c.metodoPago,
                        bancoNombre = banco, tramitadorId = tramId, montoEfectivamenteCobrado = c.montoPsicologico,
                        fechaTimestamp = fechaTimestamp + 3 * i + 2))
                }
                if (tramId != null) {
                    tramitadorDao.sumarCertificados(tramId, c.pacientes)
                    // For example, 5 patients at a tarifa of 40 paid with 150 leave a debt of 50.
                    // An unknown tramitador gives tarifa 0, and the result is never positive.
                    val deuda = c.pacientes * (tramitadorDao.getById(tramId)?.tarifaAcordada ?: 0.0) - c.monto
                    // The 0.005 threshold keeps floating-point remainders below a centavo from
                    // creating debt rows.
                    if (deuda > 0.005) {
                        tramitadorDao.sumarSaldoDeudor(tramId, deuda)
                        transaccionDao.insert(TransaccionEntity(sucursalId = sucursalId, tipo = "CREDITO_DEUDA", categoria = "LOTE_TRAMITADOR",
                            concepto = concepto, cantidadCertificados = 0, montoTotal = deuda, metodoPago = "CREDITO",
                            tramitadorId = tramId, esCreditoPendiente = true, fechaTimestamp = fechaTimestamp + 3 * i + 3))
                    }
                }
            }
            // Only a new planilla applies these. An edit neither reapplies nor undoes them,
            // because revertirCobrosDePlanilla touches only the cobro categories.
            if (liquidacionId == null) {
                // What a tramitador stays owing is added to his debt; a cash payment brings it down.
                if (tramitadorIdInput != null && tramitadorMontoDebe > 0.0) tramitadorDao.sumarSaldoDeudor(tramitadorIdInput, tramitadorMontoDebe)
                if (tramitadorAbonoEfectivoId != null && tramitadorAbonoEfectivoMonto > 0.0) {
                    tramitadorDao.aplicarAbono(tramitadorAbonoEfectivoId, tramitadorAbonoEfectivoMonto)
                    // The abono takes the planilla's timestamp, not the time it is entered.
                    abonoDao.insert(AbonoTramitadorEntity(tramitadorId = tramitadorAbonoEfectivoId, sucursalId = sucursalId,
                        montoAbonado = tramitadorAbonoEfectivoMonto, metodoPago = "EFECTIVO", nota = "Abono en planilla",
                        fechaTimestamp = fechaTimestamp))
                }
            }
        }
        // The cloud knows a cobro by its timestamp: the old ones the edit did not write again go there too.
        val escritos = getCobrosDePlanilla(liq).map { it.fechaTimestamp }
        cobrosAnteriores.filter { it.fechaTimestamp !in escritos }.forEach { CloudSyncManager.eliminarTransaccionNube(it) }
        // This is called only after the Room transaction has committed and the stale cloud cobros
        // are gone.
        registrarLiquidacionSede(this)
    }

    /**
     * An unknown id returns silently, with no Room or cloud write.
     */
    suspend fun actualizarGastoSedeLiquidacion(liquidacionId: Long, nuevoMonto: Double, nuevoDetalle: String) {
        val liq = liquidacionDao.getPorId(liquidacionId) ?: return
        // For example, bruto 180 and QR 110 with gastos raised from 10 to 30 give an esperado of
        // 40. With 60 received, diferencia becomes 20.
        val actualizada = cuadrar(liq.copy(montoGastosSede = nuevoMonto, detalleGastosSede = nuevoDetalle))
        liquidacionDao.update(actualizada)
        // The call goes to the overload that takes the updated entity.
        actualizarGastoSedeLiquidacion(actualizada)
    }

    // ─── Tramitadores ─────────────────────────────────────────────────────────
    suspend fun registrarAbonoDeuda(tramitadorId: Long, sucursalId: String, monto: Double, metodoPago: String, banco: String, nota: String) {
        // A missing tramitador only changes the concepto text, which then shows the id. A blank
        // alias falls back to the name.
        val tram = tramitadorDao.getById(tramitadorId)
        val tx = TransaccionEntity(sucursalId = sucursalId, tipo = "INGRESO", categoria = "ABONO_DEUDA",
            concepto = "Abono deuda (${tram?.alias?.ifBlank { tram.nombre } ?: tramitadorId})" + if (nota.isNotBlank()) " - $nota" else "",
            cantidadCertificados = 0, montoTotal = monto, metodoPago = metodoPago, bancoNombre = banco,
            tramitadorId = tramitadorId, montoEfectivamenteCobrado = monto)
        // The lowered balance, the abono record and the income row commit together. The abono
        // copies the transaction's timestamp, so both carry the same time.
        val guardada = database.withTransaction {
            tramitadorDao.aplicarAbono(tramitadorId, monto)
            abonoDao.insert(AbonoTramitadorEntity(tramitadorId = tramitadorId, sucursalId = sucursalId, montoAbonado = monto,
                metodoPago = metodoPago, bancoNombre = banco, nota = nota, fechaTimestamp = tx.fechaTimestamp))
            // insert returns the new row id, and the copy carries it to the cloud call below.
            tx.copy(id = transaccionDao.insert(tx))
        }
        registrarAbonoDeuda(tramitadorId, guardada)
    }

    // Certificates taken on credit: the amount goes to the tramitador's debt.
    suspend fun sumarDeudaTramitador(tramitadorId: Long, monto: Double, certificados: Int) {
        // An unknown tramitador ends the call with nothing written. A blank assigned sucursal is
        // recorded as "general".
        val tram = tramitadorDao.getById(tramitadorId) ?: return
        val tx = TransaccionEntity(sucursalId = tram.sucursalAsignada.ifBlank { "general" }, tipo = "CREDITO_DEUDA",
            categoria = "LOTE_TRAMITADOR", concepto = "Lote a crédito (${tram.alias.ifBlank { tram.nombre }})",
            cantidadCertificados = certificados, montoTotal = monto, metodoPago = "CREDITO", tramitadorId = tramitadorId,
            esCreditoPendiente = true)
        val guardada = database.withTransaction {
            // The debt and the certificates rise in one DAO call, in the same transaction as the
            // credit row.
            tramitadorDao.agregarDeudaYCertificados(tramitadorId, monto, certificados)
            tx.copy(id = transaccionDao.insert(tx))
        }
        // The call goes to the overload taking the repository, the tramitador id and the saved
        // row.
        sumarDeudaTramitador(this, tramitadorId, guardada)
    }

    // Certificates paid at once: an income for the branch and the certificates for the tramitador.
    suspend fun registrarLoteTramitador(sucursalId: String, tramitador: TramitadorEntity, cantidad: Int, montoPagado: Double, metodoPago: String, banco: String) {
        val tx = TransaccionEntity(sucursalId = sucursalId, tipo = "INGRESO", categoria = "LOTE_TRAMITADOR",
            concepto = "Lote pagado (${tramitador.alias.ifBlank { tramitador.nombre }})", cantidadCertificados = cantidad,
            montoTotal = montoPagado, metodoPago = metodoPago, bancoNombre = banco, tramitadorId = tramitador.id,
            montoEfectivamenteCobrado = montoPagado)
        val guardada = database.withTransaction {
            // The lot is paid, so only certificates are added and the debt stays unchanged.
            tramitadorDao.sumarCertificados(tramitador.id, cantidad)
            tx.copy(id = transaccionDao.insert(tx))
        }
        // A paid lot goes to the cloud through the same call as a credit lot.
        sumarDeudaTramitador(this, tramitador.id, guardada)
    }

    /**
     * No transaction row is written. The tramitador is re-read after the increment, so the pushed
     * entity carries the new count. If the tramitador is missing, nothing is pushed.
     */
    suspend fun sumarCertificadosManual(tramitadorId: Long, cantidad: Int) {
        tramitadorDao.sumarCertificados(tramitadorId, cantidad)
        tramitadorDao.getById(tramitadorId)?.let { crearOActualizarTramitador(it) }
    }

    // ─── Caja: egresos, ingresos, depósitos ───────────────────────────────────
    private suspend fun insertar(tx: TransaccionEntity) = tx.copy(id = transaccionDao.insert(tx))

    /**
     * Each caja write below inserts through insertar, so the entity overload it is passed to
     * receives the Room id. pagarRecordatorio also uses this method.
     */
    suspend fun registrarEgreso(sucursalId: String, categoria: String, concepto: String, monto: Double, metodoPago: String) =
        registrarEgreso(insertar(TransaccionEntity(sucursalId = sucursalId, tipo = "EGRESO", categoria = categoria,
            concepto = concepto, cantidadCertificados = 0, montoTotal = monto, metodoPago = metodoPago)))

    /**
     * General expenses are always booked to sucursal "general", with a caller-chosen timestamp.
     */
    suspend fun registrarGastoGeneral(concepto: String, monto: Double, metodoPago: String, bancoNombre: String, fechaTimestamp: Long) =
        registrarGastoGeneral(insertar(TransaccionEntity(sucursalId = "general", tipo = "EGRESO", categoria = "GASTO_GENERAL",
            concepto = concepto, cantidadCertificados = 0, montoTotal = monto, metodoPago = metodoPago,
            bancoNombre = bancoNombre, fechaTimestamp = fechaTimestamp)))

    /**
     * Mirrors registrarGastoGeneral with tipo INGRESO and category INGRESO_GENERAL.
     */
    suspend fun registrarIngresoGeneral(concepto: String, monto: Double, metodoPago: String, bancoNombre: String, fechaTimestamp: Long) =
        registrarIngresoGeneral(insertar(TransaccionEntity(sucursalId = "general", tipo = "INGRESO", categoria = "INGRESO_GENERAL",
            concepto = concepto, cantidadCertificados = 0, montoTotal = monto, metodoPago = metodoPago,
            bancoNombre = bancoNombre, fechaTimestamp = fechaTimestamp)))

    /**
     * No fechaTimestamp is passed, so the entity's default applies. registrarIngresoFarmacia takes
     * an explicit time for the same category.
     */
    suspend fun registrarVentaFarmacia(concepto: String, monto: Double, metodoPago: String, banco: String, sucursalId: String) =
        registrarVentaFarmacia(insertar(TransaccionEntity(sucursalId = sucursalId, tipo = "INGRESO", categoria = "FARMACIA_INGRESO",
            concepto = concepto, cantidadCertificados = 0, montoTotal = monto, metodoPago = metodoPago, bancoNombre = banco)))

    /**
     * This is the same category as registrarVentaFarmacia, with a caller-chosen timestamp.
     */
    suspend fun registrarIngresoFarmacia(concepto: String, monto: Double, metodoPago: String, banco: String, fechaTimestamp: Long, sucursalId: String) =
        registrarIngresoFarmacia(insertar(TransaccionEntity(sucursalId = sucursalId, tipo = "INGRESO", categoria = "FARMACIA_INGRESO",
            concepto = concepto, cantidadCertificados = 0, montoTotal = monto, metodoPago = metodoPago, bancoNombre = banco, fechaTimestamp = fechaTimestamp)))

    /**
     * The expense counterpart, with category FARMACIA_EGRESO.
     */
    suspend fun registrarEgresoFarmacia(concepto: String, monto: Double, metodoPago: String, fechaTimestamp: Long, bancoNombre: String, sucursalId: String) =
        registrarEgresoFarmacia(insertar(TransaccionEntity(sucursalId = sucursalId, tipo = "EGRESO", categoria = "FARMACIA_EGRESO",
            concepto = concepto, cantidadCertificados = 0, montoTotal = monto, metodoPago = metodoPago,
            bancoNombre = bancoNombre, fechaTimestamp = fechaTimestamp)))

    // Cash taken to the bank: leaves the drawer and lands in the bank accounts (see ArqueoFondosCalculo).
    suspend fun registrarDepositoBancario(monto: Double, bancoDestino: String, nroComprobante: String) =
        registrarGastoGeneral(insertar(TransaccionEntity(sucursalId = "general", tipo = "TRASPASO", categoria = "DEPOSITO_BANCO",
            concepto = "Depósito $bancoDestino" + if (nroComprobante.isNotBlank()) " Nº $nroComprobante" else "",
            cantidadCertificados = 0, montoTotal = monto, metodoPago = "EFECTIVO", bancoNombre = bancoDestino)))

    // ─── Recordatorios ────────────────────────────────────────────────────────
    suspend fun guardarRecordatorio(rec: RecordatorioEntity) {
        // A new reminder gets its id from insert. An existing one is updated and keeps its id. The
        // top-level guardarRecordatorio then uploads it with that id.
        val id = if (rec.id == 0L) recordatorioDao.insert(rec) else rec.id.also { recordatorioDao.update(rec) }
        guardarRecordatorio(rec, id)
    }

    /** Marks the reminder paid for the current month and, when asked, records the expense. */
    suspend fun pagarRecordatorio(rec: RecordatorioEntity, monto: Double, metodoPago: String, banco: String, concepto: String, generarEgresoCaja: Boolean, sucursalIdSalida: String) {
        val ahora = System.currentTimeMillis()
        // The month key is "yyyy-MM" in the device's default time zone. That zone can differ from
        // the La Paz zone of dateFormat.
        val actualizado = rec.copy(ultimoMesPagado = java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US).format(Date(ahora)), ultimoPagoTimestamp = ahora)
        recordatorioDao.update(actualizado)
        // The paid state is stored and pushed before any expense is written. A failure in the
        // expense step leaves the reminder already marked paid.
        pagarRecordatorio(actualizado)
        if (generarEgresoCaja) {
            // A blank concepto becomes "Pago <titulo>", and a monto of 0 or less uses
            // montoEstimado. The expense takes the reminder's categoria.
            registrarEgreso(sucursalIdSalida, rec.categoria, concepto.ifBlank { "Pago ${rec.titulo}" },
                if (monto > 0.0) monto else rec.montoEstimado, metodoPago)
        }
    }

    // ─── Nube ─────────────────────────────────────────────────────────────────
    suspend fun descargarDatosNube(): Boolean = CloudSyncManager.descargarDatosNube(this)

    /**
     * Applies one pull in one transaction. Keys: liquidaciones by sucursal and La Paz day,
     * tramitadores and doctores by name, transacciones by sucursal and fechaTimestamp, recordatorios
     * by id. deleted_transacciones hold fechaTimestamp values, deleted_liquidaciones "sucursalId|yyyy-MM-dd".
     */
    suspend fun importarDatosNube(
        liquidaciones: List<LiquidacionSedeEntity>, tramitadores: List<TramitadorEntity>, doctores: List<DoctorEntity>,
        transacciones: List<TransaccionEntity>, borradosTramitadores: List<String>, borradosDoctores: List<String>,
        recordatorios: List<RecordatorioEntity>, borradosRecordatorios: List<Long>, borradosTransacciones: List<String>,
        borradosLiquidaciones: List<String>
    ) = database.withTransaction {
        // Matching uses this snapshot, read before any write. Two incoming rows with the same key
        // and no local match are therefore both inserted; purgarLiquidacionesDuplicadas collapses
        // them later.
        val liqsLocales = liquidacionDao.getAllDirecto()
        // The key is the lowercased sucursal, "|" and the La Paz day: "Centro" on some day becomes
        // "centro|yyyy-MM-dd".
        fun claveLiq(l: LiquidacionSedeEntity) = "${l.sucursalId.lowercase()}|${dateFormat.format(Date(l.fechaTimestamp))}"
        liquidaciones.forEach { l ->
            val local = liqsLocales.find { claveLiq(it) == claveLiq(l) }
            // The incoming id is ignored. A match keeps the local id, and a new row gets a fresh
            // one.
            if (local == null) liquidacionDao.insert(l.copy(id = 0)) else liquidacionDao.update(l.copy(id = local.id))
        }
        // Deleted keys are lowercased to match claveLiq. Only rows from the snapshot can be
        // deleted, so a row inserted by this same pull stays.
        liqsLocales.filter { claveLiq(it) in borradosLiquidaciones.map { b -> b.lowercase() } }.forEach { liquidacionDao.delete(it) }

        val tramsLocales = tramitadorDao.getActivosDirecto()
        tramitadores.forEach { t ->
            val local = tramsLocales.find { it.nombre.equals(t.nombre, ignoreCase = true) }
            // The local id and the local activo flag override the incoming ones.
            if (local == null) tramitadorDao.insert(t.copy(id = 0)) else tramitadorDao.update(t.copy(id = local.id, activo = local.activo))
        }
        // Deletion by name runs after the upserts, against the snapshot taken before them.
        tramsLocales.filter { l -> borradosTramitadores.any { it.equals(l.nombre, ignoreCase = true) } }.forEach { tramitadorDao.delete(it) }

        val docsLocales = doctorDao.getActivosDirecto()
        doctores.forEach { d ->
            val local = docsLocales.find { it.nombre.equals(d.nombre, ignoreCase = true) }
            // The local id and registration date are kept. Only the other fields come from the
            // cloud.
            if (local == null) doctorDao.insert(d.copy(id = 0)) else doctorDao.update(d.copy(id = local.id, fechaRegistro = local.fechaRegistro))
        }
        docsLocales.filter { l -> borradosDoctores.any { it.equals(l.nombre, ignoreCase = true) } }.forEach { doctorDao.delete(it) }

        val txsLocales = transaccionDao.getAllDirecto()
        transacciones.forEach { t ->
            val local = txsLocales.find { it.fechaTimestamp == t.fechaTimestamp && it.sucursalId.equals(t.sucursalId, ignoreCase = true) }
            if (local == null) transaccionDao.insert(t.copy(id = 0)) else transaccionDao.update(t.copy(id = local.id))
        }
        // Deleted keys are compared as the decimal text of fechaTimestamp alone, without the
        // sucursal. A local row at that timestamp in any sucursal is removed.
        transaccionDao.delete(txsLocales.filter { it.fechaTimestamp.toString() in borradosTransacciones })

        recordatorios.forEach { r ->
            if (r.id > 0 && recordatorioDao.getById(r.id) != null) recordatorioDao.update(r) else recordatorioDao.insert(r)
        }
        // Deletes run after the upserts, so a reminder that is both sent and listed as deleted
        // ends up deleted.
        borradosRecordatorios.forEach { recordatorioDao.deleteById(it) }
    }

    /** Keeps one planilla per sucursal and day: the one with the largest bruto, then patients, then id. */
    suspend fun purgarLiquidacionesDuplicadas() {
        // The group key matches claveLiq in importarDatosNube.
        val orden = LiquidacionIdComparator(LiquidacionCantidadComparator(LiquidacionBrutoComparator()))
        // Each group is sorted ascending, and dropLast(1) spares only the last element. For
        // example, a group of three loses its first two.
        liquidacionDao.getAllDirecto()
            .groupBy { "${it.sucursalId.lowercase()}|${dateFormat.format(Date(it.fechaTimestamp))}" }.values
            .filter { it.size > 1 }
            .forEach { grupo -> grupo.sortedWith(orden).dropLast(1).forEach { liquidacionDao.delete(it) } }
    }

    /** Keeps one transaction per sucursal and fechaTimestamp (the cloud's key): largest amount, then id. */
    suspend fun purgarTransaccionesDuplicadas() {
        // The pattern matches purgarLiquidacionesDuplicadas, with the key importarDatosNube uses
        // for transacciones.
        val orden = TransaccionIdComparator(TransaccionMontoComparator())
        val sobrantes = transaccionDao.getAllDirecto()
            .groupBy { "${it.sucursalId.lowercase()}|${it.fechaTimestamp}" }.values
            .filter { it.size > 1 }
            .flatMap { grupo -> grupo.sortedWith(orden).dropLast(1) }
        // The spare rows are deleted in one call, and nothing is called when the list is empty.
        if (sobrantes.isNotEmpty()) transaccionDao.delete(sobrantes)
    }

    /** Fills bruto (when missing), efectivoEsperado and diferencia of planillas stored without a cuadre. */
    suspend fun repararCuadresHistoricos() {
        // Only planillas with efectivoEsperado exactly 0.0 are examined. When cuadrar returns the
        // same instance, data-class equality drops the planilla, so unchanged rows are neither
        // updated nor resent.
        val reparadas = liquidacionDao.getAllDirecto().filter { it.efectivoEsperado == 0.0 }
            .mapNotNull { liq -> cuadrar(liq).takeIf { it != liq } }
        reparadas.forEach { liquidacionDao.update(it) }
        // Only the repaired planillas are sent to the cloud.
        if (reparadas.isNotEmpty()) CloudSyncManager.sincronizarDatos(liquidaciones = reparadas)
    }

    internal fun cuadrar(liq: LiquidacionSedeEntity): LiquidacionSedeEntity {
        // A stored bruto above 0 is kept, because it may include tramitador cobros. Otherwise only
        // the five sede amounts are summed.
        val bruto = if (liq.totalBrutoGenerado > 0.0) liq.totalBrutoGenerado else
            liq.montoExamenes + liq.montoPsicosensometrico + liq.montoConsulta + liq.montoReimpresion + liq.montoSangre
        val esperado = bruto - liq.montoQrTotal - liq.montoGastosSede
        val diferencia = liq.efectivoRecibido - esperado
        // For example, bruto 180, QR 110, gastos 10 and 65 received give an esperado of 60 and a
        // diferencia of 5. Within 0.005, the original instance is returned, which lets
        // repararCuadresHistoricos detect no change.
        return if (bruto == liq.totalBrutoGenerado && abs(esperado - liq.efectivoEsperado) < 0.005 && abs(diferencia - liq.diferencia) < 0.005) liq
        else liq.copy(totalBrutoGenerado = bruto, efectivoEsperado = esperado, diferencia = diferencia)
    }

    companion object {
        /**
         * These are the categories written for planilla cobros. getCobrosDePlanilla filters by
         * them, so other rows in the timestamp window are left alone.
         */
        val CATEGORIAS_COBRO_PLANILLA = setOf("COBRO_TRAMITADOR", "PSICOLOGICO_TRAMITADOR", "LOTE_TRAMITADOR")
    }

    // ─── Sede: cobro particular y turno del médico ────────────────────────────
    val recaudacionMedicoDao = database.recaudacionMedicoDao()

    // A private client's certificate paid at the branch, at the 50 Bs a particular certificate costs.
    suspend fun registrarCobroParticular(sucursalId: String, metodoPago: String, banco: String, nota: String) =
        registrarIngresoGeneral(insertar(TransaccionEntity(sucursalId = sucursalId, tipo = "INGRESO", categoria = "COBRO_PARTICULAR",
            concepto = "Cobro particular" + if (nota.isNotBlank()) " - $nota" else "", cantidadCertificados = 1,
            montoTotal = 50.0, metodoPago = metodoPago, bancoNombre = banco)))

    // A doctor's shift: his particular certificates at 50 Bs, less the QR and the expenses he took,
    // is the cash he must hand in; diferencia is what he handed in less that.
    suspend fun registrarRecaudacionMedico(
        sucursalId: String, medicoNombre: String, totalCertificados: Int, certsTramitadores: Int, montoQrBanco: Double,
        bancoNombre: String, gastosDeducidos: Double, detalleGastos: String, efectivoRecibido: Double, observaciones: String
    ): Long {
        // For example, 12 certificates with 4 from tramitadores leave 8 particulares. The floor at
        // 0 covers tramitador counts above the total.
        val certsParticulares = (totalCertificados - certsTramitadores).coerceAtLeast(0)
        // For example, 8 × 50 = 400, less 150 QR and 50 gastos, gives an esperado of 200. When QR
        // and gastos exceed the bruto, esperado is 0 and diferencia equals everything received.
        val esperado = (certsParticulares * 50.0 - montoQrBanco - gastosDeducidos).coerceAtLeast(0.0)
        // This returns the new Room id. No cloud call is made here.
        return recaudacionMedicoDao.insert(RecaudacionMedicoEntity(sucursalId = sucursalId, medicoNombre = medicoNombre,
            totalCertificados = totalCertificados, certsTramitadores = certsTramitadores, certsParticulares = certsParticulares,
            brutoParticulares = certsParticulares * 50.0, montoQrBanco = montoQrBanco, bancoNombre = bancoNombre,
            gastosDeducidos = gastosDeducidos, detalleGastos = detalleGastos, efectivoEsperado = esperado,
            efectivoRecibido = efectivoRecibido, diferencia = efectivoRecibido - esperado, observaciones = observaciones))
    }
}
