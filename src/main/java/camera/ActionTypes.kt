package camera

import java.util.concurrent.Future

class CameraOperationHolder(val operation: Any?)

fun interface ClosingTask {
    fun perform()
}

fun interface SessionCloser {
    fun closeNow()
}

/** Hands queued frames, one at a time, to analyzer. */
class FrameAnalyzer(private val analyzer: (Any) -> Unit) {
    val lock = Any()
    var pendingFuture: Future<*>? = null
    var queuedFrame: Any? = null

    fun analyze(frame: Any) = analyzer(frame)
}
