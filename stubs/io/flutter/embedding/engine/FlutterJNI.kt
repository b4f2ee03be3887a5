// Stand-in for the Flutter engine's JNI bridge (engine not rebuilt): records that the font prefetch was asked.
package io.flutter.embedding.engine

class FlutterJNI {
    var fontManagerPrefetched = false

    fun prefetchDefaultFontManager() {
        fontManagerPrefetched = true
    }
}
