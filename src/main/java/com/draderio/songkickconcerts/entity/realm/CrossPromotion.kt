/*
 * Holds a cross-promotion payload parsed by Gson: an active flag, a change id and a
 * popup-marketing block that lists apps with content, icon and links.
 */
package com.draderio.songkickconcerts.entity.realm

import com.google.gson.annotations.SerializedName

class CrossPromotion {
    /**
     * SerializedName maps snake_case JSON keys onto these properties.
     */
    @SerializedName("is_active")
    var active: Boolean? = null
    @SerializedName("change_id")
    var changeId: String? = null
    @SerializedName("popup_marketing")
    var popupMarketing: PopupMarketing? = null

    inner class PopupMarketing {
        var apps: List<App>? = null
        var rate: Int = 0
    }

    inner class App {
        var content: String? = null
        var icon: String? = null
        var url: String? = null
        var website: String? = null
    }
}
