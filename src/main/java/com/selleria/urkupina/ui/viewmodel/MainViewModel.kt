/*
 * Holds the app's screen state and forwards user actions to UrkupinaRepository, mostly by
 * launching one coroutine in viewModelScope per action so callers never wait for the result. On
 * creation it runs a one-off cleanup and cloud download, then a download loop every 12 seconds;
 * three sync methods let the UI trigger the same work, and one of them reports progress through
 * CloudSyncManager's shared state. Repository and DAO flows become StateFlows through stateIn, and
 * several are combined into per-sede daily KPIs and a filtered transaction list driven by four
 * private filter flows that the set methods write. Farmacia order and lot actions hand a Context
 * and a callback to task functions, which can write results back through the internal pedidos
 * flow. Only the sync methods catch exceptions, and they swallow them.
 */
package com.selleria.urkupina.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selleria.urkupina.data.local.entities.AbonoTramitadorEntity
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.LoteAlertaEntity
import com.selleria.urkupina.data.local.entities.MedicamentoEntity
import com.selleria.urkupina.data.local.entities.PedidoFarmaciaData
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.SucursalEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.local.entities.VentaFarmaciaEntity
import com.selleria.urkupina.data.remote.CloudSyncManager
import com.selleria.urkupina.data.remote.EstadoSync
import com.selleria.urkupina.data.remote.SyncState
import com.selleria.urkupina.data.repository.CobroTramitadorItemData
import com.selleria.urkupina.data.repository.UrkupinaRepository
import com.selleria.urkupina.data.repository.*
import com.selleria.urkupina.ui.screens.CobroTramitadorRowItem
import com.selleria.urkupina.ui.screens.PagoQrTramitadorRowItem
import com.selleria.urkupina.utils.Formatters
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.*

class MainViewModel(internal val repository: UrkupinaRepository) : ViewModel() {

    // Two independent coroutines start here, so the first download and the 12-second loop can
    // overlap.
    init {
        // Al iniciar: purgar duplicados, descargar de la nube y reparar cuadres históricos
        viewModelScope.launch {
            // All five steps share one try, so an exception in any step skips every later one. For
            // example, a failed download leaves the second purge and the historical repair undone
            // until another path runs them.
            try {
                // The purge runs both before and after the download: the first pass clears
                // duplicates already stored, and the second clears any the download brought in.
                repository.purgarLiquidacionesDuplicadas()
                repository.descargarDatosNube()
                repository.purgarLiquidacionesDuplicadas()
                repository.purgarTransaccionesDuplicadas()
                repository.repararCuadresHistoricos()
            } catch (_: Exception) {}
        }

        // Sincronización automática silenciosa en bucle cada 12 segundos
        viewModelScope.launch {
            // The loop has no exit condition. It ends only when viewModelScope is cancelled, which
            // happens when the ViewModel is cleared.
            while (true) {
                // The delay sits outside the try. If the scope is cancelled, the
                // CancellationException thrown here is not swallowed and ends the loop. A
                // cancellation caught inside the try only reaches this delay again, which then
                // throws.
                delay(12_000L)
                try {
                    // The Boolean result of the download is ignored here. Failures are silent, and
                    // the next attempt comes 12 seconds later.
                    repository.descargarDatosNube()
                } catch (_: Exception) {}
            }
        }
    }

    // Read straight from CloudSyncManager rather than owned by this ViewModel, so it shows
    // whatever state any caller of actualizarEstado last set.
    val syncState: StateFlow<SyncState> = CloudSyncManager.syncState

    // Sincronización manual
    fun sincronizarConNube() {
        // Only delegates. Unlike forzarSincronizacion, it publishes no progress or result to
        // syncState.
        descargarDesdeNube()
    }

    // Runs the download and then both purges. Any exception is swallowed, so the caller gets no
    // signal of failure.
    fun descargarDesdeNube() {
        viewModelScope.launch {
            try {
                repository.descargarDatosNube()
                repository.purgarLiquidacionesDuplicadas()
                repository.purgarTransaccionesDuplicadas()
            } catch (_: Exception) {
            }
        }
    }

    // This is the only sync method that reports through CloudSyncManager. It sets SINCRONIZANDO
    // first, then a final state chosen by the download's Boolean result.
    fun forzarSincronizacion() {
        viewModelScope.launch {
            try {
                CloudSyncManager.actualizarEstado(EstadoSync.SINCRONIZANDO, "Sincronizando...")
                val exito = repository.descargarDatosNube()
                // The purges run whether or not the download succeeded, because only their own
                // exceptions leave the try.
                repository.purgarLiquidacionesDuplicadas()
                repository.purgarTransaccionesDuplicadas()
                if (exito) {
                    CloudSyncManager.actualizarEstado(EstadoSync.SINCRONIZADO, "Guardado en la nube")
                } else {
                    // A false result and a thrown exception end in the same SIN_INTERNET state and
                    // message. An exception thrown by a purge after a successful download also
                    // lands there.
                    CloudSyncManager.actualizarEstado(EstadoSync.SIN_INTERNET, "Sin internet (Guardado local)")
                }
            } catch (_: Exception) {
                CloudSyncManager.actualizarEstado(EstadoSync.SIN_INTERNET, "Sin internet (Guardado local)")
            }
        }
    }

