/*
 * STAND-IN for the public vehicle-data service (VIN decoding and recalls), which can't be reached
 * here: a small HTTP server on 127.0.0.1 speaking the same JSON. It decodes a VIN from
 * nhtsa-data.json beside it (maker from the first three characters, model year from the tenth,
 * model from the VIN-prefix table) and answers recall searches by filtering its records on make,
 * model and year. Starting it points the app's NhtsaApiClient at it through the system property
 * normelia.nhtsa.url.
 */
package com.normelia.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

object NhtsaServerStandIn {

    private var server: HttpServer? = null
    private val data by lazy { JSONObject(javaClass.getResource("nhtsa-data.json")!!.readText()) }

    /** Starts the server once per JVM and returns its base URL. */
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // The format query parameter is ignored and JSON always comes back; the real vPIC API
            // answers XML unless format=json is asked for.
            createContext("/api/vehicles/DecodeVinValues/") { exchange -> exchange.use { reply(it, decode(it)) } }
            createContext("/recalls/recallsByVehicle") { exchange -> exchange.use { reply(it, recalls(it)) } }
            start()
        }.also { server = it }
        val url = "http://127.0.0.1:${running.address.port}"
        System.setProperty("normelia.nhtsa.url", url)
        return url
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            key to URLDecoder.decode(value, "UTF-8")
        }

    private fun decode(exchange: HttpExchange): JSONObject {
        val vin = exchange.requestURI.path.substringAfterLast('/').uppercase()
        val make = data.getJSONObject("manufacturers").optString(vin.take(3), "")
        val models = data.getJSONArray("models")
        val model = (0 until models.length()).map { models.getJSONObject(it) }
            .firstOrNull { vin.startsWith(it.getString("prefix")) }
        // Year letters always take the 2010 cycle here, so an A-coded VIN reads 2010 even for a
        // 1980 car, whereas the VIN year code repeats every 30 years.
        val row = JSONObject()
            .put("VIN", vin)
            .put("Make", make)
            .put("ModelYear", if (vin.length == 17) modelYear(vin[9]) else "")
        for ((key, field) in listOf(
            "Model" to "model", "DisplacementL" to "displacement", "TransmissionStyle" to "transmission",
            "BodyClass" to "body", "DriveType" to "drive", "PlantCountry" to "plantCountry",
            "PlantCompanyName" to "plantCompany",
        )) {
            row.put(key, model?.getString(field) ?: "")
        }
        return JSONObject().put("Count", 1).put("Message", "Results returned successfully")
            .put("SearchCriteria", "VIN:$vin").put("Results", JSONArray().put(row))
    }

    /** The tenth VIN character: letters from A = 2010 (I, O, Q, U and Z unused), digits 1-9 = 2001-2009. */
    private fun modelYear(code: Char): String = when (code) {
        in '1'..'9' -> (2000 + (code - '0')).toString()
        else -> "ABCDEFGHJKLMNPRSTVWXY".indexOf(code).takeIf { it >= 0 }?.let { (2010 + it).toString() } ?: ""
    }

    private fun recalls(exchange: HttpExchange): JSONObject {
        val q = query(exchange)
        val all = data.getJSONArray("recalls")
        val matches = JSONArray()
        for (i in 0 until all.length()) {
            val record = all.getJSONObject(i)
            if (record.getString("Make").equals(q["make"], ignoreCase = true) &&
                record.getString("Model").equals(q["model"], ignoreCase = true) &&
                record.getString("ModelYear") == q["modelYear"]
            ) {
                matches.put(record)
            }
        }
        return JSONObject().put("Count", matches.length()).put("Message", "Results returned successfully")
            .put("results", matches)
    }

    private fun reply(exchange: HttpExchange, body: JSONObject) {
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
