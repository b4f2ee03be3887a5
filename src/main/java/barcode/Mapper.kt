/*
 * A read-only view of one item's fields, from raw data, corner points and bounding box to
 * language, bitrate, DRM data and video size, rate, colour and mastering details. Every member
 * except version and bitrate may be null.
 */
package barcode

import android.graphics.Point
import android.graphics.Rect

interface Mapper {
    val version: Int
    val data: ByteArray?
    val url: track.TrackInfo?
    val points: Array<Point>?
    val language: String?
    val bitrate: Int
    val audioInfo: track.TrackInfo?
    val boundingBox: Rect?
    val drmInitData: core.DrmInitData?
    val size: videoformat.Size?
    val masteringMetadata: videoformat.MasteringMetadata?
    val mediaInfo: v4.MediaInfo?
    val frameRate: videoformat.FrameRate?
    val colorInfo: videoformat.ColorInfo?
    fun getTitle(): String?
    fun getVideoRange(): video.VideoRange?
}
