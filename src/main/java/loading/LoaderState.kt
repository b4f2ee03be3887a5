/*
 * A process-wide enabled flag, false until set, and an object to lock on.
 */
package loading

object LoaderState {
    val LOCK = Any()
    var enabled = false
}
