package app.dialogs

/**
 * Default listener for fetchSubtitles; a ignores all its arguments.
 */
object NoOpProgressListener : e.e.g.a {
    override fun a(bytesDone: Long, bytesTotal: Long, bytesPerSecond: Long, isDone: Boolean) {
    }

}
