/*
 * Holds a sale window ID and a display time offset, both nullable.
 */
package com.draderio.songkickconcerts.entity.retrofit

import java.io.Serializable

class Salewindow: Serializable {
    val offsetFromLocalTimeToDisplay: Int? = null
    val sswID: Int? = null
}
