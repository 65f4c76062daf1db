package com.selleria.urkupina.data.local.entities

/**
 * Closing report for one sede. fechaTimestamp defaults to when the object is built. Nothing here
 * sums the montos into totalBrutoGenerado or derives diferencia from efectivoEsperado and
 * efectivoRecibido, so callers must pass them or diferencia stays 0.0.
 */
data class LiquidacionSedeEntity(
    val id: Long = 0,
    val sucursalId: String, // ID de la sede
    val doctorNombre: String = "", // Médico titular del reporte
    val fechaTimestamp: Long = System.currentTimeMillis(), // Fecha de cierre
    val cantidadPacientes: Int = 0, // Total de atenciones
    val montoExamenes: Double, // Ingresos por exámenes
    val montoPsicosensometrico: Double = 0.0,
    val montoConsulta: Double = 0.0,
    val montoReimpresion: Double = 0.0,
    val montoSangre: Double = 0.0,
    val totalBrutoGenerado: Double, // Total bruto de la jornada
    val montoQrTotal: Double = 0.0, // Monto total recibido por QR en la jornada
    val montoGastosSede: Double = 0.0, // Gastos de la sede
    val detalleGastosSede: String = "", // Descripción de los gastos de la sede
    val tramitadorId: Long? = null, // ID del tramitador, si lo hay
    val tramitadorNombre: String = "", // Nombre del tramitador
    val tramitadorMontoDebe: Double = 0.0, // Monto que debe el tramitador
    val tramitadorDetalleDebe: String = "", // Detalle de lo que debe el tramitador
    val efectivoEsperado: Double,
    val efectivoRecibido: Double, // Cuánto se recibió en caja
    val diferencia: Double = 0.0,
    val observaciones: String = ""
)
