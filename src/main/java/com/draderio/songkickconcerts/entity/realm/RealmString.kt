/*
 * Wraps one string in a Realm object so strings can sit in a RealmList.
 */
package com.draderio.songkickconcerts.entity.realm

import io.realm.RealmObject

open class RealmString : RealmObject {
    var value: String? = null

    constructor(value: String) : this() {
        this.value = value
    }

    /**
     * Realm needs this no-argument constructor.
     */
    constructor() : super()
}
