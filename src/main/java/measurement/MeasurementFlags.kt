/*
 * Holds a reconnect delay flag whose get returns 5000 whatever context is passed.
 */
package measurement

object MeasurementFlags {
    @JvmField val RECONNECT_DELAY = Flag(5000L)

    class Flag(private val value: Long) {
        @Suppress("UNUSED_PARAMETER")
        fun get(context: Any?) = value
    }
}
