/*
 * A camera's surface request, with data passing both ways. The consumer gives a surface through
 * provideSurface with an executor and a release callback, and returnSurface later runs that
 * callback on that executor. Setting transformationInfo stores it and, if a listener is
 * registered, posts a TransformationDispatch.
 */
package camera

import android.util.Size
import android.view.Surface
import common.TransformationListener
import java.util.concurrent.Executor

interface StateObserver

interface SurfaceObserver

fun interface SurfaceHandle {
    fun release()
}

fun interface SurfaceConsumer {
    fun onSurfaceRequested(request: PendingSurfaceRequest)
}

/** A camera's request for a surface of the given resolution. */
class PendingSurfaceRequest(val resolution: Size) {
    val lock = Any()
    var transformationListener: TransformationListener? = null
    var transformationExecutor: Executor? = null
    var transformationInfo: Any? = null
        set(info) {
            // The write and the listener read share one lock, but the listener is called outside
            // it, so a slow listener cannot block other setters.
            val listener = synchronized(lock) {
                field = info
                transformationListener
            }
            // transformationExecutor must be set whenever a listener is, or this throws
            // NullPointerException.
            if (listener != null) transformationExecutor!!.execute(TransformationDispatch(listener, info, 1))
        }
    var surface: Surface? = null
    private var releaseExecutor: Executor? = null
    private var releaseCallback: Runnable? = null

    fun provideSurface(surface: Surface, executor: Executor, releaseCallback: Runnable) {
        this.surface = surface
        releaseExecutor = executor
        this.releaseCallback = releaseCallback
    }

    /** The camera is done with the surface: its release callback runs on its executor. */
    fun returnSurface() {
        // Throws NullPointerException unless provideSurface ran first.
        releaseExecutor!!.execute(releaseCallback!!)
    }
}

class TransformationDispatch(val listener: TransformationListener, val info: Any?, val kind: Int) : Runnable {
    override fun run() = listener.onTransformationInfo(info)
}
