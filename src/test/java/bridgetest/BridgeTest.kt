/*
 * Checks CallbackAdapter, which pairs a target with an integer kind and, when invoked, handles its
 * argument according to that kind: wrapping results, rendering elements, relaying progress and
 * items, building SharedPreferences migrations, or pruning timestamp sets. Values pushed to the
 * callback collect in got and are compared in order.
 */
package bridgetest

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.*
import app.platform.bridge.CallbackAdapter
import app.platform.bridge.CallbackResult
import app.platform.callback.ResultCallback
import app.platform.datastore.PreferencesStorage
import app.platform.events.ProgressEvent
import app.platform.model.PlatformItem
import app.platform.storage.TimestampStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    private val got = mutableListOf<Any?>()
    private val sink = ResultCallback { got.add(it) }

    @Test fun resultReachesTarget() {
        val r = Result.success(5)
        // Kind 0 wraps the Result in a CallbackResult before handing it to the lambda.
        CallbackAdapter({ x: Any? -> got.add(x) }, 0).invoke(r)
        assertEquals(r, (got[0] as CallbackResult).result)
    }

    @Test fun rendersElements() {
        // The list contains itself, so kind 1 must print the self-reference as (this Collection)
        // instead of recursing.
        val self = mutableListOf<Any?>(1).apply { add(this) }
        assertEquals(listOf("1", "(this Collection)"), self.map(CallbackAdapter(self, 1)))
        assertEquals("[1, 2]", CallbackAdapter(listOf(1, 2), 1).invoke(mutableListOf(1, 2)))
    }

    @Test fun forwardsProgressAndItems() {
        CallbackAdapter(sink, 2).invoke(7)
        CallbackAdapter(sink, 3).invoke(ProgressEvent(0.5f))
        CallbackAdapter(sink, 4).invoke(listOf(PlatformItem("a", 1)))
        // Progress 0.5f arrives as the double 0.5, and each PlatformItem becomes a list of its two
        // fields.
        assertEquals(listOf(7, 0.5, listOf(listOf("a", 1))), got)
    }

    @Test fun migratesSharedPreferences() {
        val ctx = RuntimeEnvironment.getApplication()
        ctx.getSharedPreferences("store", Context.MODE_PRIVATE).edit().putInt("a", 7).commit()
        // Kind 5 returns migrations for the named SharedPreferences file; the first copies int key
        // a into empty Preferences.
        val m = CallbackAdapter(PreferencesStorage("store"), 5).invoke(ctx) as List<*>
        val out = runBlocking { (m[0] as DataMigration<Preferences>).migrate(emptyPreferences()) }
        assertEquals(7, out[intPreferencesKey("a")])
    }

    @Test fun keepsTodaysTimestamps() {
        val today = TimestampStorage().formatDate(System.currentTimeMillis())
        val (a, b, c) = listOf("a", "b", "c").map { stringSetPreferencesKey(it) }
        val n = intPreferencesKey("n")
        val p = mutablePreferencesOf(a to setOf(today, "old"), b to setOf(today), c to setOf("old"), n to 1)
        // Kind 6 returns null and edits p in place: sets keep only today's date, the emptied set c
        // is removed, n survives, and tsDataKey becomes 2, the number of sets still holding today.
        assertNull(CallbackAdapter(TimestampStorage(), 6).invoke(p))
        assertEquals(mutablePreferencesOf(a to setOf(today), b to setOf(today), n to 1, TimestampStorage.tsDataKey to 2L), p)
        val none = mutablePreferencesOf(c to setOf("old"), TimestampStorage.tsDataKey to 5L)
        // When nothing dates from today, kind 7 removes every key, including the stored tsDataKey.
        CallbackAdapter(TimestampStorage(), 7).invoke(none)
        assertEquals(emptyPreferences(), none)
    }
}
