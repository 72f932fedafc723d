/*
 * Realm-persisted, Serializable track with no primary key, so rows with the same trackID can be
 * stored separately.
 */
package com.draderio.songkickconcerts.entity.realm

import io.realm.RealmObject
import java.io.Serializable

open class Song : RealmObject(), Serializable {

    var trackID: Int? = null

    var clipURL: String? = null
    var discNum: Int? = null
    var setNum: Int? = null
    var songID: Int? = null
    var songTitle: String? = null
    var trackExclude: Int? = null
    var trackNum: Int? = null

}
