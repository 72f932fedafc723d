// Stand-in for Firebase Remote Config (the served artifact lacks these members): XML defaults
// plus activated values; there is no server, so a fetch brings no new values.
package com.google.firebase.remoteconfig

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val fetched = HashMap<String, String>()
    private val activated = HashMap<String, String>()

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

    fun getString(key: String): String = activated[key] ?: defaults[key] ?: ""

    // No server: the fetch succeeds at once and leaves nothing new to activate.
    fun fetch(cacheExpirationSeconds: Long): Task<Void> = Tasks.forResult<Void>(null)

    fun activateFetched(): Boolean {
        if (fetched.isEmpty()) return false
        activated.putAll(fetched)
        fetched.clear()
        return true
    }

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
