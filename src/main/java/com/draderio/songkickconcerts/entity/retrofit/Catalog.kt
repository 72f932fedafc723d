/*
 * Holds one catalog entry as an immutable value whose artist, venue, sales and image fields are
 * all nullable, so any absent value reads as null.
 */
package com.draderio.songkickconcerts.entity.retrofit

import com.draderio.songkickconcerts.entity.realm.Img

/**
 * No field has a default, so a direct constructor call must pass all 24 arguments; equals and copy
 * compare every one.
 */
data class Catalog(
    val activeState: String?,
    val affID: Int?,
    val artistID: Int?,
    val artistName: String?,
    val availabilityType: Int?,
    val availabilityTypeStr: String?,
    val containerCategoryID: Int?,
    val containerID: Int?,
    val containerInfo: String?,
    val containerType: Int?,
    val containsPreviewVideo: Int?,
    val coverImage: String?,
    val epochDateCreated: Int?,
    val img: Img?,
    val licensorName: String?,
    val pageURL: String?,
    val performanceDate: String?,
    val performanceDateFormatted: String?,
    val salesAllTime: Int?,
    val salesLast30: Int?,
    val venue:String?,
    val venueCity: String?,
    val venueName: String?,
    val venueState: String?
)
