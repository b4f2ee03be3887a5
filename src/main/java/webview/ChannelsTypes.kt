/*
 * Reply handlers for instance-manager sends, the API bound to a messenger whose codec is created
 * on first use, and wrappers carrying that API.
 */
package webview

import android.util.Log

/** Takes the outcome of a send and does nothing with it. */
class ReplyCallback(val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
}

class RemovalReply(val identifier: Long, val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        // Only a failure is logged, with the identifier; success is ignored.
        if (result.isFailure) Log.e("PigeonInstanceManager", "Failed to remove Dart strong reference with identifier: $identifier")
    }
}

class InstanceManagerApi(val messenger: messaging.BinaryMessenger) {
    companion object {
        /**
         * lazy reads MessageCodecs.DEFAULT on first access, synchronized by default.
         */
        @JvmField
        val codecHolder: Lazy<plugin.Codec> = lazy { messaging.MessageCodecs.DEFAULT }
    }
}

class FinalizationListener(val api: InstanceManagerApi)

class JsChannelBridge(val api: app.platform.bridge.PigeonRegistrarHolder)
