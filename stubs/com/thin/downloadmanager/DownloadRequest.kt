// Stand-in for ThinDownloadManager (not served on Maven Central): one http(s) download request.
package com.thin.downloadmanager

import android.net.Uri

class DownloadRequest(val uri: Uri) {

    enum class Priority { HIGH }

    internal var destination: Uri? = null
    internal var listener: DownloadStatusListener? = null

    init {
        val scheme = uri.scheme
        if (scheme != "http" && scheme != "https") {
            throw IllegalArgumentException("Can only download HTTP/HTTPS URIs: $uri")
        }
    }

    /**
     * Ignored here, as is priority below; the library retries by this policy.
     */
    fun setRetryPolicy(policy: RetryPolicy) = this
    fun setDestinationURI(uri: Uri) = apply { destination = uri }
    fun setPriority(priority: Priority) = this
    fun setDownloadListener(listener: DownloadStatusListener) = apply { this.listener = listener }
}
