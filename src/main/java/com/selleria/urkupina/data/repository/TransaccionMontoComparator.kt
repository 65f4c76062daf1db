package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity

/** Primer criterio: monto total ascendente. */
class TransaccionMontoComparator<T> : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        // Both elements must be TransaccionEntity, or the cast throws on null or any other type.
        val transA = a as TransaccionEntity
        val transB = b as TransaccionEntity
        return compareValues(transA.montoTotal, transB.montoTotal)
    }
}
