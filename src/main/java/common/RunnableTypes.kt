package common

import android.content.Intent
import camera.PendingSurfaceRequest
import processing.GlSurfaceProcessor

fun interface IntentHandler {
    fun handle(intent: Intent)
}

fun interface ResultProducer {
    fun produce(): Any?
}

/** Kind 12 takes a surface request's transformation info (crop, rotation) for the processor. */
class TransformationListener(val kind: Int, val processor: GlSurfaceProcessor, val request: PendingSurfaceRequest) {
    fun onTransformationInfo(info: Any?) {
        processor.transformationInfo = info
    }
}
