/*
 * Fetches vehicle data over HTTP and maps the JSON replies onto app models. decodeVin turns a VIN
 * into VehicleInfo, and getRecalls turns make, model and year into recall campaigns. Both build a
 * URL from encoded values, share fetchJson for the request and parse inside mapCatching. A
 * malformed reply therefore fails the Result the same way a network error does.
 */
package com.normelia.ui.recalls

import com.normelia.obd.model.RecallInfo
import com.normelia.obd.model.VehicleInfo
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The public vehicle-data services' hosts: vPIC decodes VINs, the recalls API lists campaigns.
 * The system property `normelia.nhtsa.url` points both at another server speaking the same JSON.
 */
private val VPIC_BASE_URL: String
    get() = System.getProperty("normelia.nhtsa.url") ?: "https://vpic.nhtsa.dot.gov"

/**
 * Like the decoder host, this is read on every access, so setting the property at run time
 * redirects the next request.
 */
private val RECALLS_BASE_URL: String
    get() = System.getProperty("normelia.nhtsa.url") ?: "https://api.nhtsa.gov"

/**
 * Applies to both connecting and reading, so each phase may wait up to 10 s before failing.
 */
private const val TIMEOUT_MS = 10_000

/**
 * Client for VIN decoding and recall lookup. Like LicenseApiClient it uses [HttpURLConnection] on
 * [Dispatchers.IO] and returns a [Result]: network, HTTP and parse errors become failures.
 */
class NhtsaApiClient {

    /**
     * GET /api/vehicles/DecodeVinValues/{vin}?format=json. The first entry of "Results" gives the
     * details; the service answers "" for what it does not know, which becomes null.
     */
    suspend fun decodeVin(vin: String): Result<VehicleInfo> = fetchJson(
        "$VPIC_BASE_URL/api/vehicles/DecodeVinValues/${encode(vin)}?format=json"
    ).mapCatching { json ->
        val row = json.optJSONArray("Results")?.optJSONObject(0)
            ?: throw IOException("No decode result for VIN $vin")
        // Blank answers count as unknown too: a value of only spaces trims to empty and becomes
        // null.
        fun field(key: String): String? = row.optString(key, "").trim().ifEmpty { null }
        // The engine is the displacement with a unit added: "2.0" becomes "2.0 L", and an unknown
        // displacement leaves it null.
        VehicleInfo(
            vin = vin,
            make = field("Make"),
            model = field("Model"),
            modelYear = field("ModelYear"),
            engine = field("DisplacementL")?.let { "$it L" },
            transmission = field("TransmissionStyle"),
            body = field("BodyClass"),
            driveType = field("DriveType"),
            plantCountry = field("PlantCountry"),
            plantCompany = field("PlantCompanyName"),
        )
    }

    /**
     * GET /recalls/recallsByVehicle?make=&model=&modelYear=. Every entry of "results" is one
     * campaign; a missing field reads as empty text, and no "results" means no recalls.
     */
    suspend fun getRecalls(make: String, model: String, year: String): Result<List<RecallInfo>> = fetchJson(
        "$RECALLS_BASE_URL/recalls/recallsByVehicle?make=${encode(make)}&model=${encode(model)}&modelYear=${encode(year)}"
    ).mapCatching { json ->
        val results = json.optJSONArray("results") ?: return@mapCatching emptyList()
        (0 until results.length()).map { i ->
            val row = results.getJSONObject(i)
            // optString without a default gives empty text for a missing key, so every campaign
            // carries all six fields. An entry that is not an object throws and fails the whole
            // Result.
            RecallInfo(
                recallId = row.optString("NHTSACampaignNumber"),
                component = row.optString("Component"),
                summary = row.optString("Summary"),
                consequence = row.optString("Consequence"),
                remedy = row.optString("Remedy"),
                recallDate = row.optString("ReportReceivedDate"),
            )
        }
    }

    /**
     * Form encoding in UTF-8: a space becomes "+" and "&" becomes "%26", so a model name cannot
     * break the query.
     */
    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    private suspend fun fetchJson(url: String): Result<JSONObject> = withContext(Dispatchers.IO) {
        runCatching {
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
            }
            try {
                // Reading the response code sends the request; any status outside 2xx becomes a
                // failure that carries the code and URL.
                val code = conn.responseCode
                if (code !in 200..299) throw IOException("HTTP $code from $url")
                // The whole body is read as UTF-8 and must parse as a JSON object; anything else
                // throws and fails the Result.
                JSONObject(conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() })
            } finally {
                // Runs on success and on every failure path, so no connection is left open.
                conn.disconnect()
            }
        }
    }
}
