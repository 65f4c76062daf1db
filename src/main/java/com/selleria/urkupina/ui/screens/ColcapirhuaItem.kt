/*
 * Builds a lazy-list item that sums the branch's settlement records and shows the totals on one
 * AgenciaStatusCard. The patient count is passed in, not derived from the records.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity

/**
 * Each total is a plain sum over the list, so records with gross 100 and 50 show 150. An empty
 * list shows zeros, a count of 0 and a blank doctor name. Only the first record's doctor appears.
 */
fun ColcapirhuaItem(pacColca: Int, liqsColcapirhua: List<LiquidacionSedeEntity>): @Composable LazyItemScope.() -> Unit = { val nomColca = "Sucursal Colcapirhua"; val totalBrutoColca = (liqsColcapirhua.sumOf { it.totalBrutoGenerado } ); val totalRecibidoColca = (liqsColcapirhua.sumOf { it.efectivoRecibido } ); val totalQrColca = (liqsColcapirhua.sumOf { it.montoQrTotal } ); val totalGastoColca = (liqsColcapirhua.sumOf { it.montoGastosSede } ); val docColca = liqsColcapirhua.firstOrNull()?.doctorNombre ?: ""; AgenciaStatusCard(icon = "🏢", sedeNombre = nomColca, totalPacientes = pacColca, totalBrutoGenerado = totalBrutoColca, efectivoRecibido = totalRecibidoColca, totalQrTotal = totalQrColca, totalGastosSede = totalGastoColca, doctorNombre = docColca, liquidacionesCount = liqsColcapirhua.size) }