    // Downloads and then repairs, with no purge, unlike init. An exception in the download skips
    // the repair.
    fun restaurarDatosHistoricosYReparar() {
        viewModelScope.launch {
            try {
                repository.descargarDatosNube()
                repository.repararCuadresHistoricos()
            } catch (_: Exception) {
            }
        }
    }

    // No try here, unlike the sync methods. An exception from the repository escapes the launched
    // coroutine.
    fun corregirCuadre(liq: LiquidacionSedeEntity) {
        viewModelScope.launch {
            repository.corregirCuadreLiquidacion(liq)
        }
    }

    // Uses the three-argument overload, which takes the liquidación by id.
    // actualizarLiquidacionSede further down uses the one-argument overload with the entity.
    fun actualizarGastoSedeLiquidacion(liquidacionId: Long, nuevoMonto: Double, nuevoDetalle: String) {
        viewModelScope.launch {
            repository.actualizarGastoSedeLiquidacion(liquidacionId, nuevoMonto, nuevoDetalle)
        }
    }

    // Catálogos bases
    val sucursales: StateFlow<List<SucursalEntity>> = repository.todasSucursales.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    // Each catalog starts as an empty list until the repository's first emission.
    // WhileSubscribed(5000) keeps the upstream running for 5 seconds after the last collector
    // leaves, so a quick screen change does not restart the query.
    val tramitadores = repository.todosTramitadores.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val doctores = repository.todosDoctores.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val todasTransacciones = repository.todasTransacciones.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val todasLiquidaciones = repository.todasLiquidaciones.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Logs de los últimos movimientos realizados
    private val _ultimosMovimientosLogs = MutableStateFlow<List<String>>(emptyList())
    // Exposed read-only. Only agregarLogMovimiento writes it, and it lives in memory for this
    // ViewModel alone.
    val ultimosMovimientosLogs: StateFlow<List<String>> = _ultimosMovimientosLogs.asStateFlow()

    fun agregarLogMovimiento(log: String) {
        // The time uses the America/La_Paz zone rather than the device zone, so the stamp does not
        // follow the phone's settings.
        val format = SimpleDateFormat("HH:mm", Locale.US)
        format.timeZone = TimeZone.getTimeZone("America/La_Paz")
        val horaStr = format.format(Date())
        val entry = "[$horaStr] $log"
        val list = _ultimosMovimientosLogs.value.toMutableList()
        // The newest entry goes to index 0 and take(10) keeps ten entries. When an eleventh log is
        // added, the oldest one is dropped.
        list.add(0, entry)
        _ultimosMovimientosLogs.value = list.take(10)
    }

