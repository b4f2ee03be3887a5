package quirks

class QuirkRegistry(private val quirks: List<Any>) {
    // The registered quirk of that class, or null.
    fun get(quirkClass: Class<*>): Any? = quirks.firstOrNull { quirkClass.isInstance(it) }

    companion object {
        var instance = QuirkRegistry(emptyList())
    }
}
