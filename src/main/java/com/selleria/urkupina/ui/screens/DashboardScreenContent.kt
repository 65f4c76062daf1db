/*
 * Draws the main dashboard and the dialogs that can appear over it. All state and navigation
 * callbacks come in through the constructor, and the class keeps no state of its own. Calling
 * invoke with the scaffold padding draws a fixed marquee bar above a scrolling grid of paired
 * buttons. It then checks, in a set order, the state flags for the bank-deposit, update,
 * payment-alert, security and company-info dialogs. Each dialog reads its state and writes it back
 * from its own callbacks, so whoever owns those state objects decides what is visible.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selleria.urkupina.R
import com.selleria.urkupina.data.local.entities.RecordatorioEntity
import com.selleria.urkupina.data.remote.DownloadState
import com.selleria.urkupina.data.remote.UpdateInfo
import com.selleria.urkupina.ui.components.BigCircularButton
import com.selleria.urkupina.ui.components.DialogAlertaVencimientos
import com.selleria.urkupina.ui.components.DialogDepositoBancario
import com.selleria.urkupina.ui.components.DialogInfoEmpresa
import com.selleria.urkupina.ui.components.LedMarqueeBar
import com.selleria.urkupina.ui.theme.successGreen
import com.selleria.urkupina.ui.theme.titanBgDark
import com.selleria.urkupina.ui.theme.titanGold
import com.selleria.urkupina.ui.theme.titanRed
import com.selleria.urkupina.ui.viewmodel.ArqueoFondosState
import com.selleria.urkupina.ui.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Every MutableState field here is written from a dialog callback, such as setting
 * showDepositoDialog to false. Those writes only last if the caller keeps the same state objects
 * across recompositions. If the caller builds new ones each time, a closed dialog would reappear
 * on the next frame. slotKey and urgentesParaSlot are plain values fixed for this instance, so a
 * new slot or a new list needs a new instance.
 */
