package app.dialogs

import com.androidnetworking.interfaces.AnalyticsListener

/**
 * Default listener for fetchSubtitles; onReceived ignores all its arguments.
 */
object NoOpProgressListener : AnalyticsListener {
    override fun onReceived(timeTakenInMillis: Long, bytesSent: Long, bytesReceived: Long, isFromCache: Boolean) {
    }

}
