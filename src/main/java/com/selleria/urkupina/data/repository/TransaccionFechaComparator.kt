package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity

/** Ordena por fecha ascendente (menor timestamp primero). */
class TransaccionFechaComparator<T> : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        val transA = a as TransaccionEntity
        val transB = b as TransaccionEntity
        // The smaller timestamp sorts first, and equal timestamps return 0 with no tie-break
        // applied here.
        return compareValues(transA.fechaTimestamp, transB.fechaTimestamp)
    }
}
