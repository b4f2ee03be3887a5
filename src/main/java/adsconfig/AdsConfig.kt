/*
 * Keeps one process-wide, replaceable Flags instance as a static field for Java callers.
 */
package adsconfig

import com.google.android.gms.internal.ads.Flags

object AdsConfig {
    @JvmField var flags = Flags()
}
