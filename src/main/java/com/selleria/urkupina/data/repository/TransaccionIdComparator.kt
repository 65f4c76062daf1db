/*
 * Wraps any transaction comparator and resolves its ties by id ascending. For example,
 * TransaccionIdComparator(TransaccionMontoComparator()) sorts by montoTotal, then by id.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity

/** Segundo criterio: a igualdad de monto, id ascendente. */
class TransaccionIdComparator(
    private val previous: Comparator<TransaccionEntity>
) : Comparator<TransaccionEntity> {
    override fun compare(a: TransaccionEntity, b: TransaccionEntity): Int {
        val prev = previous.compare(a, b)
        // The id is consulted only when previous returns 0.
        if (prev != 0) return prev
        return compareValues(a.id, b.id)
    }
}
