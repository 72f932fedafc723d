/*
 * Pairs one search match's header and match type with its nullable list of Container results.
 */
package com.draderio.songkickconcerts.entity.retrofit

import com.draderio.songkickconcerts.entity.realm.Container

data class CatalogSearchContainer(
    val scHeader: String?,
    val matchedStr : String?,
    val strMatchType: String?,
    val matchType: Int?,
    val catalogSearchResultItems: List<Container>?)
