/*
 * AdClient loads an untyped request, and BaseAdView is a ViewGroup that keeps a client and places
 * no children in onLayout.
 */
package adview

import android.content.Context
import android.view.ViewGroup

fun interface AdClient {
    fun loadAd(request: Any?)
}

class AdRequest(@JvmField val request: Any?)

open class BaseAdView(context: Context, @JvmField val client: AdClient) : ViewGroup(context) {
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
