/*
 * Acts as a one-argument function whose behaviour is chosen by kind, casting message and target to
 * the types that case expects. Kinds 0, 2, 3 and 4 pass a converted value to the target and return
 * Unit. Kind 1 returns text, kind 5 returns a migration list, and any other kind trims preferences
 * in place and returns null.
 */
package app.platform.bridge

import android.content.Context
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import app.platform.callback.ResultCallback
import app.platform.datastore.PreferencesStorage
import app.platform.events.ProgressEvent
import app.platform.model.PlatformItem
import app.platform.pigeon.toPigeonNullable
import app.platform.storage.TimestampStorage

class CallbackAdapter(val target: Any?, val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(message: Any?): Any? = when (kind) {
        0 -> {
            val result = message as Result<*>
            (target as (Any?) -> Any?).invoke(CallbackResult(result))
            Unit
        }

        // Comparing by identity stops a collection that holds itself from recursing when it is
        // printed.
        1 -> if (message === target) "(this Collection)" else message.toString()

        2 -> {
            val progress = message as Int
            (target as ResultCallback).invoke(progress)
            Unit
        }

        3 -> {
            // The event's progress becomes a Double before it is passed on, while kind 2 passes
            // its Int unchanged.
            val progress = (message as ProgressEvent).progress().toDouble()
            (target as ResultCallback).invoke(progress)
            Unit
        }

        4 -> {
            val items = message as List<PlatformItem>
            (target as ResultCallback).invoke(items.map { it.toPigeonNullable() })
            Unit
        }

        5 -> {
            val context = message as Context
            val fileName = (target as PreferencesStorage).name
            listOf(SharedPreferencesMigration(context, fileName))
        }

        else -> {
            val prefs = message as MutablePreferences
            val storage = target as TimestampStorage
            // Only entries holding a set of timestamps are checked.
            val tsKeys = prefs.asMap().keys.filter { prefs.asMap()[it] is Set<*> }
            var numOfActiveKeys = 0L

            tsKeys.forEach { key ->
                val tsSet = prefs.asMap()[key] as? Set<String>
                // An entry survives only if its set holds the current time as formatted by
                // storage, and it is cut down to that one string; every other set entry is
                // removed.
                val tsString = storage.formatDate(System.currentTimeMillis())
                if (tsSet?.contains(tsString) == true) {
                    prefs[key as Preferences.Key<Set<String>>] = setOf(tsString)
                    numOfActiveKeys++
                } else {
                    prefs.remove(key)
                }
            }

            // tsDataKey stores how many entries survived and is removed when none did.
            if (numOfActiveKeys == 0L) {
                prefs.remove(TimestampStorage.tsDataKey)
            } else {
                prefs[TimestampStorage.tsDataKey] = numOfActiveKeys
            }
            null
        }
    }
}
