/*
 * Returns a lazy-list item that frames the overall summary in a full-width dark card with a gold
 * border. It hands all five precomputed figures to ResumenCardContent.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.ui.theme.titanGold

/**
 * Arguments are passed positionally and four of them are Double. Reordering the parameters here or
 * in ResumenCardContent would silently swap figures without a compile error.
 */
fun ResumenItem(pacTotal: Int, totalEfectivoRaul: Double, totalRecaudadoBruto: Double, totalQrBancos: Double, totalGastosSedes: Double): @Composable LazyItemScope.() -> Unit = { Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = Color(0xFF0F1522)), border = BorderStroke(1.5.dp, titanGold)) { ResumenCardContent(pacTotal, totalEfectivoRaul, totalRecaudadoBruto, totalQrBancos, totalGastosSedes) } }
