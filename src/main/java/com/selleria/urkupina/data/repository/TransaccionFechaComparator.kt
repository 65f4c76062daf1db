/*
 * Orders transactions by fechaTimestamp ascending, earliest first.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.TransaccionEntity

/** Ordena por fecha ascendente (menor timestamp primero). */
class TransaccionFechaComparator : Comparator<TransaccionEntity> {
    override fun compare(a: TransaccionEntity, b: TransaccionEntity): Int {
        // Equal timestamps return 0, which leaves the tie open unless a chained comparator
        // resolves it.
        return compareValues(a.fechaTimestamp, b.fechaTimestamp)
    }
}
