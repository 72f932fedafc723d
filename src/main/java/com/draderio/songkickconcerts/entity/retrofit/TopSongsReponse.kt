/*
 * Wraps the popular singles list as SingleItem entries; the list itself is non-nullable.
 */
package com.draderio.songkickconcerts.entity.retrofit

import com.draderio.songkickconcerts.entity.realm.SingleItem

data class TopSongsReponse(
    val popularSinglesItems: List<SingleItem>
)
