/*
 * Renders one settlement entry of a lazy list as a bordered card. The entry is picked from items
 * by index. Its timestamp is split into a day and a month name, and its branch id is mapped to a
 * display label. These three values go with the entity to LiquidacionCardContent.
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
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.ui.theme.TitanCardDark
import com.selleria.urkupina.ui.theme.TitanGold
import java.util.Calendar

class LiquidacionItemContent(
    private val items: List<LiquidacionSedeEntity>,
    private val mesesNombres: List<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val liq = items[index]
        // The timestamp is read in the device's default time zone, so the day shown can differ
        // between zones.
        val calLiq = Calendar.getInstance().apply { timeInMillis = liq.fechaTimestamp }
        val dia = calLiq.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH runs 0 to 11, so with the +1 December reads index 12; mesesNombres needs
        // at least 13 entries, and index 0 is never read.
        val mes = mesesNombres[calLiq.get(Calendar.MONTH) + 1]
        // Matching ignores case, so "Punata" and "PUNATA" both get the Punata label; any other id
        // is shown in upper case.
        val sucNombre = when (liq.sucursalId.lowercase()) {
            "quillacollo" -> "🏛️ Central Quillacollo"
            "colcapirhua" -> "🏢 Sucursal Colcapirhua"
            "punata" -> "🌾 Sucursal Punata"
            else -> liq.sucursalId.uppercase()
        }
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = TitanCardDark),
            border = BorderStroke(1.dp, TitanGold.copy(alpha = 0.5f))
        ) {
            LiquidacionCardContent(sucNombre, dia, mes, liq)
        }
    }
}
