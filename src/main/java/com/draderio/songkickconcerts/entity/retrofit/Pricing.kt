/*
 * Holds one price option: a base cost, separate Google and iOS costs, package format and title,
 * and container and disc counts.
 */
package com.draderio.songkickconcerts.entity.retrofit

import java.io.Serializable

class Pricing: Serializable {
    val cost: Int? = null
    val costplanID: Int? = null
    val displayOnProductPage: Boolean? = null
    val googleCost: Int? = null
    val iosCost: Int? = null
    val numContainers: Int? = null
    val numDiscs: Int? = null
    val packageFormat: String? = null
    val packageTitle: String? = null
    val priceAvailability: Int? = null
    val type: Int? = null

}
