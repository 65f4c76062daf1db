/*
 * Orders LiquidacionSedeEntity by totalBrutoGenerado ascending and serves as the base comparator
 * that the tie-breaking comparators wrap.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity

/** Primer criterio: bruto generado ascendente. */
class LiquidacionBrutoComparator : Comparator<LiquidacionSedeEntity> {
    override fun compare(a: LiquidacionSedeEntity, b: LiquidacionSedeEntity): Int {
        // For example, totals of 100 and 250 give a negative result, so a sorts first.
        return compareValues(a.totalBrutoGenerado, b.totalBrutoGenerado)
    }
}
