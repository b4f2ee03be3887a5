// Stand-in for androidx LiveData (not rebuilt): holds the last value given to it.
package androidx.lifecycle

import android.os.Handler
import android.os.Looper

open class C_2 {
    @JvmField var value: Any? = null

    fun l(value: Any?) {
        this.value = value
    }

    fun i(value: Any?) {
        Handler(Looper.getMainLooper()).post { l(value) }
    }
}
