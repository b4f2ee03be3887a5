/*
 * Value types for video formats: frame rate, color info, size, aspect ratio, and vararg mastering
 * metadata strings.
 */
package videoformat

data class FrameRate(val fps: Float, val scale: Int)

data class ColorInfo(val colorSpace: Int, val colorRange: Int, val colorTransfer: Int, val bitDepth: Int)

data class Size(val width: Int, val height: Int)

data class AspectRatio(val width: Int, val height: Int)

class MasteringMetadata(vararg val values: String?)
