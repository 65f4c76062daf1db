/*
 * Shows a read-only alert dialog with the app logo, the app name from resources, fixed branch and
 * pharmacy lists, and the installed build's version. Closing by the button or by dismissing goes
 * through the same onDismiss callback.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.BuildConfig
import com.selleria.urkupina.R
import com.selleria.urkupina.ui.theme.TitanGold
import com.selleria.urkupina.ui.theme.TitanCardDark

/** Datos de la empresa y de la versión instalada. */
@Composable
fun DialogInfoEmpresa(onDismiss: () -> Unit) {
    // The logo has a null content description, so screen readers skip it. The title comes from the
    // app_name string resource.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Cerrar", color = TitanGold) } },
        icon = { Image(painterResource(R.drawable.logo_titan), contentDescription = null, modifier = Modifier.size(64.dp)) },
        title = { Text(stringResource(R.string.app_name), fontWeight = FontWeight.Bold) },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // These lists are fixed text and are not read from any data source.
                Text("Sucursales: Quillacollo • Colcapirhua • Punata")
                Text("Farmacias: J&P • JR")
                // Both values come from the generated BuildConfig of the build that is running.
                // The line reads as the version name followed by the version code in parentheses.
                Text("Versión ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
            }
        },
        containerColor = TitanCardDark
    )
}
