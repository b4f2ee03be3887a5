/*
 * Immutable start, end and step values with data-class equality.
 */
package video

data class VideoRange(val start: Int, val end: Int, val step: Int)
