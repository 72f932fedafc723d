/*
 * Holds one track's identifiers, title, links, products and timing as nullable properties that
 * only code inside this class can set, so other code reads them but cannot assign them;
 * Serializable lets instances be written as Java-serialized objects.
 */
package com.draderio.songkickconcerts.entity.retrofit

import java.io.Serializable

class Track : Serializable {

    var songID: Int? = null
        private set
    var IDList: String? = null
        private set
    var playListID: Int? = null
        private set
    var trackID: Int? = null
        private set
    var trackLabel: String? = null
        private set
    var transportMethod: String? = null
        private set
    
    /**
     * Java serialization of a track with products only succeeds if Product is serializable too.
     */
    var products: List<Product>? = null
        private set

    var totalRunningTime: Int? = null
        private set

    /**
     * Running time as text, kept apart from the integer total; nothing here keeps the two in sync.
     */
    var hhmmssTotalRunningTime: String? = null
        private set
    var trackExclude: Int? = null
        private set
    var clipURL: String? = null
        private set
    var trackURL: String? = null
        private set
    var discNum: Int? = null
        private set
    var trackNum: Int? = null
        private set
    var setNum: Int? = null
        private set
    var songTitle: String? = null
        private set
    var catalogQueryType: Int? = null
        private set
}
