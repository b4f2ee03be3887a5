/*
 * Optional DRM data, title and language, with lists of frame rates, color infos, codecs and aspect
 * ratios.
 */
package v4

data class MediaInfo(
    val drmInitData: core.DrmInitData?,
    val title: String?,
    val language: String?,
    val frameRates: List<videoformat.FrameRate>,
    val colorInfos: List<videoformat.ColorInfo>,
    val codecs: List<String>,
    val aspectRatios: List<videoformat.AspectRatio>,
)
