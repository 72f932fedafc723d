/*
 * Realm-persisted song reduced to a title, keyed by its primary-key ID.
 */
package com.draderio.songkickconcerts.entity.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SimpleSong : RealmObject() {
    @PrimaryKey
    var ID: Int? = null
    var title: String? = null
}
