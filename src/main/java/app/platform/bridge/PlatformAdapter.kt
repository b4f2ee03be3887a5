/*
 * Wraps one value and exposes it through many unrelated interfaces, with kind, fixed at
 * construction, deciding what value holds and which members may be called. Constructors and the
 * two factory methods fill value with a state holder, flag, map, audio attributes, codec string,
 * key bytes or nothing, after registering a channel handler. Each accessor casts value to the type
 * it expects, so calling a member meant for another kind throws ClassCastException. The zzu
 * accessors copy fields of a zzu object into this program's types and return null when the source
 * part is null.
 */
package app.platform.bridge

import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.media.AudioAttributes
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import futures.FutureCallback
import com.google.android.gms.internal.mlkit_vision_barcode.zzk
import com.google.android.gms.internal.mlkit_vision_barcode.zzl
import com.google.android.gms.internal.mlkit_vision_barcode.zzm
import com.google.android.gms.internal.mlkit_vision_barcode.zzn
import com.google.android.gms.internal.mlkit_vision_barcode.zzo
import com.google.android.gms.internal.mlkit_vision_barcode.zzq
import com.google.android.gms.internal.mlkit_vision_barcode.zzr
import com.google.android.gms.internal.mlkit_vision_barcode.zzs
import com.google.android.gms.internal.mlkit_vision_barcode.zzt
import com.google.android.gms.internal.mlkit_vision_barcode.zzu
import java.io.IOException
import java.nio.ByteBuffer

/**
 * value is var because several secondary constructors delegate with null and assign it afterwards.
 */
class PlatformAdapter(var value: Any?, val kind: Int) : loader.LoaderCallback, FutureCallback, messaging.MessageHandler, crypto.CipherFactory, barcode.Mapper, functions.ValueSupplier, inject.ValueSource, core.SuccessListener {

    /**
     * Kind 14: registers a keyboard handler built on this adapter on the flutter/keyboard channel,
     * and value stays null.
     */
    constructor(messenger: messaging.BinaryMessenger) : this(null as Any?, 14) {
        val handler = keyboard.KeyboardHandler(this)
        messaging.MessageChannel(messenger, "flutter/keyboard", messaging.MessageCodecs.DEFAULT, null).setMessageHandler(handler)
    }

    /**
     * Kind 15: same pattern on the flutter/spellcheck channel, with a spell-check handler built
     * from this adapter and 10.
     */
    constructor(messenger: engine.BinaryMessenger) : this(null as Any?, 15) {
        val handler = spellcheck.SpellCheckHandler(this, 10)
        messaging.MessageChannel(messenger, "flutter/spellcheck", messaging.MessageCodecs.DEFAULT, null).setMessageHandler(handler)
    }

    constructor(view: android.widget.TextView) : this(null as Any?, 13) {
        value = text.TextViewHelper(view)
    }

    /**
     * Kinds 9, 10 and 12 get a fresh state holder, flag or map. Any other kind stores the
     * registry's ExtraSupportedSurfaceCombinationsQuirk, and the nullable cast lets that be null.
     */
    constructor(kind: Int) : this(null as Any?, kind) {
        when (kind) {
            9 -> {
                val initial = status.Unset.DEFAULT
                value = flows.StateHolder(initial)
            }
            10 -> value = java.util.concurrent.atomic.AtomicBoolean(false)
            12 -> value = java.util.concurrent.ConcurrentHashMap<Any?, Any?>()
            else -> {
                value = quirks.QuirkRegistry.instance.get(ExtraSupportedSurfaceCombinationsQuirk::class.java) as ExtraSupportedSurfaceCombinationsQuirk?
            }
        }
    }

    /**
     * Kind 23: on a device at API 32 or above both the API 29 step and the API 32 step run, in
     * that order, before build().
     */
    constructor(config: audio.AudioConfig) : this(null as Any?, 23) {
        val builder = AudioAttributes.Builder()
            .setContentType(config.contentType)
            .setFlags(config.flags)
            .setUsage(config.usage)
        val sdkInt = media.DeviceInfo.sdkInt
        if (sdkInt >= 29) support.AudioApi29.configure(builder)
        if (sdkInt >= 32) audiocompat.AudioApi32.configure(builder)
        value = builder.build()
    }

    private fun ignoreError(e: Throwable) {
    }

    override val frameRate: videoformat.FrameRate?
        get() {
            // FrameRate takes zzb first and zza second, the reverse of field order; mediaInfo uses
            // the same order.
            val frameRate: zzq = (value as zzu).zzg ?: return null
            return videoformat.FrameRate(frameRate.zzb, frameRate.zza)
        }

