/*
 * Sets automatic spatialization on an audio attributes builder, a call that needs API 32.
 */
package audiocompat

import android.media.AudioAttributes

object AudioApi32 {
    fun configure(builder: AudioAttributes.Builder) {
        builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO)
    }
}
