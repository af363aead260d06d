/*
 * Blocking HTTP helper whose instances all share one OkHttpClient through the companion object, so
 * they also share its connections. fetch returns a response body as a String, and download streams
 * a body into a file. Both build their requests through buildRequest and return ApiResult instead
 * of throwing on I/O failure.
 */
package app.dialogs

import app.browse2.ApiResult
import com.androidnetworking.interfaces.DownloadProgressListener
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

/**
 * Synchronous HTTP over OkHttp, so it must be called off the main thread. Redirects are followed,
 * and the JVM's proxy settings and default trust store apply. A network failure or a status outside
 * 2xx comes back as an error result.
 */
class HttpFetcher @Inject constructor() {

    companion object {
        private val client = OkHttpClient()
    }

    /**
     * Returns the body of url as text.
     */
    fun fetch(url: String, headers: Map<String, String> = emptyMap()): ApiResult<String> {
        return try {
            // use closes the response, releasing its connection, on every path out of the block.
            client.newCall(buildRequest(url, headers)).execute().use { response ->
                if (response.isSuccessful) {
                    // string() reads the whole body into memory, so fetch suits small responses
                    // such as JSON pages.
                    ApiResult.success(response.body!!.string())
                } else {
                    ApiResult.failure(IOException("HTTP ${response.code} for $url"))
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught; other exceptions, such as Request.Builder rejecting a
            // malformed URL, reach the caller.
            ApiResult.failure(e)
        }
    }

    /**
     * Writes the body of url to filePath/fileName, telling downloadProgressListener the bytes
     * written so far after each chunk.
     */
    fun download(url: String, filePath: String, fileName: String, headers: Map<String, String> = emptyMap(),
                 downloadProgressListener: DownloadProgressListener? = null): ApiResult<Boolean> {
        return try {
            client.newCall(buildRequest(url, headers)).execute().use { response ->
                if (!response.isSuccessful) {
                    // This return leaves the use block early, and the response is still closed.
                    return ApiResult.failure(IOException("HTTP ${response.code} for $url"))
                }
                val body = response.body!!
                // contentLength() is -1 when the server sends no length, so listeners may receive
                // -1 as the total.
                val totalBytes = body.contentLength()
                var bytesDownloaded = 0L
                body.byteStream().use { input ->
                    FileOutputStream(File(filePath, fileName)).use { output ->
                        val buffer = ByteArray(8 * 1024)
                        // Each read fills at most 8 KiB. If every read fills the buffer, a
                        // 20,000-byte body reports 8192, then 16384, then 20000.
                        var count = input.read(buffer)
                        while (count != -1) {
                            output.write(buffer, 0, count)
                            bytesDownloaded += count
                            downloadProgressListener?.onProgress(bytesDownloaded, totalBytes)
                            count = input.read(buffer)
                        }
                    }
                }
                ApiResult.success(true)
            }
        } catch (e: IOException) {
            ApiResult.failure(e)
        }
    }

    private fun buildRequest(url: String, headers: Map<String, String>): Request {
        val builder = Request.Builder().url(url)
        // header() replaces any earlier value of the same name, so each map entry sets exactly one
        // header.
        headers.forEach { (name, value) -> builder.header(name, value) }
        return builder.build()
    }
}
