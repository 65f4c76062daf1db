/*
 * Wraps another comparator and breaks its ties by cantidadPacientes ascending. For example,
 * LiquidacionCantidadComparator(LiquidacionBrutoComparator()) sorts by bruto, then by patients.
 */
package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity

/** Segundo criterio: cantidad de pacientes ascendente. */
class LiquidacionCantidadComparator(
    private val previous: Comparator<LiquidacionSedeEntity>
) : Comparator<LiquidacionSedeEntity> {
    override fun compare(a: LiquidacionSedeEntity, b: LiquidacionSedeEntity): Int {
        val prev = previous.compare(a, b)
        // Any non-zero result from the wrapped comparator decides the order; patients are compared
        // only on an exact tie.
        if (prev != 0) return prev
        return compareValues(a.cantidadPacientes, b.cantidadPacientes)
    }
}
