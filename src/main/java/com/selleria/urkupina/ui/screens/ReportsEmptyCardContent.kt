/*
 * Builds the body of the empty-filter card from four parts: an info icon, a bold notice, a hint
 * showing the drawer cash and QR/bank totals from the funds state, and a button that switches the
 * view model to the monthly period. The layout is a centred column with 20 dp padding, and spacers
 * of 8, 4 and 12 dp separate its items.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.ui.theme.titanGold
import com.selleria.urkupina.ui.theme.urkupinaBlueLight
import com.selleria.urkupina.ui.viewmodel.ArqueoFondosState
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.ui.viewmodel.PeriodoFiltro
import com.selleria.urkupina.utils.Formatters

/**
 * The ColumnScope receiver means this is called from column content, such as the card in
 * ReportsEmptyCard. It reads arqueoFondos but never writes to it.
 */
@Composable
internal fun ColumnScope.ReportsEmptyCardContent(
    model: MainViewModel,
    arqueoFondos: State<ArqueoFondosState>
) {
    // Informa que este filtro no tiene movimientos y muestra los fondos
    // acumulados (Gaveta y QR/Bancos).
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The contentDescription is null, so screen readers skip the icon and rely on the text
        // that follows it.
        Icon(Icons.Default.Info, contentDescription = null, modifier = Modifier.size(36.dp), tint = titanGold)
        Spacer(Modifier.height(8.dp))
        Text("No hay planillas ni movimientos en este filtro", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        // Both amounts go through Formatters.formatoBs. Because arqueoFondos.value is read here,
        // this text recomposes whenever the funds state changes.
        Text(
            "Tu caja acumulada real sigue intacta arriba (Gaveta: ${Formatters.formatoBs(arqueoFondos.value.efectivoGaveta)} • QR: ${Formatters.formatoBs(arqueoFondos.value.cuentasQrBancos)}). Para auditar planillas de días anteriores, cambia a 'Este Mes' o elige la fecha en el calendario.",
            color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp, textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(12.dp))
        // Calls setPeriodo with PeriodoFiltro.MES, which matches the 'Este Mes' option named in
        // the hint text above.
        Button(
            onClick = { model.setPeriodo(PeriodoFiltro.MES) },
            colors = ButtonDefaults.buttonColors(containerColor = urkupinaBlueLight)
        ) { Text("Ver mes completo", color = Color.White) }
    }
}
