package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.MedicamentoEntity
import com.selleria.urkupina.data.local.entities.PedidoFarmaciaData
import com.selleria.urkupina.data.local.entities.TransaccionEntity
import com.selleria.urkupina.ui.components.DialogEditarTransaccion
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.TitanBgDark
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.TitanGoldPale
import com.selleria.urkupina.ui.theme.TitanRed
import com.selleria.urkupina.ui.theme.titanCardDark
import com.selleria.urkupina.ui.viewmodel.MainViewModel
import com.selleria.urkupina.utils.Formatters

/**
 * Caja de una farmacia (subId "farmacia_jp" o "farmacia_jr"): cifras y movimientos de hoy, ventas,
 * ingresos y egresos, pedidos al almacén central y las ventas en vivo del POS.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PharmacyScreen(
    viewModel: MainViewModel,
    subId: String,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val nombre = if (subId == "farmacia_jr") "Farmacia JR" else "Farmacia J&P"
    val netoHoy by (if (subId == "farmacia_jr") viewModel.farmaciaJRHoy else viewModel.farmaciaJPHoy).collectAsState()
    val todasTransacciones by viewModel.todasTransacciones.collectAsState()
    val ventasEnVivo by viewModel.ventasEnVivoFarmacia.collectAsState()
    val pedidos by viewModel.pedidosFarmacia.collectAsState()
    val inicio = remember { Formatters.getInicioDelDia() }
    val fin = remember { Formatters.getFinDelDia() }
    val movimientosHoy = todasTransacciones
        .filter { it.sucursalId == subId && it.fechaTimestamp in inicio..fin }
        .sortedByDescending { it.fechaTimestamp }
    // "VENTA", "INGRESO" or "EGRESO" opens the form for that movement.
    var movimientoNuevo by remember { mutableStateOf<String?>(null) }
    val transaccionParaEditar = remember { mutableStateOf<TransaccionEntity?>(null) }
    val transaccionParaEliminar = remember { mutableStateOf<TransaccionEntity?>(null) }
    var mostrarNuevoPedido by remember { mutableStateOf(false) }
    var pedidoPorRecibir by remember { mutableStateOf<PedidoFarmaciaData?>(null) }
    // The pharmacy server's last answer (success or its reason for refusing).
    var aviso by remember { mutableStateOf("") }

    LaunchedEffect(subId) {
        viewModel.cargarPedidosFarmacia(context)
        viewModel.sincronizarFarmacia(context)
    }

    Scaffold(
        containerColor = TitanBgDark,
        topBar = {
            TopAppBar(
                title = { Text(nombre, fontWeight = FontWeight.Bold, color = TitanGoldPale) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver", tint = TitanGold) }
                },
                actions = {
                    IconButton(onClick = {
                        viewModel.cargarPedidosFarmacia(context)
                        viewModel.sincronizarFarmacia(context) { aviso = it }
                    }) { Icon(Icons.Default.Sync, "Sincronizar", tint = TitanGold) }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TitanBgDark)
            )
        },
        bottomBar = {
            if (aviso.isNotBlank()) Text(aviso, Modifier.fillMaxWidth().padding(12.dp), color = TitanGoldPale, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                Card(colors = CardDefaults.cardColors(containerColor = titanCardDark), border = BorderStroke(1.dp, SuccessGreen)) {
                    Column(Modifier.fillMaxWidth().padding(12.dp)) {
                        Text("NETO DE HOY", color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp)
                        Text(Formatters.formatoBs(netoHoy.montoHoy), color = SuccessGreen, fontSize = 22.sp, fontWeight = FontWeight.Black)
                        Text(
                            "Ingresos ${Formatters.formatoBs(movimientosHoy.filter { it.tipo == "INGRESO" }.sumOf { it.montoTotal })} • " +
                                "Egresos ${Formatters.formatoBs(movimientosHoy.filter { it.tipo != "INGRESO" }.sumOf { it.montoTotal })}",
                            color = Color.White, fontSize = 11.sp
                        )
                    }
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    listOf("VENTA" to SuccessGreen, "INGRESO" to TitanGold, "EGRESO" to TitanRed).forEach { (tipo, color) ->
                        Button(onClick = { movimientoNuevo = tipo }, colors = ButtonDefaults.buttonColors(containerColor = color), modifier = Modifier.weight(1f)) {
                            Text((if (tipo == "EGRESO") "- " else "+ ") + tipo, color = Color.Black, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
            item { Titulo("MOVIMIENTOS DE HOY") }
            if (movimientosHoy.isEmpty()) item { Text("Sin movimientos hoy", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp) }
            items(movimientosHoy) { tx ->
                Card(colors = CardDefaults.cardColors(containerColor = titanCardDark)) {
                    TransaccionCardContent(tx, tx.tipo == "INGRESO", transaccionParaEditar, transaccionParaEliminar)
                }
            }
            item {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Titulo("PEDIDOS AL ALMACÉN")
                    TextButton(onClick = { mostrarNuevoPedido = true }) { Text("+ Nuevo Pedido", color = TitanGold) }
                }
            }
            items(pedidos.size, contentType = PedidosFarmaciaItemContentType(PedidosFarmaciaNullContentType, pedidos)) { index ->
                PedidosFarmaciaItemContent(
                    pedidos,
                    onDespachar = { id -> viewModel.despacharPedidoFarmacia(context, id) { _, msg -> aviso = msg } },
                    onConfirmarOK = { id -> pedidoPorRecibir = pedidos.find { it.id == id } }
                )(this, index)
            }
            item { Titulo("VENTAS EN VIVO (POS)") }
            items(ventasEnVivo) { venta ->
                Column(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                    Text("Factura ${venta.numeroFactura} • ${venta.cliente} • ${Formatters.formatoBs(venta.total)} • ${venta.metodoPago}", color = Color.White, fontSize = 12.sp)
                    Text("${venta.fechaEmision} • ${venta.cajero} • ${venta.detalleItems}", color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp)
                }
            }
        }
    }

    movimientoNuevo?.let { tipo ->
        var concepto by remember { mutableStateOf("") }
        var monto by remember { mutableStateOf("") }
        var metodoPago by remember { mutableStateOf("EFECTIVO") }
        var banco by remember { mutableStateOf("") }
        DialogoFarmacia(
            titulo = "$tipo - $nombre",
            habilitado = (monto.toDoubleOrNull() ?: 0.0) > 0.0,
            onConfirmar = {
                val valor = monto.toDouble()
                when (tipo) {
                    "VENTA" -> viewModel.registrarVentaFarmacia(concepto.trim(), valor, metodoPago, banco.trim(), subId)
                    "INGRESO" -> viewModel.registrarIngresoFarmacia(concepto.trim(), valor, metodoPago, banco.trim(), sucursalId = subId)
                    else -> viewModel.registrarEgresoFarmacia(concepto.trim(), valor, metodoPago, bancoNombre = banco.trim(), sucursalId = subId)
                }
                movimientoNuevo = null
            },
            onDismiss = { movimientoNuevo = null },
            etiqueta = { Text("Registrar", color = Color.Black, fontWeight = FontWeight.Bold) }
        ) {
            CampoFarmacia("Concepto", concepto) { concepto = it }
            CampoFarmacia("Monto (Bs)", monto, numerico = true) { monto = it }
            Row {
                listOf("EFECTIVO", "QR_BANCO").forEach { metodo ->
                    TextButton(onClick = { metodoPago = metodo }) {
                        Text(metodo.replace('_', '/'), color = if (metodoPago == metodo) TitanGold else Color.Gray, fontSize = 11.sp)
                    }
                }
            }
            if (metodoPago != "EFECTIVO") CampoFarmacia("Banco", banco) { banco = it }
        }
    }

    transaccionParaEditar.value?.let { tx ->
        DialogEditarTransaccion(tx, onDismiss = { transaccionParaEditar.value = null }) {
            viewModel.actualizarTransaccion(it)
            transaccionParaEditar.value = null
        }
    }

    transaccionParaEliminar.value?.let { tx ->
        AlertDialog(
            onDismissRequest = { transaccionParaEliminar.value = null },
            confirmButton = { DeleteTransaccionButton(viewModel, transaccionParaEliminar) },
            dismissButton = { TextButton(onClick = { transaccionParaEliminar.value = null }) { Text("Cancelar") } },
            title = { Text("¿Eliminar movimiento?", fontWeight = FontWeight.Black) },
            text = { Text("${tx.concepto} • ${Formatters.formatoBs(tx.montoTotal)}") }
        )
    }

    if (mostrarNuevoPedido) {
        var busqueda by remember { mutableStateOf("") }
        var cantidad by remember { mutableStateOf("") }
        var obs by remember { mutableStateOf("") }
        val lineas = remember { mutableStateListOf<Pair<MedicamentoEntity, Double>>() }
        val encontrados by remember(busqueda) { viewModel.buscarMedicamentosFarmacia(busqueda) }.collectAsState(emptyList())
        DialogoFarmacia(
            titulo = "Nuevo Pedido - $nombre",
            habilitado = lineas.isNotEmpty(),
            onConfirmar = {
                viewModel.crearPedidoFarmacia(context, nombre, obs, lineas.map { it.first.id to it.second }) { _, msg -> aviso = msg }
                mostrarNuevoPedido = false
            },
            onDismiss = { mostrarNuevoPedido = false },
            etiqueta = { SendOrderButtonContent() }
        ) {
            CampoFarmacia("Cantidad", cantidad, numerico = true) { cantidad = it }
            CampoFarmacia("Buscar producto", busqueda) { busqueda = it }
            if (busqueda.isNotBlank()) encontrados.take(5).forEach { med ->
                TextButton(onClick = { lineas.add(med to (cantidad.toDoubleOrNull() ?: 1.0)); busqueda = "" }) {
                    Text("+ ${med.nombreComercial}", color = TitanGold)
                }
            }
            lineas.forEach { (med, cant) -> Text("• ${cant.toInt()}x ${med.nombreComercial}") }
            CampoFarmacia("Observaciones", obs) { obs = it }
        }
    }

    pedidoPorRecibir?.let { ped ->
        DialogoFarmacia(
            titulo = "Recibir ${ped.numeroPedido}",
            habilitado = true,
            onConfirmar = {
                viewModel.confirmarPedidoOKFarmacia(context, ped.id) { _, msg -> aviso = msg }
                pedidoPorRecibir = null
            },
            onDismiss = { pedidoPorRecibir = null },
            etiqueta = { ReceivedButtonContent() }
        ) {
            Text("Las cantidades enviadas entran al stock del inventario:")
            ped.items.forEach { Text("• ${(it.cantidadEnviada ?: 0.0).toInt()}x ${it.nombreProducto}") }
        }
    }
}

@Composable
private fun Titulo(texto: String) = Text(texto, color = TitanGold, fontSize = 12.sp, fontWeight = FontWeight.Black)
