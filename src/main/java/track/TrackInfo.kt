/*
 * A track's optional id and label plus its numeric type, with data-class equality.
 */
package track

data class TrackInfo(val id: String?, val label: String?, val type: Int)
