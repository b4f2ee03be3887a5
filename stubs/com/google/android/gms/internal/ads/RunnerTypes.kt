// Stand-ins for the ads SDK internals (not rebuilt): plain holders and call targets; no ad service.
package com.google.android.gms.internal.ads

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import java.util.concurrent.CompletableFuture

class zzdmf

class zzaup(message: String?) : Exception(message)

object zzgbc {
    @JvmStatic fun zzh(value: Any?): Any = CompletableFuture.completedFuture(value)
}

class zzbby(@JvmField var value: Any?) {
    companion object {
        @JvmField val zzlX = zzbby(false)
    }
}

class Flags {
    fun zzb(flag: zzbby) = flag.value
}

fun interface ResultSink {
    fun zzb(value: Any?)
}

fun interface ClickSignals {
    @Throws(zzaup::class)
    fun zza(uri: Uri, context: Context?, view: View?, activity: Activity?): Uri
}

fun interface Pinger {
    fun zzd(url: String, a: Any?, b: Any?)
}

/** A crash reporter; records each report as [throwable, where]. */
class zzbtl {
    @JvmField val reports = ArrayList<List<Any>>()

    fun zzw(e: Throwable, where: String) {
        reports.add(listOf(e, where))
    }

    fun zzh(e: Throwable, where: String) = zzw(e, where)

    companion object {
        private val shared = zzbtl()
        @JvmStatic fun zza(context: Context) = shared
    }
}
