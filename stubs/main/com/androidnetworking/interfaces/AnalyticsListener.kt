// A small replacement of the Fast Android Networking library's members that this app calls (the
// library is not served); own code.
package com.androidnetworking.interfaces

/**
 * Told once a request has finished: how long it took, the bytes sent and received, and whether the
 * answer came from the cache.
 */
fun interface AnalyticsListener {
    fun onReceived(timeTakenInMillis: Long, bytesSent: Long, bytesReceived: Long, isFromCache: Boolean)
}
