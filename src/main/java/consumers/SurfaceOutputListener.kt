package consumers

import processing.GlSurfaceProcessor
import processing.OutputSurface

/** Kind 1: when the output asks to close, it is closed and its surface dropped from the processor. */
class SurfaceOutputListener(val kind: Int, val processor: GlSurfaceProcessor, val output: OutputSurface) {
    fun onCloseRequested() {
        output.close()
        processor.outputSurfaces.remove(output)?.let { processor.pipeline.unregisterOutputSurface(it) }
        processor.tryRelease()
    }
}
