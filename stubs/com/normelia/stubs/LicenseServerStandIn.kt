/*
 * STAND-IN for the license/billing server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that refuses every license, trial and checkout request (403) and answers the version
 * check from license-version.json beside it. Starting it points the app's LicenseApiClient at it
 * through the system property normelia.license.url.
 */
package com.normelia.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

object LicenseServerStandIn {

    /** Every request served, as "METHOD /path?query". */
    val requests = CopyOnWriteArrayList<String>()

    private var server: HttpServer? = null

    /** Starts the server once per JVM and returns its base URL, e.g. http://127.0.0.1:41234/api. */
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/api/") { exchange -> exchange.use { handle(it) } }
            start()
        }.also { server = it }
        val url = "http://127.0.0.1:${running.address.port}/api"
        System.setProperty("normelia.license.url", url)
        return url
    }

    private fun handle(exchange: HttpExchange) {
        val route = "${exchange.requestMethod} ${exchange.requestURI.path}"
        requests.add("${exchange.requestMethod} ${exchange.requestURI}")
        exchange.requestBody.readBytes()
        val (status, body) = when (route) {
            "GET /api/version" -> 200 to javaClass.getResource("license-version.json")!!.readText()
            "POST /api/trial", "GET /api/license", "POST /api/checkout" ->
                403 to """{"error":"refused: this stand-in grants no license, trial or checkout"}"""
            else -> 404 to """{"error":"not found"}"""
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
