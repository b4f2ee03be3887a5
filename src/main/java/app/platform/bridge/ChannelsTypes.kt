/*
 * Types for the web-view bridge. FlutterWebViewClient answers both URL-loading overloads with one
 * settable flag, which is false by default so the WebView loads the page itself. It hands each
 * legacy load error to a WebViewErrorTask and runs that task at once on the calling thread.
 */
package app.platform.bridge

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

typealias WebViewHost = PigeonRegistrarHolder

typealias ErrorReply = webview.ReplyCallback

interface WebViewApi {
    fun addInstance(identifier: Long, instance: Any)
}

/**
 * Takes kind before target, the reverse of ResultForwarder's order, and passes both on unchanged.
 */
class ReplyHandler(kind: Int, target: Any?) : adapters.ResultForwarder(target, kind)

class ProxyWebViewClient : WebViewClient()

class FlutterWebViewClient(val webViewHost: WebViewHost) : WebViewClient() {
    var returnValueForShouldOverrideUrlLoading = false

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = returnValueForShouldOverrideUrlLoading

    override fun shouldOverrideUrlLoading(view: WebView, url: String) = returnValueForShouldOverrideUrlLoading

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) =
        WebViewErrorTask(this, view, errorCode, description, failingUrl).run()
}
