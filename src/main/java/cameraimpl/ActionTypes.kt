package cameraimpl

enum class CameraPhase { PENDING_OPEN, OPENED }

/** A camera device, handed in by its owner. */
interface CameraStateMachine {
    val state: CameraPhase

    fun openCamera(fromScheduledReopen: Boolean)

    fun closeInternal()
}

class ReopenTask(val camera: CameraStateMachine)
