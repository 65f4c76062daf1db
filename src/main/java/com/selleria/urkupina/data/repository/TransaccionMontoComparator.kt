/*
 * Orders transactions by montoTotal ascending, either alone or as the base of
 * TransaccionIdComparator.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity

/** Primer criterio: monto total ascendente. */
class TransaccionMontoComparator : Comparator<TransaccionEntity> {
    override fun compare(a: TransaccionEntity, b: TransaccionEntity): Int {
        // Equal amounts yield 0, leaving the tie to a wrapping comparator.
        return compareValues(a.montoTotal, b.montoTotal)
    }
}
