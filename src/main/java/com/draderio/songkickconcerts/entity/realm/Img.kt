/*
 * Stores one image as a Realm object with caption, URL, pixel size and order; Container.img links
 * to it.
 */
package com.draderio.songkickconcerts.entity.realm

import io.realm.RealmObject
import java.io.Serializable

open class Img : RealmObject(), Serializable {
    var caption: String? = null
    var height: Int? = null
    var orderID: Int? = null
    var picID: Int? = null
    var url: String? = null
    var width: Int? = null
}
