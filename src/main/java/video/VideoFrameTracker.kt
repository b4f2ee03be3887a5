/*
 * A mutable pending count starting at zero, with no lower bound.
 */
package video

class VideoFrameTracker {
    var pendingCount = 0
}
