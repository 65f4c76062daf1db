/*
 * Shows a modal form that creates a new recurring-expense reminder or edits an existing one, and
 * returns the result as a RecordatorioEntity through a callback. Each field is held in its own
 * Compose state, seeded once from the optional initial entity. The category chosen with the chips
 * selects a set of labels and placeholders, so the same text fields are relabelled for salaries,
 * electricity, water, internet, rent or anything else. Pressing the confirm button checks the
 * title, parses and clamps the number fields, and builds the entity (copying the initial one when
 * editing). It then hands the entity to onGuardar.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold

/**
 * Renders the dialog. When recordatorioInicial is null it builds a fresh entity on save; otherwise
 * it copies that entity with the edited fields. onDismiss is wired to both the outside-tap
 * dismissal and the Cancelar button, and onGuardar receives the built entity. Closing the dialog
 * after a save is left to the caller, because the confirm handler never calls onDismiss.
 */
@Composable
fun DialogFormRecordatorio(
    recordatorioInicial: RecordatorioEntity? = null, // Si es null, es "Nuevo", si no, es "Editar"
    onDismiss: () -> Unit,
    onGuardar: (RecordatorioEntity) -> Unit
) {
    // Each remember here has no key, so the fields are seeded from recordatorioInicial only on
    // first composition. Passing a different entity to an already shown dialog does not reset what
    // the user sees.
    var titulo by remember { mutableStateOf(recordatorioInicial?.titulo ?: "") }
    // The default "general" matches the value of the Central chip below, so a new reminder starts
    // with that chip selected.
    var sucursalId by remember { mutableStateOf(recordatorioInicial?.sucursalId ?: "general") }
    // The default "ALQUILER" makes a new form open with the rent labels and the included-services
    // checkboxes visible.
    var categoria by remember { mutableStateOf(recordatorioInicial?.categoria ?: "ALQUILER") }
    // An absent, zero or negative amount shows an empty field, so the placeholder appears instead
    // of "0.0". The !! is reached only when the elvis did not supply 0.0, so recordatorioInicial
    // is non-null there. Example: montoEstimado 1800.0 gives the text "1800.0".
    var montoText by remember { mutableStateOf(if ((recordatorioInicial?.montoEstimado ?: 0.0) > 0.0) recordatorioInicial!!.montoEstimado.toString() else "") }
    // Stored as text so the field can be edited freely. A missing entity starts at day 1, and the
    // value is turned back into an Int only on save.
    var diaVencimientoText by remember { mutableStateOf((recordatorioInicial?.diaVencimiento ?: 1).toString()) }
    // The three service flags below survive category changes in state. Whether they are kept is
    // decided on save, not when the chip changes.
    var incluyeLuz by remember { mutableStateOf(recordatorioInicial?.incluyeLuz ?: false) }
    var incluyeAgua by remember { mutableStateOf(recordatorioInicial?.incluyeAgua ?: false) }
    var incluyeInternet by remember { mutableStateOf(recordatorioInicial?.incluyeInternet ?: false) }
    var beneficiario by remember { mutableStateOf(recordatorioInicial?.beneficiario ?: "") }
    var notas by remember { mutableStateOf(recordatorioInicial?.notas ?: "") }

    // Fixed for the dialog's lifetime. It picks both the title text and whether save copies the
    // existing entity or builds a new one.
    val esEdicion = recordatorioInicial != null

    // ── MOTOR DE ETIQUETAS Y EJEMPLOS DINÁMICOS POR CATEGORÍA ─────────────
    val cat = categoria.trim().uppercase()
    // Recomputed only when the trimmed, upper-cased category changes, not on every keystroke
    // elsewhere. The branches are tested in order and the first match wins. For example, "SUELDO"
    // and "SUELDOS" both take the salary branch, "ELECTRICIDAD" reaches the electricity branch
    // through contains, and "OTRO" or any unknown value falls to the generic labels.
    val categoriaConfig = remember(cat) {
        when {
            // Salary labels: the title names the employee or position, and the beneficiary is the
            // worker. The rent checkboxes stay hidden.
            cat.startsWith("SUELDO") -> {
                CategoriaFormConfig(
                    tituloLabel = "Nombre del Empleado(a) / Cargo",
                    tituloPlaceholder = "Ej: Sueldo de Carla",
                    montoLabel = "Sueldo Mensual Acordado (Bs)",
                    montoPlaceholder = "Ej: 3000",
                    diaLabel = "Día de Pago (1 al 31)",
                    beneficiarioLabel = "Empleado(a) / Personal Titular",
                    beneficiarioPlaceholder = "Nombre y apellido del trabajador",
                    observacionLabel = "Modalidad / Cargo / Cuenta Bancaria",
                    observacionPlaceholder = "Turno mañana, BCP Cta 1234567, bonos...",
                    mostrarServiciosAlquiler = false
                )
            }
            // Matches both the LUZ chip value and any stored category containing "ELECTR". The
            // notes field is relabelled for meter or customer codes.
            cat.startsWith("LUZ") || cat.contains("ELECTR") -> {
                CategoriaFormConfig(
                    tituloLabel = "Detalle del Servicio Eléctrico",
                    tituloPlaceholder = "Ej: Factura de Luz Quillacollo (ELFEC)",
                    montoLabel = "Monto Promedio Factura (Bs)",
                    montoPlaceholder = "Ej: 150",
                    diaLabel = "Día Límite de Pago (1 al 31)",
                    beneficiarioLabel = "Empresa Eléctrica / Distribuidora (ELFEC)",
                    beneficiarioPlaceholder = "Titular o ELFEC",
                    observacionLabel = "N° de Medidor / Código de Cliente (NIS)",
                    observacionPlaceholder = "NIS, código de cliente ELFEC, poste...",
                    mostrarServiciosAlquiler = false
                )
            }
            // Water service labels. Beneficiary and notes refer to the cooperative or account
            // holder and the meter or member number.
            cat.startsWith("AGUA") -> {
                CategoriaFormConfig(
                    tituloLabel = "Detalle del Servicio de Agua Potable",
                    tituloPlaceholder = "Ej: Factura de Agua Sede Colcapirhua",
                    montoLabel = "Monto Promedio Factura (Bs)",
                    montoPlaceholder = "Ej: 60",
                    diaLabel = "Día Límite de Pago (1 al 31)",
                    beneficiarioLabel = "Cooperativa / Titular del Servicio",
                    beneficiarioPlaceholder = "Cooperativa de agua o titular",
                    observacionLabel = "N° de Cuenta / Medidor / Socio",
                    observacionPlaceholder = "N° de socio, medidor de agua potable...",
                    mostrarServiciosAlquiler = false
                )
            }
            // Also matches stored categories containing "WIFI". Here the day field is labelled as
            // the cut-off or billing day rather than a payment deadline.
            cat.startsWith("INTERNET") || cat.contains("WIFI") -> {
                CategoriaFormConfig(
                    tituloLabel = "Servicio de Internet / Wifi / Red",
                    tituloPlaceholder = "Ej: Fibra Óptica Quillacollo",
                    montoLabel = "Tarifa Mensual del Plan (Bs)",
                    montoPlaceholder = "Ej: 150",
                    diaLabel = "Día de Corte / Facturación",
                    beneficiarioLabel = "Empresa Proveedora (Entel / Tigo / Comteco)",
                    beneficiarioPlaceholder = "Entel / Tigo / Comteco",
                    observacionLabel = "N° de Contrato / Código Cliente / IP",
                    observacionPlaceholder = "Plan contratado, código de pago...",
                    mostrarServiciosAlquiler = false
                )
            }
            // This is the only branch that sets mostrarServiciosAlquiler to true, which makes the
            // included-services block appear further down.
            cat.startsWith("ALQUILER") -> {
                CategoriaFormConfig(
                    tituloLabel = "Nombre / Concepto del Alquiler",
                    tituloPlaceholder = "Ej: Alquiler Sede Colcapirhua",
                    montoLabel = "Canon de Alquiler Mensual (Bs)",
                    montoPlaceholder = "Ej: 1800",
                    diaLabel = "Día de Pago (1 al 31)",
                    beneficiarioLabel = "Propietario / Dueño del Inmueble",
                    beneficiarioPlaceholder = "Nombre del arrendador o dueño a pagar",
                    observacionLabel = "Detalles del Contrato / Ubicación",
                    observacionPlaceholder = "Garantía, cláusulas, ubicación o contacto...",
                    mostrarServiciosAlquiler = true
                )
            }
            else -> {
                // Generic fallback used for "OTRO" and for any category string that matches none
                // of the prefixes above.
                CategoriaFormConfig(
                    tituloLabel = "Concepto / Descripción del Gasto",
                    tituloPlaceholder = "Ej: Mantenimiento / Seguridad",
                    montoLabel = "Monto Estimado (Bs)",
                    montoPlaceholder = "Ej: 200",
                    diaLabel = "Día de Pago (1 al 31)",
                    beneficiarioLabel = "Beneficiario / Proveedor",
                    beneficiarioPlaceholder = "Persona o empresa a pagar",
                    observacionLabel = "Observaciones / Detalles Adicionales",
                    observacionPlaceholder = "Detalles del compromiso...",
                    mostrarServiciosAlquiler = false
                )
            }
        }
    }

    // The dialog is dismissed by tapping outside or pressing back, both routed to onDismiss. The
    // form content sits in the text slot.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    if (titulo.isNotBlank()) {
                        // Non-numeric or overflowing text yields null and falls back to 1, and
                        // valid numbers are clamped. Example: "45" becomes 31, "0" becomes 1, and
                        // "" becomes 1. A blank title skips this whole block, so the click does
                        // nothing and the dialog stays open with no message.
                        val dia = diaVencimientoText.toIntOrNull()?.coerceIn(1, 31) ?: 1
                        val monto = montoText.toDoubleOrNull() ?: 0.0

                        // When editing, copy keeps every entity field not listed here from the
                        // original. The three service flags are stored only when the category
                        // equals ALQUILER ignoring case and are forced to false otherwise.
                        // Example: tick LUZ under ALQUILER, switch to AGUA and save, and
                        // incluyeLuz is saved as false even though the state still holds true.
                        val recordatorio = if (esEdicion) {
                            recordatorioInicial?.copy(
                                titulo = titulo.trim(),
                                sucursalId = sucursalId,
                                categoria = categoria,
                                montoEstimado = monto,
                                diaVencimiento = dia,
                                incluyeLuz = if (categoria.equals("ALQUILER", true)) incluyeLuz else false,
                                incluyeAgua = if (categoria.equals("ALQUILER", true)) incluyeAgua else false,
                                incluyeInternet = if (categoria.equals("ALQUILER", true)) incluyeInternet else false,
                                beneficiario = beneficiario.trim(),
                                notas = notas.trim()
                            ) ?: RecordatorioEntity(
                                titulo = titulo.trim(),
                                sucursalId = sucursalId,
                                categoria = categoria,
                                montoEstimado = monto,
                                diaVencimiento = dia,
                                incluyeLuz = if (categoria.equals("ALQUILER", true)) incluyeLuz else false,
                                incluyeAgua = if (categoria.equals("ALQUILER", true)) incluyeAgua else false,
                                incluyeInternet = if (categoria.equals("ALQUILER", true)) incluyeInternet else false,
                                beneficiario = beneficiario.trim(),
                                notas = notas.trim()
                            )
                        } else {
                            // New-reminder path. It applies the same trimming, clamping and
                            // ALQUILER-only service flags as the edit path, with the remaining
                            // entity fields left at their constructor defaults.
                            RecordatorioEntity(
                                titulo = titulo.trim(),
                                sucursalId = sucursalId,
                                categoria = categoria,
                                montoEstimado = monto,
                                diaVencimiento = dia,
                                incluyeLuz = if (categoria.equals("ALQUILER", true)) incluyeLuz else false,
                                incluyeAgua = if (categoria.equals("ALQUILER", true)) incluyeAgua else false,
                                incluyeInternet = if (categoria.equals("ALQUILER", true)) incluyeInternet else false,
                                beneficiario = beneficiario.trim(),
                                notas = notas.trim()
                            )
                        }
                        // Called only after a non-blank title has passed the check above. The
                        // caller receives a complete entity and is responsible for persisting it.
                        onGuardar(recordatorio)
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = TitanGold)
            ) { Text("Guardar", fontWeight = FontWeight.Black) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancelar", color = Color.White.copy(alpha = 0.8f)) }
        },
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon is purely decorative, so it has no content description for
                // accessibility services.
                Icon(imageVector = Icons.Default.Bookmark, contentDescription = null, modifier = Modifier.size(22.dp), tint = TitanGold)
                Spacer(Modifier.width(8.dp))
                // The heading reflects esEdicion, which is fixed when the dialog is composed.
                Text(
                    text = if (esEdicion) "Editar Gasto Recurrente" else "Nuevo Gasto Recurrente",
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Black
                )
            }
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The six category chips are split into two rows of three. Each chip has weight
                // 1f, so every chip in a row gets an equal share of the width.
                Text("Categoría del Gasto:", color = TitanGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                        // Selection is compared ignoring case, while a tap stores the chip's exact
                        // upper-case value. A stored category outside these six values shows no
                        // chip selected and is saved unchanged unless the user taps a chip.
                        listOf("ALQUILER" to "🏢 Alquiler", "SUELDO" to "👥 Sueldos", "LUZ" to "💡 Luz").forEach { (valor, etiqueta) ->
                            FilterChip(selected = categoria.equals(valor, true), onClick = { categoria = valor }, label = { Text(etiqueta) }, modifier = Modifier.weight(1f))
                        }
                    }
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                        // The OTRO value matches no prefix in the configuration, so it gets the
                        // generic labels.
                        listOf("AGUA" to "💧 Agua", "INTERNET" to "🌐 Internet", "OTRO" to "🏷️ Otro").forEach { (valor, etiqueta) ->
                            FilterChip(selected = categoria.equals(valor, true), onClick = { categoria = valor }, label = { Text(etiqueta) }, modifier = Modifier.weight(1f))
                        }
                    }
                }

                // Selector de sucursal (Compactado en una fila)
                Text("Sede o Agencia:", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
                // Branch selection works the same way as the category chips. Case-insensitive
                // matching marks the chip, and a tap stores its lower-case value into sucursalId.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    listOf(
                        "quillacollo" to "Quilla",
                        "colcapirhua" to "Colca",
                        "punata" to "Punata",
                        "farmacia" to "Farma",
                        "general" to "Central"
                    ).forEach { (valor, etiqueta) ->
                        FilterChip(selected = sucursalId.equals(valor, true), onClick = { sucursalId = valor }, label = { Text(etiqueta) }, modifier = Modifier.weight(1f))
                    }
                }

                // Título con Etiqueta Dinámica
                OutlinedTextField(
                    value = titulo,
                    onValueChange = { titulo = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(categoriaConfig.tituloLabel) },
                    placeholder = { Text(categoriaConfig.tituloPlaceholder) },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        focusedBorderColor = TitanGold,
                        unfocusedBorderColor = Color.White.copy(alpha = 0.3f)
                    )
                )

                // Fila compacta para Monto Promedio y Día de Pago Límite
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Unlike the day field, the amount text is not filtered while typing. The
                    // decimal keyboard only suggests valid input, and anything unparseable becomes
                    // 0.0 on save.
                    OutlinedTextField(
                        value = montoText,
                        onValueChange = { montoText = it },
                        modifier = Modifier.weight(1.2f),
                        label = { Text(categoriaConfig.montoLabel) },
                        placeholder = { Text(categoriaConfig.montoPlaceholder) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White,
                            focusedBorderColor = TitanGold,
                            unfocusedBorderColor = Color.White.copy(alpha = 0.3f)
                        )
                    )
                    // Non-digit characters are removed on every change, so minus signs and
                    // separators cannot be entered. The 1 to 31 range is enforced only on save, so
                    // "99" can be shown and is stored as 31.
                    OutlinedTextField(
                        value = diaVencimientoText,
                        onValueChange = { diaVencimientoText = it.filter { c -> c.isDigit() } },
                        modifier = Modifier.weight(0.8f),
                        label = { Text(categoriaConfig.diaLabel) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White,
                            focusedBorderColor = TitanGold,
                            unfocusedBorderColor = Color.White.copy(alpha = 0.3f)
                        )
                    )
                }

                // ── Campos exclusivos de Alquileres (con Checkboxes de consumos directos) ──
                if (categoriaConfig.mostrarServiciosAlquiler) {
                    // Visible only when the configuration flag is set, meaning the normalised
                    // category starts with ALQUILER. Hiding the block does not clear the three
                    // checkbox states.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(TitanBgDark)
                            .border(1.dp, TitanGold.copy(alpha = 0.4f), RoundedCornerShape(10.dp))
                            .padding(10.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Header of the rent-only block. The rows below record whether the rental
                        // payment already covers each utility.
                        Text(
                            text = "⚡ ¿EL ALQUILER INCLUYE SERVICIOS BÁSICOS?",
                            color = TitanGold,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Black
                        )

                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            // Toggles incluyeLuz directly. The value is persisted only if the
                            // category is exactly ALQUILER, ignoring case, at save time.
                            Checkbox(checked = incluyeLuz, onCheckedChange = { incluyeLuz = it })
                            Text("💡 El contrato incluye pago de LUZ", color = Color.White, fontSize = 12.sp)
                        }

                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            // Same pattern for water. The state is kept across category changes
                            // and filtered on save.
                            Checkbox(checked = incluyeAgua, onCheckedChange = { incluyeAgua = it })
                            Text("💧 El contrato incluye pago de AGUA", color = Color.White, fontSize = 12.sp)
                        }

                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            // Same pattern for internet. It is the last of the three flags that
                            // the save handler gates on the ALQUILER category.
                            Checkbox(checked = incluyeInternet, onCheckedChange = { incluyeInternet = it })
                            Text("🌐 El contrato incluye INTERNET", color = Color.White, fontSize = 12.sp)
                        }
                    }
                }

                // Beneficiario / Proveedor con Etiqueta Dinámica
                OutlinedTextField(
                    value = beneficiario,
                    onValueChange = { beneficiario = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(categoriaConfig.beneficiarioLabel) },
                    placeholder = { Text(categoriaConfig.beneficiarioPlaceholder) },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        focusedBorderColor = TitanGold,
                        unfocusedBorderColor = Color.White.copy(alpha = 0.3f)
                    )
                )

                // Notas / Observación con Etiqueta Dinámica
                OutlinedTextField(
                    value = notas,
                    onValueChange = { notas = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(categoriaConfig.observacionLabel) },
                    placeholder = { Text(categoriaConfig.observacionPlaceholder) },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        focusedBorderColor = TitanGold,
                        unfocusedBorderColor = Color.White.copy(alpha = 0.3f)
                    )
                )
            }
        },
        containerColor = TitanCardDark
    )
}
