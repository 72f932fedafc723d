/*
 * Gson deserializer that turns a JSON array of strings into an unmanaged RealmList of RealmString
 * wrappers, one per element in array order.
 */
package com.draderio.songkickconcerts.entity.realm

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.realm.RealmList
import java.lang.reflect.Type

class RealmStringDeserializer : JsonDeserializer<RealmList<RealmString>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RealmList<RealmString> {
        val realmStringList = RealmList<RealmString>()
        // An empty array yields an empty list; non-array input makes asJsonArray throw, and an
        // object element makes asString throw.
        for (stringElement in json.asJsonArray.iterator()) {
            realmStringList.add(RealmString(stringElement.asString))
        }
        return realmStringList
    }
}
