package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity

/** Segundo criterio: a igualdad de monto, id ascendente. */
class TransaccionIdComparator<T>(
    private val previous: Comparator<T?>
) : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        val prev = previous.compare(a, b)
        // Id only decides ties left by previous. With equal amounts, id 7 sorts before id 9.
        if (prev != 0) return prev
        val transA = a as TransaccionEntity
        val transB = b as TransaccionEntity
        return compareValues(transA.id, transB.id)
    }
}
