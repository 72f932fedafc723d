/*
 * Holds one shared instance of each model, each built from the same Context by init. init must run
 * before any property is read, because reading a lateinit property earlier throws
 * UninitializedPropertyAccessException. Calling init again replaces all five instances.
 */
package com.draderio.songkickconcerts.util

import android.annotation.SuppressLint
import android.content.Context

import com.draderio.songkickconcerts.model.ArtistModel
import com.draderio.songkickconcerts.model.ConfigModel
import com.draderio.songkickconcerts.model.ContainerModel
import com.draderio.songkickconcerts.model.SimpleSongModel
import com.draderio.songkickconcerts.model.SingleItemModel

object ModelUtil {

    /**
     * The suppression covers keeping Context-built models in a static object.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var containerModel: ContainerModel

    @SuppressLint("StaticFieldLeak")
    lateinit var configModel: ConfigModel

    @SuppressLint("StaticFieldLeak")
    lateinit var singleItemModel: SingleItemModel

    @SuppressLint("StaticFieldLeak")
    lateinit var artistModel: ArtistModel

    @SuppressLint("StaticFieldLeak")
    lateinit var simpleSongModel: SimpleSongModel
    
    fun init(context: Context) {
        configModel = ConfigModel(context)
        containerModel = ContainerModel(context)
        singleItemModel = SingleItemModel(context)
        artistModel = ArtistModel(context)
        simpleSongModel = SimpleSongModel(context)
    }
}
