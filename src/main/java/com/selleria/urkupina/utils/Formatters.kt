/*
 * Formats money amounts, times and dates for the Bolivian Spanish locale, and computes millisecond
 * bounds for the current day, week and month. The date formatters are built fresh on every call.
 * The range methods work on a clone of the given Calendar, so the caller's object is never changed
 * and its time zone decides the result.
 */
package com.selleria.urkupina.utils

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Formatters {

    // Formato boliviano: "Bs" seguido del monto con 2 decimales
    private val bolivianLocale = Locale("es", "BO")

    /**
     * Shared by every formatoBs call; it always shows exactly two decimals, so 3.0 prints with two
     * zero decimals.
     */
    private val numberFormat = NumberFormat.getNumberInstance(bolivianLocale).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }

    fun formatoBs(monto: Double): String {
        return "Bs ${numberFormat.format(monto)}"
    }

    fun formatoBsEntero(monto: Double): String {
        // toInt truncates toward zero without rounding: 12.99 gives "Bs 12" and -12.99 gives "Bs
        // -12".
        return "Bs ${monto.toInt()}"
    }

    fun formatoHora(timestamp: Long): String {
        // Uses the device's default time zone.
        val format = SimpleDateFormat("HH:mm", bolivianLocale)
        return format.format(Date(timestamp))
    }

    fun formatoFecha(timestamp: Long): String {
        return formatoFechaCorta(timestamp)
    }

    fun formatoFechaCorta(timestamp: Long): String {
        val format = SimpleDateFormat("dd/MM/yyyy", bolivianLocale)
        return format.format(Date(timestamp))
    }

    fun formatoFechaLarga(timestamp: Long): String {
        val format = SimpleDateFormat("EEEE, d 'de' MMMM yyyy", bolivianLocale)
        // Only the first character is uppercased, with the root locale; the rest keeps the
        // locale's casing.
        return format.format(Date(timestamp)).replaceFirstChar { 
            it.uppercase(Locale.ROOT)
        }
    }

    fun getInicioDelDia(calendar: Calendar = Calendar.getInstance()): Long {
        // Cloning keeps the caller's Calendar unchanged.
        return (calendar.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * Paired with getInicioDelDia, it gives an inclusive range ending at the day's last
     * millisecond.
     */
    fun getFinDelDia(calendar: Calendar = Calendar.getInstance()): Long {
        return (calendar.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }.timeInMillis
    }

    fun getInicioDeSemana(calendar: Calendar = Calendar.getInstance()): Long {
        // firstDayOfWeek is set before DAY_OF_WEEK so the Monday resolves inside a Monday-started
        // week; a Sunday maps back six days.
        return (calendar.clone() as Calendar).apply {
            // Lunes como primer día de la semana
            firstDayOfWeek = Calendar.MONDAY
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    fun getInicioDeMes(calendar: Calendar = Calendar.getInstance()): Long {
        return (calendar.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
}
