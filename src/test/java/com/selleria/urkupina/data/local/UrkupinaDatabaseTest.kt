/*
 * Tests the app's Room database and its DAOs through the real getDatabase path, with a fresh file
 * for each test. abrir waits for the open callback's coroutines, so seeded rows exist before any
 * assertion. cerrar closes the database and clears the INSTANCE singleton by reflection, so the
 * next getDatabase builds a new one, and tearDown then deletes the file. The tests fix the query
 * rules: ranges include both ends, each list has its own sort order, sums over no rows give zero,
 * debts and counts never go below zero, and name searches ignore case.
 */
package com.selleria.urkupina.data.local

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.selleria.urkupina.data.local.entities.DoctorEntity
import com.selleria.urkupina.data.local.entities.LoteAlertaEntity
import com.selleria.urkupina.data.local.entities.MedicamentoEntity
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's database file through UrkupinaDatabase.getDatabase, fresh for each test. */
@RunWith(RobolectricTestRunner::class)
class UrkupinaDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: UrkupinaDatabase

    /** Opens through getDatabase and waits for the callback's seeding and cleanup. */
    private fun abrir(): UrkupinaDatabase = runBlocking {
        // With a SupervisorJob, the callback's jobs become children of this scope and can be
        // joined below even if one of them fails.
        val scope = CoroutineScope(SupervisorJob())
        val database = UrkupinaDatabase.getDatabase(context, scope)
        // Touching writableDatabase makes Room open the file. That is when the callback runs and
        // launches its work in scope; without this line the join below would find no children.
        database.openHelper.writableDatabase
        scope.coroutineContext.job.children.toList().joinAll()
        database
    }

    /** Closes the singleton and clears INSTANCE, which the app never resets itself. */
    private fun cerrar() {
        db.close()
        // Sets the static INSTANCE to null. Without this, getDatabase would keep returning the
        // closed database.
        UrkupinaDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Before fun setUp() { db = abrir() }

    @After fun tearDown() {
        cerrar()
        context.deleteDatabase("titan_cloud_admin.db")
    }

    /**
     * Builds a transaction with default values: a cash INGRESO in punata, category COBRO, one
     * certificate and no tramitador.
     */
    private fun tx(monto: Double, t: Long, tipo: String = "INGRESO", metodo: String = "EFECTIVO", sucursal: String = "punata",
                   categoria: String = "COBRO", certs: Int = 1, tramitadorId: Long? = null) =
        TransaccionEntity(sucursalId = sucursal, tipo = tipo, categoria = categoria, cantidadCertificados = certs,
            montoTotal = monto, metodoPago = metodo, tramitadorId = tramitadorId, fechaTimestamp = t)

    @Test
    fun abrir_siembraLasCuatroSucursalesEnOrdenYAlReabrirBorraElQrDuplicadoDeUnLote() = runBlocking {
        // Seeding runs on the first open and creates the four sucursales in this order.
        assertEquals(listOf("quillacollo", "colcapirhua", "punata", "farmacia"),
            db.sucursalDao().getAllSucursales().first().map { it.id })
        val dao = db.transaccionDao()
        // A LOTE_TRAMITADOR at 1000 is followed by two QR_SEDE rows of the same amount. After
        // reopening, only the one at 9000 is removed as a duplicate of the batch; the one at 20000
        // stays.
        dao.insert(tx(150.0, 1_000, categoria = "LOTE_TRAMITADOR"))
        dao.insert(tx(150.0, 9_000, categoria = "QR_SEDE", metodo = "QR_BANCO"))
        dao.insert(tx(150.0, 20_000, categoria = "QR_SEDE", metodo = "QR_BANCO"))
        // Reopening runs the open callback again, which is where the cleanup happens. The sucursal
        // count stays at 4, so seeding again adds no copies.
        cerrar()
        db = abrir()
        assertEquals(listOf(1_000L to "LOTE_TRAMITADOR", 20_000L to "QR_SEDE"),
            db.transaccionDao().getAllDirecto().map { it.fechaTimestamp to it.categoria })
        assertEquals(4, db.sucursalDao().getAllSucursales().first().size)
    }

    @Test
    fun totales_sumanPorTipoYMetodoDentroDelRangoInclusivo() = runBlocking {
        val dao = db.transaccionDao()
        listOf(
            tx(100.0, 1_000, certs = 2), tx(50.0, 2_000, metodo = "QR_BANCO", certs = 3),
            tx(30.0, 1_500, metodo = "TRANSFERENCIA"), tx(20.0, 1_500, tipo = "EGRESO", certs = 0),
            tx(5.0, 1_500, tipo = "EGRESO", metodo = "QR_BANCO", certs = 0), tx(999.0, 2_001, certs = 9)
        ).forEach { dao.insert(it) }
        // The range 1000..2000 includes both ends: incomes 100 + 50 + 30 = 180, and the 999 at
        // 2001 is left out. Cash 100 and QR 50 leave the TRANSFERENCIA in the total only.
        assertEquals(180.0, dao.getTotalIngresos(1_000, 2_000).first(), 0.0)
        assertEquals(100.0, dao.getIngresosEfectivo(1_000, 2_000).first(), 0.0)
        assertEquals(50.0, dao.getIngresosQr(1_000, 2_000).first(), 0.0)
        // Expenses: 20 in cash plus 5 by QR gives 25.
        assertEquals(25.0, dao.getTotalEgresos(1_000, 2_000).first(), 0.0)
        assertEquals(20.0, dao.getEgresosEfectivo(1_000, 2_000).first(), 0.0)
        assertEquals(5.0, dao.getEgresosQr(1_000, 2_000).first(), 0.0)
        // Certificates in range: 2 + 3 + 1 from the incomes plus the expenses' zeros gives 6. The
        // 9 at 2001 is out of range.
        assertEquals(6, dao.getTotalCertificados(1_000, 2_000).first())
        // A range with no rows gives 0, not null.
        assertEquals(0.0, dao.getTotalIngresos(3_000, 4_000).first(), 0.0)
        assertEquals(0, dao.getTotalCertificados(3_000, 4_000).first())
    }

    @Test
    fun netoSucursal_restaTodoLoQueNoEsIngresoSoloDeEsaSucursal() = runBlocking {
        val dao = db.transaccionDao()
        listOf(
            tx(100.0, 1_000, certs = 4), tx(30.0, 1_000, tipo = "EGRESO", certs = 0),
            tx(10.0, 1_000, tipo = "CREDITO_DEUDA", metodo = "CREDITO", certs = 1), tx(500.0, 1_000, sucursal = "colcapirhua")
        ).forEach { dao.insert(it) }
        // The net subtracts every type that is not INGRESO: 100 − 30 EGRESO − 10 CREDITO_DEUDA =
        // 60. Colcapirhua's 500 is not counted.
        assertEquals(60.0, dao.getNetoSucursal("punata", 0, 2_000).first(), 0.0)
        // 4 + 0 + 1 = 5, so certificates are summed over every type, the credit row included.
        assertEquals(5, dao.getCertificadosSucursal("punata", 0, 2_000).first())
        // A sucursal with no rows nets 0.
        assertEquals(0.0, dao.getNetoSucursal("quillacollo", 0, 2_000).first(), 0.0)
    }

    @Test
    fun listasPorRango_filtranPorSucursalYTramitadorYOrdenan() = runBlocking {
        val dao = db.transaccionDao()
        listOf(tx(1.0, 1_000, tramitadorId = 7), tx(2.0, 3_000, tramitadorId = 7), tx(3.0, 2_000),
            tx(4.0, 2_000, sucursal = "farmacia", tramitadorId = 7), tx(5.0, 3_001)).forEach { dao.insert(it) }
        // The punata rows from 1000 to 3000, newest first: 2.0 at 3000, 3.0 at 2000, 1.0 at 1000.
        // The farmacia row and the row at 3001 are left out.
        assertEquals(listOf(2.0, 3.0, 1.0), dao.getPorSucursalYRango("punata", 1_000, 3_000).first().map { it.montoTotal })
        assertEquals(listOf(2.0, 3.0, 1.0), dao.getPorSucursalYRangoDirecto("punata", 1_000, 3_000).map { it.montoTotal })
        // Filters by tramitador 7 across all sucursales, newest first.
        assertEquals(listOf(2.0, 4.0, 1.0), dao.getPorTramitadorYRango(7, 0, 5_000).first().map { it.montoTotal })
        // Two rows share 2000. Only timestamps are compared, so their order relative to each other
        // is not fixed by this test.
        assertEquals(listOf(3_000L, 2_000L, 2_000L), dao.getPorRango(2_000, 3_000).first().map { it.fechaTimestamp })
        // getAllDirecto returns oldest first, the opposite of the range queries.
        assertEquals(listOf(1_000L, 2_000L, 2_000L, 3_000L, 3_001L), dao.getAllDirecto().map { it.fechaTimestamp })
    }

    @Test
    fun transaccionExistente_soloDentroDeDosMinutosConMismoMonto() = runBlocking {
        val dao = db.transaccionDao()
        dao.insert(tx(80.0, 1_000_000, categoria = "LOTE_TRAMITADOR"))
        // The row is at 1,000,000. Probes 120,000 ms on either side still find it, and 120,001 ms
        // after does not, so the window is two minutes with both ends included. The amount and the
        // category must also match exactly.
        assertEquals(80.0, dao.getTransaccionExistente("punata", "LOTE_TRAMITADOR", 80.0, 1_120_000)!!.montoTotal, 0.0)
        assertEquals(80.0, dao.getTransaccionExistente("punata", "LOTE_TRAMITADOR", 80.0, 880_000)!!.montoTotal, 0.0)
        assertNull(dao.getTransaccionExistente("punata", "LOTE_TRAMITADOR", 80.0, 1_120_001))
        assertNull(dao.getTransaccionExistente("punata", "LOTE_TRAMITADOR", 80.5, 1_000_000))
        assertNull(dao.getTransaccionExistente("punata", "QR_SEDE", 80.0, 1_000_000))
    }

    @Test
    fun actualizarYBorrarVarias_tocanSoloLasFilasPorId() = runBlocking {
        val dao = db.transaccionDao()
        val ids = listOf(tx(1.0, 1, tramitadorId = 3), tx(2.0, 2), tx(3.0, 3)).map { dao.insert(it) }
        val primera = dao.getAllDirecto().first()
        // update writes the row by its primary key and can set a nullable column back to null.
        dao.update(primera.copy(montoTotal = 9.0, tramitadorId = null, esCreditoPendiente = true))
        // delete takes a list and removes only the rows whose ids are in it.
        dao.delete(dao.getAllDirecto().filter { it.id == ids[1] })
        val quedan = dao.getAllDirecto()
        // insert returns each row's id, and those ids come back in insertion order.
        assertEquals(listOf(ids[0], ids[2]), quedan.map { it.id })
        assertEquals(Triple(9.0, null, true), quedan[0].let { Triple(it.montoTotal, it.tramitadorId, it.esCreditoPendiente) })
    }

    @Test
    fun deudaTramitador_sumaYAbonaSinBajarDeCeroYSoloActivosDeudoresCuentan() = runBlocking {
        val dao = db.tramitadorDao()
        val ana = dao.insert(TramitadorEntity(nombre = "Ana", alias = "A"))
        val beto = dao.insert(TramitadorEntity(nombre = "Beto", alias = "B", saldoDeudor = 20.0))
        dao.insert(TramitadorEntity(nombre = "Ciro", alias = "C", saldoDeudor = 500.0, activo = false))
        // Ana owes 0 + 100 − 30 = 70.
        dao.sumarSaldoDeudor(ana, 100.0)
        dao.aplicarAbono(ana, 30.0)
        assertEquals(70.0, dao.getById(ana)!!.saldoDeudor, 0.0)
        assertEquals(listOf("Ana", "Beto"), dao.getDeudores().first().map { it.nombre })
        // The receivable total is 70 + 20 = 90, because inactive Ciro's 500 is left out.
        assertEquals(90.0, dao.getTotalCuentasPorCobrar().first(), 0.0)
        // Beto owes 20, so a payment of 50 leaves 0 rather than −30, and he drops out of
        // getDeudores.
        dao.aplicarAbono(beto, 50.0)
        assertEquals(0.0, dao.getById(beto)!!.saldoDeudor, 0.0)
        assertEquals(listOf("Ana"), dao.getDeudores().first().map { it.nombre })
    }

    @Test
    fun certificadosTramitador_seAcumulanConLaDeudaYNuncaBajanDeCero() = runBlocking {
        val dao = db.tramitadorDao()
        val id = dao.insert(TramitadorEntity(nombre = "Ana", alias = "A", saldoDeudor = 40.0))
        // One call adds both the debt and the certificates: 40 + 90 = 130, and 0 + 2 = 2.
        dao.agregarDeudaYCertificados(id, 90.0, 2)
        assertEquals(130.0 to 2, dao.getById(id)!!.let { it.saldoDeudor to it.totalCertificadosHistorico })
        // Paying 200 against 130 leaves 0, while the certificate count still rises to 3.
        dao.aplicarAbonoConCertificados(id, 200.0, 1)
        assertEquals(0.0 to 3, dao.getById(id)!!.let { it.saldoDeudor to it.totalCertificadosHistorico })
        dao.sumarCertificados(id, 4)
        // 3 + 4 − 10 would be −3, but the count stops at 0.
        dao.restarCertificados(id, 10)
        assertEquals(0, dao.getById(id)!!.totalCertificadosHistorico)
    }

    @Test
    fun tramitadorPorNombre_buscaNombreOAliasYFuerzaPorSubcadenaSinMayusculas() = runBlocking {
        val dao = db.tramitadorDao()
        val juana = dao.insert(TramitadorEntity(nombre = "Juana Rojas", alias = "La Negra"))
        val ana = dao.insert(TramitadorEntity(nombre = "ana Perez", alias = "Anita"))
        val pedro = dao.insert(TramitadorEntity(nombre = "Pedro", alias = "Pepe", activo = false))
        // The alias match ignores case.
        assertEquals(juana, dao.getByNombreOAlias("la negra")!!.id)
        // Pedro is inactive, so his alias finds nothing.
        assertNull(dao.getByNombreOAlias("Pepe"))
        // Only the two active tramitadores come back, with ana listed first although she was
        // inserted second.
        assertEquals(listOf(ana, juana), dao.getActivosDirecto().map { it.id })
        // ANA matches as a substring without regard to case, so both ana Perez and Juana Rojas get
        // 50. Pedro keeps the 45 he had when he was inserted.
        dao.forzarTarifaPorNombre("ANA", 50.0)
        // Forcing the count by name also reaches an inactive tramitador.
        dao.forzarCertificadosPorNombre("pedro", 12)
        assertEquals(listOf(50.0, 50.0, 45.0), listOf(juana, ana, pedro).map { dao.getById(it)!!.tarifaAcordada })
        assertEquals(12, dao.getById(pedro)!!.totalCertificadosHistorico)
    }

    @Test
    fun doctorDesactivado_saleDeActivosPeroSigueConSuId() = runBlocking {
        val dao = db.doctorDao()
        val id = dao.insert(DoctorEntity(nombre = "Dr. Vega"))
        dao.insert(DoctorEntity(nombre = "Dra. Arce"))
        // desactivar only clears the flag; getById still returns the row with activo false.
        dao.desactivar(id)
        assertEquals(listOf("Dra. Arce"), dao.getActivos().first().map { it.nombre })
        assertEquals(false, dao.getById(id)!!.activo)
        // The name lookup ignores case.
        assertEquals("Dra. Arce", dao.getByNombre("dra. arce")!!.nombre)
    }

    @Test
    fun medicamentos_buscaNombreOLaboratorioYCuentaSinStock() = runBlocking {
        val dao = db.farmaciaDao()
        dao.insertMedicamentos(listOf(
            MedicamentoEntity(id = 1, nombreComercial = "Paracetamol", laboratorio = "Bago", stockActual = 10.0),
            MedicamentoEntity(id = 2, nombreComercial = "Ibuprofeno", laboratorio = "Inti", stockActual = 0.0),
            MedicamentoEntity(id = 3, nombreComercial = "Amoxicilina", laboratorio = "Vita", stockActual = -2.0)))
        // Id 1 again replaces the earlier row, so the total stays 3 and the old name is gone.
        dao.insertMedicamentos(listOf(MedicamentoEntity(id = 1, nombreComercial = "Paracetamol 500", laboratorio = "Bago", stockActual = 8.0)))
        // The search also matches laboratorio as a substring without regard to case, so bag finds
        // Bago.
        assertEquals(listOf("Paracetamol 500"), dao.buscarMedicamentos("bag").first().map { it.nombreComercial })
        assertEquals(listOf("Ibuprofeno"), dao.buscarMedicamentos("PROFEN").first().map { it.nombreComercial })
        // An empty query returns every medicine, sorted by commercial name.
        assertEquals(listOf("Amoxicilina", "Ibuprofeno", "Paracetamol 500"), dao.buscarMedicamentos("").first().map { it.nombreComercial })
        // Stock of zero and negative stock both count as without stock.
        assertEquals(listOf("Amoxicilina", "Ibuprofeno"), dao.getMedicamentosSinStock().first().map { it.nombreComercial })
        assertEquals(3 to 2, dao.countTotalMedicamentos() to dao.countSinStock())
    }

    @Test
    fun lotesCriticos_sonLosDeTreintaDiasOVencidosYSeVacianAlLimpiar() = runBlocking {
        val dao = db.farmaciaDao()
        // Only the id, the days value and the level differ between these lots.
        fun lote(id: Int, dias: Int, nivel: String) = LoteAlertaEntity(id, id, "Med $id", "L$id", "2030-01-01", 5.0, dias, nivel, "Bago")
        dao.insertLotesAlertas(listOf(lote(1, 60, "PREVENTIVO_90_DIAS"), lote(2, 20, "CRITICO_30_DIAS"), lote(3, -5, "VENCIDO")))
        // The order 3, 2, 1 is both the days ascending (−5, 20, 60) and the id descending, so this
        // test cannot tell those two orders apart.
        assertEquals(listOf(3, 2, 1), dao.getLotesAlertas().first().map { it.id })
        // Critical lots are the 30-day one and the expired one; the 60-day preventive lot is left
        // out.
        assertEquals(listOf(3, 2), dao.getLotesCriticos().first().map { it.id })
        assertEquals(2, dao.countLotesCriticos())
        dao.clearLotesAlertas()
        assertEquals(0, dao.getLotesAlertas().first().size)
    }
}
