/*
 * Lets any app capture audio played with these attributes; setAllowedCapturePolicy needs API 29.
 */
package support

import android.media.AudioAttributes

object AudioApi29 {
    fun configure(builder: AudioAttributes.Builder) {
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL)
    }
}
