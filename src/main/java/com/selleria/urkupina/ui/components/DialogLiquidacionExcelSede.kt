/*
 * Collects a branch's daily cash liquidation in a full-width dialog: typed amounts for cash, card,
 * Yape and Plin, plus expenses, a discount and a chosen tramitador. All form fields live here as
 * remembered state. Each recomposition re-derives the gross subtotal, the expected cash and the
 * cash difference from them. A LaunchedEffect pre-fills the received-cash field with the expected
 * amount until the user types their own. The state holders and derived numbers go to
 * DialogLiquidacionExcelSedeContent, which edits the holders and decides when onSeleccion and
 * onConfirm fire.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.selleria.urkupina.data.local.entities.TramitadorEntity

/**
 * State created with remember lasts only while this dialog stays in composition, so closing and
 * reopening it starts every field over with its initial value.
 */
@Composable
fun DialogLiquidacionExcelSede(
    sucursalId: String,
    sucursalNombre: String,
    tramitadoresDisponibles: List<TramitadorEntity>,
    onDismiss: () -> Unit,
    onSeleccion: (fechaIso: String, sede: String, tipo: String, proveedor: String) -> Unit = { _, _, _, _ -> },
    onConfirm: (
            sede: String, efectivo: Double, tarjeta: Double, yape: Double, plin: Double,
            totalDeclarado: Double, motivo: String, montoDescuento: Double,
            tramitadorId: String, tramitadorMontoCobrado: Long, proveedorEfectivo: String,
            tipoCambio: Double, nota: String, efectivoRecibido: Double
    ) -> Unit
) {
    // Passed to the content as a mutable state list, so entries it adds trigger recomposition
    // here; nothing in this function reads it.
    val gastosAgregados = remember { mutableStateListOf<String>() }

    val sedeTexto = remember { mutableStateOf("") }
    val mostrarSelector = remember { mutableStateOf(false) }
    val mostrarFecha = remember { mutableStateOf(false) }
    val textoFecha = remember { mutableStateOf("") }

    val montoEfectivo = remember { mutableStateOf("") }
    val montoTarjeta = remember { mutableStateOf("") }
    val montoYape = remember { mutableStateOf("") }
    val montoPlin = remember { mutableStateOf("") }

    // Each amount is parsed from raw text; blank or unparsable input such as "12,5" counts as 0.0
    // rather than failing.
    val efectivo = montoEfectivo.value.toDoubleOrNull() ?: 0.0
    val tarjeta = montoTarjeta.value.toDoubleOrNull() ?: 0.0
    val yape = montoYape.value.toDoubleOrNull() ?: 0.0
    val plin = montoPlin.value.toDoubleOrNull() ?: 0.0
    // Subtotal BRUTO (antes de restar gastos).
    val subtotalBruto = efectivo + tarjeta + yape + plin

    val gastoTexto = remember { mutableStateOf("") }
    // Expenses are parsed the same way and, with otrosGastos and descuento, only reduce
    // efectivoEsperado; subtotalBruto stays gross.
    val gastos = gastoTexto.value.toDoubleOrNull() ?: 0.0
    // Starts at "BCP" and, like several other fields, is only handed to the content; nothing here
    // reads it.
    val bancoSeleccionado = remember { mutableStateOf("BCP") }

    // Conceptos de gasto sugeridos.
    val conceptosGasto = listOf(
        "Almuerzo / Refrigerio del personal",
        "Fotocopias y material de escritorio",
        "Insumos médicos (lancetas, alcohol, algodón, guantes)",
        "Reactivos para prueba de sangre / tipificación",
        "Limpieza y mantenimiento de sede",
        "Pasajes / Movilidad y diligencias",
        "Servicios básicos (luz, agua, internet)",
        "Otro gasto personalizado..."
    )
    val expandidoConceptos = remember { mutableStateOf(false) }
    val importeOtros = remember { mutableStateOf("") }
    val otrosGastos = importeOtros.value.toDoubleOrNull() ?: 0.0
    val conceptoPersonalizado = remember { mutableStateOf("") }

    // Tramitadores disponibles para esta sede (vacío o "TODAS" = global)
    val tramitadoresSede = tramitadoresDisponibles.filter { t ->
        t.sucursalAsignada.isBlank() ||
        t.sucursalAsignada.equals(sucursalId, ignoreCase = true) ||
        t.sucursalAsignada == "TODAS"
    }

    val expandidoTramitador = remember { mutableStateOf(false) }
    // Null until the user picks one from tramitadoresSede, which is recomputed from
    // tramitadoresDisponibles on every recomposition.
    val tramitadorSeleccionado = remember { mutableStateOf<TramitadorEntity?>(null) }
    val tramitadorBusqueda = remember { mutableStateOf("") }

    // Descuento
    val descuentoTexto = remember { mutableStateOf("") }
    val descuento = descuentoTexto.value.toDoubleOrNull() ?: 0.0
    val descuentoMotivo = remember { mutableStateOf("") }
    val expandidoDescuento = remember { mutableStateOf(false) }

    val observacion = remember { mutableStateOf("") }
    val numeroOperacion = remember { mutableStateOf("") }
    val notaExtra = remember { mutableStateOf("") }

    // Efectivo esperado: subtotal bruto menos gastos, otros gastos y descuento (nunca negativo)
    val efectivoEsperado = (subtotalBruto - gastos - otrosGastos - descuento).coerceAtLeast(0.0)

    // Efectivo realmente recibido por el liquidador
    val efectivoRecibidoText = remember { mutableStateOf("") }
    // Worked example: income 200, gastos 30, otros 10 and descuento 7.25 give efectivoEsperado
    // 152.75; if 150 is typed here, diferencia is -2.75, a shortfall, while 155 gives +2.25, a
    // surplus. Expenses above income clamp the expected amount at 0.
    val efectivoRecibido = efectivoRecibidoText.value.toDoubleOrNull() ?: 0.0

    // The amount last filled in for the user; received cash typed by hand differs from it.
    val efectivoSugerido = remember { mutableStateOf("") }

    // Auto-inicializar el campo con el monto esperado en cuanto haya algún ingreso en el día
    LaunchedEffect(efectivoEsperado) {
        // Keyed on efectivoEsperado, so every change to income, expenses or discount replaces the
        // amount filled in before, never one typed as received cash. While subtotalBruto is 0 the
        // field keeps its last value.
        if (subtotalBruto > 0.0 && efectivoRecibidoText.value == efectivoSugerido.value) {
            efectivoRecibidoText.value = if (efectivoEsperado > 0) {
                // The cents are kept, so an expected 152.75 pre-fills "152.75" and the difference
                // starts at 0.
                efectivoEsperado.toBigDecimal().stripTrailingZeros().toPlainString()
            } else {
                "0"
            }
            // Recording the filled-in text lets the next run tell it apart from typed input; as
            // long as the user's text differs from it, auto-fill is skipped.
            efectivoSugerido.value = efectivoRecibidoText.value
        }
    }

    // Diferencia de caja (Faltantes o Sobrantes)
    val diferencia = efectivoRecibido - efectivoEsperado

    // usePlatformDefaultWidth = false drops the platform's default dialog width, so the content
    // sets its own size; back presses and outside taps go to onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The content gets both the MutableState holders, which it writes to, and values already
        // derived from them; onConfirm and onSeleccion are forwarded untouched.
        DialogLiquidacionExcelSedeContent(
            onDismiss = onDismiss,
            sucursalNombre = sucursalNombre,
            diferencia = diferencia,
            mostrarFecha = mostrarFecha,
            mostrarSelector = mostrarSelector,
            sedeTexto = sedeTexto,
            gastosAgregados = gastosAgregados,
            montoEfectivo = montoEfectivo,
            montoTarjeta = montoTarjeta,
            montoYape = montoYape,
            montoPlin = montoPlin,
            efectivo = efectivo,
            tarjeta = tarjeta,
            yape = yape,
            plin = plin,
            subtotalBruto = subtotalBruto,
            gastoTexto = gastoTexto,
            bancoSeleccionado = bancoSeleccionado,
            importeOtros = importeOtros,
            expandidoConceptos = expandidoConceptos,
            conceptoPersonalizado = conceptoPersonalizado,
            conceptosGasto = conceptosGasto,
            expandidoDescuento = expandidoDescuento,
            descuento = descuento,
            expandidoTramitador = expandidoTramitador,
            tramitadorSeleccionado = tramitadorSeleccionado,
            tramitadorBusqueda = tramitadorBusqueda,
            tramitadoresSede = tramitadoresSede,
            descuentoTexto = descuentoTexto,
            descuentoMotivo = descuentoMotivo,
            efectivoEsperado = efectivoEsperado,
            efectivoRecibido = efectivoRecibido,
            efectivoRecibidoText = efectivoRecibidoText,
            onConfirm = onConfirm,
            gastos = gastos,
            otrosGastos = otrosGastos,
            onSeleccion = onSeleccion,
            sucursalId = sucursalId,
            numeroOperacion = numeroOperacion,
            observacion = observacion,
            notaExtra = notaExtra,
            textoFecha = textoFecha
        )
    }

}
