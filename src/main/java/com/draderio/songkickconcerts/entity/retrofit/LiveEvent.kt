/*
 * Holds nullable live event data: event ID, link type and two time offsets.
 */
package com.draderio.songkickconcerts.entity.retrofit

import java.io.Serializable

class LiveEvent: Serializable {
    val UTCoffset: Int? = null
    val eventID: Int? = null
    val linkType: Int? = null
    val offsetFromLocalTimeToDisplay: Int? = null
}
