/*
 * Checks the server for a newer build and downloads its APK, then hands the APK to the system
 * installer. Results are published through two StateFlows. updateState is replaced only after a
 * successful version check. downloadState moves from Idle through Downloading to ReadyToInstall or
 * Error. Both network calls pass through ServidorConfig.url, so a configured base server also
 * redirects them. After a failure, callers use resetDownloadState to return the download state to
 * Idle.
 */
package com.selleria.urkupina.data.remote

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.selleria.urkupina.BuildConfig
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Busca en el servidor una versión más nueva de la app, descarga su APK y abre el instalador.
 */
object TitanUpdateManager {

    /**
     * This is the default address; ServidorConfig.url swaps its scheme and host when servidorBase
     * is set.
     */
    private const val VERSION_ENDPOINT = "https://sync-server.example/api/sistemacontable/app/version"

    /**
     * Starts as a default UpdateInfo and is replaced as a whole, never field by field, after a
     * parsed answer.
     */
    private val _updateState = MutableStateFlow(UpdateInfo())
    val updateState: StateFlow<UpdateInfo> = _updateState.asStateFlow()

    /**
     * Only descargarEInstalarDirecto and resetDownloadState write this flow.
     */
    private val _downloadState = MutableStateFlow<DownloadState>(DownloadState.Idle)
    val downloadState: StateFlow<DownloadState> = _downloadState.asStateFlow()

    // Sin red o con una respuesta inválida el estado queda como estaba.
    suspend fun verificarActualizacion() = withContext(Dispatchers.IO) {
        // The call runs on IO and returns Unit in every case, so callers learn the outcome only by
        // reading updateState.
        try {
            val conn = URL(ServidorConfig.url(VERSION_ENDPOINT)).openConnection() as HttpURLConnection
            conn.connectTimeout = 7000
            conn.readTimeout = 7000
            val json = try {
                // This early return still passes through the finally below, so a non-2xx answer
                // also disconnects.
                if (conn.responseCode !in 200..299) return@withContext
                JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
            } finally {
                conn.disconnect()
            }
            // getInt throws when versionCode is missing or not numeric, and the catch then leaves
            // updateState untouched. optString fills absent text fields instead of throwing.
            val code = json.getInt("versionCode")
            // For example, a server code of 42 against a build code of 41 gives updateAvailable
            // true. Equal codes give false, but the server values are still stored.
            _updateState.value = UpdateInfo(
                updateAvailable = code > BuildConfig.VERSION_CODE,
                serverVersionCode = code,
                serverVersionName = json.optString("versionName"),
                downloadUrl = json.optString("downloadUrl"),
                releaseNotes = json.optString("releaseNotes")
            )
        } catch (e: Exception) {
        }
    }

    fun descargarEInstalarDirecto(context: Context, url: String, scope: CoroutineScope) {
        // The state is set synchronously before the launch, so the UI shows a zero-progress
        // download at once.
        _downloadState.value = DownloadState.Downloading(0, 0f, 0f)
        scope.launch(Dispatchers.IO) {
            try {
                val conn = URL(ServidorConfig.url(url)).openConnection() as HttpURLConnection
                conn.connectTimeout = 7000
                conn.readTimeout = 15000
                // For example, a 404 becomes Error("Error 404") through the catch below.
                if (conn.responseCode !in 200..299) throw IllegalStateException("Error ${conn.responseCode}")
                // This value is -1 when the server sends no length. Then the percentage stays 0,
                // and the total size shows as a small negative figure.
                val total = conn.contentLengthLong
                // There is always one fixed file in the cache directory, and each download
                // overwrites it.
                val apk = File(context.cacheDir, "urkupina_update.apk")
                var recibido = 0L
                conn.inputStream.use { input ->
                    apk.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            recibido += n
                            // For example, 5,242,880 bytes received of 10,485,760 gives 50
                            // percent, shown as 5.0 of 10.0 MB, using 1,048,576 bytes per MB.
                            val porcentaje = if (total > 0) (recibido * 100 / total).toInt() else 0
                            _downloadState.value = DownloadState.Downloading(porcentaje, recibido / 1048576f, total / 1048576f)
                        }
                    }
                }
                conn.disconnect()
                // ReadyToInstall is published before the installer opens. If instalarApk then
                // throws, the catch replaces it with Error.
                _downloadState.value = DownloadState.ReadyToInstall(apk)
                // startActivity is called on the main thread. Its exceptions propagate back into
                // this try.
                withContext(Dispatchers.Main) { instalarApk(context, apk) }
            } catch (e: Exception) {
                _downloadState.value = DownloadState.Error(e.message ?: "Error de descarga")
            }
        }
    }

    fun instalarApk(context: Context, file: File) {
        // getUriForFile throws when no FileProvider with this authority covers the cache
        // directory.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        context.startActivity(Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI. NEW_TASK lets a non-Activity
            // context start the activity.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Clears a finished or failed download so the UI can offer the action again.
     */
    fun resetDownloadState() {
        _downloadState.value = DownloadState.Idle
    }
}
