/*
 * Artist record stored in Realm, keyed by artistID, with a nullable name and image.
 */
package com.draderio.songkickconcerts.entity.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Artist : RealmObject() {
    @PrimaryKey
    var artistID: Int? = null
    var artistName: String? = null
    var artistImage: String? = null
}
