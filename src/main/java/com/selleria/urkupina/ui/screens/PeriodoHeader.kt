/*
 * Returns a lazy-list item that draws a small gold heading for the period's registered
 * settlements, with their count in parentheses.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.ui.theme.titanGold

/**
 * Only the list size is read, so three records give "(3)" and an empty list gives "(0)". The gold
 * is drawn at 85% opacity.
 */
fun PeriodoHeader(liqsPeriodo: List<LiquidacionSedeEntity>): @Composable LazyItemScope.() -> Unit = { val tituloPeriodo = "PLANILLAS Y LIQUIDACIONES REGISTRADAS (" + liqsPeriodo.size + ")"; Text(text = tituloPeriodo, modifier = Modifier.padding(top = 8.dp), color = titanGold.copy(alpha = 0.85f), fontSize = 11.sp, fontWeight = FontWeight.Black) }
