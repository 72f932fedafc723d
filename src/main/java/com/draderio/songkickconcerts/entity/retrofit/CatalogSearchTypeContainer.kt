/*
 * Groups catalog search containers under one nullable integer match type.
 */
package com.draderio.songkickconcerts.entity.retrofit

data class CatalogSearchTypeContainer(
    val matchType: Int?,
    val catalogSearchContainers: List<CatalogSearchContainer>?
)
