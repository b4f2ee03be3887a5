/*
 * Writes verbose messages to the Android log under the tag FA.
 */
package measurement

import android.util.Log

class MeasurementLog {
    @JvmField val verbose = Verbose()

    class Verbose {
        fun log(message: String) {
            Log.v("FA", message)
        }
    }
}
