/*
 * Works out one day's cash and QR takings for three branches, which come from stored settlement
 * records, and for two pharmacy points of sale, which are summed from raw transactions. It then
 * draws them as a card: a header with the cash total, an amount field with the QR total, a line
 * for the other sources, a panel for the current branch and a scrolling row of SedeMiniBadge
 * tiles. The amount the user types is hoisted: the card only reads montoIngresado and reports
 * edits through onMontoChange. Whenever the typed amount parses to a positive number, it replaces
 * the stored cash of whichever source matches sucursalActualId, and that changes the totals and
 * the badges.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.QueryStats
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.utils.Formatters
import java.util.Calendar

@Composable
fun TarjetaRecaudacionJornada(
    fechaMillis: Long,
    todasLiquidaciones: List<LiquidacionSedeEntity>,
    todasTransacciones: List<TransaccionEntity>,
    sucursalActualId: String, // Sede de quien liquida
    modifier: Modifier = Modifier,
    montoIngresado: String = "",
    onMontoChange: ((String) -> Unit)? = null,
    etiqueta: String = ""
) {
    // Rango del día completo
    val calendar = remember(fechaMillis) { Calendar.getInstance().apply { timeInMillis = fechaMillis } }
    // Keyed on calendar, which is itself remembered on fechaMillis, so the day bounds are only
    // recomputed when the date changes. Both bounds are used as an inclusive range below.
    val inicioDelDia = remember(calendar) { Formatters.getInicioDelDia(calendar) }
    val finDelDia = remember(calendar) { Formatters.getFinDelDia(calendar) }

    // --- 1. SEDE QUILLACOLLO, COLCAPIRHUA Y PUNATA (LIQUIDACIONES) ---
    val liquidacionesDia = remember(todasLiquidaciones, inicioDelDia, finDelDia) {
        // The range is closed, so a settlement stamped exactly at inicioDelDia or finDelDia still
        // counts for this day.
        todasLiquidaciones.filter { it.fechaTimestamp in inicioDelDia..finDelDia }
    }
    // find keeps only the first matching settlement in list order, so a second settlement for the
    // same branch on the same day is ignored. Ids are compared without regard to case.
    val liquidacionQuillacollo = liquidacionesDia.find { it.sucursalId.equals("quillacollo", ignoreCase = true) }
    val liquidacionColcapirhua = liquidacionesDia.find { it.sucursalId.equals("colcapirhua", ignoreCase = true) }
    val liquidacionPunata = liquidacionesDia.find { it.sucursalId.equals("punata", ignoreCase = true) }

    // --- 2. COMPARTIDA - FARMACIA J&P (TRANSACCIONES DE POS) ---
    val transaccionesFarmacia = remember(todasTransacciones, inicioDelDia, finDelDia) {
        // Both "farmacia" and "farmacia_jp" ids feed the same pool, so the two aliases are added
        // together as one source.
        todasTransacciones.filter { 
            (it.sucursalId.equals("farmacia", ignoreCase = true) || it.sucursalId.equals("farmacia_jp", ignoreCase = true)) && 
            it.fechaTimestamp in inicioDelDia..finDelDia 
        }
    }
    // Only cash ("EFECTIVO") is counted here; "QR_BANCO" income is summed separately below, and
    // any other payment method is left out of both. For example, cash sales of 300 and 200 give
    // 500.
    val ingresosFarmacia = transaccionesFarmacia
        .filter { it.tipo == "INGRESO" && it.metodoPago == "EFECTIVO" }
        .sumOf { it.montoTotal }
    val egresosFarmacia = transaccionesFarmacia
        .filter { it.tipo == "EGRESO" && it.metodoPago == "EFECTIVO" }
        .sumOf { it.montoTotal }
    // Negative balances are clamped. With 100 of cash income and 150 of cash expenses the result
    // is 0, not -50, so a loss never lowers the day's total.
    val cajaFarmaciaJp = (ingresosFarmacia - egresosFarmacia).coerceAtLeast(0.0)

    // --- 2b. FARMACIA J&R (TRANSACCIONES DE POS) ---
    val transaccionesFarmaciaJr = remember(todasTransacciones, inicioDelDia, finDelDia) {
        todasTransacciones.filter { 
            // Matches only the "farmacia_jr" id, so these transactions never overlap with the pool
            // above.
            it.sucursalId.equals("farmacia_jr", ignoreCase = true) && 
            it.fechaTimestamp in inicioDelDia..finDelDia 
        }
    }
    val ingresosFarmaciaJr = transaccionesFarmaciaJr
        .filter { it.tipo == "INGRESO" && it.metodoPago == "EFECTIVO" }
        .sumOf { it.montoTotal }
    val egresosFarmaciaJr = transaccionesFarmaciaJr
        .filter { it.tipo == "EGRESO" && it.metodoPago == "EFECTIVO" }
        .sumOf { it.montoTotal }
    // Same clamp as cajaFarmaciaJp: cash expenses above cash income show as 0.
    val cajaFarmaciaJr = (ingresosFarmaciaJr - egresosFarmaciaJr).coerceAtLeast(0.0)

    // --- 3. DATOS AGREGADOS GLOBALES DEL DÍA ---
    // Parseo en vivo del monto ingresado por el usuario
    val montoNumerico = montoIngresado.trim().replace(',', '.').toDoubleOrNull() ?: 0.0

    // Si la sede destino es la actual de quien liquida, utilizamos el valor escrito dinámicamente
    val efectivoQuillacollo = if (sucursalActualId.equals("quillacollo", ignoreCase = true) && montoNumerico > 0.0) montoNumerico
                              else liquidacionQuillacollo?.efectivoRecibido ?: 0.0
    
    // The typed text is trimmed and its comma becomes a dot, so "12,5" reads as 12.5. "1.250,50"
    // becomes "1.250.50", which does not parse and falls back to 0.0. Only a positive value
    // overrides; blank, zero, negative or unparseable text leaves the stored efectivoRecibido in
    // place, or 0.0 when there is no settlement.
    val efectivoColcapirhua = if (sucursalActualId.equals("colcapirhua", ignoreCase = true) && montoNumerico > 0.0) montoNumerico
                              else liquidacionColcapirhua?.efectivoRecibido ?: 0.0
    
    val efectivoPunata = if (sucursalActualId.equals("punata", ignoreCase = true) && montoNumerico > 0.0) montoNumerico
                         else liquidacionPunata?.efectivoRecibido ?: 0.0

    // For the pharmacy aliases, a positive typed amount replaces the whole computed POS cash
    // balance instead of adding to it.
    val efectivoFarmaciaJp = if ((sucursalActualId.equals("farmacia", ignoreCase = true) || sucursalActualId.equals("farmacia_jp", ignoreCase = true)) && montoNumerico > 0.0) montoNumerico
                             else cajaFarmaciaJp

    val efectivoFarmaciaJr = if (sucursalActualId.equals("farmacia_jr", ignoreCase = true) && montoNumerico > 0.0) montoNumerico
                             else cajaFarmaciaJr

    // Each source fills exactly one slot, and the current branch's slot holds either the typed
    // value or the stored one, so the same branch is never counted twice.
    val efectivoTotal = efectivoQuillacollo + efectivoColcapirhua + efectivoPunata + efectivoFarmaciaJp + efectivoFarmaciaJr

    // Branch QR always comes from the stored settlement; the typed amount never changes any QR
    // figure.
    val qrQuillacollo = liquidacionQuillacollo?.montoQrTotal ?: 0.0
    val qrColcapirhua = liquidacionColcapirhua?.montoQrTotal ?: 0.0
    val qrPunata = liquidacionPunata?.montoQrTotal ?: 0.0
    
    // Pharmacy QR is the plain sum of QR income: it is not reduced by expenses and not clamped,
    // unlike the cash figures.
    val qrFarmaciaJp = transaccionesFarmacia
        .filter { it.tipo == "INGRESO" && it.metodoPago == "QR_BANCO" }
        .sumOf { it.montoTotal }

    val qrFarmaciaJr = transaccionesFarmaciaJr
        .filter { it.tipo == "INGRESO" && it.metodoPago == "QR_BANCO" }
        .sumOf { it.montoTotal }

    // Shown next to the amount field as the day's QR total across all five sources.
    val qrTotal = qrQuillacollo + qrColcapirhua + qrPunata + qrFarmaciaJp + qrFarmaciaJr

    // Desgloses individuales para subtítulos (Excluyendo la sede actual para evitar duplicados en pantalla)
    val detalles = mutableListOf<String>()
    // The other-sources line skips the current branch, because that branch has its own panel
    // below. It shows the stored amount and leaves out any source whose cash is zero.
    if (!sucursalActualId.equals("quillacollo", ignoreCase = true) && liquidacionQuillacollo != null && liquidacionQuillacollo.efectivoRecibido > 0) detalles.add("Quillacollo: ${Formatters.formatoBs(liquidacionQuillacollo.efectivoRecibido)}")
    if (!sucursalActualId.equals("colcapirhua", ignoreCase = true) && liquidacionColcapirhua != null && liquidacionColcapirhua.efectivoRecibido > 0) detalles.add("Colcapirhua: ${Formatters.formatoBs(liquidacionColcapirhua.efectivoRecibido)}")
    if (!sucursalActualId.equals("punata", ignoreCase = true) && liquidacionPunata != null && liquidacionPunata.efectivoRecibido > 0) detalles.add("Punata: ${Formatters.formatoBs(liquidacionPunata.efectivoRecibido)}")
    // Leaving this pharmacy out needs both aliases checked, since either id marks it as the
    // current source.
    if (!sucursalActualId.equals("farmacia", ignoreCase = true) && !sucursalActualId.equals("farmacia_jp", ignoreCase = true) && cajaFarmaciaJp > 0) detalles.add("Farm. J&P: ${Formatters.formatoBs(cajaFarmaciaJp)}")
    if (!sucursalActualId.equals("farmacia_jr", ignoreCase = true) && cajaFarmaciaJr > 0) detalles.add("Farm. JR: ${Formatters.formatoBs(cajaFarmaciaJr)}")

    // The card's background and border depend on whether the combined cash, typed override
    // included, is above zero.
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (efectivoTotal > 0.0) Color(0xFF0D1826) else TitanCardDark
        ),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, if (efectivoTotal > 0.0) SuccessGreen.copy(alpha = 0.7f) else TitanGold.copy(alpha = 0.35f))
    ) {
        // Stacks the header, the input row, the other-sources line, the current-branch panel and
        // the badge row, in that order, 4 dp apart.
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The title group sits on the left and the cash total on the right, pushed apart by
            // SpaceBetween.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Icon(
                        imageVector = Icons.Rounded.QueryStats,
                        contentDescription = "Recaudación de Jornada",
                        tint = TitanGold,
                        modifier = Modifier.size(18.dp)
                    )
                    // A blank or whitespace-only etiqueta falls back to the generic day title.
                    Text(
                        text = if (etiqueta.isNotBlank()) "Recaudación: $etiqueta" else "Recaudación Global del Día",
                        color = Color.White,
                        fontSize = 12.5.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }

                // Monto acumulado total en efectivo
                Text(
                    text = "💵 ${Formatters.formatoBs(efectivoTotal)}",
                    color = Color.White,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Black
                )
            }

            // Campo de captura de efectivo y resumen de QR
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The field is controlled: it always shows montoIngresado. When onMontoChange is
                // null, keystrokes are not passed on, so the text only changes when the caller
                // supplies a new value.
                OutlinedTextField(
                    value = montoIngresado,
                    onValueChange = { onMontoChange?.invoke(it) },
                    label = { Text("Monto actual (Bs):", fontSize = 8.5.sp, color = TitanGold) },
                    singleLine = true,
                    modifier = Modifier.weight(1f).heightIn(min = 46.dp),
                    textStyle = androidx.compose.ui.text.TextStyle(fontSize = 12.sp, fontWeight = FontWeight.ExtraBold, color = Color.White),
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = TitanGold,
                        unfocusedBorderColor = TitanGold.copy(alpha = 0.4f),
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        cursorColor = TitanGold
                    )
                )

                // Resumen QR en el lado derecho
                Text(
                    text = "📱 ${Formatters.formatoBs(qrTotal)}",
                    color = Color(0xFF00E676),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold,
                    modifier = Modifier.padding(horizontal = 4.dp)
                )
            }

            // Aportes del resto de sedes
            if (detalles.isNotEmpty()) {
                // Rendered only when at least one other source has positive cash; the entries are
                // joined with a spaced middle dot.
                Text(
                    text = detalles.joinToString("  ·  "),
                    color = Color.LightGray,
                    fontSize = 8.5.sp
                )
            }

            // Desglose de la sede individual
            val nombreSedeActual = when (sucursalActualId.lowercase()) {
                "quillacollo" -> "Quillacollo"
                "colcapirhua" -> "Colcapirhua"
                "punata" -> "Punata"
                "farmacia", "farmacia_jp" -> "Farmacia J&P"
                "farmacia_jr" -> "Farmacia J&R"
                else -> "Sede Actual"
            }

            // Only the three branches have a settlement to look up. The pharmacy aliases and any
            // unknown id get null here.
            val detalleSedeActual = when (sucursalActualId.lowercase()) {
                "quillacollo" -> liquidacionQuillacollo
                "colcapirhua" -> liquidacionColcapirhua
                "punata" -> liquidacionPunata
                else -> null
            }

            // For the three branches this shows the stored efectivoRecibido, not the typed
            // override. The pharmacy cases use the override-aware totals. Unknown ids show 0.0.
            val efectivoActualUI = when (sucursalActualId.lowercase()) {
                "farmacia", "farmacia_jp" -> efectivoFarmaciaJp
                "farmacia_jr" -> efectivoFarmaciaJr
                else -> detalleSedeActual?.efectivoRecibido ?: 0.0
            }
            // Because detalleSedeActual is null for the pharmacies, their panel QR reads 0 even
            // when qrFarmaciaJp or qrFarmaciaJr is positive.
            val qrActualUI = detalleSedeActual?.montoQrTotal ?: 0.0

            // Panel for the branch named by sucursalActualId; an unmatched id is labelled "Sede
            // Actual".
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = Color.White.copy(alpha = 0.025f),
                border = BorderStroke(0.5.dp, TitanGold.copy(alpha = 0.15f))
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Three columns of weight 1f split the panel width into equal thirds.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = "🏢 Sede: $nombreSedeActual", color = TitanGold, fontSize = 10.5.sp, fontWeight = FontWeight.ExtraBold)
                        Text(text = "Efectivo: ${Formatters.formatoBs(efectivoActualUI)}", color = Color.White, fontSize = 8.5.sp)
                    }

                    // The middle column holds a single fixed label.
                    Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = "🔍 Nombre Bus", color = Color.LightGray, fontSize = 9.5.sp, fontWeight = FontWeight.Bold)
                    }

                    // The right column is end-aligned so that its lines sit flush with the card
                    // edge.
                    Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                        Text(text = "Salidas: 0  Total: 10", color = Color.LightGray, fontSize = 8.5.sp)
                        Text(text = "Asientos: 0%", color = Color.LightGray, fontSize = 8.5.sp)
                        Text(text = "QR: ${Formatters.formatoBs(qrActualUI)}", color = Color(0xFF00E676), fontSize = 8.5.sp)
                    }
                }
            }

            // --- BANDA INTERACTIVA DE SUB-TOTALES DE LAS 5 SEDES / FARMACIAS ---
            val sedesList = listOf(
                Triple("Quillacollo", efectivoQuillacollo, 0),
                Triple("Colcapirhua", efectivoColcapirhua, 0),
                Triple("Punata", efectivoPunata, 0),
                Triple("Far. J&P", efectivoFarmaciaJp, 0),
                Triple("Far. J&R", efectivoFarmaciaJr, 0)
            )

            // Five badges can be wider than the card, so the row scrolls sideways. Its scroll
            // state is remembered, so the position survives recomposition.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 2.dp)
                    .horizontalScroll(androidx.compose.foundation.rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                // Each Triple holds a label, a cash amount and a count. esActual maps each display
                // label back to its ids, so the labels checked here must stay identical to those
                // in sedesList; a label that does not match falls to else and is never marked as
                // current.
                sedesList.forEach { (sedeNombre, totalSede, certsSede) ->
                    SedeMiniBadge(
                        nombre = sedeNombre,
                        monto = totalSede,
                        certs = certsSede,
                        esActual = when (sedeNombre) {
                            "Quillacollo" -> sucursalActualId.equals("quillacollo", ignoreCase = true)
                            "Colcapirhua" -> sucursalActualId.equals("colcapirhua", ignoreCase = true)
                            "Punata" -> sucursalActualId.equals("punata", ignoreCase = true)
                            "Far. J&P" -> sucursalActualId.equals("farmacia", ignoreCase = true) || sucursalActualId.equals("farmacia_jp", ignoreCase = true)
                            "Far. J&R" -> sucursalActualId.equals("farmacia_jr", ignoreCase = true)
                            else -> false
                        },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

/**
 * Draws one compact tile with a name and an amount. Its colours and its star marker depend on two
 * flags: whether it is the current source, and whether it has a positive amount.
 */
