package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity

/** Tercer criterio: id ascendente. */
class LiquidacionIdComparator<T>(
    private val previous: Comparator<T?>
) : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        val prev = previous.compare(a, b)
        // Id is the final key, so liquidaciones with distinct ids never compare as equal overall.
        if (prev != 0) return prev
        val liqA = a as LiquidacionSedeEntity
        val liqB = b as LiquidacionSedeEntity
        return compareValues(liqA.id, liqB.id)
    }
}
