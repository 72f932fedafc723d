/*
 * Wraps a non-null list of Container entities from the realm package.
 */
package com.draderio.songkickconcerts.entity.retrofit

import com.draderio.songkickconcerts.entity.realm.Container

data class ContainersReponse(
    val containers: List<Container>
)
