/*
 * Realm-persisted track record that stores flat catalog fields together with a linked Img object;
 * Realm needs the class to be open so that it can subclass it at runtime.
 */
package com.draderio.songkickconcerts.entity.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SingleItem : RealmObject() {

    var discNum: Int? = null
    var img: Img? = null
    var pageURL: String? = null
    var parentContainerID: Int? = null
    var setNum: Int? = null
    var showDate: String? = null
    var totalRunningTime: Int? = null
    var playListID: Int? = null
    var trackLabel: String? = null
    var trackNum: Int? = null
    var clipURL: String? = null
    var songTitle: String? = null
    var containerTitle: String? = null
    var licensorID: Int? = null
    var artistID: Int? = null
    var artistName: String? = null
    var songID: Int? = null
    var catalogQueryType: Int? = null
    var trackExclude: Int? = null
    var sales: Int? = null
    var IDList: String? = null
    /**
     * trackID is the only key in this class, so two tracks that share one trackID map to a single
     * stored row.
     */
    @PrimaryKey
    var trackID: Int? = null
    var cartLink: String? = null

}
