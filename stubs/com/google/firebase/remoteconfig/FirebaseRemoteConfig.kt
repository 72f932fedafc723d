// Stand-in for Firebase Remote Config (the served artifact lacks these members). What the console
// would publish is a JSON object of key -> string value in the file that the system property
// firebase.remoteconfig.template names: fetch reads it, and fails as it would offline when the
// property is unset or the file can't be read. getString answers the activated value, else the
// XML default. Activated values last as long as the app's process.
package com.google.firebase.remoteconfig

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.File

class FirebaseRemoteConfig private constructor(private val application: Application) {
    private val defaults = HashMap<String, String>()
    private val active = HashMap<String, String>()
    private var fetched: Map<String, String>? = null

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {}

    // Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>.
    fun setDefaults(xmlResId: Int) {
        val parser = application.resources.getXml(xmlResId)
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

    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    fun fetch(cacheExpirationSeconds: Long): Task<Void> = try {
        val template = System.getProperty(TEMPLATE_PROPERTY)
            ?: throw IllegalStateException("No Remote Config server can be reached")
        val json = JSONObject(File(template).readText())
        fetched = json.keys().asSequence().associateWith { json.getString(it) }
        Tasks.forResult<Void>(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    // The fetched values replace the active ones; true when there were any.
    fun activateFetched(): Boolean {
        val values = fetched ?: return false
        fetched = null
        active.clear()
        active.putAll(values)
        return values.isNotEmpty()
    }

    companion object {
        const val TEMPLATE_PROPERTY = "firebase.remoteconfig.template"
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig {
            val application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as Application
            return instance?.takeIf { it.application === application }
                ?: FirebaseRemoteConfig(application).also { instance = it }
        }
    }
}
