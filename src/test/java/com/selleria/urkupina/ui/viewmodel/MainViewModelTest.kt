package com.selleria.urkupina.ui.viewmodel

import kotlinx.coroutines.cancel
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.selleria.urkupina.data.local.UrkupinaDatabase
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.data.remote.ServidorConfig
import com.selleria.urkupina.data.repository.UrkupinaRepository
import com.selleria.urkupina.ui.screens.CobroTramitadorRowItem
import com.selleria.urkupina.ui.screens.PagoQrTramitadorRowItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The data jobs through MainViewModel on the real repository and an in-memory copy of the schema.
// Pushes go to a closed port on this machine and fail quietly, as they do offline.
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private lateinit var db: UrkupinaDatabase
    private lateinit var repo: UrkupinaRepository
    private lateinit var vm: MainViewModel

    @Before
    fun setUp() {
        ServidorConfig.servidorBase = "http://127.0.0.1:9"
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), UrkupinaDatabase::class.java).build()
        repo = UrkupinaRepository(db)
        vm = MainViewModel(repo)
        // Keeps the derived flows subscribed so their value is current.
        vm.viewModelScope.launch { vm.arqueoFondos.collect {} }
        vm.viewModelScope.launch { vm.totalCuentasPorCobrar.collect {} }
        vm.viewModelScope.launch { vm.quillacolloHoy.collect {} }
        vm.viewModelScope.launch { vm.farmaciaJPHoy.collect {} }
        vm.viewModelScope.launch { vm.transaccionesFiltradas.collect {} }
    }

    @After
    fun tearDown() {
        vm.viewModelScope.cancel()
        db.close()
    }

    // Runs the main looper until the value read satisfies ok (or 5 s pass) and returns it.
    private fun <T> esperar(leer: suspend () -> T, ok: (T) -> Boolean): T {
        val fin = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val v = runBlocking { leer() }
            if (ok(v) || System.currentTimeMillis() > fin) return v
            Thread.sleep(10)
        }
    }

    // Two rows of one sucursal with the same fechaTimestamp are one row for the purge and the cloud.
    private val ahora = System.currentTimeMillis() - 1000
    private fun txs(n: Int) = esperar({ repo.transaccionDao.getAllDirecto() }) { it.size == n }
    private fun arqueo(ok: (ArqueoFondosState) -> Boolean) = esperar({ vm.arqueoFondos.value }, ok)
    private fun tramitador(nombre: String): TramitadorEntity {
        vm.agregarTramitador(nombre, nombre.take(3), "70000000", "quillacollo", 50.0)
        return esperar({ repo.tramitadorDao.getActivosDirecto() }) { l -> l.any { it.nombre == nombre } }.first { it.nombre == nombre }
    }

    @Test
    fun liquidacionDeSedeConCobrosDeTramitadores() {
        val ana = tramitador("Ana")
        val efectivo = CobroTramitadorRowItem().apply { tramitador = ana; montoText = "100"; psicologicoText = "20"; pacientesText = "3" }
        val qr = PagoQrTramitadorRowItem().apply { tramitadorNombreTexto = "Externo"; montoText = "60"; pacientesText = ""; bancoSeleccionado = "BNB" }
        vm.guardarLiquidacionSede(null, "quillacollo", System.currentTimeMillis(), "Dr. Rojas", 8, 500.0, 100.0, 0.0, 0.0, 0.0,
            150.0, "BCP", 50.0, "Agua", 490.0, listOf(efectivo), listOf(qr), 60.0)
        val liq = esperar({ repo.liquidacionDao.getAllDirecto() }) { it.isNotEmpty() }.single()
        assertEquals(780.0, liq.totalBrutoGenerado, 0.001)
        assertEquals(210.0, liq.montoQrTotal, 0.001)
        assertEquals(520.0, liq.efectivoEsperado, 0.001)
        assertEquals(-30.0, liq.diferencia, 0.001)
        val cobros = txs(4)
        assertEquals(setOf("COBRO_TRAMITADOR", "PSICOLOGICO_TRAMITADOR", "LOTE_TRAMITADOR"), cobros.filter { it.tramitadorId == ana.id }.map { it.categoria }.toSet())
        val externo = cobros.single { it.tramitadorId == null }
        assertEquals(listOf("QR_BANCO", "BNB", "Cobro planilla QUILLACOLLO (Externo)"), listOf(externo.metodoPago, externo.bancoNombre, externo.concepto))
        assertEquals(1, externo.cantidadCertificados)
        // Three patients at 50 paid with 100: Ana owes 50.
        assertEquals(50.0, esperar({ vm.totalCuentasPorCobrar.value }) { it == 50.0 }, 0.001)
        assertEquals(3, runBlocking { repo.getTramitadorPorId(ana.id) }!!.totalCertificadosHistorico)
        // The cobros are inside the planilla's cash, so the drawer holds only what was received.
        val a = arqueo { it.efectivoGaveta == 490.0 }
        assertEquals(490.0, a.efectivoGaveta, 0.001)
        assertEquals(210.0, a.cuentasQrBancos, 0.001)
        assertEquals(700.0, esperar({ vm.quillacolloHoy.value.montoHoy }) { it == 700.0 }, 0.001)
        runBlocking { assertEquals(4, vm.obtenerDetallesPlanilla(liq).size) }
        // Deleting the planilla takes its cobros, certificates and debt back.
        vm.eliminarLiquidacionSede(liq)
        txs(0)
        assertEquals(0.0, esperar({ vm.totalCuentasPorCobrar.value }) { it == 0.0 }, 0.001)
        assertEquals(0, runBlocking { repo.getTramitadorPorId(ana.id) }!!.totalCertificadosHistorico)
        assertTrue(esperar({ repo.liquidacionDao.getAllDirecto() }) { it.isEmpty() }.isEmpty())
    }

    @Test
    fun deudaDeTramitadorYAbono() {
        val beto = tramitador("Beto")
        vm.sumarDeudaTramitador(beto.id, 100.0, 2)
        esperar({ vm.totalCuentasPorCobrar.value }) { it == 100.0 }
        vm.registrarAbono(beto.id, "quillacollo", 40.0, "EFECTIVO", nota = "parcial")
        assertEquals(60.0, esperar({ vm.totalCuentasPorCobrar.value }) { it == 60.0 }, 0.001)
        val t = runBlocking { repo.getTramitadorPorId(beto.id) }!!
        assertEquals(60.0, t.saldoDeudor, 0.001)
        assertEquals(2, t.totalCertificadosHistorico)
        assertEquals(listOf("LOTE_TRAMITADOR", "ABONO_DEUDA"), txs(2).sortedBy { it.id }.map { it.categoria })
        assertEquals(40.0, runBlocking { repo.getAbonosPorSucursalYRangoDirecto("quillacollo", 0, Long.MAX_VALUE) }.single().montoAbonado, 0.001)
        val a = arqueo { it.efectivoGaveta == 40.0 && it.cuentasPorCobrar == 60.0 }
        assertEquals(40.0, a.efectivoGaveta, 0.001)
        assertEquals(60.0, a.cuentasPorCobrar, 0.001)
    }

    @Test
    fun egresoDeSede() {
        vm.registrarEgreso("quillacollo", "SERVICIOS", "Luz", 30.0, "EFECTIVO")
        val tx = txs(1).single()
        assertEquals(listOf("EGRESO", "SERVICIOS", "Luz"), listOf(tx.tipo, tx.categoria, tx.concepto))
        assertEquals(-30.0, esperar({ vm.quillacolloHoy.value.montoHoy }) { it == -30.0 }, 0.001)
    }

    @Test
    fun ingresoYGastoGeneral() {
        vm.registrarIngresoGeneral("Alquiler cobrado", 100.0, fechaTimestamp = ahora - 2)
        vm.registrarGastoGeneral("Papel", 30.0, "QR_BANCO", "BCP", fechaTimestamp = ahora - 1)
        vm.registrarGastoGeneral("Limpieza", 20.0)
        assertEquals(setOf("INGRESO_GENERAL", "GASTO_GENERAL"), txs(3).map { it.categoria }.toSet())
        val a = arqueo { it.efectivoGaveta == 80.0 }
        assertEquals(80.0, a.efectivoGaveta, 0.001)
        // A bank balance below zero shows as zero.
        assertEquals(0.0, a.cuentasQrBancos, 0.001)
    }

    @Test
    fun ingresoYEgresoDeFarmacia() {
        vm.registrarIngresoFarmacia("Ventas mañana", 200.0, "EFECTIVO", fechaTimestamp = ahora - 2)
        vm.registrarVentaFarmacia("Venta QR", 35.0, "QR_BANCO")
        vm.registrarEgresoFarmacia("Compra insumos", 50.0, fechaTimestamp = ahora - 1)
        assertEquals(listOf("FARMACIA_INGRESO", "FARMACIA_INGRESO", "FARMACIA_EGRESO"), txs(3).sortedBy { it.id }.map { it.categoria })
        assertEquals(185.0, esperar({ vm.farmaciaJPHoy.value.montoHoy }) { it == 185.0 }, 0.001)
        val a = arqueo { it.efectivoGaveta == 150.0 }
        assertEquals(150.0, a.efectivoGaveta, 0.001)
        assertEquals(35.0, a.cuentasQrBancos, 0.001)
    }

    @Test
    fun depositoBancarioPasaDeGavetaABanco() {
        vm.registrarIngresoGeneral("Aporte", 300.0, fechaTimestamp = ahora - 1)
        vm.registrarDepositoBancario(100.0, "BCP", "123")
        assertEquals("DEPOSITO_BANCO", txs(2).sortedBy { it.id }.last().categoria)
        val a = arqueo { it.efectivoGaveta == 200.0 }
        assertEquals(200.0, a.efectivoGaveta, 0.001)
        assertEquals(100.0, a.cuentasQrBancos, 0.001)
        assertEquals(300.0, a.totalNeto, 0.001)
    }

    @Test
    fun pagarRecordatorioCreaElEgreso() {
        vm.guardarRecordatorio(RecordatorioEntity(titulo = "Alquiler Punata", sucursalId = "punata", montoEstimado = 800.0, diaVencimiento = 1))
        val rec = esperar({ repo.recordatorioDao.getAllDirecto() }) { it.isNotEmpty() }.single()
        vm.pagarRecordatorio(rec, registrarEgreso = true)
        val tx = txs(1).single()
        assertEquals(listOf("punata", "EGRESO", "ALQUILER"), listOf(tx.sucursalId, tx.tipo, tx.categoria))
        assertEquals(800.0, tx.montoTotal, 0.001)
        val pagado = runBlocking { repo.recordatorioDao.getById(rec.id) }!!
        assertEquals(java.text.SimpleDateFormat("yyyy-MM").format(java.util.Date()), pagado.ultimoMesPagado)
        // Without the egress flag (and with the texts left null) only the reminder changes.
        vm.pagarRecordatorio(pagado.copy(ultimoPagoTimestamp = 0), 0.0, null, null, null, false)
        esperar({ repo.recordatorioDao.getById(rec.id) }) { it?.ultimoPagoTimestamp != 0L && it?.ultimoPagoTimestamp != pagado.ultimoPagoTimestamp }
        assertEquals(1, runBlocking { repo.transaccionDao.getAllDirecto() }.size)
    }

    @Test
    fun doctorAgregarEditarYEliminar() {
        vm.agregarDoctor("Dra. Vega", sucursal = "punata")
        val doc = esperar({ repo.doctorDao.getActivosDirecto() }) { it.isNotEmpty() }.single()
        assertEquals("punata", doc.sucursalAsignada)
        vm.actualizarDoctor(doc.copy(especialidad = "Psicóloga"))
        esperar({ repo.doctorDao.getById(doc.id) }) { it?.especialidad == "Psicóloga" }
        vm.eliminarDoctor(doc)
        assertNull(esperar({ repo.doctorDao.getById(doc.id) }) { it == null })
    }

    @Test
    fun transaccionEditarYEliminar() {
        vm.registrarIngresoGeneral("Ingreso", 100.0)
        val tx = txs(1).single()
        vm.actualizarTransaccion(tx.copy(montoTotal = 120.0, concepto = "Ingreso corregido"))
        assertEquals(120.0, arqueo { it.efectivoGaveta == 120.0 }.efectivoGaveta, 0.001)
        assertEquals("Ingreso corregido", txs(1).single().concepto)
        vm.eliminarTransaccion(tx)
        txs(0)
        assertEquals(0.0, arqueo { it.efectivoGaveta == 0.0 }.efectivoGaveta, 0.001)
    }

    @Test
    fun filtrosDePeriodoYSucursal() {
        val viejo = System.currentTimeMillis() - 400L * 24 * 3600 * 1000
        vm.registrarIngresoGeneral("Hoy", 10.0)
        vm.registrarIngresoGeneral("Año pasado", 20.0, fechaTimestamp = viejo)
        vm.registrarEgreso("punata", "SERVICIOS", "Agua", 5.0, "EFECTIVO")
        fun filtradas(n: Int) = esperar({ vm.transaccionesFiltradas.value }) { it.size == n }
        vm.setPeriodo(PeriodoFiltro.TODO)
        assertEquals(3, filtradas(3).size)
        vm.setPeriodo(PeriodoFiltro.HOY)
        assertEquals(setOf("Hoy", "Agua"), filtradas(2).map { it.concepto }.toSet())
        vm.setSucursalFiltro("punata")
        assertEquals("Agua", filtradas(1).single().concepto)
        vm.setFechaEspecificaFiltro(viejo)
        vm.setSucursalFiltro("TODAS")
        assertEquals("Año pasado", esperar({ vm.transaccionesFiltradas.value }) { it.singleOrNull()?.concepto == "Año pasado" }.single().concepto)
        assertEquals(listOf(0, 1, 2, 3), PeriodoFiltro.values().map { it.ordinal })
    }

    @Test
    fun purgaDeDuplicados() {
        val t = 1_700_000_000_000L
        runBlocking {
            repo.liquidacionDao.insert(liq(t, 300.0))
            repo.liquidacionDao.insert(liq(t + 3_600_000, 500.0))
            repo.liquidacionDao.insert(liq(t + 86_400_000, 100.0))
            repeat(2) { repo.transaccionDao.insert(TransaccionEntity(sucursalId = "punata", tipo = "INGRESO", categoria = "GENERAL", montoTotal = 10.0 + it, metodoPago = "EFECTIVO", fechaTimestamp = t)) }
        }
        vm.descargarDesdeNube()
        val liqs = esperar({ repo.liquidacionDao.getAllDirecto() }) { it.size == 2 }
        assertEquals(setOf(500.0, 100.0), liqs.map { it.totalBrutoGenerado }.toSet())
        assertEquals(11.0, txs(1).single().montoTotal, 0.001)
    }

    @Test
    fun reparacionDeCuadres() {
        runBlocking { repo.liquidacionDao.insert(liq(1_700_000_000_000L, 0.0)) }
        vm.restaurarDatosHistoricosYReparar()
        val liq = esperar({ repo.liquidacionDao.getAllDirecto().single() }) { it.efectivoEsperado != 0.0 }
        assertEquals(400.0, liq.totalBrutoGenerado, 0.001)
        assertEquals(250.0, liq.efectivoEsperado, 0.001)
        assertEquals(-10.0, liq.diferencia, 0.001)
        // A later change of gastos is squared again through corregirCuadre.
        vm.corregirCuadre(liq.copy(montoGastosSede = 100.0))
        assertEquals(40.0, esperar({ repo.liquidacionDao.getAllDirecto().single() }) { it.montoGastosSede == 100.0 }.diferencia, 0.001)
    }

    @Test
    fun importacionDeLaNubeConBorrados() {
        val t = 1_700_000_000_000L
        runBlocking {
            repo.tramitadorDao.insert(TramitadorEntity(nombre = "Ana", alias = "A"))
            repo.tramitadorDao.insert(TramitadorEntity(nombre = "Leo", alias = "L"))
            repo.doctorDao.insert(DoctorEntity(nombre = "Dr. Luis"))
            repo.transaccionDao.insert(TransaccionEntity(sucursalId = "punata", tipo = "INGRESO", categoria = "GENERAL", montoTotal = 10.0, metodoPago = "EFECTIVO", fechaTimestamp = t))
            repo.liquidacionDao.insert(liq(t, 300.0))
            repo.recordatorioDao.insert(RecordatorioEntity(id = 5, titulo = "Luz"))
            repo.importarDatosNube(
                listOf(liq(t + 60_000, 900.0, "colcapirhua")),
                listOf(TramitadorEntity(nombre = "Ana", alias = "A", saldoDeudor = 70.0)),
                listOf(DoctorEntity(nombre = "Dra. Eva")),
                listOf(TransaccionEntity(id = 99, sucursalId = "punata", tipo = "INGRESO", categoria = "GENERAL", montoTotal = 15.0, metodoPago = "EFECTIVO", fechaTimestamp = t + 1)),
                listOf("Leo"), listOf("Dr. Luis"),
                listOf(RecordatorioEntity(id = 7, titulo = "Agua")), listOf(5L),
                listOf(t.toString()), listOf("quillacollo|" + repo.dateFormat.format(java.util.Date(t)))
            )
            assertEquals(listOf("Ana" to 70.0), repo.tramitadorDao.getActivosDirecto().map { it.nombre to it.saldoDeudor })
            assertEquals(listOf("Dra. Eva"), repo.doctorDao.getActivosDirecto().map { it.nombre })
            assertEquals(listOf(15.0), repo.transaccionDao.getAllDirecto().map { it.montoTotal })
            assertEquals(listOf("colcapirhua"), repo.liquidacionDao.getAllDirecto().map { it.sucursalId })
            assertEquals(listOf(7L), repo.recordatorioDao.getAllDirecto().map { it.id })
        }
    }

    private fun liq(ts: Long, bruto: Double, sucursal: String = "quillacollo") = LiquidacionSedeEntity(
        sucursalId = sucursal, fechaTimestamp = ts, montoExamenes = 400.0, totalBrutoGenerado = bruto,
        montoQrTotal = 100.0, montoGastosSede = 50.0, efectivoEsperado = 0.0, efectivoRecibido = 240.0
    )
}
