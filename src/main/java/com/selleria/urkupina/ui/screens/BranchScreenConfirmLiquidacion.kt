/*
 * Turns the branch screen's form values into a MainViewModel call that either updates the
 * liquidacion currently loaded or registers a new one. Callers pass parsed numeric totals together
 * with the remembered states and row lists. This function chooses between a direct cash-in-hand
 * record and a full breakdown, and converts tramitador rows into CobroTramitadorItemData. It then
 * fires a long-press haptic and onDone, keeping no state of its own and only reading the states it
 * receives.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.selleria.urkupina.data.repository.CobroTramitadorItemData
import com.selleria.urkupina.ui.viewmodel.MainViewModel

// Guarda la liquidación de la sede: con desglose por medio de pago y cobros de tramitadores,
// o como recaudación directa en mano cuando no se declaró ningún valor.
private fun confirmLiquidacion(
    enManoSinDesglose: Boolean,
    liquidacionId: MutableState<Long?>,
    sucursalSedeId: MutableState<Long>,
    pagosQrTramitador: SnapshotStateList<PagoQrTramitadorRowItem>,
    cobrosTramitadorNoExterno: SnapshotStateList<CobroTramitadorRowItem>,
    feedback: HapticFeedback,
    model: MainViewModel,
    sede: String,
    efectivo: Double,
    qr: Double,
    tarjeta: Double,
    transferencia: Double,
    deposito: Double,
    migracion: Double,
    desglosePsicologicoExterno: Double,
    parejasMap: MutableState<String>,
    gastosOperativos: Double,
    gastosOperativosDetalle: MutableState<String>,
    notas: MutableState<String>,
    efectivoDirectoEnMano: Double,
    totalRecaudado: Double,
    onDone: () -> Unit,
    usuarioId: Int,
    tramitador: MutableState<String>
) {
    // Any positive medium, any expense, note text or any tramitador row counts as a declared value
    // and forces the breakdown path, even a row left completely empty.
    val tieneAlgunValor = efectivo > 0.0 || qr > 0.0 || tarjeta > 0.0 ||
        transferencia > 0.0 || deposito > 0.0 || migracion > 0.0 || gastosOperativos > 0.0 ||
        notas.value.isNotBlank() ||
        cobrosTramitadorNoExterno.isNotEmpty() || pagosQrTramitador.isNotEmpty()

    // Direct mode applies only when the flag is set and nothing was declared. parejasMap,
    // desglosePsicologicoExterno and totalRecaudado are not checked, so values there alone still
    // take this path.
    if (enManoSinDesglose && !tieneAlgunValor) {
        // Modo efectivo directo: no se declaró ningún desglose
        val usuarioIdDirecto = if (usuarioId <= 0) 0 else usuarioId
        // A blank tramitador name is replaced by a fixed label, which is used both as the user
        // field and inside the observation text.
        val usuario = tramitador.value.ifBlank { "Recepción General" }
        // efectivoDirectoEnMano is sent both as efectivo and as the total, with every other medium
        // at zero and no tramitador items.
        val observacionDirecta = "Recaudación directa en mano sin desglose ($usuario)"
        // Both branches send the same arguments; only the update also passes the existing id and
        // waits for a completion callback.
        if (liquidacionId.value != null) {
            model.actualizarLiquidacionExcel(
                liquidacionId.value!!, sede, usuario,
                efectivoDirectoEnMano, 0.0, 0.0, 0.0, 0.0, 0.0,
                "", 0.0, "", null, "", 0.0, "",
                efectivoDirectoEnMano, observacionDirecta,
                null, null, 0.0, 0, 0,
                emptyList(), sucursalSedeId.value, usuarioIdDirecto
            ) {
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onDone()
            }
        } else {
            // Unlike the update branch, haptic feedback and onDone run right after this call
            // returns, not inside a callback.
            model.registrarLiquidacionExcel(
                sede, usuario,
                efectivoDirectoEnMano, 0.0, 0.0, 0.0, 0.0, 0.0,
                "", 0.0, "", null, "", 0.0, "",
                efectivoDirectoEnMano, observacionDirecta,
                null, null, 0.0, 0, 0,
                emptyList(), sucursalSedeId.value, usuarioIdDirecto
            )
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onDone()
        }
        // Returning here stops the breakdown code below from saving a second record for the same
        // confirmation.
        return
    }

    // Sin pacientes declarados se estiman a partir del monto y la tarifa acordada.
    val cobrosItems = cobrosTramitadorNoExterno
        .filter { it.montoText.toMontoDouble() > 0.0 || it.psicologicoText.toMontoDouble() > 0.0 || it.pacientesText.toIntOrNull().let { n -> n != null && n > 0 } || it.tramitadorNombreTexto.isNotBlank() }
        .map {
            // A selected tramitador wins over the typed name. Its alias is used unless blank, in
            // which case its name is used.
            val tram = it.tramitador
            // Rows with no selected tramitador use the typed name, or a fixed cash label that
            // differs from the QR label used below.
            val alias = if (tram != null) (tram.alias.ifBlank { tram.nombre }) else (it.tramitadorNombreTexto.ifBlank { "Cobro Directo" })
            // ifBlank already treats whitespace-only text as blank, so trimming here only strips
            // padding around real text.
            val aliasLimpio = alias.trim()
            val montoCobro = it.montoText.toMontoDouble()
            // Rows without a selected tramitador use a tarifa of 50.0 for the estimate.
            val tarifa = tram?.tarifaAcordada ?: 50.0
            // A typed patient count wins, even 0. Blank or non-numeric text falls back to
            // monto/tarifa truncated with a minimum of 1. For example, 175 at tarifa 50 gives 3,
            // and 20 gives 1. A zero amount gives 0.
            val pct = it.pacientesText.toIntOrNull() ?: if (montoCobro > 0.0 && tarifa > 0.0) (montoCobro / tarifa).toInt().coerceAtLeast(1) else 0
            // Cash rows without a selected tramitador carry tramitadorId 0, and every cash row has
            // an empty bank name.
            CobroTramitadorItemData(
                tramitadorId = tram?.id ?: 0L,
                monto = montoCobro,
                montoPsicologico = it.psicologicoText.toMontoDouble(),
                pacientes = pct,
                nombreOAlias = aliasLimpio,
                metodoPago = "EFECTIVO",
                bancoNombre = ""
            )
        }
        
    // A row is kept if any field has content. Fully empty rows are dropped before mapping.
    val pagosQrItems = pagosQrTramitador
        .filter { it.montoText.toMontoDouble() > 0.0 || it.psicologicoText.toMontoDouble() > 0.0 || it.pacientesText.toIntOrNull().let { n -> n != null && n > 0 } || it.tramitadorNombreTexto.isNotBlank() }
        .map {
            // Same mapping as the cash rows, except for the default name label, the QR payment
            // method and the bank taken from the row.
            val tram = it.tramitador
            val alias = if (tram != null) (tram.alias.ifBlank { tram.nombre }) else (it.tramitadorNombreTexto.ifBlank { "Cobro QR Directo" })
            val aliasLimpio = alias.trim()
            val montoQr = it.montoText.toMontoDouble()
            val tarifaQr = tram?.tarifaAcordada ?: 50.0
            // Same patient estimate as for cash. For example, QR 120 at the default tarifa 50
            // gives 2 patients, and 30 gives 1.
            val pctQr = it.pacientesText.toIntOrNull() ?: if (montoQr > 0.0 && tarifaQr > 0.0) (montoQr / tarifaQr).toInt().coerceAtLeast(1) else 0
            // The bank name comes from the row's selection and is passed on as is, even when
            // blank.
            CobroTramitadorItemData(
                tramitadorId = tram?.id ?: 0L,
                monto = montoQr,
                montoPsicologico = it.psicologicoText.toMontoDouble(),
                pacientes = pctQr,
                nombreOAlias = aliasLimpio,
                metodoPago = "QR_BANCO",
                bancoNombre = it.bancoSeleccionado
            )
        }

    // Cash items come first, then QR items. They are told apart by tipoPago, "EFECTIVO" vs
    // "QR_BANCO".
    val cobrosTramitadorSedeData = cobrosItems + pagosQrItems

    // Migration and the external psychological breakdown share one integration slot. For example,
    // 100 + 30 is sent as 130.
    val integracionVal = migracion + desglosePsicologicoExterno
    // A default description is used only when an expense exists without detail. With no expense it
    // stays blank.
    val detalleGastoFinal = gastosOperativosDetalle.value.ifBlank { if (gastosOperativos > 0.0) "Gastos operativos sede" else "" }.trim()

    // An existing liquidacionId means the saved record is updated. Otherwise a new one is
    // registered.
    if (liquidacionId.value != null) {
        // The observation names the tramitador when one was typed; for example, tramitador X gives
        // "Planilla actualizada sede (X)".
        val obs = if (tramitador.value.isNotBlank()) "Planilla actualizada sede (${tramitador.value})" else "Planilla actualizada sede"
        // Unlike the direct path, this call sends the real breakdown, the parejasMap text,
        // expenses with their detail, the combined integration value and totalRecaudado.
        model.actualizarLiquidacionExcel(
            liquidacionId.value!!, sede, tramitador.value,
            efectivo, qr, tarjeta, transferencia, deposito, integracionVal,
            parejasMap.value, gastosOperativos, detalleGastoFinal, null, "", 0.0, "",
            totalRecaudado, obs,
            null, null, 0.0, 0, 0,
            cobrosTramitadorSedeData, sucursalSedeId.value, usuarioId
        ) {
            // Haptic feedback and onDone wait for the update's completion callback.
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onDone()
        }
    } else {
        // A new record gets its own observation wording, again naming the tramitador only when one
        // was typed.
        val obs = if (tramitador.value.isNotBlank()) "Liquidación planilla Excel sede (${tramitador.value})" else "Liquidación planilla Excel sede"
        model.registrarLiquidacionExcel(
            sede, tramitador.value,
            efectivo, qr, tarjeta, transferencia, deposito, integracionVal,
            parejasMap.value, gastosOperativos, detalleGastoFinal, null, "", 0.0, "",
            totalRecaudado, obs,
            null, null, 0.0, 0, 0,
            cobrosTramitadorSedeData, sucursalSedeId.value, usuarioId
        )
        // Runs right after registrarLiquidacionExcel returns, without waiting for any completion
        // signal.
        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
        onDone()
    }
}
