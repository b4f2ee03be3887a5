/*
 * Delivers one queued result or event to its target, chosen by kind, with argument as the payload:
 * credential callbacks, intent handling, task completion, webview JavaScript messages, video size
 * and format updates, camera surface hand-off, scanner replies over platform channels and GL
 * surface setup. run() casts target and argument to the types its branch needs, so a wrong pairing
 * throws ClassCastException when run. CredentialCallbackInvoker builds kinds 0, 1 and 5; kinds
 * outside 0 to 28 reach the input-surface branch.
 */
package app.dispatch

import adapters.ResultForwarder
import android.content.Intent
import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.camera.core.impl.V_2
import camera.MultiHelper
import camera.PendingSurfaceRequest
import camera.StateObserver
import camera.SurfaceConsumer
import camera.SurfaceHandle
import camera.SurfaceObserver
import camera.TransformationDispatch
import channels.MessageChannel
import com.google.android.gms.tasks.TaskCompletionSource
import common.IntentHandler
import common.ResultProducer
import common.TransformationListener
import consumers.SurfaceOutputListener
import credentialerrors.ClearStateFailure
import credentialerrors.CredentialRequestFailure
import credentialerrors.CredentialRetrievalFailure
import credentialrequest.CredentialRequestController
import credentials.CredentialCallback
import credentials.CredentialResponse
import credentialsignin.SignInController
import glutil.GlChecks
import kotlin.jvm.internal.Ref
import media.TrackFormat
import media.VideoDimensions
import methodcall.CallResult
import methodcall.TorchState
import playback.DecoderStats
import playback.ReuseEvaluation
import playback.VideoSizeChangedEvent
import processing.GlSurfaceProcessor
import processing.OutputSurface
import processing.SurfaceReleaseCallback
import scanner.AlreadyStartedException
import scanner.BarcodeEventEmitter
import scanner.CameraOpenException
import scanner.NoCameraException
import scanner.ScannerMethodHandler
import scanner.TorchStateEmitter
import scannerstate.StartParameters
import source.MediaPeriodKey
import suggestions.EventPredictor
import video.VideoEventDispatcher
import webview.JsChannelBridge
import webview.ReplyCallback

class TaskRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Builds kind 14, which stores format as the player's video format and sends an analytics
     * event.
     */
    constructor(dispatcher: VideoEventDispatcher, format: TrackFormat, reuseEvaluation: ReuseEvaluation) :
        this(14, dispatcher, format)

    override fun run() {
        when (kind) {
      //
      // Credential callbacks:
      //
        0 -> (target as CredentialCallback).onError((argument as Ref.ObjectRef<*>).element)
        // Only the exception's message, which may be null, is carried into the ClearStateFailure.
        1 -> (target as CredentialCallback).onError(ClearStateFailure((argument as Exception).message))
        2 -> (target as IntentHandler).handle(argument as Intent)
        3 -> {
            val completion = argument as TaskCompletionSource<Any?>
            val producer = target as ResultProducer
            try {
                // produce() runs on this thread; an Exception it throws fails the completion
                // instead, while an Error propagates out of run().
                completion.setResult(producer.produce())
            } catch (e: Exception) {
                completion.setException(e)
            }
        }
        4 -> {
            val reply = ReplyCallback(1)
            val channel = target as JsChannelBridge
            val message = argument as String
            val registrar = channel.api.pigeonRegistrar
            val codec = registrar.codec()
            val messenger = registrar.binaryMessenger
            // Sends the channel and the message as a two-element list; the reply goes through
            // ResultForwarder to the ReplyCallback.
            MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null)
                .send(listOf(channel, message), ResultForwarder(reply, 20))
        }
        5 -> (target as CredentialCallback).onError(argument)
        // Kinds 6 to 12 call callback() on the controller at run time rather than holding a
        // callback of their own.
        6 -> (target as CredentialRequestController).callback().onResult(argument as CredentialResponse)
        7 -> (target as CredentialRequestController).callback().onError((argument as Ref.ObjectRef<*>).element)
        8 -> (target as CredentialRequestController).callback().onError(argument as CredentialRetrievalFailure)
        9 -> (target as SignInController).callback().onResult(argument as CredentialResponse)
        10 -> (target as SignInController).callback().onError((argument as Ref.ObjectRef<*>).element)
        11 -> (target as SignInController).callback().onError(argument as CredentialRetrievalFailure)
        12 -> (target as SignInController).callback().onError(argument as CredentialRequestFailure)
      //
      // Video playback events:
      //
        13 -> {
            val dispatcher = target as VideoEventDispatcher
            val player = dispatcher.listener.player
            val videoSize = argument as VideoDimensions
            // The size is stored on the player before listeners are notified, so a listener that
            // reads player.videoSize sees the new value.
            player.videoSize = videoSize
            player.listeners.sendEvent(25, VideoSizeChangedEvent(videoSize))
        }
        14 -> {
            val dispatcher = target as VideoEventDispatcher
            val format = argument as TrackFormat
            val player = dispatcher.listener.player
            player.videoFormat = format
            val analytics = player.analytics
            analytics.sendEvent(analytics.readingEventTime(), 1017, io.flutter.plugins.firebase.auth.e_2(25))
        }
        15 -> {
            val dispatcher = target as VideoEventDispatcher
            val counters = argument as DecoderStats
            // Waits for any update in progress on the counters.
            synchronized(counters) {}
            val player = dispatcher.listener.player
            val analytics = player.analytics
            // The event time comes from the analytics' current period; videoFormat is cleared only
            // after the event is sent.
            val eventTime = analytics.eventTimeFor(analytics.periodTracker.currentPeriod as MediaPeriodKey)
            analytics.sendEvent(eventTime, 1020, io.flutter.plugins.firebase.auth.b(eventTime, counters, 27))
            player.videoFormat = null
        }
      //
      // Camera surfaces:
      //
        16 -> {
            val observer = target as StateObserver
            (argument as V_2).d(observer)
        }
        17 -> {
            (target as SurfaceHandle).release()
            (argument as SurfaceHandle?)?.release()
        }
        18 -> {
            val observer = target as SurfaceObserver
            (argument as V_2).d(observer)
        }
        19 -> (target as SurfaceConsumer).onSurfaceRequested(argument as PendingSurfaceRequest)
      //
      // Mobile scanner results:
      //
        20 -> (target as BarcodeEventEmitter).sink?.success(argument)
        21 -> (target as BarcodeEventEmitter).sink?.error("MOBILE_SCANNER_BARCODE_ERROR", argument as String, null)
        22 -> (target as TorchStateEmitter).sink?.success(MultiHelper.describe(argument as TorchState))
        23 -> {
            val handler = target as ScannerMethodHandler
            handler.pendingResult?.error("MOBILE_SCANNER_BARCODE_ERROR", argument as String, null)
            // pendingResult is cleared after the error, so a repeat run sends nothing.
            handler.pendingResult = null
        }
        24 -> {
            val parameters = argument as StartParameters
            // width and height are nested under size: width 1280 and height 720 give size =
            // {width: 1280, height: 720}, beside the other seven keys.
            val size = mapOf(
                "width" to parameters.width,
                "height" to parameters.height
            )
            val map = mapOf(
                "textureId" to parameters.textureId,
                "size" to size,
                "naturalDeviceOrientation" to parameters.naturalDeviceOrientation,
                "handlesCropAndRotation" to parameters.handlesCropAndRotation,
                "sensorOrientation" to parameters.sensorOrientation,
                "currentTorchState" to parameters.currentTorchState,
                "numberOfCameras" to parameters.numberOfCameras,
                "cameraDirection" to parameters.cameraDirection
            )
            (target as CallResult).success(map)
        }
        25 -> {
            // Here target is the exception and argument the CallResult, the reverse of kind 24.
            val error = target as Exception
            val result = argument as CallResult
            // Checks run in order and the first matching type wins; any other exception gets the
            // generic code.
            when (error) {
                is AlreadyStartedException ->
                    result.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null)
                is CameraOpenException ->
                    result.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null)
                is NoCameraException ->
                    result.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null)
                else ->
                    result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null)
            }
        }
        26 -> {
            val handler = target as ScannerMethodHandler
            val result = handler.pendingResult
            // Without a pendingResult the barcode list is dropped; pendingResult is nulled either
            // way, so each call is answered at most once.
            if (result != null) {
                result.success(mapOf("name" to "barcode", "data" to argument as List<*>))
            }
            handler.pendingResult = null
        }
      //
      // Suggested events:
      //
        27 -> EventPredictor.processPrediction(target as String, argument as String, FloatArray(0))
      //
      // Surface processing:
      //
        28 -> {
            val processor = target as GlSurfaceProcessor
            val executor = processor.glExecutor
            val output = argument as OutputSurface
            // The surface is obtained with a listener bound to this processor and output, then
            // registered with the pipeline and recorded in outputSurfaces under output.
            val surface = output.obtainSurface(executor, SurfaceOutputListener(1, processor, output))
            processor.pipeline.registerOutputSurface(surface)
            processor.outputSurfaces.put(output, surface)
        }
        else -> {
            val processor = target as GlSurfaceProcessor
            val request = argument as PendingSurfaceRequest
            processor.inputSurfaceCount++
            val pipeline = processor.pipeline
            // GlChecks runs against the pipeline's initialized flag and its glThread before any GL
            // object is created.
            GlChecks.checkInitialized(pipeline.initialized, true)
            GlChecks.checkGlThread(pipeline.glThread)
            val texture = SurfaceTexture(pipeline.externalTextureId)
            // The buffer size follows the request: a 1920 by 1080 request gives a 1920 by 1080
            // default buffer.
            texture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
            val surface = Surface(texture)
            val executor = processor.glExecutor
            val listener = TransformationListener(12, processor, request)
            // The listener and executor are installed and the current transformationInfo is read
            // in one step under request.lock, so info already present is not missed; if set, it is
            // dispatched right away on the GL executor.
            val info = synchronized(request.lock) {
                request.transformationListener = listener
                request.transformationExecutor = executor
                request.transformationInfo
            }
            if (info != null) {
                executor.execute(TransformationDispatch(listener, info, 1))
            }
            // The surface goes to the request with a SurfaceReleaseCallback that holds the
            // processor, request, texture and surface.
            request.provideSurface(surface, processor.glExecutor, SurfaceReleaseCallback(processor, request, texture, surface))
            // Frame-available callbacks go to the processor on glHandler, and are attached only
            // after the surface has been provided.
            texture.setOnFrameAvailableListener(processor, processor.glHandler)
        }
    }
  }

}
