// Stand-in for an ML Kit common hook (not rebuilt): called after a release; does nothing here.
package com.google.android.gms.internal.mlkit_common

object zzrr {
    @JvmStatic fun zza() {}
}
