package com.selleria.urkupina.ui.viewmodel
import com.selleria.urkupina.data.local.entities.*
import com.selleria.urkupina.data.remote.SyncState
import kotlinx.coroutines.flow.*
class MainViewModel {
    val syncState: StateFlow<SyncState> = MutableStateFlow(SyncState())
    fun forzarSincronizacion() {}
    val tramitadores: StateFlow<List<TramitadorEntity>> = MutableStateFlow(emptyList())
    val doctores: StateFlow<List<DoctorEntity>> = MutableStateFlow(emptyList())
    val todasLiquidaciones: StateFlow<List<LiquidacionSedeEntity>> = MutableStateFlow(emptyList())
    val totalCuentasPorCobrar: StateFlow<Double> = MutableStateFlow(0.0)
    fun agregarTramitador(nombre: String, alias: String, celular: String, sucursal: String = "", tarifa: Double = 45.0) {}
    fun actualizarTramitador(tramitador: TramitadorEntity) {}
    fun eliminarTramitador(tramitador: TramitadorEntity) {}
    fun registrarAbono(tramitadorId: Long, sucursalId: String, monto: Double, metodoPago: String, banco: String = "", nota: String = "") {}
    fun getAbonosPorTramitador(tramitadorId: Long): Flow<List<AbonoTramitadorEntity>> = flowOf(emptyList())
    fun sumarDeudaTramitador(tramitadorId: Long, monto: Double, certificados: Int = 0) {}
    fun agregarDoctor(nombre: String, especialidad: String = "Médico General", celular: String = "", sucursal: String = "TODAS") {}
    fun actualizarDoctor(doctor: DoctorEntity) {}
    fun eliminarDoctor(doctor: DoctorEntity) {}
}
