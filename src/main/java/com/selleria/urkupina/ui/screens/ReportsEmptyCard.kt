/*
 * Places the empty-filter message in a full-width, rounded, dark card that sits as one item of a
 * lazy list, because its receiver is LazyItemScope.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selleria.urkupina.ui.theme.titanCardDark
import com.selleria.urkupina.ui.viewmodel.ArqueoFondosState
import com.selleria.urkupina.ui.viewmodel.MainViewModel

// Estado vacío mostrado si un filtro no tiene planillas ni movimientos
@Composable
internal fun LazyItemScope.ReportsEmptyCard(
    model: MainViewModel,
    arqueoFondos: State<ArqueoFondosState>
) {
    // Horizontal padding is zero so the card spans the item width, and 16 dp above and below
    // separate it from neighbouring items.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 16.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = titanCardDark)
    ) {
        // Card content runs in a ColumnScope, which the receiver of the body requires.
        ReportsEmptyCardContent(model, arqueoFondos)
    }
}