    override val colorInfo: videoformat.ColorInfo?
        get() {
            val colorInfo: zzn = (value as zzu).zzf ?: return null
            return videoformat.ColorInfo(colorInfo.zza, colorInfo.zzb, colorInfo.zzc, colorInfo.zzd)
        }

    override fun sendBuffer(buffer: ByteBuffer, reply: engine.BinaryReply) {
        messaging.StandardMessageCodec.decodeMessage(buffer)
        (value as engine.BinaryMessenger)
    }

    // Retries until the state is swapped without a concurrent change.
    fun setState(newState: status.State) {
        // Each pass reads the stored state, decides the next one and tries a compare-and-set
        // against the exact object read, looping if another thread changed it meanwhile.
        do {
            val holder = value as flows.StateHolder
            var update: Any? = symbols.Sentinel.NULL_VALUE
            var expected: Any? = flows.StateHolder.stateUpdater.get(holder)
            // The sentinel stands for a stored null, so it is turned back into null before the
            // state checks.
            if (expected === update) {
                expected = null
            }
            var next = expected as status.State?
            if (if (next is status.Pending) false else next != status.Unset.DEFAULT) {
                if (next !is status.Progress) {
                    if (next !is status.Terminal) {
                        throw errors.UnexpectedStateException()
                    }
                } else {
                    // Example: stored Progress of rank 2 and newState of rank 3 gives newState; a
                    // newState of rank 2 or less keeps the stored one.
                    if (newState.rank > next.rank) {
                        next = newState
                    }
                }
            } else {
                next = newState
            }
            // compareAndSet must see the object actually stored, so a null expected goes back to
            // the sentinel. A kept Terminal is written back unchanged.
            if (expected == null) {
                expected = update
            }
            if (next != null) {
                update = next
            }
        } while (!holder.compareAndSet(expected, update))
    }

    /**
     * Reads the holder without looping and reports the sentinel as null.
     */
    fun currentState(): status.State? {
        val holder = value as flows.StateHolder
        val sentinel = symbols.Sentinel.NULL_VALUE
        val current = flows.StateHolder.stateUpdater.get(holder)
        return (if (current === sentinel) null else current) as status.State?
    }

    /**
     * Looks up a string resource named key. With a localeTag it resolves through a copied
     * configuration set to that locale, so the shared context keeps its own configuration. It
     * returns null when no such resource exists, which getIdentifier signals with 0.
     */
    fun getStringResource(key: String?, localeTag: String?): String? {
        val resolver = value as localization.LocaleResolver
        var localContext = resolver.context
        if (localeTag != null) {
            val locale = localization.LocaleResolver.localeFromString(localeTag)
            val configuration = Configuration(resolver.context.resources.configuration)
            configuration.setLocale(locale)
            localContext = resolver.context.createConfigurationContext(configuration)
        }
        // The package name comes from the base context, since a configuration context belongs to
        // the same package.
        val packageName = resolver.context.packageName
        val identifier = localContext.resources.getIdentifier(key, "string", packageName)
        return if (identifier != 0) localContext.resources.getString(identifier) else null
    }

    override val version: Int
        get() = (value as zzu).zza

    override val data: ByteArray?
        get() = (value as zzu).zzo

    override val url: track.TrackInfo?
        get() {
            val url: zzs = (value as zzu).zzj ?: return null
            // The constant 3 sets this apart from audioInfo, which passes 2.
            return track.TrackInfo(url.zza, url.zzb, 3)
        }

    override fun onSuccess(o: Any?) {
        // Kind 5 ignores the result and kind 6 runs the stored task. Every other kind expects a
        // non-null List and hands the sink a new ArrayList copy, so the sink never shares the
        // caller's list.
        when (kind) {
            5 -> o as Void?
            6 -> {
                o as Void?
                (value as tasks.PendingTask).run()
            }
            else -> {
                val list = ArrayList(o as List<*>)
                (value as results.ResultSink).accept(list)
            }
        }
    }

    override fun onFailure(e: Throwable) {
        // Kind 5 closes the stored resource and kind 6 does nothing. For other kinds only a
        // TimeoutException reaches the sink as a failure, and any other error becomes an empty
        // successful result.
        when (kind) {
            5 -> (value as resources.Closer).close()
            6 -> {}
            else -> {
                if (e is java.util.concurrent.TimeoutException) {
                    (value as results.ResultSink).fail(e)
                } else {
                    (value as results.ResultSink).accept(java.util.Collections.emptyList<Any?>())
                }
            }
        }
    }

