package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.TitanGold

@Composable
internal fun DialogEditarTramitadorContent(
    tramitador: TramitadorEntity, onConfirm: (TramitadorEntity) -> Unit, nombre: MutableState<String>,
    tarifaText: MutableState<String>, saldoDeudorText: MutableState<String>, totalPacientesText: MutableState<String>,
    autoescuela: MutableState<String>, celular: MutableState<String>
) {
    // Saves only when the name is not blank. An unparsable number keeps the stored value. The debt
    // also accepts a decimal comma ("12,5" becomes 12.5) and is raised to at least 0. A negative
    // patient count becomes 0.
    Button(onClick = { if (nombre.value.isBlank().not()) { val t = tarifaText.value.toDoubleOrNull() ?: tramitador.tarifaAcordada; val s = (saldoDeudorText.value.replace(',', '.')).toDoubleOrNull() ?: tramitador.saldoDeudor; val tp = totalPacientesText.value.toIntOrNull() ?: tramitador.totalCertificadosHistorico; val nom = nombre.value.trim(); onConfirm(tramitador.copy(nombre = nom, celular = celular.value.trim(), autoescuela = autoescuela.value.trim(), tarifaAcordada = t, saldoDeudor = s.coerceAtLeast(0.0), totalCertificadosHistorico = tp.coerceAtLeast(0))) } }, colors = ButtonDefaults.buttonColors(containerColor = TitanGold, contentColor = Color.Black), content = { Text("GUARDAR") })
}
