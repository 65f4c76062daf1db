package com.selleria.urkupina.ui.viewmodel

// Metricas de hoy del card del dashboard.
data class DashboardCardState(
    val montoHoy: Double = 0.0,
    val certificadosHoy: Int = 0
)
