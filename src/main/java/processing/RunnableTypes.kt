package processing

import android.graphics.SurfaceTexture
import android.view.Surface
import camera.PendingSurfaceRequest
import consumers.SurfaceOutputListener
import java.util.concurrent.Executor

/** The GL state a processor draws with, set by its owner; no GL calls are made here. */
class GlPipeline {
    var initialized = false
    var glThread: Thread? = null
    var externalTextureId = 0
    val outputSurfaces = LinkedHashSet<Surface>()

    fun registerOutputSurface(surface: Surface) = outputSurfaces.add(surface)

    fun unregisterOutputSurface(surface: Surface) = outputSurfaces.remove(surface)

    fun release() {
        outputSurfaces.clear()
        initialized = false
    }
}

/** A surface a consumer draws from; it calls the listener when it wants to be closed. */
interface OutputSurface {
    fun obtainSurface(executor: Executor, listener: SurfaceOutputListener): Surface
    fun close()
}

/** Frees the input texture and surface once the camera returns the surface. */
class SurfaceReleaseCallback(
    val processor: GlSurfaceProcessor,
    val request: PendingSurfaceRequest,
    val texture: SurfaceTexture,
    val surface: Surface
) : Runnable {
    override fun run() {
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        processor.inputSurfaceCount--
        processor.tryRelease()
    }
}
