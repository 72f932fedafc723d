/*
 * Describes one product SKU with its format, availability and default costplan, plus a nullable
 * list of Pricing options.
 */
package com.draderio.songkickconcerts.entity.retrofit

import java.io.Serializable

class Product: Serializable {
    val availabilityType: Int? = null
    val defaultCostplanID: Int? = null
    val format: Int? = null
    val skuID: Int? = null
    val skuType: Int? = null
    val strFormat: String? = null
    val pricing: List<Pricing>? = null

}
