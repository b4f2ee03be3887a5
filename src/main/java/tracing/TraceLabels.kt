package tracing

object TraceLabels {
    /** Trace refuses labels longer than 127 characters. */
    fun shorten(label: String) = label.take(127)
}
