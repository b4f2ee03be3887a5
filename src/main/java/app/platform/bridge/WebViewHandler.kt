/*
 * Handles channel messages for a web view host, with the action chosen by kind. Kind 0 registers a
 * new FlutterWebViewClient under the given identifier, and any other kind sets the
 * shouldOverrideUrlLoading return value on a client. Both reply with a one-element list holding
 * null on success, or with wrapError's result if any Throwable is thrown.
 */
package app.platform.bridge

import android.webkit.WebViewClient
import app.platform.channel.ChannelHandler
import app.platform.pigeon.wrapError
import app.platform.reply.ChannelReply

class WebViewHandler(val host: WebViewHost, val kind: Int) : ChannelHandler {
    override fun handle(message: Any?, reply: ChannelReply) {
        when (kind) {
            0 -> {
                val p = message as List<*>
                val identifierArg = p[0] as Long

                var wrapped: List<Any?>
                try {
                    val instanceManager = host.pigeonRegistrar.webViewApi
                    instanceManager.addInstance(identifierArg, FlutterWebViewClient(host))
                    wrapped = listOf<Any?>(null)
                } catch (exception: Throwable) {
                    wrapped = wrapError(exception)
                }
                // Exactly one reply is sent for each message, whether registration worked or
                // failed.
                reply.send(wrapped)
            }

            else -> {
                val p = message as List<*>
                val clientArg = p[0] as WebViewClient
                // The second element is the value to store on the client.
                val shouldOverride = p[1] as Boolean
                var wrapped: List<Any?>
                try {
                    // A ProxyWebViewClient is accepted unchanged, while any type other than it or
                    // FlutterWebViewClient throws, and the catch turns that into an error reply.
                    when (clientArg) {
                        // This client type keeps no return value to set.
                        is ProxyWebViewClient -> {}

                        is FlutterWebViewClient ->
                            clientArg.returnValueForShouldOverrideUrlLoading = shouldOverride
                        else -> error("This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.")
                    }
                    wrapped = listOf<Any?>(null)
                } catch (exception: Throwable) {
                    wrapped = wrapError(exception)
                }
                reply.send(wrapped)
            }
        }
    }
}
