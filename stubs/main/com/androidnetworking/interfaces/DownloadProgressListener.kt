// A small replacement of the Fast Android Networking library's members that this app calls (the
// library is not served); own code.
package com.androidnetworking.interfaces

/**
 * Told while a download is written: the bytes written so far and the total size (-1 when the
 * server does not say).
 */
fun interface DownloadProgressListener {
    fun onProgress(bytesDownloaded: Long, totalBytes: Long)
}
