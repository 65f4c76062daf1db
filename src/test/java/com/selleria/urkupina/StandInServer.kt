/*
 * JUnit rule that runs stubs/server.py as a child process for each test and routes the app's
 * ServidorConfig to it. before() reads the chosen port from the first line the process writes to
 * stdout. after() clears the config, then kills the process and waits for it to exit, so the next
 * test starts with nothing left running.
 */
package com.selleria.urkupina

import com.selleria.urkupina.data.remote.ServidorConfig
import java.net.HttpURLConnection
import java.net.URL
import org.junit.rules.ExternalResource

/**
 * JUnit rule: starts the stand-in (stubs/server.py) on a free port, points ServidorConfig at it,
 * and stops it after the test. pedir() reads or sets the stand-in's state directly.
 */
class StandInServer : ExternalResource() {
    private lateinit var proceso: Process
    lateinit var base: String

    override fun before() {
        proceso = ProcessBuilder("python3", "stubs/server.py", "--port", "0")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        base = "http://127.0.0.1:" + proceso.inputStream.bufferedReader().readLine().removePrefix("PORT ").trim()
        ServidorConfig.servidorBase = base
    }

    override fun after() {
        // The base is unset first, then the process is killed and awaited before the rule returns.
        ServidorConfig.servidorBase = null
        proceso.destroy()
        proceso.waitFor()
    }

    /** Sends one request; returns the status code and the body (error body included). */
    fun pedir(metodo: String, ruta: String, cuerpo: String? = null): Pair<Int, String> {
        val con = URL(base + ruta).openConnection() as HttpURLConnection
        con.requestMethod = metodo
        if (cuerpo != null) {
            con.doOutput = true
            con.outputStream.use { it.write(cuerpo.toByteArray()) }
        }
        val codigo = con.responseCode
        // For codes of 400 and above HttpURLConnection throws from inputStream, so errorStream is
        // read instead; a 404 therefore still returns its body.
        val texto = (if (codigo < 400) con.inputStream else con.errorStream).bufferedReader().use { it.readText() }
        con.disconnect()
        return codigo to texto
    }
}
