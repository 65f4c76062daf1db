/*
 * Each constant carries only titulo, the text shown for that period.
 */
package com.selleria.urkupina.ui.viewmodel

// Periodo de consulta de los reportes; el orden de declaración es el orden de las pestañas.
enum class PeriodoFiltro(val titulo: String) {
    HOY("Hoy"),
    SEMANA("Esta Semana"),
    MES("Este Mes"),
    TODO("Todo")
}
