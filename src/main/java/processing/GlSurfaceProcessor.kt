package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import java.util.concurrent.Executor

/** Feeds camera frames from input surfaces to output surfaces, all handled on its GL thread. */
class GlSurfaceProcessor(val glExecutor: Executor, val glHandler: Handler?) : SurfaceTexture.OnFrameAvailableListener {
    val pipeline = GlPipeline()
    val outputSurfaces = LinkedHashMap<OutputSurface, Surface>()
    var inputSurfaceCount = 0
    var transformationInfo: Any? = null
    var released = false

    /** Frees the pipeline once release was asked for and no input or output surface is in use. */
    fun tryRelease() {
        if (released && inputSurfaceCount == 0 && outputSurfaces.isEmpty()) pipeline.release()
    }

    // Frames are not drawn: the GL renderer is not rebuilt.
    override fun onFrameAvailable(texture: SurfaceTexture) {}
}
