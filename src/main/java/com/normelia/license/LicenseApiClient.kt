/*
 * Talks to the license service over HTTP and turns its JSON replies into model objects wrapped in
 * Result. Each public suspend function moves to Dispatchers.IO and builds its URL from BASE_URL,
 * which is read again from the system property on every call. It opens a connection through
 * openConnection and, for POSTs, sends a JSON body through writeJsonBody before asking for the
 * status. A status outside 200..299 becomes an IOException built by httpError; otherwise the body
 * is read, parsed with JSONObject and mapped, with epoch fields passed through normalizeEpoch. Any
 * thrown exception goes through wrapException, and each connection is disconnected in a finally
 * block.
 */
package com.normelia.license

import com.normelia.license.model.CheckoutResponse
import com.normelia.license.model.LicenseResponse
import com.normelia.license.model.LicenseTier
import com.normelia.license.model.TrialResponse
import com.normelia.license.model.VersionResponse
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The license service; the system property `normelia.license.url` points it at another server. */
private val BASE_URL: String
    get() = System.getProperty("normelia.license.url") ?: "https://license-service.example/api"

/**
 * Both timeouts are in milliseconds and are set on every connection by openConnection; a timeout
 * raises an IOException that the callers' catch turns into a failed Result.
 */
private const val CONNECT_TIMEOUT_MS = 8000

private const val READ_TIMEOUT_MS = 8000

/**
 * Cloud API client for the license/billing service.
 *
 * All network operations use [HttpURLConnection] (no third-party HTTP library)
 * and are dispatched on [Dispatchers.IO]. Every public suspend function returns
 * [Result] so callers decide how to handle failures — network errors never throw.
 */
class LicenseApiClient {

