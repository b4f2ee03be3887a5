// Stand-in for a minified CameraX observable (not rebuilt): takes an observer through d.
package androidx.camera.core.impl

fun interface V_2 {
    fun d(observer: Any?)
}
