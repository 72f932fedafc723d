/*
 * Describes one image: URL, pixel width and height, caption, order and ID.
 */
package com.draderio.songkickconcerts.entity.retrofit

import java.io.Serializable

class Img: Serializable {
    val caption: String? = null
    val height: Int? = null
    val orderID: Int? = null
    val picID: Int? = null
    val url: String? = null
    val width: Int? = null
}