    // Tries the preferred providers first, then the default one.
    override fun getCipher(algorithm: String): Any? {
        // Providers missing from Security are skipped. Errors from the preferred providers are
        // swallowed, so only the final call with a null provider can throw to the caller, and it
        // runs directly when neither provider is installed.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<java.security.Provider>()
        for (index in providerNames.indices) {
            val provider = java.security.Security.getProvider(providerNames[index])
            if (provider != null) providers.add(provider)
        }
        var firstError: java.lang.Exception? = null
        for (provider in providers) {
            try {
                return (value as crypto.CipherEngine).createCipher(algorithm, provider)
            } catch (e: java.lang.Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
        return (value as crypto.CipherEngine).createCipher(algorithm, null)
    }

    override fun get(): Any? {
        // Kind 24 returns value as it is. Otherwise value must be another PlatformAdapter holding
        // a Context, and each call builds a new TransportBackend.
        return when (kind) {
            24 -> value
            else -> {
                val context = (value as PlatformAdapter).value as android.content.Context
                transport.TransportBackend(context, "com.google.android.datatransport.events", transport.TransportBackend.SCHEMA_VERSION)
            }
        }
    }

    override val points: Array<Point>?
        get() = (value as zzu).zze

    override val language: String?
        get() = (value as zzu).zzc

    override fun getVideoRange(): video.VideoRange? {
        val videoRange: zzt = (value as zzu).zzi ?: return null
        return video.VideoRange(videoRange.zza, videoRange.zzb, videoRange.zzc)
    }

    override val bitrate: Int
        get() = (value as zzu).zzd

    override val audioInfo: track.TrackInfo?
        get() {
            val audioInfo: zzr = (value as zzu).zzh ?: return null
            return track.TrackInfo(audioInfo.zza, audioInfo.zzb, 2)
        }

    // Smallest rectangle that contains every corner point.
    override val boundingBox: Rect?
        get() {
            val barcode = value as zzu
            // Example: points (2,5) and (8,1) give Rect(2,1,8,5). An empty array returns
            // Rect(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE), whose left exceeds
            // its right, and a null array returns null.
            if (barcode.zze != null) {
                var index = 0
                var right = Int.MIN_VALUE
                var left = Int.MAX_VALUE
                var top = Int.MAX_VALUE
                var bottom = Int.MIN_VALUE
                while (true) {
                    val zze = barcode.zze
                    if (index >= zze.size) {
                        return Rect(left, top, right, bottom)
                    }
                    val point = zze[index]
                    left = Math.min(left, point.x)
                    right = Math.max(right, point.x)
                    top = Math.min(top, point.y)
                    bottom = Math.max(bottom, point.y)
                    index++
                }
            }
            return null
        }

    override val drmInitData: core.DrmInitData?
        get() {
            val drmInitData: zzk = (value as zzu).zzl ?: return null
            // zzf and zzg are optional, and each one present contributes only its zzh to a
            // DrmSchemeData.
            val zzf = drmInitData.zzf
            val zzg = drmInitData.zzg
            return core.DrmInitData(drmInitData.zza, drmInitData.zzb, drmInitData.zzc, drmInitData.zzd, drmInitData.zze, if (zzf == null) null else drm.DrmSchemeData(zzf.zzh), if (zzg == null) null else drm.DrmSchemeData(zzg.zzh))
        }

    val headers: http.HeaderData
        get() {
            // Throws IllegalArgumentException when the provider returns an empty map; otherwise
            // the map is paired with a newly created HeaderSet.
            val map = (value as http.HeaderProvider).collectHeaders()
            val headerSet = http.HeaderSet()
            val headerData = http.HeaderData()
            if (map.isEmpty()) {
                throw IllegalArgumentException()
            }
            headerData.headers = map
            headerData.set = headerSet
            return headerData
        }

    override val size: videoformat.Size?
        get() {
            val size: zzo = (value as zzu).zzk ?: return null
            return videoformat.Size(size.zza, size.zzb)
        }

    override fun onLoadCompleted(loadEventInfo: loader.LoadEventInfo, elapsedMs: Long, durationMs: Long, isAborted: Boolean) {
    }

    override fun onLoadError(loadEventInfo: loader.LoadEventInfo, elapsedMs: Long, durationMs: Long, exception: IOException, errorCount: Int): loader.LoadErrorAction {
        ((value as session.LoadHolder).value as session.ErrorSink).onError(exception)
        return loader.Loader.DONT_RETRY
    }

    override fun onLoadFinished(loadEventInfo: loader.LoadEventInfo, elapsedMs: Long, durationMs: Long) {
        val holder = value as session.LoadHolder
        val isCameraPreview: Boolean
        // The flag is read while holding LoaderState.LOCK. When it is false, the holder's sink
        // gets an IOException wrapping ConcurrentModificationException; when it is true, the
        // holder is completed.
        synchronized(loading.LoaderState.LOCK) { isCameraPreview = loading.LoaderState.enabled }
        if (!isCameraPreview) {
            val exception = IOException(java.util.ConcurrentModificationException())
            (holder.value as session.ErrorSink).onError(exception)
        } else {
            holder.complete()
        }
    }

    override fun getTitle(): String? {
        return (value as zzu).zzb
    }

    override val masteringMetadata: videoformat.MasteringMetadata?
        get() {
            val masteringMetadata: zzm = (value as zzu).zzn ?: return null
            return videoformat.MasteringMetadata(masteringMetadata.zza, masteringMetadata.zzb, masteringMetadata.zzc, masteringMetadata.zzd, masteringMetadata.zze, masteringMetadata.zzf, masteringMetadata.zzg, masteringMetadata.zzh, masteringMetadata.zzi, masteringMetadata.zzj, masteringMetadata.zzk, masteringMetadata.zzl, masteringMetadata.zzm, masteringMetadata.zzn)
        }

    override val mediaInfo: v4.MediaInfo?
        get() {
            val mediaInfo: zzl = (value as zzu).zzm ?: return null
            // Null arrays become empty lists and null elements are dropped. zzf, when present, is
            // wrapped by asList as a view backed by the array, not a copy.
            val zza = mediaInfo.zza?.let { core.DrmInitData(it.zza, it.zzb, it.zzc, it.zzd, it.zze, it.zzf, it.zzg) }
            val zzb = mediaInfo.zzb
            val zzc = mediaInfo.zzc
            val zzd = mediaInfo.zzd
            val frameRates = ArrayList<videoformat.FrameRate>()
            if (zzd != null) {
                for (zzq in zzd) {
                    if (zzq != null) {
                        frameRates.add(videoformat.FrameRate(zzq.zzb, zzq.zza))
                    }
                }
            }
            val colorInfos = ArrayList<videoformat.ColorInfo>()
            if (mediaInfo.zze != null) {
                val entries = mediaInfo.zze
                if (entries != null) {
                    for (zzp in entries) {
                        if (zzp != null) {
                            colorInfos.add(videoformat.ColorInfo(zzp.zza, zzp.zzb, zzp.zzc, zzp.zzd))
                        }
                    }
                }
            }
            val zzf = mediaInfo.zzf
            val list = if (zzf == null) ArrayList<String>() else zzf.asList()
            val zzg = mediaInfo.zzg
            val aspectRatios = ArrayList<videoformat.AspectRatio>()
            if (zzg != null) {
                for (extent in zzg) {
                    if (extent != null) {
                        aspectRatios.add(videoformat.AspectRatio(extent.zza, extent.zzb))
                    }
                }
            }
            return v4.MediaInfo(zza, zzb, zzc, frameRates, colorInfos, list, aspectRatios)
        }

    override fun apply(o: Any?): Any? {
        o as Void?
        val fragment: androidx.fragment.app.z_2 = value as ui.FragmentHost
        val host = fragment.w0
        return if (host != null) host.H.activityResultRegistry else fragment.O().activityResultRegistry
    }

    companion object {

        @JvmStatic
        fun fromSecretKey(keyBytes: ByteArray, access: keys.SecretKeyAccess?): PlatformAdapter {
            // access is only checked for null and is not used otherwise. A null value throws
            // before the key bytes are read, and the result has kind 19.
            access ?: throw NullPointerException("SecretKeyAccess required")
            return PlatformAdapter(bytes.ImmutableBytes.copyOf(keyBytes), 19)
        }

        @JvmStatic
        fun parseCodecString(data: media.ParsableByteArray): PlatformAdapter? {
            // The first two bytes are skipped, and the profile is the top seven bits of the next
            // byte.
            data.skipBytes(2)
            val firstByte = data.readUnsignedByte()
            val profile = firstByte shr 1
            val secondByte = data.readUnsignedByte()
            // level uses the first byte's low bit as its top bit and the second byte's high five
            // bits below it, giving a range of 0 to 63.
            val level = ((firstByte and 1) shl 5) or (secondByte shr 3 and 31)
            // Only profiles 4, 5, 7, 8 and 9 give a result, so the profile is always one digit
            // after ".0". Any other profile returns null.
            val codecPrefix = when {
                profile == 4 || profile == 5 || profile == 7 -> "dvhe"
                profile == 8 -> "hev1"
                profile == 9 -> "avc3"
                else -> return null
            }
            val sb = StringBuilder()
            sb.append(codecPrefix)
            sb.append(".0")
            sb.append(profile)
            // Example: bytes 0x0A and 0x30 after the skipped two give profile 5, level 6 and
            // "dvhe.05.06"; level 12 would end in ".12".
            sb.append(if (level >= 10) "." else ".0")
            sb.append(level)
            return PlatformAdapter(sb.toString(), 8)
        }
    }
}
