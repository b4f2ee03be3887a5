/*
 * An empty track format class and an immutable video width and height pair.
 */
package media

class TrackFormat

class VideoDimensions(val width: Int, val height: Int)
