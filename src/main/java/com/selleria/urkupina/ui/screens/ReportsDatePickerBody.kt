/*
 * Shows a Material 3 date picker bound to a DatePickerState passed in by the caller, so the user's
 * selection is kept in that state rather than returned.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

// Cuerpo del diálogo de selección de fecha
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.ReportsDatePickerBody(datePickerState: DatePickerState) {
    DatePicker(
        state = datePickerState
    )
}
