/*
 * Throws IllegalStateException carrying the message when ok is false; note that the message comes
 * first.
 */
package checks

object Checks {
    @JvmStatic
    fun checkState(message: String, ok: Boolean) = check(ok) { message }
}
