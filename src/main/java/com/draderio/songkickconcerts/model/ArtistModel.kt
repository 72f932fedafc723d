package com.draderio.songkickconcerts.model

import android.content.Context

import com.draderio.songkickconcerts.entity.realm.Artist

/**
 * Model for Artist Realm Entity containing database operations for Artist entities
 */
class ArtistModel(context: Context) : BaseModel<Artist>(Artist::class.java, context)
