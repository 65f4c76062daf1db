/*
 * Offers a text button that writes "0" into the caller-owned debt text state, recomposing anything
 * that reads it.
 */
package com.selleria.urkupina.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun SaldoDeudorZeroButton(saldoDeudorText: MutableState<String>) { TextButton(onClick = { saldoDeudorText.value = "0" }, content = { Text("Deuda a 0") }) }
