package composition

import processing.ManagedResource

/** Two processors run as one; both are freed once it is released and no input surface is in use. */
class DualProcessor(private val primary: ManagedResource, private val secondary: ManagedResource) {
    var released = false
    var inputSurfaceCount = 0

    fun tryRelease() {
        if (released && inputSurfaceCount == 0) {
            primary.release()
            secondary.release()
        }
    }
}
