/*
 * Holds the result of an update check; by default it reports no update and carries the installed
 * build's own version code and name.
 */
package com.selleria.urkupina.data.remote

import com.selleria.urkupina.BuildConfig

data class UpdateInfo(
    val updateAvailable: Boolean = false,
    val serverVersionCode: Int = BuildConfig.VERSION_CODE,
    val serverVersionName: String = BuildConfig.VERSION_NAME,
    val downloadUrl: String = "",
    val releaseNotes: String = ""
)
