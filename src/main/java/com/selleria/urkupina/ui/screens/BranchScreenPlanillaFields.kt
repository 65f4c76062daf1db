/*
 * Gathers the branch screen's planilla form helpers: small accessors over MutableState values, a
 * loader that copies a saved liquidacion into the form, a reset that empties it, and a check that
 * tells whether the form holds anything. All three work on the same set of remembered states owned
 * by the caller, so loading, clearing and checking read and write the same fields. Loading fills
 * the scalar fields at once and the detail lists later in a coroutine, which then refreshes the
 * comparator. A clear or a check made in between sees the new scalar values but not yet the new
 * lists.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.SedeEntity
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Accessors for the remembered form state of the branch screen.
private fun readLong(state: MutableState<Long>) = state.value
/**
 * Each accessor only reads or writes value; a read made during composition still subscribes that
 * composition to the state.
 */
private fun writeLong(state: MutableState<Long>, value: Long) { state.value = value }
/**
 * readFlagA through writeFlagH share the same body and differ only in name; each returns or sets
 * the Boolean held by the state passed in.
 */
private fun readFlagA(state: MutableState<Boolean>) = state.value
private fun writeFlagA(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readFlagB(state: MutableState<Boolean>) = state.value
private fun writeFlagB(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readFlagC(state: MutableState<Boolean>) = state.value
private fun writeFlagC(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Returns the entity held by the state without copying it.
 */
private fun readLiquidacion(state: MutableState<LiquidacionSedeEntity>) = state.value
private fun readNullableLong(state: MutableState<Long?>) = state.value
private fun readTextA(state: MutableState<String>) = state.value
private fun readFlagD(state: MutableState<Boolean>) = state.value
private fun writeFlagD(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readFlagE(state: MutableState<Boolean>) = state.value
private fun writeFlagE(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readTextB(state: MutableState<String>) = state.value
private fun readFlagF(state: MutableState<Boolean>) = state.value
private fun writeFlagF(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readMontoDirecta(state: MutableState<String>) = state.value
private fun readMontoExamenes(state: MutableState<String>) = state.value
private fun readCantidadPacientes(state: MutableState<String>) = state.value
private fun readMontoPsicosensometrico(state: MutableState<String>) = state.value
private fun readMontoConsulta(state: MutableState<String>) = state.value
private fun readMontoReimpresion(state: MutableState<String>) = state.value
private fun readMontoSangre(state: MutableState<String>) = state.value
private fun readMontoQr(state: MutableState<String>) = state.value
/**
 * Like the other text readers, this returns the raw string and does no parsing.
 */
private fun readTextK(state: MutableState<String>) = state.value
private fun readMontoGastos(state: MutableState<String>) = state.value
private fun readDetalleGastos(state: MutableState<String>) = state.value
private fun readEfectivoRecibido(state: MutableState<String>) = state.value
private fun readFlagG(state: MutableState<Boolean>) = state.value
private fun writeFlagG(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readFlagH(state: MutableState<Boolean>) = state.value
private fun writeFlagH(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Loads a saved liquidacion into the form. Scalar fields are set immediately, while the detail
 * lists are filled later inside a coroutine because they come from a suspending lookup.
 */
private fun fillPlanillaFields(
    scope: CoroutineScope,
    idState: MutableState<Long?>,
    fechaTimestampState: MutableState<Long>,
    doctorNombreState: MutableState<String>,
    montoDirectaState: MutableState<String>,
    montoExamenesState: MutableState<String>,
    cantidadPacientesState: MutableState<String>,
    montoPsicosensometricoState: MutableState<String>,
    montoConsultaState: MutableState<String>,
    montoReimpresionState: MutableState<String>,
    montoSangreState: MutableState<String>,
    montoQrState: MutableState<String>,
    montoGastosState: MutableState<String>,
    detalleGastosState: MutableState<String>,
    efectivoRecibidoState: MutableState<String>,
    requestItemsState: SnapshotStateList<PlanillaItemDraft>,
    incomeState: SnapshotStateList<PlanillaIncomeDraft>,
    viewModel: MainViewModel,
    sedes: List<SedeEntity>,
    sedeSeleccionada: String,
    situacionGeneralState: State<SituacionGeneralSedeUi?>,
    comparadorBusquedaActiva: MutableState<Boolean>,
    liquidacion: LiquidacionSedeEntity
) {
    // The id is set first. From this point hasPlanillaData reports data, even before the detail
    // lists arrive.
    idState.value = liquidacion.id
    // The date and doctor are copied in both modes, so switching between global and itemized never
    // changes them.
    fechaTimestampState.value = liquidacion.fechaTimestamp
    doctorNombreState.value = liquidacion.doctorNombre

    // A planilla without itemized amounts is edited as a single direct amount.
    val esLiquidacionGlobal =
        !(
            liquidacion.montoExamenes > 0.0 ||
                liquidacion.montoPsicosensometrico > 0.0 ||
                liquidacion.montoConsulta > 0.0 ||
                liquidacion.montoReimpresion > 0.0 ||
                liquidacion.montoSangre > 0.0 ||
                liquidacion.montoQrTotal > 0.0 ||
                liquidacion.montoGastosSede > 0.0
            ) &&
            (
                liquidacion.observaciones.contains("directa", ignoreCase = true) ||
                    (
                        !liquidacion.observaciones.contains("actualizada", ignoreCase = true) &&
                            (liquidacion.totalBrutoGenerado > 0.0 || liquidacion.efectivoRecibido > 0.0)
                        )
                )

    // The planilla counts as global only when every itemized amount is zero or less. It must also
    // either mention "directa" in its observaciones, or not mention "actualizada" and have a
    // positive gross total or cash amount. For example, all amounts 0, totalBruto 150 and
    // observaciones without either word gives a global planilla.
    if (esLiquidacionGlobal) {
        // Cash received takes precedence, and the gross total is the fallback. For example,
        // efectivoRecibido 0 with totalBruto 150 shows 150 as the direct amount.
        val efectivoReal =
            if (liquidacion.efectivoRecibido > 0.0) {
                // A positive cash amount is used as is, even when the gross total differs.
                liquidacion.efectivoRecibido
            } else {
                // The gross total is used when cash is zero or less, and it may itself be zero.
                liquidacion.totalBrutoGenerado
            }

        // The chosen amount is turned into input text, so the direct field shows exactly what is
        // saved again later.
        montoDirectaState.value = efectivoReal.toMontoInputText()
        // In global mode every itemized field is blanked so the form shows only the single direct
        // amount.
        montoExamenesState.value = ""
        // A patient count of zero or less shows as empty rather than "0".
        cantidadPacientesState.value =
            if (liquidacion.cantidadPacientes > 0) liquidacion.cantidadPacientes.toString() else ""
        // Each itemized amount is blanked rather than set to a zero string, so the global form
        // shows no stray values.
        montoPsicosensometricoState.value = ""
        montoConsultaState.value = ""
        montoReimpresionState.value = ""
        montoSangreState.value = ""
        montoQrState.value = ""
        montoGastosState.value = ""
        detalleGastosState.value = ""
        // Cash received is still filled in global mode, so a positive value appears here and also
        // as the direct amount.
        efectivoRecibidoState.value = liquidacion.efectivoRecibido.toMontoInputText()
    } else {
        // Itemized mode clears the direct amount, so the two modes never show values at the same
        // time.
        montoDirectaState.value = ""
        // Zero amounts are still converted and shown here, unlike consulta below.
        montoExamenesState.value = liquidacion.montoExamenes.toMontoInputText()
        cantidadPacientesState.value =
            if (liquidacion.cantidadPacientes > 0) liquidacion.cantidadPacientes.toString() else ""
        montoPsicosensometricoState.value = liquidacion.montoPsicosensometrico.toMontoInputText()
        // Unlike the other itemized amounts, consulta is left empty when it is zero or less.
        montoConsultaState.value =
            if (liquidacion.montoConsulta > 0.0) {
                liquidacion.montoConsulta.toMontoInputText()
            } else {
                ""
            }
        // Reimpresion, sangre, QR and gastos follow the same rule as examenes: they are always
        // converted, even when zero.
        montoReimpresionState.value = liquidacion.montoReimpresion.toMontoInputText()
        montoSangreState.value = liquidacion.montoSangre.toMontoInputText()
        montoQrState.value = liquidacion.montoQrTotal.toMontoInputText()
        montoGastosState.value = liquidacion.montoGastosSede.toMontoInputText()
        // The expense detail is copied as stored text, with no default label added.
        detalleGastosState.value = liquidacion.detalleGastosSede
        // Cash received is filled in both modes from the same field, so it never depends on which
        // mode was chosen.
        efectivoRecibidoState.value = liquidacion.efectivoRecibido.toMontoInputText()
    }

    // Launched on the caller's scope, so this function returns before the lookup finishes and the
    // lists are still the old ones at that point.
    scope.launch {
        // Suspends until the view model returns the detail rows for this liquidacion.
        val detallesCompletosPlanilla =
            viewModel.obtenerDetallesPlanilla(liquidacion)

        // The lists are cleared once the lookup is back, right before they are filled, so rows
        // from a previously loaded planilla never survive, even when this one has no details, and
        // two loads still waiting on their lookups never mix their rows.
        requestItemsState.clear()
        // Cleared at the same point as the request items, so the two lists are never left with
        // different lengths.
        incomeState.clear()

        // With no details, both lists stay empty.
        if (detallesCompletosPlanilla.isNotEmpty()) {
            // Both lists are mapped from the same detail rows in the same order, so index i in
            // each list refers to the same detalle.
            requestItemsState.addAll(
                detallesCompletosPlanilla.map { detalle ->
                    PlanillaItemDraft(
                        tipoPrueba = detalle.tipoPrueba,
                        examen = detalle.examen,
                        valor = detalle.valor.toMontoInputText(),
                        porcentaje = detalle.porcentaje.toMontoInputText(),
                        total = detalle.total.toMontoInputText()
                    )
                }
            )

            // Each detail becomes one income draft with its patient, test fields and amounts;
            // numeric fields are turned into input text and the rest copied as is.
            incomeState.addAll(
                detallesCompletosPlanilla.map { detalle ->
                    PlanillaIncomeDraft(
                        paciente = detalle.paciente,
                        tipoPaciente = detalle.tipoPaciente,
                        problemaSalud = detalle.problemaSalud,
                        categoria = detalle.categoria,
                        tipoPrueba = detalle.tipoPrueba,
                        amd = detalle.amd,
                        pd = detalle.pd,
                        revexpress = detalle.revexpress,
                        registro = detalle.registro,
                        extraPD = detalle.extraPD,
                        subTotal = detalle.subtotal.toMontoInputText(),
                        seguro = detalle.seguro.toMontoInputText(),
                        inpa = detalle.inpa.toMontoInputText(),
                        pagoCliente = detalle.pagoCliente.toMontoInputText(),
                        sala = detalle.sala.toMontoInputText(),
                        extraPlanilla = detalle.extraPlanilla.toMontoInputText(),
                        bancoInpa = detalle.bancoInpa,
                        totalDetalle = detalle.totalDetalle.toMontoInputText()
                    )
                }
            )
        }

        // Read after the lookup returns, so it reflects the flag's value at that moment. The
        // refresh runs with search only while no comparator search is active.
        val conBusqueda = !comparadorBusquedaActiva.value

        // Runs after both lists are filled, in the same coroutine, and receives this coroutine as
        // its scope rather than the outer one.
        launchRefrescoComparador(
            scope = this,
            viewModel = viewModel,
            sedes = sedes,
            sedeSeleccionada = sedeSeleccionada,
            situacionGeneralState = situacionGeneralState,
            conBusqueda = conBusqueda
        )
    }
}

/**
 * Resetting the id to null makes the form describe a new planilla. The date and doctor name are
 * not touched and carry over.
 */
private fun clearPlanillaFields(
    idState: MutableState<Long?>,
    montoDirectaState: MutableState<String>,
    montoExamenesState: MutableState<String>,
    cantidadPacientesState: MutableState<String>,
    montoPsicosensometricoState: MutableState<String>,
    montoConsultaState: MutableState<String>,
    montoReimpresionState: MutableState<String>,
    montoSangreState: MutableState<String>,
    montoQrState: MutableState<String>,
    montoGastosState: MutableState<String>,
    detalleGastosState: MutableState<String>,
    efectivoRecibidoState: MutableState<String>,
    requestItemsState: SnapshotStateList<PlanillaItemDraft>,
    incomeState: SnapshotStateList<PlanillaIncomeDraft>
) {
    // The id is reset along with every field, so hasPlanillaData returns false right after a
    // clear.
    idState.value = null
    montoDirectaState.value = ""
    montoExamenesState.value = ""
    cantidadPacientesState.value = ""
    montoPsicosensometricoState.value = ""
    montoConsultaState.value = ""
    montoReimpresionState.value = ""
    montoSangreState.value = ""
    montoQrState.value = ""
    montoGastosState.value = ""
    detalleGastosState.value = ""
    // Cash received is cleared as well, unlike the date and doctor.
    efectivoRecibidoState.value = ""
    // The lists are cleared synchronously here. A fill coroutine from fillPlanillaFields still
    // waiting on its lookup clears and refills them again when it resumes.
    requestItemsState.clear()
    incomeState.clear()
}

/**
 * Tells whether the form holds anything, combining the id, every amount text, the expense detail,
 * cash received and both detail lists; it returns true as soon as one check passes.
 */
private fun hasPlanillaData(
    idState: MutableState<Long?>,
    montoDirectaState: MutableState<String>,
    montoExamenesState: MutableState<String>,
    cantidadPacientesState: MutableState<String>,
    montoPsicosensometricoState: MutableState<String>,
    montoConsultaState: MutableState<String>,
    montoReimpresionState: MutableState<String>,
    montoSangreState: MutableState<String>,
    montoQrState: MutableState<String>,
    montoGastosState: MutableState<String>,
    detalleGastosState: MutableState<String>,
    incomeState: SnapshotStateList<PlanillaIncomeDraft>,
    requestItemsState: SnapshotStateList<PlanillaItemDraft>,
    efectivoRecibidoState: MutableState<String>
): Boolean {
    // Blank or whitespace-only text counts as empty. A set id alone is enough to report data, even
    // when every field is empty. The date and doctor name are not considered.
    return readNullableLong(idState) != null ||
        readMontoDirecta(montoDirectaState).isNotBlank() ||
        readMontoExamenes(montoExamenesState).isNotBlank() ||
        readCantidadPacientes(cantidadPacientesState).isNotBlank() ||
        readMontoPsicosensometrico(montoPsicosensometricoState).isNotBlank() ||
        readMontoConsulta(montoConsultaState).isNotBlank() ||
        readMontoReimpresion(montoReimpresionState).isNotBlank() ||
        readMontoSangre(montoSangreState).isNotBlank() ||
        readMontoQr(montoQrState).isNotBlank() ||
        readMontoGastos(montoGastosState).isNotBlank() ||
        readDetalleGastos(detalleGastosState).isNotBlank() ||
        incomeState.isNotEmpty() ||
        requestItemsState.isNotEmpty() ||
        readEfectivoRecibido(efectivoRecibidoState).isNotBlank()
}
