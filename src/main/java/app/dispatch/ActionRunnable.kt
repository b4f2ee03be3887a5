/*
 * Runs one small deferred action picked by kind against an untyped target, so a single Runnable
 * class can be posted to executors and handlers for many unrelated jobs: emoji font loading,
 * camera open and close, resource release, preference persistence, webview reference cleanup and
 * credential error delivery. run() switches on kind and casts target to the type that branch
 * needs, so a target of the wrong type throws ClassCastException when the action runs, not when it
 * is built. The webview branch ends by posting tracker.releaseTask with a delay.
 */
package app.dispatch

import android.content.SharedPreferences
import android.os.Trace
import android.provider.FontsContract
import android.util.Log
import androidx.camera.core.impl.L_2
import appevents.FeatureCheck
import appevents.FeatureFlags
import appevents.PeriodicFlusher
import callbacks.CameraCallbackRelay
import camera.CameraOperationHolder
import camera.ClosingTask
import camera.FrameAnalyzer
import camera.MultiHelper
import camera.SessionCloser
import cameraimpl.CameraPhase
import cameraimpl.ReopenTask
import channels.MessageChannel
import collections.ResourceMap
import common.EmojiMetadataRepo
import common.MultiPurposeHolder
import common.PendingIntentTask
import common.ResourceRegistry
import composition.DualProcessor
import concurrency.ResultCompleter
import crashguard.CrashGuard
import credentialerrors.CredentialRetrievalFailure
import credentialrequest.CredentialRequestController
import credentials.CredentialCallback
import credentialsignin.SignInController
import emoji.FontRequestLoader
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.concurrent.ScheduledFuture
import jobs.CameraOperation
import lifecycle.CameraLifecycle
import privacy.SensitiveViewFilter
import processing.GlSurfaceProcessor
import processing.OutputSurface
import scanner.ScanGate
import startup.EngineStartupContext
import suggestions.EventPredictor
import suggestions.SuggestionIndexer
import suggestions.ViewScanner
import tasks.CompleterHolder
import tracing.TraceLabels
import typeface.TypefaceSupport
import ui.ScreenController
import utils.AndroidHelpers
import video.VideoFrameTracker
import webview.InstanceManagerApi
import webview.ReferenceTracker
import webview.RemovalReply

/**
 * Each kind from 0 to 28 has its own branch; any other value falls to else, which treats target as
 * a CameraCallbackRelay.
 */
class ActionRunnable(val target: Any?, val kind: Int) : Runnable {

    /**
     * Returns at once if no loaderCallback is set. Otherwise it fetches the font, builds a
     * typeface and an EmojiMetadataRepo from the mapped font file, then calls onLoaded, or
     * onFailed with whatever was thrown at any step. cleanUp runs after either outcome, and every
     * callback read happens under fontRequest.lock.
     */
    private fun loadEmojiFont() {
    val fontRequest = target as FontRequestLoader
    synchronized(fontRequest.lock) {
        if (fontRequest.loaderCallback == null) {
            return
        }
    }
    try {
      val fontInfo = fontRequest.fetchFont()
      val result = fontInfo.resultCode
      if (result == FontsContract.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
        // Only waits for the lock; nothing else happens for this result.
        synchronized(fontRequest.lock) {}
      }
      // Any result but OK, including FONT_UNAVAILABLE, is turned into a failure and reaches onFailed
      // through the catch below.
      if (result != FontsContract.Columns.RESULT_CODE_OK) {
        throw RuntimeException("fetchFonts result is not OK. ($result)")
      }
      // Three trace sections nest here, and each endSection sits in a finally, so the sections
      // stay balanced even when typeface creation or metadata reading throws.
      val metadataRepo = try {
        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
        val context = fontRequest.context
        val fonts = arrayOf(fontInfo)
        Trace.beginSection(TraceLabels.shorten("TypefaceCompat.createFromFontInfo"))
        val typeface = try {
          TypefaceSupport.impl.createTypeface(context, fonts, 0)
        } finally {
          Trace.endSection()
        }
        val fontFileBuffer = AndroidHelpers.mapFontFile(fontRequest.context, fontInfo.uri)
        // A null from either file mapping or typeface creation becomes a thrown failure, so
        // onFailed rather than onLoaded receives it.
        if (fontFileBuffer == null || typeface == null) {
          throw RuntimeException("Unable to open file.")
        }
        try {
          Trace.beginSection("EmojiCompat.MetadataRepo.create")
          EmojiMetadataRepo(typeface, AndroidHelpers.readMetadata(fontFileBuffer))
        } finally {
          Trace.endSection()
        }
      } finally {
        Trace.endSection()
      }
      // The callback is read again under the lock because it may have been cleared while the font
      // was built outside the lock; a null callback means the repo is dropped.
      synchronized(fontRequest.lock) {
        val loaderCallback = fontRequest.loaderCallback
        if (loaderCallback != null) {
          loaderCallback.onLoaded(metadataRepo)
        }
      }
      fontRequest.cleanUp()
    } catch (t: Throwable) {
      synchronized(fontRequest.lock) {
        val loaderCallback = fontRequest.loaderCallback
        if (loaderCallback != null) {
            loaderCallback.onFailed(t)
        }
      }
      fontRequest.cleanUp()
    }
  }


