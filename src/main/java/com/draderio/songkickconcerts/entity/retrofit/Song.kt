/*
 * One song's title, IDs, clip URL and disc, set and track numbers, plus a mutable playing flag
 * that defaults to false.
 */
package com.draderio.songkickconcerts.entity.retrofit

import java.io.Serializable

class Song: Serializable {
    val clipURL: String? = null
    val discNum: Int? = null
    val setNum: Int? = null
    val songID: Int? = null
    val songTitle: String? = null
    val trackExclude: Int? = null
    val trackID: Int? = null
    val trackNum: Int? = null
    var isPlaying: Boolean = false
}
