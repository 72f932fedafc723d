/*
 * Builds a lenient Gson for Realm entities that skips fields declared by RealmObject and reads
 * RealmList<RealmString> through RealmStringDeserializer.
 */
package com.draderio.songkickconcerts.util

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.draderio.songkickconcerts.entity.realm.RealmString
import com.draderio.songkickconcerts.entity.realm.RealmStringDeserializer

import io.realm.RealmList
import io.realm.RealmObject

object GsonUtil {

    /**
     * The getter runs the builder on every access, so each read returns a new Gson instance.
     */
    val gson: Gson
        get() = GsonBuilder()
            .setLenient()
            .setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean {
                    // This excludes only fields whose declaring class is exactly RealmObject, so
                    // fields declared in subclasses are still handled.
                    return f.declaringClass == RealmObject::class.java
                }

                override fun shouldSkipClass(clazz: Class<*>): Boolean {
                    return false
                }
            })
            .registerTypeAdapter(object : TypeToken<RealmList<RealmString>>() {}.type, RealmStringDeserializer())
            .create()
}
