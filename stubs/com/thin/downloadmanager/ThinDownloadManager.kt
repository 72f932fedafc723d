// Stand-in for ThinDownloadManager (not served on Maven Central): downloads with OkHttp on a thread pool.
package com.thin.downloadmanager

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class ThinDownloadManager(threadPoolSize: Int) {

    private val executor = Executors.newFixedThreadPool(threadPoolSize)
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val nextId = AtomicInteger(1)

    fun add(request: DownloadRequest): Int {
        val id = nextId.getAndIncrement()
        executor.execute { download(id, request) }
        return id
    }

    /** Stops the worker thread; a download under way is dropped. */
    fun release() {
        executor.shutdownNow()
    }

    private fun download(id: Int, request: DownloadRequest) {
        val listener = request.listener
        try {
            val path = request.destination?.path ?: throw IOException("No destination")
            client.newCall(Request.Builder().url(request.uri.toString()).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    val code = response.code()
                    // The HTTP status goes out as the error code, where the library passes its own
                    // error constants.
                    mainHandler.post { listener?.onDownloadFailed(id, code, "HTTP $code") }
                    return
                }
                val total = body.contentLength()
                val file = File(path)
                file.parentFile?.mkdirs()
                var done = 0L
                var lastPercent = -1
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            done += read
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            if (percent != lastPercent) {
                                lastPercent = percent
                                val downloaded = done
                                mainHandler.post { listener?.onProgress(id, total, downloaded, percent) }
                            }
                        }
                    }
                }
            }
            mainHandler.post { listener?.onDownloadComplete(id) }
        } catch (e: IOException) {
            val message = e.message ?: e.toString()
            // Any I/O failure, a missing destination included, reports code 0 here rather than a
            // library error constant.
            mainHandler.post { listener?.onDownloadFailed(id, 0, message) }
        }
    }
}
