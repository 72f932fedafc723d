/*
 * Describes one purchasable format: cost, costplan, SKU, type codes with string forms, and
 * optional live event and sale window details.
 */
package com.draderio.songkickconcerts.entity.retrofit

import java.io.Serializable

class ProductFormat: Serializable {
    val cost: Int? = null
    val costplanID: Int? = null
    val formatStr: String? = null
    val liveEvent: LiveEvent? = null
    val pfType: Int? = null
    val pfTypeStr: String? = null
    val salewindow: Salewindow? = null
    val skuCode: String? = null
    val skuID: Int? = null

}
