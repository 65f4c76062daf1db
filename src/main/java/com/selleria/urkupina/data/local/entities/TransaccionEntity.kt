package com.selleria.urkupina.data.local.entities

// Registro de movimientos financieros y operativos
data class TransaccionEntity(
    val id: Long = 0,
    val sucursalId: String,           // Referencia a la oficina (SucursalEntity.id)
    val tipo: String,                 // Tipo de movimiento
    val categoria: String,            // Categoría del movimiento
    val concepto: String = "",        // Detalle extra
    val cantidadCertificados: Int = 1,// Cuántas unidades físicas afecta este movimiento
    val montoTotal: Double,           // Valor nominal del movimiento
    val metodoPago: String,           // Método de pago utilizado
    val bancoNombre: String = "",     // Nombre de la entidad bancaria si aplica
    val tramitadorId: Long? = null,   // Referencia opcional al tramitador
    val esCreditoPendiente: Boolean = false, // Indica si el movimiento es un crédito pendiente
    val montoEfectivamenteCobrado: Double = 0.0, // Monto realmente cobrado
    val fechaTimestamp: Long = System.currentTimeMillis() // Marca de tiempo en milisegundos
)
