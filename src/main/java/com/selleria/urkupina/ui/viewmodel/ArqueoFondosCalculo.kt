/*
 * Computes a cash-count summary from site settlements and transactions, splitting funds into
 * drawer cash and QR/bank balances. Settlements supply received cash and QR totals. Transactions
 * are grouped into the three pharmacy branches, bank deposits and the remaining institutional
 * movements, and each group is summed by type and payment method. A deposit moves its amount from
 * the cash figure to the bank figure. Both figures are clamped at zero before they are stored and
 * totalled.
 */
package com.selleria.urkupina.ui.viewmodel

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity
import com.selleria.urkupina.data.local.entities.TransaccionEntity

/**
 * Holds no state, so each call depends only on its arguments and one instance can be invoked
 * repeatedly.
 */
internal class ArqueoFondosCalculo {
    operator fun invoke(
        liquidaciones: List<LiquidacionSedeEntity>,
        transacciones: List<TransaccionEntity>,
        cuentasPorCobrar: Double
    ): ArqueoFondosState {
        // Empty lists make every sum 0.0, so the result is all zeros apart from the receivables.
        val totalEfectivoRecibidoSedes = liquidaciones.sumOf { it.efectivoRecibido }
        val totalPostQrSedes = liquidaciones.sumOf { it.montoQrTotal }

        // Branch ids match ignoring case, while tipo and metodoPago below must match exactly.
        val transFarmacia = transacciones.filter { t ->
            t.sucursalId.equals("farmacia", true) ||
                    t.sucursalId.equals("farmacia_jp", true) ||
                    t.sucursalId.equals("farmacia_jr", true)
        }
        val famVentasEfectivo   = transFarmacia.filter { it.tipo == "INGRESO" && it.metodoPago == "EFECTIVO" }.sumOf { it.montoTotal }
        val famTraslEfectivo    = transFarmacia.filter { it.tipo == "EGRESO"  && it.metodoPago == "EFECTIVO" }.sumOf { it.montoTotal }
        val famVentasQr         = transFarmacia.filter { it.tipo == "INGRESO" && it.metodoPago == "QR_BANCO" }.sumOf { it.montoTotal }

        // Deposits are taken from every transaction, pharmacy branches included, under either
        // category spelling.
        val depositosBanco = transacciones.filter {
            it.categoria == "DEPOSITO_BANCO" || it.categoria == "DEPOSITO_BANCARIO"
        }.sumOf { it.montoTotal }

        // Transacciones fuera de farmacia que no vienen de sedes, tramitadores ni depósitos
        val soloInstitucionales = transacciones.filter { t ->
            !t.sucursalId.equals("farmacia", true) &&
                    !t.sucursalId.equals("farmacia_jp", true) &&
                    !t.sucursalId.equals("farmacia_jr", true) &&
                    t.categoria != "LIQUIDACION_SEDE" &&
                    t.categoria != "QR_SEDE" &&
                    t.categoria != "GASTO_SEDE" &&
                    t.categoria != "COBRO_TRAMITADOR" &&
                    t.categoria != "PSICOLOGICO_TRAMITADOR" &&
                    t.categoria != "LOTE_TRAMITADOR" &&
                    t.categoria != "DEPOSITO_BANCO" &&
                    t.categoria != "DEPOSITO_BANCARIO"
        }
        val instIngresosCaja = soloInstitucionales.filter { it.metodoPago == "EFECTIVO" && it.tipo == "INGRESO" }.sumOf { it.montoTotal }
        val instEgresosCaja  = soloInstitucionales.filter { it.metodoPago == "EFECTIVO" && it.tipo == "EGRESO"  }.sumOf { it.montoTotal }
        val instIngresosQr   = soloInstitucionales.filter { it.metodoPago == "QR_BANCO" && it.tipo == "INGRESO" }.sumOf { it.montoTotal }
        val instEgresosQr    = soloInstitucionales.filter { it.metodoPago == "QR_BANCO" && it.tipo == "EGRESO"  }.sumOf { it.montoTotal }

        // Example: sedes 500, pharmacy sales 200, transfers 50, deposits 300, institutional 100 in
        // and 20 out give 430; with deposits of 800 the raw −70 becomes 0.
        val efectivoFisicoFuerte = (
                totalEfectivoRecibidoSedes
                        + famVentasEfectivo
                        - famTraslEfectivo
                        - depositosBanco
                        + instIngresosCaja
                        - instEgresosCaja
                ).coerceAtLeast(0.0)

        // Deposits are added here after being subtracted from cash, so when neither figure is
        // clamped a deposit leaves totalNeto unchanged.
        val qrBancoFuerte = (
                totalPostQrSedes
                        + famVentasQr
                        + depositosBanco
                        + instIngresosQr
                        - instEgresosQr
                ).coerceAtLeast(0.0)

        // cuentasPorCobrar is passed through without being added. The total adds the clamped
        // values, so it is never negative.
        return ArqueoFondosState(
            efectivoGaveta   = efectivoFisicoFuerte,
            cuentasQrBancos  = qrBancoFuerte,
            cuentasPorCobrar = cuentasPorCobrar,
            totalNeto        = efectivoFisicoFuerte + qrBancoFuerte
        )
    }
}
