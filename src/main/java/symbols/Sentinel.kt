package symbols

object Sentinel {
    // Stored in place of null.
    val NULL_VALUE = Any()
}
