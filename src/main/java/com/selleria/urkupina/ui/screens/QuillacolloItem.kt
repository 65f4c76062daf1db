/*
 * Builds a lazy-list item that sums the central branch's settlement records and shows the totals
 * on one AgenciaStatusCard. The patient count is supplied by the caller.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity

/**
 * Amounts such as cash 40 and 60 add to 100. An empty list yields zeros, a count of 0 and a blank
 * doctor, since only the first record's doctor is read.
 */
fun QuillacolloItem(pacQuill: Int, liqsQuillacollo: List<LiquidacionSedeEntity>): @Composable LazyItemScope.() -> Unit = { val nomQuill = "Central Quillacollo"; val totalBrutoQuill = (liqsQuillacollo.sumOf { it.totalBrutoGenerado } ); val totalRecibidoQuill = (liqsQuillacollo.sumOf { it.efectivoRecibido } ); val totalQrQuill = (liqsQuillacollo.sumOf { it.montoQrTotal } ); val totalGastoQuill = (liqsQuillacollo.sumOf { it.montoGastosSede } ); val docQuill = liqsQuillacollo.firstOrNull()?.doctorNombre ?: ""; AgenciaStatusCard(icon = "🏛️", sedeNombre = nomQuill, totalPacientes = pacQuill, totalBrutoGenerado = totalBrutoQuill, efectivoRecibido = totalRecibidoQuill, totalQrTotal = totalQrQuill, totalGastosSede = totalGastoQuill, doctorNombre = docQuill, liquidacionesCount = liqsQuillacollo.size) }
