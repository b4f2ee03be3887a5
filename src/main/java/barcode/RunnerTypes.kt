/*
 * A scanner keeps its detector, logger, option mask and model choice, with an atomic reference
 * count and init flag. The mapper splits a mask into single-bit values.
 */
package barcode

import com.google.android.gms.internal.mlkit_vision_barcode.Detector
import com.google.android.gms.internal.mlkit_vision_barcode.zzwp
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class BarcodeScanner(
    @JvmField val detector: Detector,
    @JvmField val logger: zzwp,
    @JvmField val options: Int,
    @JvmField val useThickModel: Boolean,
) {
    @JvmField val refCount = AtomicInteger()
    @JvmField val initialized = AtomicBoolean()

    companion object {
        // Shared by every scanner and read and written without atomics.
        @JvmField var released = false
    }
}

/**
 * Bits come out lowest first, so a mask of 0 gives an empty list, and bit 31 comes out as the
 * negative Int.MIN_VALUE.
 */
object BarcodeOptionsMapper {
    /** The formats set in the mask: 5 -> [1, 4]. */
    @JvmStatic fun toOptionsProto(options: Int) = (0..31).map { 1 shl it }.filter { options and it != 0 }
}
