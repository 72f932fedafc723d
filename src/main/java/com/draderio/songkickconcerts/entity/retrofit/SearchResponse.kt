/*
 * Top-level search result: a nullable list of match type groups.
 */
package com.draderio.songkickconcerts.entity.retrofit

data class SearchResponse(
    val catalogSearchTypeContainers: List<CatalogSearchTypeContainer>?
)
