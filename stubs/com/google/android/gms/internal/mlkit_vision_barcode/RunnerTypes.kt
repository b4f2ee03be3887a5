// Stand-ins for the ML Kit barcode internals (not rebuilt): builders build, the logger records what it is given.
package com.google.android.gms.internal.mlkit_vision_barcode

enum class zzra { TYPE_THICK, TYPE_THIN }

enum class zzrc { ON_DEVICE_BARCODE_CLOSE }

fun interface Detector {
    fun zzb()
}

class zzrd {
    @JvmField var type: zzra? = null
    @JvmField var options: Any? = null
    fun zze(type: zzra) = apply { this.type = type }
    fun zzg(options: Any?) = apply { this.options = options }
}

class zzrp {
    @JvmField var options: Any? = null
    fun zzi(options: Any?) = apply { this.options = options }
    fun zzj() = this
}

object zzws {
    @JvmStatic fun zzf(event: zzrd) = event
}

class zzwp {
    @JvmField val events = ArrayList<Pair<Any?, zzrc>>()
    fun zzd(event: Any?, type: zzrc) {
        events.add(event to type)
    }
}
