package com.selleria.urkupina.data.repository

import com.selleria.urkupina.data.local.entities.LiquidacionSedeEntity

/** Segundo criterio: cantidad de pacientes ascendente. */
class LiquidacionCantidadComparator<T>(
    private val previous: Comparator<T?>
) : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        val prev = previous.compare(a, b)
        // Patient count only breaks ties left by previous. With equal bruto, 3 patients sorts
        // before 5.
        if (prev != 0) return prev
        val liqA = a as LiquidacionSedeEntity
        val liqB = b as LiquidacionSedeEntity
        return compareValues(liqA.cantidadPacientes, liqB.cantidadPacientes)
    }
}
