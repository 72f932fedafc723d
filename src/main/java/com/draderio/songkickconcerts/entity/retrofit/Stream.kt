/*
 * Holds one stream's link, streamer and access values; every field may be null.
 */
package com.draderio.songkickconcerts.entity.retrofit

data class Stream(
    val mason: String?,
    val stashContentAccess: Int?,
    val streamLink: String?,
    val streamer: String?,
    val subContentAccess: Int?,
    val userID: String?
)
