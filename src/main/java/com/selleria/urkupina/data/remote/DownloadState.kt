/*
 * Models an APK download as idle, downloading with percent and megabyte progress, ready to install
 * with its file, or failed with a message.
 */
package com.selleria.urkupina.data.remote

import java.io.File

/**
 * Estado de descarga de un APK.
 */
sealed class DownloadState {
    object Idle : DownloadState()
    data class Downloading(val progressPercent: Int, val downloadedMB: Float, val totalMB: Float) : DownloadState()
    data class ReadyToInstall(val apkFile: File) : DownloadState()
    data class Error(val message: String) : DownloadState()
}
