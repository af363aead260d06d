// A small replacement of the Fast Android Networking library's members that this app calls (the
// library is not served); own code.
package com.androidnetworking

import android.content.Context
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

/**
 * The library's entry point: the application calls initialize once at start, which prepares the
 * shared OkHttp client with a disk cache under the app's cache folder.
 */
object AndroidNetworking {
    private const val CACHE_SIZE_BYTES = 10L * 1024 * 1024

    private var client: OkHttpClient? = null

    @JvmStatic
    fun initialize(context: Context) {
        // Builds only the client; the library also sets up a request queue.
        client = OkHttpClient.Builder()
            .cache(Cache(File(context.cacheDir, "android-networking"), CACHE_SIZE_BYTES))
            .build()
    }
}
