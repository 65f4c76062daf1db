package com.selleria.urkupina.data.remote

/**
 * Every field has a default, so a bare instance reports no update available.
 */
data class UpdateInfo(
    val updateAvailable: Boolean = false,
    val serverVersionCode: Int = 58,
    val serverVersionName: String = "1.5.8",
    val downloadUrl: String = "",
    val releaseNotes: String = ""
)
