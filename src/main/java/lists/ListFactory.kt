package lists

object ListFactory {
    /** Takes the array itself, so its items (nulls included, in order) become the list. */
    @JvmStatic
    fun of(items: Array<out Any?>): List<Any?> = items.toList()
}
