/*
 * Stores one container record as a Realm object, holding its artist, availability,
 * performance-date, venue and sales fields, with a linked image and a list of songs. Every field
 * is nullable and starts as null, so any value missing from the source data stays null.
 * Serializable lets an unmanaged copy be passed through Java serialization.
 */
package com.draderio.songkickconcerts.entity.realm

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

/**
 * Kept open because Realm builds proxy subclasses of its model classes.
 */
open class Container : RealmObject(), Serializable {
    var activeState: String? = null
    var artistID: Int? = null
    var artistName: String? = null
    var availabilityType: Int? = null
    var availabilityTypeStr: String? = null
    var containerCategoryID: Int? = null
    var containerCode: String? = null
    /**
     * Primary key: Realm indexes containerID and rejects a second stored container with the same
     * value.
     */
    @PrimaryKey
    var containerID: Int? = null
    var containerInfo: String? = null
    var containerName: String? = null
    var containerType: Int? = null
    var containerTypeStr: String? = null
    var containsPreviewVideo: Int? = null
    var coverImage: String? = null
    var dateCreated: String? = null
    var epochDateCreated: Int? = null
    var extImage: String? = null
    var img: Img? = null
    var licensorName: String? = null
    var pageURL: String? = null
    var performanceDate: String? = null
    var performanceDateAbbr: String? = null
    var performanceDateFormatted: String? = null
    var performanceDateShort: String? = null
    var performanceDateShortYearFirst: String? = null
    var performanceDateYear: String? = null
    var releaseDateFormatted: String? = null
    var salesAllTime: Int? = null
    var salesLast30: Int? = null
    var songs: RealmList<Song>? = null
    var venue: String? = null
    var venueCity: String? = null
    var venueName: String? = null
    var venueState: String? = null
}
