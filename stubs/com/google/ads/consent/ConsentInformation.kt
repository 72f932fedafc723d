// Stand-in for the Google Mobile Ads Consent SDK (not served): the location is unknown here, the
// status is UNKNOWN until the app sets one, and it is kept in the app's SharedPreferences.
package com.google.ads.consent

import android.content.Context
import android.os.Handler
import android.os.Looper

class ConsentInformation private constructor(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // No location lookup here, so the location counts as unknown.
    val isRequestLocationInEeaOrUnknown: Boolean = true

    var consentStatus: ConsentStatus
        get() {
            val name = prefs.getString(KEY_STATUS, null)
            return ConsentStatus.values().firstOrNull { it.name == name } ?: ConsentStatus.UNKNOWN
        }
        set(value) {
            prefs.edit().putString(KEY_STATUS, value.name).apply()
        }

    fun requestConsentInfoUpdate(publisherIds: Array<String>, listener: ConsentInfoUpdateListener) {
        Handler(Looper.getMainLooper()).post { listener.onConsentInfoUpdated(consentStatus) }
    }

    companion object {
        private const val PREFS_NAME = "consent_information"
        private const val KEY_STATUS = "consent_status"

        // State lives in SharedPreferences, so a fresh object per call sees the same status.
        @JvmStatic
        fun getInstance(context: Context): ConsentInformation = ConsentInformation(context.applicationContext ?: context)
    }
}
