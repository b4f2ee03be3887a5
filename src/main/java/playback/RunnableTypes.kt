package playback

import media.TrackFormat
import media.VideoDimensions
import source.MediaPeriodKey

class Player(val analytics: AnalyticsCollector) {
    var videoSize: VideoDimensions? = null
    var videoFormat: TrackFormat? = null
    val listeners = ListenerSet()
}

/** The player's listeners; each is told every event with its flag. */
class ListenerSet : ArrayList<(Int, Any?) -> Unit>() {
    fun sendEvent(flag: Int, event: Any?) = forEach { it(flag, event) }
}

class VideoSizeChangedEvent(val videoSize: VideoDimensions)

class PeriodTracker {
    var currentPeriod: MediaPeriodKey? = null
    var readingPeriod: MediaPeriodKey? = null
}

/** The media period an analytics event belongs to. */
class EventTime(val period: MediaPeriodKey?)

/** Tells its listeners each analytics event with the time it was generated for. */
class AnalyticsCollector {
    val periodTracker = PeriodTracker()
    val listeners = ArrayList<(EventTime, Int, Any?) -> Unit>()

    fun readingEventTime() = EventTime(periodTracker.readingPeriod)

    fun eventTimeFor(period: MediaPeriodKey) = EventTime(period)

    fun sendEvent(time: EventTime, flag: Int, event: Any?) = listeners.forEach { it(time, flag, event) }
}

class DecoderStats

class ReuseEvaluation
