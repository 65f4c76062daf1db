package com.selleria.urkupina.ui.components
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selleria.urkupina.data.remote.SyncState
@Composable fun TitanSyncBadge(syncState: SyncState, onRetry: () -> Unit, modifier: Modifier = Modifier) {}
