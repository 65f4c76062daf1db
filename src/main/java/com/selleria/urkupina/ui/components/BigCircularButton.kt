/*
 * Draws a tappable column with an 86 dp circular badge above a centered white label. The badge
 * shows a drawable when iconResId is set and otherwise an emoji, with iconResId taking precedence
 * when both are given.
 */
package com.selleria.urkupina.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Botón redondo del panel con un ícono (imagen o emoji) y su rótulo debajo. */
@Composable
fun BigCircularButton(
    text: String,
    iconBgColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconResId: Int? = null,
    emojiText: String? = null
) {
    // clickable comes before padding, so the 4 dp padding lies inside the touch area and taps on
    // the badge or the label both call onClick.
    Column(
        modifier = modifier.clickable(onClick = onClick).padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Clip runs before background so the 20% tint fills only the circle; the border repeats
        // CircleShape so the full-strength ring follows the same outline.
        Box(
            modifier = Modifier
                .size(86.dp)
                .clip(CircleShape)
                .background(iconBgColor.copy(alpha = 0.2f))
                .border(2.dp, iconBgColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            if (iconResId != null) {
                // The image has no content description, so the label below is the only text
                // describing the button.
                Image(painterResource(iconResId), contentDescription = null, modifier = Modifier.size(56.dp).clip(CircleShape))
            } else {
                // A null emojiText falls back to empty text, so with neither icon nor emoji the
                // badge is just the tinted ring.
                Text(emojiText ?: "", fontSize = 34.sp)
            }
        }
        Text(text, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 13.sp, textAlign = TextAlign.Center)
    }
}
