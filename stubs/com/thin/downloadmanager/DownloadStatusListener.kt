// Stand-in for ThinDownloadManager (not served on Maven Central): download callbacks, run on the main thread.
package com.thin.downloadmanager

interface DownloadStatusListener {
    fun onDownloadComplete(id: Int)
    fun onDownloadFailed(id: Int, errorCode: Int, errorMessage: String)
    fun onProgress(id: Int, totalBytes: Long, downloadedBytes: Long, progress: Int)
}
