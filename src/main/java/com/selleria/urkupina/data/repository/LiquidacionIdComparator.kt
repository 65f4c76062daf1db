/*
 * Adds id ascending as the final tie-breaker after whatever comparator it wraps.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity

/** Tercer criterio: id ascendente. */
class LiquidacionIdComparator(
    private val previous: Comparator<LiquidacionSedeEntity>
) : Comparator<LiquidacionSedeEntity> {
    override fun compare(a: LiquidacionSedeEntity, b: LiquidacionSedeEntity): Int {
        val prev = previous.compare(a, b)
        // The id is reached only when previous returns 0, so entries equal on every earlier key
        // sort by id.
        if (prev != 0) return prev
        return compareValues(a.id, b.id)
    }
}
