/*
 * Creates a click callback that stores the given settlement as the selected one in shared state.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.runtime.MutableState
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity

fun onSelectLiquidacion(liq: LiquidacionSedeEntity, liquidacionSeleccionadaSistema: MutableState<LiquidacionSedeEntity?>): () -> Unit = { liquidacionSeleccionadaSistema.value = liq }
