/*
 * A single release action that can be written as a lambda.
 */
package lifecycle

fun interface CameraLifecycle {
    fun release()
}
