package crashguard

import android.util.Log

/** A class that threw an unexpected Throwable is blocked from then on. */
object CrashGuard {
    private val blocked = mutableSetOf<Class<*>>()

    @Synchronized
    fun isBlocked(type: Class<*>) = type in blocked

    @Synchronized
    fun handleThrowable(type: Class<*>, t: Throwable) {
        Log.e("CrashGuard", "Blocking ${type.name}", t)
        blocked += type
    }
}
