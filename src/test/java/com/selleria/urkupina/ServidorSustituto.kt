package com.selleria.urkupina

import com.selleria.urkupina.data.remote.ServidorConfig
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Arranca stubs/server.py en un puerto libre y apunta ServidorConfig a él. */
class ServidorSustituto : AutoCloseable {
    private val proceso = ProcessBuilder("python3", "stubs/server.py", "--port", "0")
        .redirectError(ProcessBuilder.Redirect.INHERIT).start()
    val base = "http://127.0.0.1:" + proceso.inputStream.bufferedReader().readLine().removePrefix("PORT ").trim()

    init {
        ServidorConfig.servidorBase = base
    }

    /** Publica una versión con PUT en la ruta de actualizaciones. */
    fun publicarVersion(versionCode: Int, versionName: String) {
        val conn = URL("$base/api/sistemacontable/app/version").openConnection() as HttpURLConnection
        conn.requestMethod = "PUT"
        conn.doOutput = true
        conn.outputStream.use { it.write("""{"versionCode":$versionCode,"versionName":"$versionName","releaseNotes":""}""".toByteArray()) }
        check(conn.responseCode == 200)
        conn.disconnect()
    }

    override fun close() {
        ServidorConfig.servidorBase = null
        proceso.destroy()
    }
}
