/*
 * Holds everything the settlement dialog shows and runs as a composable function: the host invokes
 * the instance to draw it. It owns no state. The text fields, flags and lists are caller-owned
 * MutableState objects that it hands to DialogLiquidacionExcelSedeCardContent and to the
 * creation-dialog slot factories. So the card and those dialogs read and write the same holders.
 * The Double amounts, such as subtotalBruto, diferencia and efectivoEsperado, are fixed when the
 * instance is built. Fresh totals therefore appear only when the caller builds a new instance with
 * the new values. The doctor flag is raised from the card's doctor menu.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selleria.urkupina.data.local.entities.TramitadorEntity

// Dialog body: the settlement card, plus the "new tramitador" and "new doctor" dialogs when requested.
internal class DialogLiquidacionExcelSedeBody(
    private val onDismiss: () -> Unit,
    private val sucursalNombre: String,
    private val diferencia: Double,
    private val showNuevoDoctorModal: MutableState<Boolean>,
    private val expandedDoctores: MutableState<Boolean>,
    private val doctorNombre: MutableState<String>,
    private val doctoresDisponibles: SnapshotStateList<String>,
    private val examenesText: MutableState<String>,
    private val psicosensometricoText: MutableState<String>,
    private val reimpresionText: MutableState<String>,
    private val sangreText: MutableState<String>,
    private val examenes: Double,
    private val psicosensometrico: Double,
    private val reimpresion: Double,
    private val sangre: Double,
    private val subtotalBruto: Double,
    private val qrText: MutableState<String>,
    private val bancoQrSeleccionado: MutableState<String>,
    private val gastosText: MutableState<String>,
    private val expandedGastosDropdown: MutableState<Boolean>,
    private val detalleGastos: MutableState<String>,
    private val opcionesGastosPredefinidos: List<String>,
    private val showNuevoTramitadorModal: MutableState<Boolean>,
    private val tramitadorDeuda: Double,
    private val expandedTramitadores: MutableState<Boolean>,
    private val selectedTramitador: MutableState<TramitadorEntity?>,
    private val tramitadorNombreManual: MutableState<String>,
    private val tramitadoresFiltrados: List<TramitadorEntity>,
    private val tramitadorMontoText: MutableState<String>,
    private val tramitadorDetalleDebe: MutableState<String>,
    private val efectivoEsperado: Double,
    private val efectivoRecibido: Double,
    private val efectivoRecibidoText: MutableState<String>,
    private val onConfirm: (String, Double, Double, Double, Double, Double, String, Double, String, Long, String, Double, String, Double) -> Unit,
    private val qrMonto: Double,
    private val gastosMonto: Double,
    private val onCrearTramitador: (String, String, String, String) -> Unit,
    private val sucursalId: String,
    private val nuevoAliasTramitador: MutableState<String>,
    private val nuevoNombreTramitador: MutableState<String>,
    private val nuevoCelularTramitador: MutableState<String>,
    private val nuevoDoctorTexto: MutableState<String>
) : @Composable () -> Unit {
    // Renders the settlement card first and then any open creation dialog, so a dialog is never
    // hidden behind the card. Both flags are checked independently, so both dialogs can appear at
    // once if both are true.
    @Composable
    override fun invoke() {
        // Width and height are fractions of the space the host gives this content. For example, on
        // a 400 dp wide window the card is 384 dp wide.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.96f)
                .fillMaxHeight(0.94f),
            shape = RoundedCornerShape(22.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            content = DialogLiquidacionExcelSedeCardContent(
                onDismiss,
                sucursalNombre,
                diferencia,
                showNuevoDoctorModal,
                expandedDoctores,
                doctorNombre,
                doctoresDisponibles,
                examenesText,
                psicosensometricoText,
                reimpresionText,
                sangreText,
                examenes,
                psicosensometrico,
                reimpresion,
                sangre,
                subtotalBruto,
                qrText,
                bancoQrSeleccionado,
                gastosText,
                expandedGastosDropdown,
                detalleGastos,
                opcionesGastosPredefinidos,
                showNuevoTramitadorModal,
                tramitadorDeuda,
                expandedTramitadores,
                selectedTramitador,
                tramitadorNombreManual,
                tramitadoresFiltrados,
                tramitadorMontoText,
                tramitadorDetalleDebe,
                efectivoEsperado,
                efectivoRecibido,
                efectivoRecibidoText,
                onConfirm,
                qrMonto,
                gastosMonto
            )
        )
        // Only the tramitador dialog receives onCrearTramitador and sucursalId. It also receives
        // tramitadorNombreManual, which the settlement card shares, so what it writes there is
        // seen by the card.
        if (showNuevoTramitadorModal.value) {
            // With no keys, this lambda is created once while the branch stays composed. It keeps
            // writing to the state holder it first captured, so showNuevoTramitadorModal should
            // stay the same instance while the dialog is open.
            val dismissAction = remember {
                { showNuevoTramitadorModal.value = false }
            }
            // Dismissing by tapping outside or pressing back only clears the flag. The nuevo*
            // fields keep whatever was typed, so reopening the dialog shows the previous input.
            AlertDialog(
                onDismissRequest = dismissAction,
                confirmButton = NuevoTramitadorConfirmButton(
                    onCrearTramitador,
                    sucursalId,
                    nuevoAliasTramitador,
                    nuevoNombreTramitador,
                    nuevoCelularTramitador,
                    tramitadorNombreManual,
                    showNuevoTramitadorModal
                ),
                dismissButton = NuevoTramitadorDismissButton(showNuevoTramitadorModal),
                title = NuevoTramitadorTitle(sucursalNombre),
                text = NuevoTramitadorText(
                    nuevoAliasTramitador,
                    nuevoNombreTramitador,
                    nuevoCelularTramitador
                )
            )
        }
        // The card's "➕ Nuevo doctor" menu item closes the doctor menu and sets this flag, which
        // opens the dialog here. Dismissing only clears the flag, so nuevoDoctorTexto keeps its
        // text and shows it the next time the dialog opens.
        if (showNuevoDoctorModal.value) {
            // Same rule as the tramitador dialog: the first captured showNuevoDoctorModal stays in
            // use while this branch is composed.
            val dismissAction = remember {
                { showNuevoDoctorModal.value = false }
            }
            // The title comes from a shared singleton, not from sucursalNombre. The confirm button
            // receives doctoresDisponibles and doctorNombre, the same state the card uses.
            AlertDialog(
                onDismissRequest = dismissAction,
                confirmButton = NuevoDoctorConfirmButton(
                    doctoresDisponibles,
                    nuevoDoctorTexto,
                    doctorNombre,
                    showNuevoDoctorModal
                ),
                dismissButton = NuevoDoctorDismissButton(showNuevoDoctorModal),
                title = DialogLiquidacionExcelSedeLabels.nuevoDoctorTitle,
                text = NuevoDoctorText(nuevoDoctorTexto)
            )
        }
    }
}
