// Stand-in for the CameraX quirk (not rebuilt): a plain marker class.
package androidx.camera.camera2.internal.compat.quirk

class ExtraSupportedSurfaceCombinationsQuirk
