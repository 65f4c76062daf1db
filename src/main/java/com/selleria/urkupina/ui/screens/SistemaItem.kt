/*
 * Returns a lazy-list item that wraps the period and date controls in a full-width dark card with
 * a faint gold border. The dialog, range start and both mutable states belong to the caller and
 * are only passed through, so writes made inside reach the caller's state.
 */
package com.selleria.urkupina.ui.screens

import android.app.DatePickerDialog
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selleria.urkupina.ui.theme.titanCardDark
import com.selleria.urkupina.ui.theme.titanGold

/**
 * The result of TramitadoresScreenCardContent is invoked with the Card's content scope through
 * (this). Without that call, the card would stay empty.
 */
fun SistemaItem(datePickerDialogSistema: DatePickerDialog, rangoInicio: Long, periodoSistema: MutableState<String>, fechaEspecificaTimestamp: MutableState<Long>): @Composable LazyItemScope.() -> Unit = { Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = titanCardDark), border = BorderStroke(1.dp, titanGold.copy(alpha = 0.4f))) { TramitadoresScreenCardContent(datePickerDialogSistema, rangoInicio, periodoSistema, fechaEspecificaTimestamp)(this) } }