    override fun run() {
        when (kind) {
          18 -> loadEmojiFont()
          // Completes the completer with a null value.
          14 -> (target as ResultCompleter).set(null)
          17 -> {
              val check = target as FeatureCheck
              // The flag is read when this runs, not when the action was created, and the boolean
              // goes to the check's callback.
              val enabled = FeatureFlags.isEnabled(check.feature)
              check.callback.onCompleted(enabled)
          }

          19 -> {
              (target as EngineStartupContext).loaderHolder.jni.prefetchDefaultFontManager()
          }
          20 -> (target as OutputSurface).close()
          24 ->
            {
                val registry = target as ResourceRegistry
                // A null map releases nothing; otherwise release() is called on every value in the
                // map's iteration order.
                val resources = registry.resources
                if (resources != null) {
                    for (resource in resources.values) {
                        resource.release()
                    }
                }
                }

              26 ->
                {
                    val holder = target as MultiPurposeHolder
                    // entries is cast to a nullable ResourceMap, so a null field skips release; a
                    // non-null value of another type still throws.
                    val resources = holder.entries as ResourceMap?
                    if (resources != null) {
                        for (resource in resources.values) {
                            resource.release()
                        }
                    }
                }
        2 -> {

        val callback = target as PendingIntentTask
        // Logs the intent action, then completes the task's completion with null so the waiting
        // side can finish.
        Log.w("FirebaseMessaging", "Service took too long to process intent: " + callback.intent.action + " finishing.")

        callback.completion.trySetResult(null)
        }
        // cancel(true) also asks a task that is already running to be interrupted.
        13 -> (target as ScheduledFuture<*>).cancel(true)
            1 -> {
                val queue = target as MultiPurposeHolder
                // The deque's monitor is held while it is read and saved, so the written string
                // matches one state of the deque for any code that locks the same deque.
                synchronized(queue.entries as ArrayDeque<*>) {
                    val editor = (queue.source as SharedPreferences).edit()
                    val key = queue.key as String
                    val builder = StringBuilder()
                    // Every item is followed by the separator, the last one included: items a and
                    // b with separator ; give a;b;.
                    for (item in queue.entries as ArrayDeque<String>) {
                        builder.append(item)
                        builder.append(queue.separator as String)
                    }
                    // commit() writes synchronously, while the lock is still held.
                    editor.putString(key, builder.toString()).commit()
                }
        }
          3 -> {
              val tracker = target as ReferenceTracker
              // A stopped tracker neither drains the queue nor posts releaseTask.
              if (!tracker.stopped) {
                while (true) {
                  // Drains every reference already enqueued; poll returns null once the queue is
                  // empty, which ends the loop.
                  val weakReference = tracker.referenceQueue.poll() as WeakReference<*>? ?: break
                  // Only references that still map to an identifier are processed; removing the
                  // mapping first means a reference is handled at most once.
                  val identifier = tracker.identifiers.remove(weakReference)
                  if (identifier != null) {
                    tracker.weakInstances.remove(identifier)
                    tracker.strongInstances.remove(identifier)
                    val listener = tracker.finalizationListener
                    val reply = RemovalReply(identifier, 0)
                    val api = listener.api
                    val codec = InstanceManagerApi.codecHolder.value
                    // Asks the other side to drop its strong reference to identifier, sent as a
                    // one-element list.
                    MessageChannel(api.messenger,
                        "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                        codec, null).send(MultiHelper.listOfOne(identifier), ReplyAdapter(reply, 9))
                }
                }
                // Each run of a tracker that is not stopped posts releaseTask again after
                // cleanupInterval.
                tracker.handler.postDelayed(tracker.releaseTask, tracker.cleanupInterval)
          }
        }

          28 -> {
        val reopenTask = target as ReopenTask
        // Opens only if the camera is still PENDING_OPEN when this runs; any other state by then
        // leaves the camera untouched.
        if (reopenTask.camera.state === CameraPhase.PENDING_OPEN)
            reopenTask.camera.openCamera(false)
        }
          25 -> {
              val processor = target as DualProcessor
              // released is set before tryRelease is called, so that call sees the processor as
              // released.
              processor.released = true
              processor.tryRelease()
          }
            27 -> (target as ScreenController).refresh()
            7-> (target as VideoFrameTracker).pendingCount--
              15 ->
                {
                val indexer = target as SuggestionIndexer
                // Nothing is indexed while CrashGuard blocks SuggestionIndexer; a Throwable that
                // escapes the inner handler is passed to CrashGuard.handleThrowable.
                if (!CrashGuard.isBlocked(SuggestionIndexer::class.java)) {
                    try {
                        val activityReference = indexer.activityReference
                        try {
                            val rootView = AndroidHelpers.rootViewOf(activityReference.get())
                            val activity = activityReference.get()
                            // Both must be non-null, so an activity already collected from the
                            // weak reference ends the scan with nothing registered.
                            if (rootView != null && activity != null) {
                                for (view in ViewScanner.clickableViews(rootView)) {
                                    // Views judged sensitive are never registered.
                                    if (SensitiveViewFilter.isSensitive(view)) {
                                        continue
                                    }
                                    val textOfView = ViewScanner.textOf(view)
                                    // Only text of 1 to 300 characters qualifies: 0 or 301
                                    // characters are skipped, 300 is kept.
                                    if (textOfView.length > 0 && textOfView.length <= 300) {
                                        EventPredictor.registerView(view, rootView, activity.localClassName)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Failures while indexing views are ignored.
                        }
                    } catch (th2: Throwable) {
                        CrashGuard.handleThrowable(SuggestionIndexer::class.java, th2)
                    }
                }
            }

            8 -> {
             val analyzer = target as FrameAnalyzer
             // pendingFuture is cleared and queuedFrame taken and nulled under one lock, so each
             // queued frame is analyzed once; analyze runs while the lock is still held.
             synchronized(analyzer.lock) {
             analyzer.pendingFuture = null
             val frame = analyzer.queuedFrame
             if (frame != null) {
            analyzer.queuedFrame = null

        analyzer.analyze(frame)
      }
    }
            }
          5 ->
            {
            val holder = target as CompleterHolder
            val completer = holder.completer
            // Nulling the completer after set means a second run does nothing.
            if (completer != null) {
                completer.set(null)
                holder.completer = null
                }
            }
          9 -> (target as SessionCloser).closeNow()
            21 -> {
                val processor = target as GlSurfaceProcessor
                // released is set before tryRelease, as in kind 25.
                processor.released = true
                processor.tryRelease()
            }

            10 ->
                (target as ScanGate).busy = false


            23 -> (target as L_2).b()

            11 ->
                {
                val holder = target as CameraOperationHolder
                // Only requires the operation to be present.
                holder.operation as CameraOperation
              }

            // Kinds 6 and 4 send the same error text, to a SignInController callback and a
            // CredentialRequestController callback respectively.
            6 -> (target as SignInController).callback().onError(CredentialRetrievalFailure("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
            // Delivers a null result.
            0 -> (target as CredentialCallback).onResult(null)
            4 -> (target as CredentialRequestController).callback().onError(CredentialRetrievalFailure("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))

            16 -> {
                PeriodicFlusher.runScheduled(target as PeriodicFlusher)
            }
            22 -> (target as ClosingTask).perform()
            12 -> (target as CameraLifecycle).release()
              else ->
                {
                val relay = target as CameraCallbackRelay
                // Closes only an OPENED camera; in any other state nothing happens.
                if (relay.camera.state == CameraPhase.OPENED) {
                    relay.camera.closeInternal()
                }
              }
        }
    }

}
