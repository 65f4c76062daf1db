/*
 * Draws the dashboard title as a 30 dp logo, an 8 dp gap and the name, all in one row. Tapping the
 * row opens the company-info dialog by setting the shared flag to true. The title never sets that
 * flag back to false.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.R

/** Título del panel: logo y nombre; al tocarlo abre la ficha de la empresa. */
internal class DashboardTopBarTitle(
    private val showInfoEmpresaDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // clickable is on the whole Row, so the logo, the gap and the text all respond to the tap.
        Row(modifier = Modifier.clickable { showInfoEmpresaDialog.value = true }, verticalAlignment = Alignment.CenterVertically) {
            // The logo has no content description, so accessibility services read only the text
            // beside it.
            Image(painterResource(R.drawable.logo_titan), contentDescription = null, modifier = Modifier.size(30.dp))
            Spacer(modifier = Modifier.width(8.dp))
            // maxLines = 1 keeps the name on a single line inside the bar.
            Text("URKUPINA", fontWeight = FontWeight.Black, fontSize = 18.sp, maxLines = 1)
        }
    }
}
