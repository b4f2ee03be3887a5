/*
 * Holds the Flutter JNI handle, fixed at construction.
 */
package engineloader

import io.flutter.embedding.engine.FlutterJNI

class EngineLoader(val jni: FlutterJNI)
