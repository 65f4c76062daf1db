/*
 * Rewrites outgoing addresses so that one optional base replaces their scheme and host.
 */
package com.selleria.urkupina.data.remote

/**
 * The one setting that points the sync, pharmacy and update addresses at another server.
 * servidorBase null (the default) keeps the addresses the code gives; set to "http://host:port"
 * (here, or with -Durkupina.servidor=...), it replaces their scheme and host.
 */
object ServidorConfig {
    @Volatile
    var servidorBase: String? = System.getProperty("urkupina.servidor")

    fun url(direccion: String): String =
        servidorBase?.let { direccion.replace(Regex("^https?://[^/]+"), it.trimEnd('/')) } ?: direccion
}
