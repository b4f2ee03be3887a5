/*
 * Immutable values: texture id, preview width and height, orientations, crop and rotation
 * handling, torch state, camera count and direction.
 */
package scannerstate

class StartParameters(
    val textureId: Long,
    val width: Double,
    val height: Double,
    val naturalDeviceOrientation: Int,
    val handlesCropAndRotation: Boolean,
    val sensorOrientation: Int,
    val currentTorchState: Int,
    val numberOfCameras: Int,
    val cameraDirection: Int
)
