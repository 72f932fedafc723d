package com.draderio.songkickconcerts.entity.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One stored setting; saving a key again replaces its value.
 */
open class Config : RealmObject {
    @PrimaryKey
    var key: String? = null
    var value: String? = null

    constructor(key: String, value: String) : this() {
        this.key = key
        this.value = value
    }

    constructor() : super()
}
