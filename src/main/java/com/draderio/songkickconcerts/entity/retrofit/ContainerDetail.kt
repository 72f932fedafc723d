/*
 * Holds details of one container: artist, venue, performance dates, images, songs, tracks, product
 * formats, sales counts and links to neighbouring containers, plus two mutable fields of local
 * state.
 */
package com.draderio.songkickconcerts.entity.retrofit

import java.io.Serializable

/**
 * Being Serializable, its field types must serialize too; Pic, Img, Song and ProductFormat
 * implement Serializable.
 */
class ContainerDetail: Serializable {
    /**
     * Each val starts as null and has no setter, so only code that writes fields directly, such as
     * reflective deserialization, can fill it.
     */
    val activeState: String? = null
    val affID: Int? = null
    val artistID: Int? = null
    val artistName: String? = null
    val availabilityType: Int? = null
    val availabilityTypeStr: String? = null
    val pics: List<Pic>? = null
    val categoryID: Int? = null
    val containerCategoryID: Int? = null
    val containerCategoryName: String? = null
    val containerCode: String? = null
    val containerID: Int? = null
    val containerInfo: String? = null
    val containerType: Int? = null
    val containerTypeStr: String? = null
    val containsPreviewVideo: Int? = null
    val songs: List<Song>? = null
    val tracks: List<Track>? = null
    val dateCreated: String? = null
    val epochDateCreated: Int? = null
    val extImage: String? = null
    val hhmmssTotalRunningTime: String? = null
    val img: Img? = null
    val isInSubscriptionProgram: Boolean? = null
    val licensorName: String? = null
    val nextContainerID: Int? = null
    val nextContainerURL: String? = null
    val numReviews: Int? = null
    val productFormatList: List<ProductFormat>? = null
    val salesAllTime: Int? = null
    val salesLast30: Int? = null
    val svodskuID: Int? = null
    val performanceDate: String? = null
    val performanceDateAbbr: String? = null
    val performanceDateFormatted: String? = null
    val performanceDateShort: String? = null
    val performanceDateShortYearFirst: String? = null
    val performanceDateYear: String? = null
    val venue: String? = null
    val venueCity: String? = null
    val venueName: String? = null
    val venueState: String? = null
    val prevContainerID: Int? = null
    val prevContainerURL: String? = null
    val releaseDateFormatted: String? = null
    val totalContainerRunningTime: Int? = null
    val vodPlayerImage: String? = null
    val volumeName: String? = null
    val pageURL: String? = null
    /**
     * Unlike the fields above, this is mutable and non-null, defaults to false, and is carried
     * along when the object is serialized.
     */
    var isPause: Boolean = false
    /**
     * Starts at 0; nothing in this class ties it to the size of songs or tracks.
     */
    var currentIndex : Int = 0
}
