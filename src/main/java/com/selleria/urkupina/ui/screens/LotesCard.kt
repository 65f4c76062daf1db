/*
 * Wraps AllGoodMessage in a full-width card with 8 dp rounded corners, a fixed custom fill colour
 * and a 1 dp green border, meant to be emitted as a lazy list item.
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
import com.selleria.urkupina.ui.theme.SuccessGreen

@Composable
fun LazyItemScope.LotesCard() {
    // The Card content lambda has a ColumnScope receiver, which is what allows the ColumnScope
    // extension AllGoodMessage to be called inside it.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF0F1E1A)),
        border = BorderStroke(1.dp, SuccessGreen)
    ) {
        AllGoodMessage()
    }
}
