/*
 * Shows a skip button for the update dialog except while a download runs. Pressing it sets the
 * caller's flag to true and resets the manager's download state.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.selleria.urkupina.data.remote.DownloadState
import com.selleria.urkupina.data.remote.TitanUpdateManager

// Lets the user skip the update unless a download is in progress
@Composable
internal fun DashboardScreenIgnoreButton(downloadState: State<DownloadState>, ignorarUpdateTemporalmente: androidx.compose.runtime.MutableState<Boolean>) {
    // Hidden only during Downloading, so the user cannot skip mid-download; any other state shows
    // it.
    if (downloadState.value !is com.selleria.urkupina.data.remote.DownloadState.Downloading) {
        androidx.compose.material3.TextButton(onClick = {
            ignorarUpdateTemporalmente.value = true
            TitanUpdateManager.resetDownloadState()
        }) { androidx.compose.material3.Text(text = "Continuar sin actualizar", color = Color.Gray)
        }
    }
}
