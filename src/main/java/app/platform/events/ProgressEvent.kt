package app.platform.events

/**
 * Wraps one progress value, which is read back through progress().
 */
class ProgressEvent(private val progress: Float) {
    fun progress(): Float = progress
}
