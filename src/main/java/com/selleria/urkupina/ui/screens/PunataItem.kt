/*
 * Builds a lazy-list item that sums this branch's settlement records and shows them on one
 * AgenciaStatusCard. The patient count comes from the caller.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity

/**
 * Sums run over the whole list, so an empty list gives zero totals, a count of 0 and an empty
 * doctor name. The doctor shown is the first record's only.
 */
fun PunataItem(pacPunata: Int, liqsPunata: List<LiquidacionSedeEntity>): @Composable LazyItemScope.() -> Unit = { val nomPunata = "Sucursal Punata"; val totalBrutoPunata = (liqsPunata.sumOf { it.totalBrutoGenerado } ); val totalRecibidoPunata = (liqsPunata.sumOf { it.efectivoRecibido } ); val totalQrPunata = (liqsPunata.sumOf { it.montoQrTotal } ); val totalGastoPunata = (liqsPunata.sumOf { it.montoGastosSede } ); val docPunata = liqsPunata.firstOrNull()?.doctorNombre ?: ""; AgenciaStatusCard(icon = "🌾", sedeNombre = nomPunata, totalPacientes = pacPunata, totalBrutoGenerado = totalBrutoPunata, efectivoRecibido = totalRecibidoPunata, totalQrTotal = totalQrPunata, totalGastosSede = totalGastoPunata, doctorNombre = docPunata, liquidacionesCount = liqsPunata.size) }
