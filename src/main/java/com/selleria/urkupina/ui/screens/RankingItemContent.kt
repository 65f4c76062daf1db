/*
 * Renders one ranking entry of a lazy list as a card. The entry is taken from items by index, but
 * its place is looked up in rankingTramitadores, so the rank shown does not depend on the order of
 * items. The first three places get medals and the rest get a numbered label. The card content
 * also receives the tramitador list and the shared mutable assignment state.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.data.local.entities.TramitadorEntity
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold

/** Content provider for ranking items */
class RankingItemContent(
    private val items: List<TramitadorEstadistica>,
    private val rankingTramitadores: List<TramitadorEstadistica>,
    private val tramitadores: State<List<TramitadorEntity>>,
    private val tramitadorParaAsignarPacientes: MutableState<Long?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val stats = items[index]
        // indexOf uses data-class equality, so it returns the first entry with equal fields; an
        // entry missing from the ranking gets -1 and the label "#0".
        val pos = rankingTramitadores.indexOf(stats)
        val medal = when (pos) {
            0 -> "🥇"
            1 -> "🥈"
            2 -> "🥉"
            else -> "#${pos + 1}"
        }
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = TitanCardDark),
            border = BorderStroke(1.dp, if (stats.pacientesTotal > 0) TitanGold.copy(alpha=0.5f) else Color.White.copy(alpha=0.15f))
        ) {
            TramitadorCardContent(pos, medal, stats, tramitadores, tramitadorParaAsignarPacientes)
        }
    }
}
