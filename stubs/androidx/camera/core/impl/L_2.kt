// Stand-in for a CameraX internal callback (not rebuilt): the caller hands in what b() does.
package androidx.camera.core.impl

fun interface L_2 {
    fun b()
}
