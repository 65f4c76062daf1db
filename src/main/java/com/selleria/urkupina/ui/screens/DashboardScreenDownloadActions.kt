/*
 * Picks the update dialog's action button from the current DownloadState: a disabled notice while
 * downloading, an install button once the APK is ready, and a start-download button for Idle or
 * Error. Reading downloadState.value here makes the composable recompose on each state change, so
 * the button swaps by itself as TitanUpdateManager moves between states. Because Idle and Error
 * share a branch, a failed download can be started again from the same button.
 */
package com.selleria.urkupina.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.selleria.urkupina.data.remote.DownloadState
import com.selleria.urkupina.data.remote.TitanUpdateManager
import com.selleria.urkupina.data.remote.UpdateInfo
import com.selleria.urkupina.ui.theme.DeepBlue
import com.selleria.urkupina.ui.theme.SuccessGreen
import com.selleria.urkupina.ui.theme.TitanGold
import kotlinx.coroutines.CoroutineScope

// Action button shown in the update dialog, depending on the current download state
@Composable
internal fun DashboardScreenDownloadActions(context: Context, updateInfo: State<UpdateInfo?>, scope: CoroutineScope, downloadState: State<DownloadState>) {
    when (val state = downloadState.value) {
        is com.selleria.urkupina.data.remote.DownloadState.Downloading -> {
            // The button is disabled and its click handler is empty, so disabledContainerColor is
            // the colour shown and no second download can be started while one runs.
            androidx.compose.material3.Button(onClick = {
            }, colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                disabledContainerColor = Color.DarkGray
            ), enabled = false) { androidx.compose.material3.Text(text = "Descargando... Por favor no cierres la app", color = Color.White, fontWeight = FontWeight.Bold)
            }
        }
        is com.selleria.urkupina.data.remote.DownloadState.ReadyToInstall -> {
            // Installs the file carried by the ReadyToInstall state itself.
            androidx.compose.material3.Button(onClick = {
                TitanUpdateManager.instalarApk(context, state.apkFile)
            }, colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                containerColor = SuccessGreen
            )) { androidx.compose.material3.Text(text = "INSTALADOR LISTO (REVISA TU BARRA DE ARRIBA)", color = Color.White, fontWeight = FontWeight.Black)
            }
        }
        is com.selleria.urkupina.data.remote.DownloadState.Idle, is com.selleria.urkupina.data.remote.DownloadState.Error -> {
            // The URL is read from updateInfo only at click time, so updateInfo must hold a value
            // whenever this branch can be pressed.
            androidx.compose.material3.Button(onClick = {
                TitanUpdateManager.descargarEInstalarDirecto(context, updateInfo.value!!.downloadUrl, scope)
            }, colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                containerColor = TitanGold
            )) { androidx.compose.material3.Text(text = "EMPEZAR DESCARGA AUTOMÁTICA", color = DeepBlue, fontWeight = FontWeight.Bold)
            }
        }
    }
}
