/*
 * Holds one volatile state and swaps it atomically. A null initial value is stored as the
 * NULL_VALUE sentinel instead.
 */
package flows

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class StateHolder(initial: Any?) {
    @Volatile
    @JvmField
    var state: Any? = initial ?: symbols.Sentinel.NULL_VALUE

    /**
     * Compares by identity, and expect and update are used as given, so a null expect never
     * matches a stored sentinel.
     */
    fun compareAndSet(expect: Any?, update: Any?): Boolean = stateUpdater.compareAndSet(this, expect, update)

    companion object {
        val stateUpdater: AtomicReferenceFieldUpdater<StateHolder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder::class.java, Any::class.java, "state")
    }
}
