/*
 * Builds a one-line scrolling ticker bar from three view-model streams: recent log strings, site
 * settlement sheets and transactions. A remembered block merges them into MovimientoTicker
 * entries, keeps the three newest by timestamp and joins them into one display string. A
 * LaunchedEffect keyed on that string moves a shared scroll state forward in small steps and wraps
 * it back to zero. An infinite transition pulses the red dot next to the fixed label, and the
 * ticker text is drawn twice inside the scrolling box.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.TitanGoldBright
import com.selleria.urkupina.ui.theme.TitanRed
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.utils.Formatters
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.delay

/**
 * Pairs a sort key with display text. Only the ordering uses timestamp, and after the top three
 * are picked only texto is kept.
 */
private data class MovimientoTicker(
    val timestamp: Long,
    val texto: String
)

@Composable
fun LedMarqueeBar(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier
) {
    /**
     * Each stream is collected as Compose state, so a change in any of the three recomposes the
     * bar and, through the remember keys below, rebuilds the ticker string.
     */
    val liquidaciones by viewModel.todasLiquidaciones.collectAsState()
    val transacciones by viewModel.todasTransacciones.collectAsState()
    val movimientosLogs by viewModel.ultimosMovimientosLogs.collectAsState()

    /**
     * The formatter is remembered so it is built once per composition, and it is pinned to the
     * America/La_Paz zone, so MM/dd dates do not depend on the device's zone.
     */
    val sdfLocal = remember {
        SimpleDateFormat("MM/dd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("America/La_Paz")
        }
    }

    /**
     * The block reruns only when one of the three keyed values changes, and its result is the
     * final ticker String.
     */
    val todasLasTransaccionesYActividades = remember(liquidaciones, transacciones, movimientosLogs) {
        val listaUnificada = mutableListOf<MovimientoTicker>()

        // 1. Incorporar los logs de movimientos recientes
        movimientosLogs.forEach { detalleLog ->
            listaUnificada.add(
                MovimientoTicker(
                    timestamp = System.currentTimeMillis(),
                    texto = detalleLog
                )
            )
        }

        // 2. Agregar las planillas de liquidación de sede (LiquidacionSedeEntity)
        liquidaciones.forEach { liq ->
            val fechaStr = sdfLocal.format(Date(liq.fechaTimestamp))
            val monto = Formatters.formatoBs(liq.totalBrutoGenerado)
            // The suffix appears only for a non-blank doctor name: a name N gives " (N)", and a
            // blank name adds nothing.
            val doctorDest = if (liq.doctorNombre.isNotBlank()) " (${liq.doctorNombre})" else ""
            listaUnificada.add(
                MovimientoTicker(
                    timestamp = liq.fechaTimestamp,
                    texto = "📋 PLANILLA ${liq.sucursalId.uppercase()} $fechaStr: $monto$doctorDest"
                )
            )
        }

        // 3. Integrar las transacciones, excluyendo las de categoría LIQUIDACION_SEDE
        transacciones.forEach { trans ->
            val categoriaStr = trans.categoria.uppercase()
            // The match ignores case, so "liquidacion_sede" is also left out of the transaction
            // lines.
            val isDespachoLiquidacion = trans.categoria.equals("LIQUIDACION_SEDE", ignoreCase = true)

            if (!isDespachoLiquidacion) {
                val sucursalCorto = trans.sucursalId.uppercase()
                val montoFormateado = Formatters.formatoBs(trans.montoTotal)
                val tipoStr = trans.tipo.uppercase()
                // The trimmed concept gets a bullet prefix, and a blank or whitespace-only concept
                // adds nothing.
                val conceptoCorto = trans.concepto.trim().let {
                    if (it.isNotBlank()) " • $it" else ""
                }

                // Categorización dinámica unificada: 🟢 INGRESO | 🔴 GASTO/EGRESO | 🏦 DEPÓSITO/QR
                val (emoji, titulo) = when {
                    // Branches are tested in order and the first match wins, so pharmacy
                    // categories get their label even when tipo is EGRESO. The contains checks
                    // also catch longer category names that include these words.
                    categoriaStr.contains("FARMACIA_VENTA") || categoriaStr.contains("FARMACIA_INGRESO") -> {
                        "💊" to "FARMACIA VENTA"
                    }
                    categoriaStr.contains("FARMACIA_COMPRA") || categoriaStr.contains("FARMACIA_EGRESO") -> {
                        "💊" to "FARMACIA EGRESO"
                    }
                    // This branch is reached by tipo EGRESO, by any category containing GASTO, or
                    // by the exact category SUELDO.
                    tipoStr == "EGRESO" || categoriaStr.contains("GASTO") || categoriaStr == "SUELDO" -> {
                        "🔴" to "GASTO $sucursalCorto"
                    }
                    // These are exact category matches, checked only after the expense rules have
                    // failed.
                    categoriaStr in listOf("ABONO_DEUDA", "COBRO_TRAMITADOR", "LOTE_TRAMITADOR") -> {
                        "🤝" to "TRAMITADOR $sucursalCorto"
                    }
                    // QR_SEDE counts as bank only when metodoPago is exactly "QR_BANCO". That
                    // comparison is case-sensitive, unlike the uppercased category, and any other
                    // QR_SEDE falls through to INGRESO.
                    categoriaStr == "DEPOSITO_BANCO" || (trans.metodoPago == "QR_BANCO" && categoriaStr == "QR_SEDE") -> {
                        "🏦" to "BANCO QR $sucursalCorto"
                    }
                    else -> {
                        "🟢" to "INGRESO $sucursalCorto"
                    }
                }

                listaUnificada.add(
                    MovimientoTicker(
                        timestamp = trans.fechaTimestamp,
                        texto = "$emoji $titulo: $montoFormateado$conceptoCorto"
                    )
                )
            }
        }

        // Log entries are stamped with the rebuild time, so they sort ahead of earlier records.
        // With three or more log lines, the top three are all logs.
        val topMovimientos = listaUnificada
            .sortedByDescending { it.timestamp }
            .take(3)

        // When all three sources are empty, the bar shows a fixed waiting message instead.
        if (topMovimientos.isEmpty()) {
            "● SISTEMA CONTABLE TITAN CONECTADO ● ESPERANDO REGISTROS EN VIVO..."
        } else {
            // For items A and B the result is "#1 A   ★   #2 B   ★   ". The trailing separator
            // sets the text off from the second copy rendered below.
            topMovimientos
                .mapIndexed { index, item -> "#${index + 1} ${item.texto}" }
                .joinToString("   ★   ") + "   ★   "
        }
    }

    /**
     * The same state is read and driven by the loop below and attached to the text box through
     * horizontalScroll.
     */
    val scrollState = rememberScrollState()

    // Scroll lento tipo matriz LED (puntos por tick)
    LaunchedEffect(todasLasTransaccionesYActividades) {
        while (true) {
            // maxValue stays 0 until the text is measured wider than the viewport, and until then
            // the loop only waits.
            val maxScroll = scrollState.maxValue
            if (maxScroll > 0) {
                // The bar advances 2 px every 35 ms, about 57 px per second. Reaching maxValue
                // jumps straight back to 0.
                val nextPos = if (scrollState.value >= maxScroll) 0 else scrollState.value + 2
                scrollState.scrollTo(nextPos)
            }
            // The delay yields between steps. The effect is cancelled and restarted whenever the
            // ticker string changes.
            delay(35)
        }
    }

    // Efecto parpadeo LED
    val infiniteTransition = rememberInfiniteTransition(label = "LedBlink")
    /**
     * Alpha moves linearly from 0.3 to 1.0 in 600 ms and then reverses, so one full blink takes
     * 1.2 s.
     */
    val ledAlpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(600, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "Alpha"
    )

    /**
     * The outer bar is a fixed 28 dp tall. The label row stays put, and only the weighted box
     * after it scrolls.
     */
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(28.dp)
            .background(Color.Black)
            .border(0.5.dp, Color(0xFFD97706).copy(alpha = 0.5f))
            .padding(horizontal = 8.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Logo indicador LED LIVE
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(Color(0xFF161205))
                .border(0.5.dp, TitanGold.copy(alpha = 0.6f), RoundedCornerShape(4.dp))
                .padding(horizontal = 5.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Parpadeo del punto luminoso
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(TitanRed.copy(alpha = ledAlpha))
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = "LED LIVE",
                color = TitanGold,
                fontSize = 9.sp,
                fontWeight = FontWeight.Black,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 1.sp
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        // Ventana con scroll horizontal del texto contable
        Box(
            modifier = Modifier
                .weight(1f)
                .horizontalScroll(scrollState),
            contentAlignment = Alignment.TopStart
        ) {
            // Two copies joined by spaces keep the viewport filled as the scroll nears its end.
            // softWrap false and maxLines 1 force a single overflowing line, which is what gives
            // scrollState a positive maxValue.
            Text(
                text = "$todasLasTransaccionesYActividades   $todasLasTransaccionesYActividades",
                color = TitanGoldBright, // Ámbar tipo LED
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 0.5.sp,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}
