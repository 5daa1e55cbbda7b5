/*
 * Yields a stable device identifier: the platform ANDROID_ID when usable, otherwise a random UUID
 * created once and kept in private shared preferences.
 */
package com.normelia.license

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.util.UUID

class DeviceIdProvider(private val context: Context) {

    private companion object {
        const val PREFS_NAME = "normelia_device"
        const val KEY_FALLBACK_DEVICE_ID = "device_id"
        // ANDROID_ID value shared by many devices, so it cannot identify one device
        const val KNOWN_BAD_ANDROID_ID = "9774d56d682e549c"
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getOrCreateDeviceId(): String {
        val androidId = readAndroidId()
        return if (isUsable(androidId)) {
            // This value cannot be null here, because isUsable rejects null and blank values.
            androidId!!
        } else {
            getOrCreateFallbackUuid()
        }
    }

    @SuppressLint("HardwareIds")
    private fun readAndroidId(): String? {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (_: Exception) {
            // Any read failure becomes null, which leads the caller to the stored UUID instead of
            // throwing.
            null
        }
    }

    private fun isUsable(androidId: String?): Boolean {
        if (androidId.isNullOrBlank()) return false
        // The comparison ignores case, so an upper-case form of the shared value is also rejected.
        return !androidId.equals(KNOWN_BAD_ANDROID_ID, ignoreCase = true)
    }

    private fun getOrCreateFallbackUuid(): String {
        val existing = prefs.getString(KEY_FALLBACK_DEVICE_ID, null)
        if (existing != null) return existing

        val newId = UUID.randomUUID().toString()
        // apply writes in the background, and later reads from these preferences already see the
        // new value.
        prefs.edit().putString(KEY_FALLBACK_DEVICE_ID, newId).apply()
        return newId
    }
}