internal class DashboardScreenContent(
    private val viewModel: MainViewModel,
    private val downloadState: State<DownloadState>,
    private val slotKey: String,
    private val urgentesParaSlot: List<RecordatorioEntity>,
    private val ultimoSlotMostrado: MutableState<String>,
    private val onNavigateToGastosYAlertas: () -> Unit,
    private val onNavigateToBranch: (String) -> Unit,
    private val onNavigateToPharmacy: (String) -> Unit,
    private val onNavigateToInventory: () -> Unit,
    private val onNavigateToBalance: () -> Unit,
    private val onNavigateToReports: () -> Unit,
    private val onNavigateToTramitadores: () -> Unit,
    private val showDepositoDialog: MutableState<Boolean>,
    private val arqueoState: State<ArqueoFondosState>,
    private val updateInfo: State<UpdateInfo>,
    private val ignorarUpdateTemporalmente: MutableState<Boolean>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val showMenuSeguridad: MutableState<Boolean>,
    private val onCerrarSesion: () -> Unit,
    private val showInfoEmpresaDialog: MutableState<Boolean>

) {
    /**
     * As an operator, invoke lets an instance be called like a composable function, for example
     * content(padding). Every .value read inside it subscribes this composition to that state, so
     * any change to those flags redraws the screen.
     */
    @Composable
    operator fun invoke(
        paddingValues: PaddingValues
    ) {
        // Padding is applied before background, so the dark background fills only the area inside
        // the scaffold insets, not the insets themselves.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(titanBgDark)
        ) {
            // The marquee bar sits outside the scrolling column, so it stays pinned at the top
            // while the buttons scroll beneath it.
            Column(modifier = Modifier.fillMaxSize()) {
                LedMarqueeBar(viewModel = viewModel)
                // weight(1f) gives this column all the height left below the bar. The padding
                // comes after verticalScroll, so it is part of the scrolled content and moves with
                // it rather than framing a fixed viewport.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 18.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Each row holds two buttons with weight(1f), so each gets half the row width
                    // minus the 18dp gap. The rows stack with 16dp between them.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(18.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each branch button passes onNavigateToBranch a lowercase key, so the
                        // three branch buttons share one callback and differ only by that string.
                        BigCircularButton(
                            modifier = Modifier.weight(1f),
                            text = "QUILLACOLLO",
                            iconResId = R.drawable.quillacollo,
                            iconBgColor = titanGold,
                            onClick = { onNavigateToBranch("quillacollo") })
                        BigCircularButton(
                            modifier = Modifier.weight(1f),
                            text = "COLCAPIRHUA",
                            iconResId = R.drawable.colcapirhua,
                            iconBgColor = Color(0xFF0284C7),
                            onClick = { onNavigateToBranch("colcapirhua") })
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(18.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        BigCircularButton(
                            modifier = Modifier.weight(1f),
                            text = "PUNATA",
                            iconResId = R.drawable.punata,
                            iconBgColor = titanGold,
                            onClick = { onNavigateToBranch("punata") })
                        // The two pharmacy buttons share the same drawable and callback. Only the
                        // key passed to onNavigateToPharmacy tells them apart.
                        BigCircularButton(
                            modifier = Modifier.weight(1f),
                            text = "FARMACIA J&P",
                            iconResId = R.drawable.farmacia,
                            iconBgColor = successGreen,
                            onClick = { onNavigateToPharmacy("farmacia_jp") })
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(18.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        BigCircularButton(
                            modifier = Modifier.weight(1f),
                            text = "FARMACIA JR",
                            iconResId = R.drawable.farmacia,
                            iconBgColor = Color(0xFF14B8A6),
                            onClick = { onNavigateToPharmacy("farmacia_jr") })
                        // The navigation lambda is passed straight as onClick, so a tap calls it
                        // with no wrapper.
                        BigCircularButton(
                            modifier = Modifier.weight(1f),
                            text = "INVENTARIO",
                            iconResId = R.drawable.inventario,
                            iconBgColor = Color(0xFF14B8A6),
                            onClick = onNavigateToInventory
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(18.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        BigCircularButton(
                            modifier = Modifier.weight(1f),
                            text = "SALDO",
                            iconResId = R.drawable.saldo,
                            iconBgColor = titanGold,
                            onClick = onNavigateToBalance
                        )
                        BigCircularButton(
                            modifier = Modifier.weight(1f),
                            text = "REPORTES",
                            iconResId = R.drawable.reporte,
                            iconBgColor = titanRed,
                            onClick = onNavigateToReports
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(18.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // These two buttons pass emojiText in place of iconResId.
                        BigCircularButton(
                            modifier = Modifier.weight(1f),
                            text = "TRAMITADORES",
                            emojiText = "🤝",
                            iconBgColor = Color(0xFFF59E0B),
                            onClick = onNavigateToTramitadores
                        )
                        // This button uses the same callback as the payment alert's go-to-expenses
                        // action, so both lead to one destination.
                        BigCircularButton(
                            modifier = Modifier.weight(1f),
                            text = "GASTOS & ALERTAS",
                            emojiText = "🔔",
                            iconBgColor = Color(0xFFEF4444),
                            onClick = onNavigateToGastosYAlertas
                        )
                    }
                }
            }
        }

        // The drawer cash figure is read at composition time. While the dialog is open, any change
        // in arqueoState recomposes it with the new amount.
        if (showDepositoDialog.value) {
            val efectivoReal = arqueoState.value.efectivoGaveta
            // Only onConfirm registers a deposit, and it closes the dialog afterwards. Dismissing
            // just clears the flag and records nothing.
            DialogDepositoBancario(
                saldoGavetaEfectivo = efectivoReal,
                onDismiss = { showDepositoDialog.value = false },
                onConfirm = { monto, banco, comprobante ->
                    viewModel.registrarDepositoBancario(monto, banco, comprobante)
                    showDepositoDialog.value = false
                }
            )
        }

        // The update prompt appears whenever the server reports an update, unless the user has
        // chosen to ignore it. That choice lives only in ignorarUpdateTemporalmente, so it lasts
        // only as long as the caller keeps that state.
        if (updateInfo.value.updateAvailable && !ignorarUpdateTemporalmente.value) {
            AlertDialog(
                // No se puede cerrar mientras hay una descarga en curso
                onDismissRequest = {
                    if (downloadState.value !is DownloadState.Downloading) {
                        // Setting the flag hides the dialog on the next recomposition. While the
                        // state is Downloading, taps outside or back presses do nothing, so the
                        // progress view stays visible.
                        ignorarUpdateTemporalmente.value = true
                    }
                },
                confirmButton = { DashboardScreenDownloadActions(context, updateInfo, coroutineScope, downloadState) },
                dismissButton = { DashboardScreenIgnoreButton(downloadState, ignorarUpdateTemporalmente) },
                title = { Text("Actualización Urkupina", fontWeight = FontWeight.Bold, fontSize = 17.sp, color = Color.White) },
                text = {
                    if (downloadState.value is DownloadState.Downloading) {
                        // The progress indicator gets no progress value, so it runs indeterminate.
                        // It shows activity but not how far the download has gone.
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("📦 Optimizando archivos de caja grande...", fontSize = 14.sp, fontWeight = FontWeight.Bold, color = titanGold)
                            LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = titanGold, trackColor = Color.White.copy(alpha = 0.2f))
                        }
                    } else {
                        Column {
                            // The version name from updateInfo goes straight into the message.
                            Text("Existe una versión optimizada lista (v${updateInfo.value.serverVersionName}). Se descargará en silencio:", color = Color.White.copy(alpha = 0.9f), fontSize = 14.sp)
                        }
                    }
                },
                containerColor = titanBgDark
            )
        }

        // ✨ VENTANA DE ALERTA DE PAGOS
        if (ultimoSlotMostrado.value != slotKey && urgentesParaSlot.isNotEmpty()) {
            // The alert shows at most once per slot. It appears when the last recorded slot
            // differs from slotKey and the urgent list is not empty. For example, with the last
            // slot "A", slotKey "B" and two urgent items, it shows. Either dismissing or going to
            // expenses stores "B", which hides it until slotKey changes. If the list is empty,
            // nothing is stored, so items that arrive later in the same slot still trigger the
            // dialog. Marking one item paid leaves the slot unrecorded, so the dialog stays open.
            DialogAlertaVencimientos(
                recordatoriosUrgentes = urgentesParaSlot,
                onDismiss = { ultimoSlotMostrado.value = slotKey },
                onIrAGastos = {
                    ultimoSlotMostrado.value = slotKey
                    onNavigateToGastosYAlertas()
                },
                onMarcarPagado = { rec -> viewModel.pagarRecordatorio(rec, 0.0, null, null, null, false) }
            )
        }

        // ✨ DIÁLOGO DE SEGURIDAD PARA CERRAR SESIÓN Y VINCULAR HUELLA ✨
        if (showMenuSeguridad.value) {
            // This block sits inside the if, so the remembered preferences are dropped when the
            // menu closes and looked up again the next time it opens.
            val contextLocal = LocalContext.current
            val prefs = remember { contextLocal.getSharedPreferences("titan_auth_prefs", android.content.Context.MODE_PRIVATE) }
            // The flag is read from preferences on each recomposition. A change to preferences
            // does not itself trigger a recomposition, so the labels below reflect the value as of
            // the latest redraw.
            val isBioConfigured = prefs.getBoolean("huella_vinculada", false)

            // The confirm slot is left empty because the actions live in the dialog body. The
            // dismiss slot holds only Cancel, which closes the menu.
            AlertDialog(
                onDismissRequest = { showMenuSeguridad.value = false },
                confirmButton = {},
                dismissButton = {
                    TextButton(onClick = { showMenuSeguridad.value = false }) {
                        // Cancel, a tap outside and each action below all set showMenuSeguridad to
                        // false, so every way out of the menu closes it.
                        Text("Cancelar", color = Color.White.copy(alpha = 0.7f), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                },
                icon = {
                    androidx.compose.material3.Icon(
                        imageVector = Icons.Default.Security,
                        contentDescription = null,
                        tint = Color(0xFFF43F5E)
                    )
                },
                title = {
                    Text(
                        text = "OPCIONES DE SEGURIDAD",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        fontSize = 17.sp
                    )
                },
                text = {
                    val contextTexto = LocalContext.current
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // BOTÓN CONFIGURAR HUELLA (Verde Esmeralda)
                        Surface(
                            modifier = Modifier.fillMaxWidth().clickable {
                                // The menu is closed before the settings screen launches, so it is
                                // already gone when the user comes back.
                                showMenuSeguridad.value = false
                                // The security settings screen is tried first. If starting it
                                // throws, the general settings screen is opened instead.
                                try {
                                    contextTexto.startActivity(android.content.Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS))
                                } catch (e: Exception) {
                                    contextTexto.startActivity(android.content.Intent(android.provider.Settings.ACTION_SETTINGS))
                                }
                            },
                            color = Color(0xFF10B981).copy(alpha = 0.08f),
                            shape = RoundedCornerShape(10.dp),
                            border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFF10B981).copy(alpha = 0.25f))
                        ) {
                            // Both action rows share one layout: a 34dp tinted box holding an 18dp
                            // icon, then a title and a dimmer subtitle.
                            androidx.compose.foundation.layout.Row(
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(34.dp)
                                        .background(Color(0xFF10B981).copy(alpha = 0.15f), RoundedCornerShape(8.dp)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    androidx.compose.material3.Icon(
                                        imageVector = Icons.Default.Fingerprint,
                                        contentDescription = null,
                                        tint = Color(0xFF10B981),
                                        modifier = Modifier.size(18.dp)
                                    )
                                }
                                Column {
                                    // When a fingerprint is recorded as linked, the title and
                                    // subtitle switch from setup wording to management wording.
                                    Text(
                                        text = if (isBioConfigured) "Gestionar mis Huellas" else "Configurar Acceso por Huella",
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 13.sp
                                    )
                                    Text(
                                        text = if (isBioConfigured) "Gestionar dedos autorizados" else "Agregar biometría de respaldo",
                                        color = Color.White.copy(alpha = 0.7f),
                                        fontSize = 11.sp
                                    )
                                }
                            }
                        }

                        // BOTÓN CERRAR SESIÓN (Rojo Mineral Vibrante)
                        Surface(
                            modifier = Modifier.fillMaxWidth().clickable {
                                // The menu flag is cleared before onCerrarSesion runs, so the
                                // dialog is not left open if the session ends while this screen is
                                // still shown.
                                showMenuSeguridad.value = false
                                onCerrarSesion()
                            },
                            color = androidx.compose.ui.graphics.Color(0xFFF43F5E).copy(alpha = 0.08f),
                            shape = RoundedCornerShape(10.dp),
                            border = androidx.compose.foundation.BorderStroke(1.dp, androidx.compose.ui.graphics.Color(0xFFF43F5E).copy(alpha = 0.25f))
                        ) {
                            androidx.compose.foundation.layout.Row(
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(34.dp)
                                        .background(androidx.compose.ui.graphics.Color(0xFFF43F5E).copy(alpha = 0.15f), RoundedCornerShape(8.dp)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // This row reuses the shield icon and colour from the dialog
                                    // header.
                                    androidx.compose.material3.Icon(
                                        // ✨ ICONO DE SEGURIDAD ESCUDO
                                        imageVector = Icons.Default.Security,
                                        contentDescription = null,
                                        tint = androidx.compose.ui.graphics.Color(0xFFF43F5E),
                                        modifier = Modifier.size(18.dp)
                                    )
                                }
                                Column {
                                    Text(
                                        text = "Cerrar Sesión",
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 13.sp
                                    )
                                    Text(
                                        text = "Salir por completo del sistema",
                                        color = Color.White.copy(alpha = 0.7f),
                                        fontSize = 11.sp
                                    )
                                }
                            }
                        }

                        // Olvida la huella vinculada guardada en preferencias
                        TextButton(
                            onClick = {
                                prefs.edit().remove("huella_vinculada").commit()
                                showMenuSeguridad.value = false
                                android.widget.Toast.makeText(contextTexto, "Bóveda limpiada.", android.widget.Toast.LENGTH_SHORT).show()
                            },
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                        ) {
                            // The click handler removes the key with commit(), which writes to
                            // preferences synchronously. The next time the menu opens, the read
                            // above returns false and the setup wording shows. The menu closes and
                            // a short toast confirms the removal.
                            Text("Borrar Bóveda", color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
                        }
                    }
                },
                containerColor = Color(0xFF141C2B),
                titleContentColor = Color.White,
                textContentColor = Color.White.copy(alpha = 0.85f)
            )
        }

        // ✨ VENTANA EMERGENTE DE LA EMPRESA ✨
        if (showInfoEmpresaDialog.value) {
            // The company info dialog only offers a dismiss callback, which clears its flag.
            DialogInfoEmpresa(
                onDismiss = { showInfoEmpresaDialog.value = false }
            )
        }
    }
}
