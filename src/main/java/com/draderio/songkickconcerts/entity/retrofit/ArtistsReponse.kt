/*
 * Wraps a list of Realm Artist entities in one artists field.
 */
package com.draderio.songkickconcerts.entity.retrofit

import com.draderio.songkickconcerts.entity.realm.Artist

data class ArtistsReponse(val artists : List<Artist>)
