/*
 * run() packs the web view client, the web view, the error code, the description and the failing
 * URL into a five-slot list, then sends it on the onReceivedError channel.
 */
package app.platform.bridge

import android.webkit.WebView

class WebViewErrorTask(
    val host: FlutterWebViewClient,
    val webView: WebView,
    val errorCode: Int,
    val description: String,
    val failingUrl: String,
) : Runnable {

    override fun run() {
        val args = arrayOfNulls<Any>(5)
        val errorCodeArg = errorCode.toLong()
        val reply = ErrorReply(3)
        val errorHost = host.webViewHost
        args[0] = host
        args[1] = webView
        val registrar = errorHost.pigeonRegistrar
        val codec = registrar.codec()
        val channel = channels.PigeonChannel(
            registrar.binaryMessenger,
            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedError",
            codec,
            null,
        )
        args[2] = errorCodeArg
        args[3] = description
        args[4] = failingUrl
        // The slots are positional, so their order must match what the channel's receiver reads.
        channel.send(lists.ListFactory.of(args), ReplyHandler(10, reply))
    }
}
