/*
 * Keeps one process-wide, replaceable zzbtl instance as a static field for Java callers.
 */
package adsruntime

import com.google.android.gms.internal.ads.zzbtl

object AdRuntime {
    @JvmField var crashReporter = zzbtl()
}