@Composable
internal fun SedeMiniBadge(
    nombre: String,
    monto: Double?,
    certs: Int?,
    esActual: Boolean,
    modifier: Modifier = Modifier
) {
    // A null, zero or negative monto counts as no takings, so the tile is styled as empty and
    // reads "0 Bs".
    val tieneCobro = monto != null && monto > 0
    // Being current with takings wins first, then being current alone, then takings alone. For
    // example, a current tile with 0 gets the faint gold fill.
    val fondo = when {
        esActual && tieneCobro -> SuccessGreen.copy(alpha = 0.18f)
        esActual -> TitanGold.copy(alpha = 0.12f)
        tieneCobro -> Color(0xFF0F261C)
        else -> Color(0xFF131722)
    }
    // The border follows the same precedence as the fill, so a tile's fill and border always agree
    // in tone.
    val colorBorde = when {
        esActual && tieneCobro -> SuccessGreen
        esActual -> TitanGold.copy(alpha = 0.6f)
        tieneCobro -> SuccessGreen.copy(alpha = 0.4f)
        else -> Color.White.copy(alpha = 0.08f)
    }

    // The modifier comes from the caller, so the tile's width is whatever the badge row gives it.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(6.dp),
        color = fondo,
        border = BorderStroke(0.8.dp, colorBorde)
    ) {
        // Centres the name, the amount and the optional count in a narrow column.
        Column(
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // "★ Quillacollo" o "Colcapirhua", en una sola línea
            Text(
                text = (if (esActual) "★ " else "") + nombre,
                color = if (esActual) TitanGold else Color.White.copy(alpha = 0.75f),
                fontSize = 8.5.sp,
                fontWeight = if (esActual) FontWeight.Black else FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Monto — uno debajo, siempre separado
            Text(
                text = if (tieneCobro) Formatters.formatoBs(monto!!) else "0 Bs",
                color = if (tieneCobro) SuccessGreen else Color.White.copy(alpha = 0.4f),
                fontSize = 10.sp,
                fontWeight = FontWeight.Black,
                maxLines = 1
            )
            // Certs si hay vuelta
            if (certs != null && certs > 0) {
                // Drawn only for a positive count; a null or zero certs leaves the tile at two
                // lines.
                Text(
                    text = "$certs pac",
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 7.5.sp
                )
            }
        }
    }
}
