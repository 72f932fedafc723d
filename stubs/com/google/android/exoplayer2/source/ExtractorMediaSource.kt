// Stand-in for ExoPlayer 2 (old API, not served in this form): media read from a URI; it only
// records the URI, nothing is downloaded.
package com.google.android.exoplayer2.source

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource

class ExtractorMediaSource private constructor(val uri: Uri) : MediaSource {

    class Factory(dataSourceFactory: DataSource.Factory) {
        fun createMediaSource(uri: Uri): ExtractorMediaSource = ExtractorMediaSource(uri)
    }
}