    /**
     * POST /api/trial — asks the server to start the trial for this device.
     *
     * Request body: { "device_id": "..." }
     * Response:     { "trial_started_at": epoch, "trial_expires_at": epoch,
     *                 "server_now": epoch }
     *
     * Timestamps are converted to epoch-millis.
     */
    suspend fun postTrial(deviceId: String): Result<TrialResponse> = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                put("device_id", deviceId)
            }

            var conn = openConnection("$BASE_URL/trial")
            // The inner try/finally releases the connection on success, on the early HTTP-error
            // return and when parsing throws; the outer catch then turns any exception into a
            // failure.
            try {
                conn.requestMethod = "POST"
                // The method must be set before writeJsonBody, because opening the output stream
                // connects, and changing the method after connecting throws.
                writeJsonBody(conn, body)
                // Reading responseCode sends the request and waits for the reply, so it has to
                // come after the body is written.
                val code = conn.responseCode
                if (!isSuccess(code)) {
                    return@withContext Result.failure(httpError(conn, code))
                }
                val raw = readStream(conn.inputStream)
                // A missing or non-numeric timestamp makes getLong throw, so the whole call fails
                // instead of returning partial data.
                val json = JSONObject(raw)
                val response = TrialResponse(
                    trialStartedAt = normalizeEpoch(json.getLong("trial_started_at")),
                    trialExpiresAt = normalizeEpoch(json.getLong("trial_expires_at")),
                    serverNow = normalizeEpoch(json.getLong("server_now")),
                )
                Result.success(response)
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            Result.failure(wrapException("postTrial", e))
        }
    }

    /**
     * GET /api/license?device_id={}&email={} — fetches the current entitlement for
     * this device/account.
     *
     * [email] may be null or blank; it is then left out of the query.
     */
    suspend fun getLicense(email: String?, deviceId: String): Result<LicenseResponse> =
        withContext(Dispatchers.IO) {
            try {
                val encodedDevice = URLEncoder.encode(deviceId, "UTF-8")
                val url = buildString {
                    append("$BASE_URL/license?device_id=").append(encodedDevice)
                    if (!email.isNullOrBlank()) {
                        append("&email=").append(URLEncoder.encode(email, "UTF-8"))
                    }
                }

                var conn = openConnection(url)
                try {
                    conn.requestMethod = "GET"
                    val code = conn.responseCode
                    if (!isSuccess(code)) {
                        return@withContext Result.failure(httpError(conn, code))
                    }
                    val raw = readStream(conn.inputStream)
                    val json = JSONObject(raw)
                    // Unlike postTrial, every field here is optional: a missing active defaults to
                    // false, missing or null timestamps become null, and tier reaches
                    // LicenseTier.fromString as null when absent.
                    val response = LicenseResponse(
                        tier = LicenseTier.fromString(optNullableString(json, "tier")),
                        active = json.optBoolean("active", false),
                        currentPeriodEnd = optNormalizedEpoch(json, "current_period_end"),
                        trialExpiresAt = optNormalizedEpoch(json, "trial_expires_at"),
                    )
                    Result.success(response)
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                Result.failure(wrapException("getLicense", e))
            }
        }

    /**
     * POST /api/checkout — starts a checkout session for [email] subscribing
     * to [plan]. Returns the checkout URL.
     *
     * Request:  { "email", "plan", "device_id" }
     * Response: { "url": "..." }
     */
    suspend fun postCheckout(
        email: String?,
        plan: String,
        deviceId: String,
    ): Result<CheckoutResponse> = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                // A null email leaves the key out of the body, since JSONObject.put removes a key
                // when given null.
                put("email", email)
                put("plan", plan)
                put("device_id", deviceId)
            }

            var conn = openConnection("$BASE_URL/checkout")
            try {
                conn.requestMethod = "POST"
                writeJsonBody(conn, body)
                val code = conn.responseCode
                if (!isSuccess(code)) {
                    return@withContext Result.failure(httpError(conn, code))
                }
                val raw = readStream(conn.inputStream)
                val json = JSONObject(raw)
                // getString throws when url is absent, so a 2xx reply without it still yields a
                // failed Result.
                val response = CheckoutResponse(url = json.getString("url"))
                Result.success(response)
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            Result.failure(wrapException("postCheckout", e))
        }
    }

    /**
     * GET /api/version — fetches the latest-version descriptor.
     */
    suspend fun getVersion(): Result<VersionResponse> = withContext(Dispatchers.IO) {
        try {
            var conn = openConnection("$BASE_URL/version")
            try {
                conn.requestMethod = "GET"
                val code = conn.responseCode
                if (!isSuccess(code)) {
                    return@withContext Result.failure(httpError(conn, code))
                }
                val raw = readStream(conn.inputStream)
                val json = JSONObject(raw)
                // Only release_notes may be missing or null; the other three fields are required,
                // and a missing one makes the call fail.
                val response = VersionResponse(
                    latestVersionCode = json.getInt("latest_version_code"),
                    latestVersionName = json.getString("latest_version_name"),
                    downloadUrl = json.getString("download_url"),
                    releaseNotes = optNullableString(json, "release_notes"),
                )
                Result.success(response)
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            Result.failure(wrapException("getVersion", e))
        }
    }

    // --- helpers ------------------------------------------------------------

    private fun openConnection(url: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = CONNECT_TIMEOUT_MS
            readTimeout = READ_TIMEOUT_MS
        }

    private fun writeJsonBody(conn: HttpURLConnection, json: JSONObject) {
        // doOutput and the Content-Type header must be set before outputStream is first used,
        // because that opens the connection; use closes the stream so the whole body is sent
        // before responseCode is read.
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        conn.outputStream.use { os ->
            val bytes = json.toString().toByteArray(Charsets.UTF_8)
            os.write(bytes)
        }
    }

    /**
     * A 204 passes this check, but its empty body then makes JSONObject throw, so the caller still
     * returns a failure.
     */
    private fun isSuccess(code: Int): Boolean = code in 200..299

    /** Builds an [IOException] describing a non-2xx response, including the error body. */
    private fun httpError(conn: HttpURLConnection, code: Int): IOException {
        // errorStream may be null, and readStream then gives ""; an error while reading also falls
        // back to "", so a message such as "HTTP 404: " is still produced.
        val body = try {
            readStream(conn.errorStream)
        } catch (_: Exception) {
            ""
        }
        return IOException("HTTP $code: $body")
    }

    /**
     * IOExceptions, timeouts included, pass through unchanged; anything else, such as a JSON parse
     * error, is wrapped as for example "getVersion failed: ..." with the original kept as the
     * cause.
     */
    private fun wrapException(callSite: String, e: Exception): Exception =
        if (e is IOException) e else IOException("$callSite failed: ${e.message}", e)

    /**
     * Returns "" for a null stream; otherwise it reads the whole stream as UTF-8 and closes it.
     */
    private fun readStream(stream: InputStream?): String {
        if (stream == null) return ""
        return BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { it.readText() }
    }

    /**
     * Values below 10_000_000_000 are taken as epoch seconds and converted to
     * epoch-millis; larger values are treated as milliseconds already.
     */
    private fun normalizeEpoch(raw: Long): Long =
        if (raw < 10_000_000_000L) raw * 1000L else raw

    /**
     * Returns null when the key is absent or holds JSON null, so getLong is only reached for a
     * present value; for example 1700000000 becomes 1700000000000, while 1700000000000 is kept as
     * is.
     */
    private fun optNormalizedEpoch(json: JSONObject, key: String): Long? =
        if (json.isNull(key) || !json.has(key)) null else normalizeEpoch(json.getLong(key))

    /**
     * Uses the same null rule as optNormalizedEpoch, so an absent key and an explicit JSON null
     * both map to null.
     */
    private fun optNullableString(json: JSONObject, key: String): String? =
        if (json.isNull(key) || !json.has(key)) null else json.getString(key)
}
