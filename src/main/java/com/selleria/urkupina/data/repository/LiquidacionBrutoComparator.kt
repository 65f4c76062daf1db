package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity

/** Primer criterio: bruto generado ascendente. */
class LiquidacionBrutoComparator<T> : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        // Both elements must be LiquidacionSedeEntity, or the cast throws on null or any other
        // type.
        val liqA = a as LiquidacionSedeEntity
        val liqB = b as LiquidacionSedeEntity
        return compareValues(liqA.totalBrutoGenerado, liqB.totalBrutoGenerado)
    }
}