    // Starts at 0.0 until the repository emits, so a zero shown at first does not mean there are
    // no accounts receivable.
    val totalCuentasPorCobrar = repository.totalCuentasPorCobrar.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)
    val todosRecordatorios = repository.todosRecordatorios.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    
    val recordatoriosUrgentesList = RecordatoriosUrgentesFlow(repository.todosRecordatorios)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Derived from the urgent-reminders StateFlow itself, starting at 0 like that list starts
    // empty.
    val recordatoriosUrgentesCount = ListSizeFlow(recordatoriosUrgentesList)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // Filtros de consulta reactiva
    private val _periodoSeleccionado = MutableStateFlow(PeriodoFiltro.MES)
    // Filter defaults are period MES, no specific date, sucursal "TODAS" and no tramitador. The
    // set methods below are the only writers.
    val periodoSeleccionado: StateFlow<PeriodoFiltro> = _periodoSeleccionado.asStateFlow()

    private val _fechaEspecificaFiltro = MutableStateFlow<Long?>(null)
    val fechaEspecificaFiltro: StateFlow<Long?> = _fechaEspecificaFiltro.asStateFlow()

    private val _sucursalFiltro = MutableStateFlow("TODAS")
    val sucursalFiltro: StateFlow<String> = _sucursalFiltro.asStateFlow()

    private val _tramitadorFiltro = MutableStateFlow<Long?>(null)
    val tramitadorFiltro: StateFlow<Long?> = _tramitadorFiltro.asStateFlow()

    // Both bounds are computed once, when the ViewModel is built. Every daily KPI below keeps
    // using this same range for the ViewModel's whole life.
    private val hoyInicio = Formatters.getInicioDelDia()
    private val hoyFin = Formatters.getFinDelDia()

    // KPIs del día para cada Sede: liquidaciones del día (efectivo + QR) más las transacciones
    // directas del día, sin las categorías de liquidación, QR y gastos de sede ni las de tramitadores.
    private fun calcularEstadoSedeHoy(
        sucursalId: String,
        liqs: List<LiquidacionSedeEntity>,
        txs: List<TransaccionEntity>
    ): DashboardCardState {
        // The sucursal match ignores case and the time range includes both ends, so a record
        // stamped exactly at hoyFin counts as today.
        val liqsHoy = liqs.filter {
            it.sucursalId.equals(sucursalId, ignoreCase = true) && it.fechaTimestamp in hoyInicio..hoyFin
        }
        // Each liquidación contributes its cash received plus its QR total. Its patients come from
        // cantidadPacientes alone.
        val montoLiquidaciones = liqsHoy.sumOf { it.efectivoRecibido + it.montoQrTotal }
        val pacientesLiquidaciones = liqsHoy.sumOf { it.cantidadPacientes }

        // These categories are left out, presumably because their amounts already reach the day
        // through the liquidaciones counted above.
        val txsHoy = txs.filter {
            it.sucursalId.equals(sucursalId, ignoreCase = true) &&
                it.fechaTimestamp in hoyInicio..hoyFin &&
                it.categoria != "LIQUIDACION_SEDE" &&
                it.categoria != "QR_SEDE" &&
                it.categoria != "GASTO_SEDE" &&
                it.categoria != "COBRO_TRAMITADOR" &&
                it.categoria != "PSICOLOGICO_TRAMITADOR" &&
                it.categoria != "LOTE_TRAMITADOR"
        }
        // Any tipo other than "INGRESO" subtracts its amount, so an unknown tipo is treated as an
        // egress.
        val netoTransacciones = txsHoy.sumOf { if (it.tipo == "INGRESO") it.montoTotal else -it.montoTotal }
        // Certificates are counted only on INGRESO rows, while egresses still reduce the amount.
        val certificados = txsHoy.filter { it.tipo == "INGRESO" }.sumOf { it.cantidadCertificados }

        // Example: one liquidación today with efectivo 300, QR 200 and 10 patients, plus an
        // INGRESO of 100 with 2 certificates and an EGRESO of 40, gives amount 500 + 60 = 560 and
        // count 12.
        return DashboardCardState(montoLiquidaciones + netoTransacciones, pacientesLiquidaciones + certificados)
    }

    // Each sede card recomputes on any emission of either list. The three cards differ only in the
    // sucursal id.
    val quillacolloHoy = combine(todasLiquidaciones, todasTransacciones) { liqs, txs ->
        calcularEstadoSedeHoy("quillacollo", liqs, txs)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DashboardCardState())

    val colcapirhuaHoy = combine(todasLiquidaciones, todasTransacciones) { liqs, txs ->
        calcularEstadoSedeHoy("colcapirhua", liqs, txs)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DashboardCardState())

    val punataHoy = combine(todasLiquidaciones, todasTransacciones) { liqs, txs ->
        calcularEstadoSedeHoy("punata", liqs, txs)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DashboardCardState())

    // Farmacia
    val farmaciaHoy = DashboardCardFlow(repository.getNetoSucursal("farmacia_jp", hoyInicio, hoyFin))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DashboardCardState())

    // Farmacias individuales para el desglose
    val farmaciaJPHoy = DashboardCardFlow(repository.getNetoSucursal("farmacia_jp", hoyInicio, hoyFin))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DashboardCardState())

    // farmaciaHoy and farmaciaJPHoy are built from the same farmacia_jp query and range, each with
    // its own upstream. This one queries farmacia_jr.
    val farmaciaJRHoy = DashboardCardFlow(repository.getNetoSucursal("farmacia_jr", hoyInicio, hoyFin))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DashboardCardState())

    // Arqueo de fondos
    val arqueoFondos = combine(
        repository.todasLiquidaciones,
        repository.todasTransacciones,
        repository.totalCuentasPorCobrar
    ) { liqs, txs, cuentas ->
        ArqueoFondosCalculo()(liqs, txs, cuentas)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ArqueoFondosState())

    // Filtros de registros
    val rangoTimestamps: Flow<Pair<Long, Long>> = combine(_periodoSeleccionado, _fechaEspecificaFiltro) { periodo, fechaEsp ->
        rangoTimestamps(periodo, fechaEsp)
    }

    // Any change to the range, sucursal or tramitador emits a new Triple. transaccionesPorFiltros
    // also receives this ViewModel.
    val transaccionesFiltradas = transaccionesPorFiltros(this, combine(rangoTimestamps, _sucursalFiltro, _tramitadorFiltro) { rango, sucursal, tramitador ->
        Triple(rango, sucursal, tramitador)
    }).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // The specific date is cleared before the period is set, so a newly chosen period is not
    // paired with a date picked earlier.
    fun setPeriodo(periodo: PeriodoFiltro) {
        _fechaEspecificaFiltro.value = null
        _periodoSeleccionado.value = periodo
    }

    // Leaves the selected period as it is. Only setPeriodo clears the date again.
    fun setFechaEspecificaFiltro(timestamp: Long?) {
        _fechaEspecificaFiltro.value = timestamp
    }

    fun setSucursalFiltro(sucursalId: String) {
        _sucursalFiltro.value = sucursalId
    }

    fun setTramitadorFiltro(tramitadorId: Long?) {
        _tramitadorFiltro.value = tramitadorId
    }

    // Acciones CRUD de Sede
    fun registrarLiquidacionExcel(
        sucursalId: String,
        doctorNombre: String = "",
        montoExamenes: Double,
        montoPsicosensometrico: Double,
        montoConsulta: Double = 0.0,
        montoReimpresion: Double,
        montoSangre: Double,
        montoQrTotal: Double,
        bancoQrNombre: String = "BCP",
        montoGastosSede: Double,
        detalleGastosSede: String,
        tramitadorIdInput: Long?,
        tramitadorNombreInput: String,
        tramitadorMontoDebe: Double,
        tramitadorDetalleDebe: String,
        efectivoRecibido: Double,
        observaciones: String = "",
        tramitadorQrId: Long? = null,
        tramitadorAbonoEfectivoId: Long? = null,
        tramitadorAbonoEfectivoMonto: Double = 0.0,
        pacientesEfectivo: Int = 0,
        pacientesQr: Int = 0,
        cobrosTramitadoresEfectivo: List<CobroTramitadorItemData> = emptyList(),
        fechaTimestamp: Long = System.currentTimeMillis(),
        cantidadPacientes: Int = 0
    ) {
        // Forwards every argument unchanged and passes no liquidacionId. The default
        // fechaTimestamp is taken when this method is called, not when the coroutine runs.
        viewModelScope.launch {
            repository.registrarLiquidacionSede(
                sucursalId = sucursalId,
                doctorNombre = doctorNombre,
                montoExamenes = montoExamenes,
                montoPsicosensometrico = montoPsicosensometrico,
                montoConsulta = montoConsulta,
                montoReimpresion = montoReimpresion,
                montoSangre = montoSangre,
                montoQrTotal = montoQrTotal,
                bancoQrNombre = bancoQrNombre,
                montoGastosSede = montoGastosSede,
                detalleGastosSede = detalleGastosSede,
                tramitadorIdInput = tramitadorIdInput,
                tramitadorNombreInput = tramitadorNombreInput,
                tramitadorMontoDebe = tramitadorMontoDebe,
                tramitadorDetalleDebe = tramitadorDetalleDebe,
                efectivoRecibido = efectivoRecibido,
                observaciones = observaciones,
                tramitadorQrId = tramitadorQrId,
                tramitadorAbonoEfectivoId = tramitadorAbonoEfectivoId,
                tramitadorAbonoEfectivoMonto = tramitadorAbonoEfectivoMonto,
                pacientesEfectivo = pacientesEfectivo,
                pacientesQr = pacientesQr,
                cobrosTramitadoresEfectivo = cobrosTramitadoresEfectivo,
                fechaTimestamp = fechaTimestamp,
                cantidadPacientes = cantidadPacientes
            )
        }
    }

    // Same call as registrarLiquidacionExcel plus liquidacionId, passed as a named argument to the
    // same repository method.
    fun actualizarLiquidacionExcel(
        liquidacionId: Long,
        sucursalId: String,
        doctorNombre: String = "",
        montoExamenes: Double,
        montoPsicosensometrico: Double,
        montoConsulta: Double = 0.0,
        montoReimpresion: Double,
        montoSangre: Double,
        montoQrTotal: Double,
        bancoQrNombre: String = "BCP",
        montoGastosSede: Double,
        detalleGastosSede: String,
        tramitadorIdInput: Long?,
        tramitadorNombreInput: String,
        tramitadorMontoDebe: Double,
        tramitadorDetalleDebe: String,
        efectivoRecibido: Double,
        observaciones: String = "",
        tramitadorQrId: Long? = null,
        tramitadorAbonoEfectivoId: Long? = null,
        tramitadorAbonoEfectivoMonto: Double = 0.0,
        pacientesEfectivo: Int = 0,
        pacientesQr: Int = 0,
        cobrosTramitadoresEfectivo: List<CobroTramitadorItemData> = emptyList(),
        fechaTimestamp: Long = System.currentTimeMillis(),
        cantidadPacientes: Int = 0,
        onComplete: (() -> Unit)? = null
    ) {
        viewModelScope.launch {
            repository.registrarLiquidacionSede(
                liquidacionId = liquidacionId,
                sucursalId = sucursalId,
                doctorNombre = doctorNombre,
                montoExamenes = montoExamenes,
                montoPsicosensometrico = montoPsicosensometrico,
                montoConsulta = montoConsulta,
                montoReimpresion = montoReimpresion,
                montoSangre = montoSangre,
                montoQrTotal = montoQrTotal,
                bancoQrNombre = bancoQrNombre,
                montoGastosSede = montoGastosSede,
                detalleGastosSede = detalleGastosSede,
                tramitadorIdInput = tramitadorIdInput,
                tramitadorNombreInput = tramitadorNombreInput,
                tramitadorMontoDebe = tramitadorMontoDebe,
                tramitadorDetalleDebe = tramitadorDetalleDebe,
                efectivoRecibido = efectivoRecibido,
                observaciones = observaciones,
                tramitadorQrId = tramitadorQrId,
                tramitadorAbonoEfectivoId = tramitadorAbonoEfectivoId,
                tramitadorAbonoEfectivoMonto = tramitadorAbonoEfectivoMonto,
                pacientesEfectivo = pacientesEfectivo,
                pacientesQr = pacientesQr,
                cobrosTramitadoresEfectivo = cobrosTramitadoresEfectivo,
                fechaTimestamp = fechaTimestamp,
                cantidadPacientes = cantidadPacientes
            )
            // onComplete runs only after the repository call returns. It runs in viewModelScope,
            // whose default dispatcher is the main thread, and it is never called if the call
            // throws.
            onComplete?.invoke()
        }
    }

    // This method and the two lookups below suspend instead of launching, so callers must be in a
    // coroutine, and they return the repository's result directly.
    suspend fun getAbonosPorSucursalYRangoDirecto(sucursalId: String, inicio: Long, fin: Long): List<AbonoTramitadorEntity> {
        return repository.getAbonosPorSucursalYRangoDirecto(sucursalId, inicio, fin)
    }

    suspend fun getTramitadorPorId(id: Long): TramitadorEntity? {
        return repository.getTramitadorPorId(id)
    }

    suspend fun getLiquidacionPorId(id: Long): LiquidacionSedeEntity? {
        return repository.getLiquidacionPorId(id)
    }

    fun eliminarLiquidacionSede(liquidacion: LiquidacionSedeEntity) {
        viewModelScope.launch {
            // The removal is done by eliminarLiquidacionSedeTask, not by a direct repository call.
            eliminarLiquidacionSedeTask(liquidacion)
        }
    }

    fun actualizarFechaLiquidacionSede(liquidacion: LiquidacionSedeEntity, nuevaFechaTimestamp: Long) {
        viewModelScope.launch {
            repository.actualizarFechaLiquidacionSede(liquidacion, nuevaFechaTimestamp)
        }
    }

    // The receipt number is optional and defaults to an empty string.
    fun registrarDepositoBancario(monto: Double, bancoDestino: String, nroComprobante: String = "") {
        viewModelScope.launch {
            repository.registrarDepositoBancario(monto, bancoDestino, nroComprobante)
        }
    }

    // Acciones CRUD de Tramitadores
    fun agregarTramitador(nombre: String, alias: String, celular: String, sucursal: String = "", tarifa: Double = 45.0) {
        viewModelScope.launch {
            // The task object is built with this ViewModel and invoked at once. The default tarifa
            // here is 45.0, while guardarLiquidacionSede falls back to 50.0 when no tramitador is
            // chosen.
            AgregarTramitadorTask(nombre, alias, celular, sucursal, tarifa, this@MainViewModel)()
        }
    }

    fun actualizarTramitador(tramitador: TramitadorEntity) {
        viewModelScope.launch {
            // The same create-or-update call is used for edits, so the entity passed in decides
            // which record is written.
            repository.crearOActualizarTramitador(tramitador)
        }
    }

    fun eliminarTramitador(tramitador: TramitadorEntity) {
        viewModelScope.launch {
            repository.eliminarTramitador(tramitador)
        }
    }

    // Acciones de Gastos, Ingresos y Cobro Tramitadores (Global)
    fun registrarLoteTramitador(
        sucursalId: String,
        tramitador: TramitadorEntity,
        cantidad: Int,
        montoPagado: Double,
        metodoPago: String,
        banco: String = ""
    ) {
        viewModelScope.launch {
            // The whole TramitadorEntity is forwarded, not just its id.
            repository.registrarLoteTramitador(sucursalId, tramitador, cantidad, montoPagado, metodoPago, banco)
        }
    }

    fun registrarEgreso(
        sucursalId: String,
        categoria: String,
        concepto: String,
        monto: Double,
        metodoPago: String
    ) {
        viewModelScope.launch {
            // Categoria and metodoPago are free strings, checked only by whatever the repository
            // does with them.
            repository.registrarEgreso(sucursalId, categoria, concepto, monto, metodoPago)
        }
    }

    // The ingreso method below has the same parameter order and defaults, EFECTIVO with no bank.
    fun registrarGastoGeneral(concepto: String, monto: Double, metodoPago: String = "EFECTIVO", bancoNombre: String = "", fechaTimestamp: Long = System.currentTimeMillis()) {
        viewModelScope.launch {
            repository.registrarGastoGeneral(concepto, monto, metodoPago, bancoNombre, fechaTimestamp)
        }
    }

    fun registrarIngresoGeneral(concepto: String, monto: Double, metodoPago: String = "EFECTIVO", bancoNombre: String = "", fechaTimestamp: Long = System.currentTimeMillis()) {
        viewModelScope.launch {
            repository.registrarIngresoGeneral(concepto, monto, metodoPago, bancoNombre, fechaTimestamp)
        }
    }

    // Sales default to the farmacia_jp sucursal unless sucursalId is given.
    fun registrarVentaFarmacia(concepto: String, monto: Double, metodoPago: String, banco: String = "", sucursalId: String = "farmacia_jp") {
        viewModelScope.launch {
            repository.registrarVentaFarmacia(concepto, monto, metodoPago, banco, sucursalId)
        }
    }

    fun registrarAbono(tramitadorId: Long, sucursalId: String, monto: Double, metodoPago: String, banco: String = "", nota: String = "") {
        viewModelScope.launch {
            // Forwards to registrarAbonoDeuda. The names differ, but the arguments pass through
            // unchanged.
            repository.registrarAbonoDeuda(tramitadorId, sucursalId, monto, metodoPago, banco, nota)
        }
    }

    fun eliminarTransaccion(transaccion: TransaccionEntity) {
        viewModelScope.launch {
            repository.eliminarTransaccion(transaccion)
        }
    }

    fun actualizarTransaccion(transaccion: TransaccionEntity) {
        // The given entity is written as it is. The ViewModel does not check it.
        viewModelScope.launch {
            repository.actualizarTransaccion(transaccion)
        }
    }

    fun guardarRecordatorio(rec: RecordatorioEntity) {
        viewModelScope.launch {
            // Saves the whole reminder entity as given.
            repository.guardarRecordatorio(rec)
        }
    }

    fun eliminarRecordatorio(rec: RecordatorioEntity) {
        viewModelScope.launch {
            repository.eliminarRecordatorio(rec)
        }
    }

    // sucursalIdSalida defaults to the reminder's own sucursal. With the default registrarEgreso
    // = false, the caller must opt in for a cash egress. A null text takes its default.
    fun pagarRecordatorio(recordatorio: RecordatorioEntity, monto: Double = 0.0, metodoPago: String? = "EFECTIVO", banco: String? = "", concepto: String? = "", registrarEgreso: Boolean = false, sucursalIdSalida: String = recordatorio.sucursalId) {
        viewModelScope.launch {
            // Example: pagarRecordatorio(rec, 120.0, null, null, null) sends EFECTIVO, an empty
            // bank and concept, no egress, and the reminder's own sucursal.
            repository.pagarRecordatorio(recordatorio, monto, metodoPago ?: "EFECTIVO", banco ?: "", concepto ?: "", registrarEgreso, sucursalIdSalida)
        }
    }

    // Returns the repository's value directly, with no stateIn, so each call gets its own result
    // rather than a shared StateFlow.
    fun getAbonosPorTramitador(tramitadorId: Long) = repository.getAbonosPorTramitador(tramitadorId)

    // Acciones de Deuda de Tramitadores
    fun sumarDeudaTramitador(tramitadorId: Long, monto: Double, certificados: Int = 0) {
        viewModelScope.launch {
            // With the default certificados of 0, only the amount is added.
            repository.sumarDeudaTramitador(tramitadorId, monto, certificados)
        }
    }

    fun sumarPacientesTramitador(tramitadorId: Long, cantidad: Int) {
        viewModelScope.launch {
            // Forwards to sumarCertificadosManual, so the patient count here is passed on as
            // certificados.
            repository.sumarCertificadosManual(tramitadorId, cantidad)
        }
    }

    // Acciones CRUD de Médicos
    fun agregarDoctor(nombre: String, especialidad: String = "Médico General", celular: String = "", sucursal: String = "TODAS") {
        viewModelScope.launch {
            // No id is set, so the entity's own defaults fill it and every other field that is not
            // named here.
            val doc = DoctorEntity(nombre = nombre, especialidad = especialidad, celular = celular, sucursalAsignada = sucursal)
            repository.crearOActualizarDoctor(doc)
        }
    }

    fun actualizarDoctor(doctor: DoctorEntity) {
        viewModelScope.launch {
            repository.crearOActualizarDoctor(doctor)
        }
    }

    fun eliminarDoctor(doctor: DoctorEntity) {
        viewModelScope.launch {
            repository.eliminarDoctor(doctor)
        }
    }

    // Acciones de Farmacia
    fun registrarIngresoFarmacia(concepto: String, monto: Double, metodoPago: String, banco: String = "", fechaTimestamp: Long = System.currentTimeMillis(), sucursalId: String = "farmacia_jp") {
        // Defaults to farmacia_jp. The bank comes before the timestamp, unlike
        // registrarEgresoFarmacia.
        viewModelScope.launch {
            repository.registrarIngresoFarmacia(concepto, monto, metodoPago, banco, fechaTimestamp, sucursalId)
        }
    }

    // The timestamp comes before bancoNombre here, the reverse of the ingreso method, so named
    // arguments avoid mixing them up.
    fun registrarEgresoFarmacia(concepto: String, monto: Double, metodoPago: String = "EFECTIVO", fechaTimestamp: Long = System.currentTimeMillis(), bancoNombre: String = "", sucursalId: String = "farmacia_jp") {
        viewModelScope.launch {
            repository.registrarEgresoFarmacia(concepto, monto, metodoPago, fechaTimestamp, bancoNombre, sucursalId)
        }
    }

    // Datos de farmacia
    val medicamentosFarmacia: StateFlow<List<MedicamentoEntity>> = repository.farmaciaDao.getAllMedicamentos().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    // Like medicamentosFarmacia, these read farmaciaDao directly instead of going through a
    // repository method.
    val lotesAlertasFarmacia: StateFlow<List<LoteAlertaEntity>> = repository.farmaciaDao.getLotesAlertas().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val lotesCriticosFarmacia: StateFlow<List<LoteAlertaEntity>> = repository.farmaciaDao.getLotesCriticos().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val medicamentosSinStockFarmacia: StateFlow<List<MedicamentoEntity>> = repository.farmaciaDao.getMedicamentosSinStock().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val ventasEnVivoFarmacia: StateFlow<List<VentaFarmaciaEntity>> = repository.farmaciaDao.getVentasEnVivo().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Returns a fresh unshared Flow for each query, so each search string needs its own collector.
    fun buscarMedicamentosFarmacia(query: String): Flow<List<MedicamentoEntity>> = repository.farmaciaDao.buscarMedicamentos(query)

    // onComplete defaults to a no-op and is passed on to the top-level function.
    fun sincronizarFarmacia(context: Context, onComplete: (String) -> Unit = {}) {
        viewModelScope.launch {
            // The fully qualified name calls the top-level sincronizarFarmacia function, not this
            // member of the same name, which would recurse.
            com.selleria.urkupina.ui.viewmodel.sincronizarFarmacia(context, this@MainViewModel, onComplete)
        }
    }

    // Internal and mutable so task code in the same module can publish pedidos. Screens read the
    // read-only pedidosFarmacia.
    internal val _pedidosFarmaciaState = MutableStateFlow<List<PedidoFarmaciaData>>(emptyList())
    val pedidosFarmacia: StateFlow<List<PedidoFarmaciaData>> = _pedidosFarmaciaState.asStateFlow()

    fun cargarPedidosFarmacia(context: Context) {
        viewModelScope.launch {
            // The task receives this ViewModel, through which it can reach the repository and the
            // pedidos state.
            CargarPedidosFarmaciaTask(context, this@MainViewModel)()
        }
    }

    fun crearPedidoFarmacia(
        context: Context,
        solicitante: String,
        obs: String,
        items: List<Pair<Int, Double>>,
        onResult: (Boolean, String) -> Unit
    ) {
        viewModelScope.launch {
            // onResult is handed to the task, and this method never calls it itself. Each item is
            // a pair of an Int and a Double.
            crearPedidoFarmaciaTask(context, solicitante, obs, items, onResult)
        }
    }

    fun despacharPedidoFarmacia(context: Context, pedidoId: Long, onResult: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            // As with the other farmacia tasks, success or failure reaches the UI only through
            // onResult.
            despacharPedidoFarmaciaTask(context, pedidoId, onResult)
        }
    }

    fun confirmarPedidoOKFarmacia(context: Context, pedidoId: Long, onResult: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            // Unlike the create and dispatch tasks, this one is given the ViewModel as well as the
            // callback.
            ConfirmarPedidoOkFarmaciaTask(context, pedidoId, this@MainViewModel, onResult)()
        }
    }

    fun registrarNuevoLoteFarmacia(
        context: Context,
        productoId: Int,
        nroLote: String,
        fechaVence: String,
        cantidad: Double,
        costo: Double,
        obs: String,
        onResult: (Boolean, String) -> Unit
    ) {
        viewModelScope.launch {
            // The expiry date is passed as a String, unparsed by this method.
            registrarNuevoLoteFarmaciaTask(context, productoId, nroLote, fechaVence, cantidad, costo, obs, onResult)
        }
    }

    fun crearNuevoMedicamentoFarmacia(
        context: Context,
        codigoBarras: String,
        nombre: String,
        principioActivo: String,
        laboratorio: String,
        categoria: String,
        precioCosto: Double,
        precioVenta: Double,
        requiereReceta: Boolean,
        onResult: (Boolean, String) -> Unit
    ) {
        viewModelScope.launch {
            // All fields go to the task unchecked, including a sale price lower than the cost
            // price.
            crearNuevoMedicamentoFarmaciaTask(context, codigoBarras, nombre, principioActivo, laboratorio, categoria, precioCosto, precioVenta, requiereReceta, onResult)
        }
    }

    // Rewrites a stored planilla as given and sends it to the cloud.
    fun actualizarLiquidacionSede(liquidacion: LiquidacionSedeEntity) {
        viewModelScope.launch {
            // The local row is updated first. If the update throws, the repository call below does
            // not run.
            repository.liquidacionDao.update(liquidacion)
            // Uses the one-argument overload with the full entity, unlike
            // actualizarGastoSedeLiquidacion above, which passes an id, amount and detail.
            repository.actualizarGastoSedeLiquidacion(liquidacion)
        }
    }

    // The tramitador cobros saved with a planilla.
    suspend fun obtenerDetallesPlanilla(liquidacion: LiquidacionSedeEntity): List<TransaccionEntity> =
        repository.getCobrosDePlanilla(liquidacion)

    // Guarda la planilla de la sede (nueva, o la de liquidacionId). Las filas de cobros de
    // tramitadores, en efectivo y por QR, pasan a CobroTramitadorItemData; las vacías se descartan.
    // Sin pacientes escritos se estiman del monto y la tarifa acordada (50 sin tramitador elegido).
    // Los cobros QR se suman al QR de la planilla en el repositorio.
    fun guardarLiquidacionSede(
        liquidacionId: Long?, sucursalId: String, fechaTimestamp: Long, doctorNombre: String, cantidadPacientes: Int,
        montoExamenes: Double, montoPsicosensometrico: Double, montoPsicologico: Double, montoReimpresion: Double,
        montoSangre: Double, montoQr: Double, bancoQr: String, montoGastos: Double, detalleGastos: String,
        efectivoRecibido: Double, cobrosTramitadores: List<CobroTramitadorRowItem>,
        pagosQrTramitadores: List<PagoQrTramitadorRowItem>, totalAbonosQrTramitadores: Double
    ) {
        // Turns one form row into CobroTramitadorItemData. Amounts accept a comma as the decimal
        // mark, so "120,5" becomes 120.5, and unparsable text counts as 0.
        fun item(tram: TramitadorEntity?, nombre: String, montoText: String, psicologicoText: String, pacientesText: String,
                 metodo: String, banco: String, porDefecto: String): CobroTramitadorItemData? {
            val monto = montoText.trim().replace(',', '.').toDoubleOrNull() ?: 0.0
            val psicologico = psicologicoText.trim().replace(',', '.').toDoubleOrNull() ?: 0.0
            // A row is dropped only when it is empty in every field: no positive amount or
            // psicológico, no positive patients, and a blank name. The pacientes text is not
            // trimmed, so " 3" is not read as a number.
            if (monto <= 0.0 && psicologico <= 0.0 && (pacientesText.toIntOrNull() ?: 0) <= 0 && nombre.isBlank()) return null
            val tarifa = tram?.tarifaAcordada ?: 50.0
            // A parsable pacientes entry always wins, even 0. Otherwise patients are floor(monto /
            // tarifa) with a minimum of 1: 120 at 50 gives 2, and 30 at 50 gives 1. The
            // psicológico amount never enters this estimate.
            val pacientes = pacientesText.toIntOrNull() ?: if (monto > 0.0 && tarifa > 0.0) (monto / tarifa).toInt().coerceAtLeast(1) else 0
            // The alias is the tramitador's alias, or its nombre if the alias is blank. With no
            // tramitador chosen, it is the typed name or the porDefecto label.
            val alias = tram?.alias?.ifBlank { tram.nombre } ?: nombre.ifBlank { porDefecto }
            // With no tramitador chosen, the id is 0L.
            return CobroTramitadorItemData(tram?.id ?: 0L, monto, psicologico, pacientes, alias.trim(), metodo, banco)
        }
        // Cash rows come first and QR rows follow, each keeping form order. Both go into the one
        // list, with metodo "EFECTIVO" or "QR_BANCO" telling them apart.
        val cobros = cobrosTramitadores.mapNotNull {
            item(it.tramitador, it.tramitadorNombreTexto, it.montoText, it.psicologicoText, it.pacientesText, "EFECTIVO", "", "Cobro Directo")
        } + pagosQrTramitadores.mapNotNull {
            // QR rows carry the bank chosen in their own row. Cash rows carry an empty bank.
            item(it.tramitador, it.tramitadorNombreTexto, it.montoText, it.psicologicoText, it.pacientesText, "QR_BANCO", it.bancoSeleccionado, "Cobro QR Directo")
        }
        // The rows are parsed before launching, so the list is built from the form values as they
        // were at the call. The single-tramitador fields are sent empty and zero because every
        // cobro travels in the list.
        viewModelScope.launch {
            repository.registrarLiquidacionSede(
                sucursalId = sucursalId, doctorNombre = doctorNombre, montoExamenes = montoExamenes,
                montoPsicosensometrico = montoPsicosensometrico, montoConsulta = montoPsicologico,
                montoReimpresion = montoReimpresion, montoSangre = montoSangre, montoQrTotal = montoQr, bancoQrNombre = bancoQr,
                montoGastosSede = montoGastos, detalleGastosSede = detalleGastos, tramitadorIdInput = null,
                tramitadorNombreInput = "", tramitadorMontoDebe = 0.0, tramitadorDetalleDebe = "", efectivoRecibido = efectivoRecibido,
                observaciones = if (liquidacionId != null) "Planilla actualizada sede" else "Liquidación planilla sede",
                tramitadorQrId = null, tramitadorAbonoEfectivoId = null, tramitadorAbonoEfectivoMonto = 0.0,
                pacientesEfectivo = 0, pacientesQr = 0, cobrosTramitadoresEfectivo = cobros,
                fechaTimestamp = fechaTimestamp, cantidadPacientes = cantidadPacientes, liquidacionId = liquidacionId
            )
        }
    }

    // Entradas de la sede: cobro de un particular y recaudación del turno de un médico.
    fun registrarCobroParticular(sucursalId: String, metodoPago: String, banco: String = "", nota: String = "") {
        viewModelScope.launch {
            // No amount is taken here, so any value the cobro carries is decided by the
            // repository.
            repository.registrarCobroParticular(sucursalId, metodoPago, banco, nota)
        }
    }

    fun registrarRecaudacionMedico(
        sucursalId: String, medicoNombre: String, totalCertificados: Int, certsTramitadores: Int, montoQrBanco: Double,
        bancoNombre: String, gastosDeducidos: Double, detalleGastos: String, efectivoRecibido: Double, observaciones: String
    ) {
        // Forwards all ten values in declaration order. Since there are several Strings and
        // Doubles, positional mistakes would compile silently.
        viewModelScope.launch {
            repository.registrarRecaudacionMedico(sucursalId, medicoNombre, totalCertificados, certsTramitadores, montoQrBanco,
                bancoNombre, gastosDeducidos, detalleGastos, efectivoRecibido, observaciones)
        }
    }
}
