// Stand-in for Firebase Remote Config (the served artifact lacks these members): XML defaults;
// there is no Remote Config server here, so every fetch fails as it would offline and brings no
// new values.
package com.google.firebase.remoteconfig

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {}

    // Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>.
    fun setDefaults(xmlResId: Int) {
        val parser = currentApplication().resources.getXml(xmlResId)
        try {
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "entry" -> { key = null; value = null }
                        "key" -> key = parser.nextText()
                        "value" -> value = parser.nextText()
                    }
                } else if (event == XmlPullParser.END_TAG && parser.name == "entry" && key != null) {
                    defaults[key] = value ?: ""
                }
                event = parser.next()
            }
        } finally {
            parser.close()
        }
    }

    fun getString(key: String): String = defaults[key] ?: ""

    fun fetch(cacheExpirationSeconds: Long): Task<Void> =
        Tasks.forException(IllegalStateException("No Remote Config server can be reached"))

    // Nothing was ever fetched, so nothing is activated.
    fun activateFetched(): Boolean = false

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig().also { instance = it }

        private fun currentApplication(): Application =
            Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as Application
    }
}
