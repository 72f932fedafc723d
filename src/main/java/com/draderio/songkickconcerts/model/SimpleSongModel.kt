package com.draderio.songkickconcerts.model

import android.content.Context

import com.draderio.songkickconcerts.entity.realm.SimpleSong

import io.realm.Case

class SimpleSongModel(context: Context) : BaseModel<SimpleSong>(SimpleSong::class.java, context) {
    // Return all songs in database whose title begins with any of the characters of key
    fun getListSongByKeyAlphabet(key: String): List<SimpleSong> {
        val realm = getRealm()

        // Build query
        val query = realm.where(SimpleSong::class.java)

        // Each character adds an OR'd case-insensitive prefix match, so "ab" finds titles starting
        // with a or b. An empty key leaves the query unfiltered and returns every song.
        if(key != "") {
            key.forEachIndexed { i, c ->
                if (i > 0) query.or()
                query.beginsWith("title", c.toString(), Case.INSENSITIVE)
            }
        }

        // Execute query
        val result = realm.copyFromRealm(query.findAll())
        // The results were copied above, so they stay usable after close.
        realm.close()

        // Return the query result
        return result
    }
}
