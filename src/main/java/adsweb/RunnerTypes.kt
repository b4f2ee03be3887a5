/*
 * Plain holders, with fields exposed directly to Java, for a result sink, the inputs of a JS
 * interface, and a web view reached through its owner.
 */
package adsweb

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.google.android.gms.internal.ads.ClickSignals
import com.google.android.gms.internal.ads.Pinger
import com.google.android.gms.internal.ads.ResultSink

class NativeAdRequest(@JvmField val result: ResultSink)

/**
 * The context, the view and flaggedClickSignals may be null, but clickSignals and pinger may not.
 */
class TaggingJsInterface(
    @JvmField val context: Context?,
    @JvmField val view: View?,
    @JvmField val clickSignals: ClickSignals,
    @JvmField val flaggedClickSignals: ClickSignals?,
    @JvmField val pinger: Pinger,
)

class WebViewOwner(@JvmField val webView: WebView)

class JsBridge(@JvmField val owner: WebViewOwner)
