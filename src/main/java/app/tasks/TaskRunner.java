/*
 * A Runnable that switches on kind to perform one of many small jobs, including delivering future
 * results to callbacks, ad web-view and click work, barcode scanner release, messenger and
 * measurement service connection handling, loader result delivery, dispatcher and serial queue
 * draining, Firebase auth listener calls, and measurement property and trigger updates. Each
 * instance carries a kind, an argument and a target whose types depend on the kind and are cast
 * inside run, so a mismatched pairing fails with ClassCastException. Most kinds do their work once
 * and return. Kinds 9 and 15 loop, replacing target with each next runnable, and kind 20 can
 * repost itself to a worker. The typed constructors fix the kind and reject a null primary
 * argument.
 */
package app.tasks;

import activities.ActivityCallbacks;

import adchannel.AdEventHandler;

import adsconfig.AdsConfig;

import adslog.AdLog;

import adsruntime.AdRuntime;

import adsweb.JsBridge;
import adsweb.NativeAdRequest;
import adsweb.TaggingJsInterface;

import adview.AdRequest;
import adview.BaseAdView;

import auth.AuthUser;

import barcode.BarcodeOptionsMapper;
import barcode.BarcodeScanner;

import binder.MessengerHandle;

import channels.EventSink;

import concurrent.ListenableFuture;

import connection.ConnectionStatus;

import contexts.EmptyContext;

import coroutines.Dispatcher;
import coroutines.EventReceiver;
import coroutines.ExceptionHandlers;

import events.Event;

import firebase.CoreApp;

import functions.ResultConsumer;

import futures.SettableFuture;

import interceptors.ServiceEventInterceptor;

import ipc.ConnectionTask;
import ipc.MessengerConnection;

import jobs.JobHolder;

import loader.LoadTask;
import loader.TaskStatus;

import loading.AsyncLoader;

import android.app.Application;
import android.app.job.JobParameters;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzaup;
import com.google.android.gms.internal.ads.zzbby;
import com.google.android.gms.internal.ads.zzbtl;
import com.google.android.gms.internal.ads.zzdmf;
import com.google.android.gms.internal.ads.zzgbc;
import com.google.android.gms.internal.mlkit_common.zzrr;
import com.google.android.gms.internal.mlkit_vision_barcode.zzra;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzws;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

import io.flutter.plugins.firebase.auth.U_2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import measurement.AppInfo;
import measurement.ConditionalProperty;
import measurement.EventInterceptor;
import measurement.EventParcel;
import measurement.IdentityState;
import measurement.JobCallback;
import measurement.MeasurementFlags;
import measurement.MeasurementFrontend;
import measurement.MeasurementHost;
import measurement.MeasurementLog;
import measurement.MeasurementService;
import measurement.MeasurementUtils;
import measurement.ScheduledTask;
import measurement.SchedulerHost;
import measurement.ServiceBinder;
import measurement.ServiceCallbacks;
import measurement.ServiceClient;
import measurement.ServiceConnector;
import measurement.Trigger;
import measurement.TriggerStore;
import measurement.UserAttribute;

import refs.TrackedReference;

import runnables.DeferredTask;

import scheduling.LimitedDispatcher;

import serial.SequentialExecutor;
import serial.WorkerState;

import threading.ThreadChecks;

import tokens.RefreshFailureListener;
import tokens.TokenRefresher;

import worker.ForegroundTask;

public final class TaskRunner implements Runnable {

    /**
     * Selects the branch in run and toString; any value not matched by a case, including values
     * above 28, takes the default job-completion branch.
     */
    public final int kind;
    public final Object argument;
    /**
     * Not final because kinds 9 and 15 overwrite it with the runnable being executed, and toString
     * for kind 15 reads it.
     */
    public Object target;

    @Override
    final public void run() {
        boolean condition = false;
        int runs = 0;
        switch (kind) {
            case 0:
                FutureCallback callback = (FutureCallback) argument;
                Object done;
                try {
                    // getDone fails unless the future is already done, which holds when this runs
                    // as the future's listener, as bindCompleter arranges.
                    done = FutureUtils.getDone((ListenableFuture) target);
                } catch (ExecutionException e) {
                    // The cause is unwrapped so the callback sees the original failure; only an
                    // ExecutionException without a cause is passed on as is.
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        callback.onFailure(e);
                        return;
                    } else {
                        callback.onFailure(cause);
                        return;
                    }
                } catch (RuntimeException | Error th) {
                    // Unchecked exceptions and errors raised while reading the result are reported
                    // as failures instead of escaping run.
                    callback.onFailure(th);
                    return;
                }
                // onSuccess is called outside the try, so an exception it throws is not turned
                // into an onFailure call.
                callback.onSuccess(done);
                return;
            case 1:
                zzdmf adResult = ((zzdmf[]) argument)[0];
                // Only index 0 of the array is read, and nothing is delivered when that slot is
                // null.
                if (adResult != null) {
                    ((NativeAdRequest) target).result.zzb(zzgbc.zzh(adResult));
                }
                return;
            case 2:
                TaggingJsInterface jsInterface = (TaggingJsInterface) target;
                Uri uri = Uri.parse((String) argument);
                try {
                    // The flag picks the signals object that tags the URI: clickSignals when the
                    // flag is off; when it is on, flaggedClickSignals if present, otherwise
                    // clickSignals.
                    if (!((Boolean) AdsConfig.INSTANCE.flags.zzb(zzbby.zzlX)).booleanValue()) {
                        uri = jsInterface.clickSignals.zza(uri, jsInterface.context, jsInterface.view, null);
                    } else if (jsInterface.flaggedClickSignals != null) {
                        uri = jsInterface.flaggedClickSignals.zza(uri, jsInterface.context, jsInterface.view, null);
                    } else {
                        uri = jsInterface.clickSignals.zza(uri, jsInterface.context, jsInterface.view, null);
                    }
                } catch (zzaup e) {
                    // After logging and reporting, execution continues, so the URI is still pinged
                    // below without the click signal.
                    AdLog.error("Failed to append the click signal to URL: ", e);
                    AdRuntime.INSTANCE.crashReporter.zzw(e, "TaggingLibraryJsInterface.recordClick");
                }
                jsInterface.pinger.zzd(uri.toString(), null, null);
                return;
            case 3:
                JsBridge bridge = (JsBridge) target;
                // The argument string is evaluated as script in the owner's web view, with no
                // result callback.
                bridge.owner.webView.evaluateJavascript((String) argument, null);
                return;
            case 4:
                ReferenceQueue referenceQueue = (ReferenceQueue) target;
                // Loops while the tracked set is non-empty, blocking on the reference queue. A
                // reference no longer in its set is skipped; otherwise it is cleared. Interrupts
                // do not end the loop; only an empty set does.
                while (!((Set) argument).isEmpty()) {
                    try {
                        TrackedReference reference = (TrackedReference) referenceQueue.remove();
                        if (!reference.references.remove(reference)) {
                            continue;
                        }
                        reference.clear();
                        reference.owner.getClass();
                    } catch (InterruptedException ignored) {
                        // Interruptions are ignored while references are still tracked.
                    }
                }
                return;
            case 5:
                BarcodeScanner scanner = (BarcodeScanner) target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) argument;
                // Each run releases one reference. checkState fails if the count drops below zero,
                // as with a release that has no matching acquire.
                int decrementAndGet = scanner.refCount.decrementAndGet();
                if (decrementAndGet >= 0) {
                    condition = true;
                }
                Preconditions.checkState(condition);
                // Only the release that brings the count to exactly zero closes the detector and
                // logs a close event recording the thick or thin model type and the scanner
                // options.
                if (decrementAndGet == 0) {
                    synchronized (scanner) {
                        scanner.detector.zzb();
                        BarcodeScanner.released = true;
                        zzrd closeEvent = new zzrd();
                        closeEvent.zze(scanner.useThickModel ? zzra.TYPE_THICK : zzra.TYPE_THIN);
                        zzwp eventLogger = scanner.logger;
                        zzrp optionsEvent = new zzrp();
                        optionsEvent.zzi(BarcodeOptionsMapper.toOptionsProto(scanner.options));
                        closeEvent.zzg(optionsEvent.zzj());
                        eventLogger.zzd(zzws.zzf(closeEvent), zzrc.ON_DEVICE_BARCODE_CLOSE);
                    }
                    scanner.initialized.set(false);
                }
                zzrr.zza();
                // The task completes with null whether or not this release was the last one.
                taskCompletionSource.setResult(null);
                return;
            case 6:
                MessengerConnection ipcConnection = (MessengerConnection) target;
                IBinder iBinder = (IBinder) argument;
                // Work happens under the connection's lock. A null binder fails the connection.
                // Otherwise a MessengerHandle wraps it, state becomes 2 and a ConnectionTask of
                // kind 0 runs on the client's executor. A RemoteException fails the connection and
                // returns before state changes.
                synchronized (ipcConnection) {
                    if (iBinder == null) {
                        ipcConnection.fail(0, "Null service connection");
                    } else {
                        try {
                            ipcConnection.messenger = new MessengerHandle(iBinder);
                        } catch (RemoteException e) {
                            ipcConnection.fail(0, e.getMessage());
                            return;
                        }
                        ipcConnection.state = 2;
                        ipcConnection.client.executor.execute(new ConnectionTask(ipcConnection, 0));
                    }
                }
                return;
            case 7:
                LoadTask loadTask = (LoadTask) argument;
                Object result = target;
                // A cancelled task delivers nothing. If it is the loader's cancellingTask, that
                // slot is cleared and executePendingTask starts whatever is waiting.
                if (loadTask.cancelled.get()) {
                    AsyncLoader asyncLoader = loadTask.owner;
                    if (asyncLoader.cancellingTask == loadTask) {
                        SystemClock.uptimeMillis();
                        asyncLoader.cancellingTask = null;
                        asyncLoader.executePendingTask();
                    }
                } else {
                    AsyncLoader asyncLoader = loadTask.owner;
                    // Only the loader's current task delivers a result, and only when the loader
                    // is not abandoned. A stale task that is the cancellingTask is handled like a
                    // cancelled one.
                    if (asyncLoader.task == loadTask) {
                        if (!asyncLoader.abandoned) {
                            SystemClock.uptimeMillis();
                            asyncLoader.task = null;
                            MutableLiveData liveData = asyncLoader.liveData;
                            if (liveData != null) {
                                // LiveData.setValue must be called on the main thread, so other
                                // threads use postValue instead.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    liveData.setValue(result);
                                } else {
                                    liveData.postValue(result);
                                }
                            }
                        }
                    } else if (asyncLoader.cancellingTask == loadTask) {
                        SystemClock.uptimeMillis();
                        asyncLoader.cancellingTask = null;
                        asyncLoader.executePendingTask();
                    }
                }
                // The status becomes FINISHED on every path, including those that delivered
                // nothing.
                loadTask.status = TaskStatus.FINISHED;
                return;
            case 8:
                EventReceiver receiver = (EventReceiver) target;
                receiver.onEvent((Event) argument);
                return;
            case 9:
                LimitedDispatcher limitedDispatcher;
                // Runs target, then keeps taking tasks from the LimitedDispatcher so that one
                // thread serves a batch. A task that throws is passed to ExceptionHandlers and the
                // loop continues. The loop returns when nextTask gives null.
                while (true) {
                    try {
                        ((Runnable) target).run();
                    } catch (Throwable e) {
                        ExceptionHandlers.handle(EmptyContext.INSTANCE, e);
                    }
                    limitedDispatcher = (LimitedDispatcher) argument;
                    Runnable next = limitedDispatcher.nextTask();
                    if (next == null) {
                        return;
                    }
                    target = next;
                    // After 16 tasks in a row, hand the rest back if the dispatcher asks for it.
                    if (++runs >= 16) {
                        Dispatcher dispatcher = limitedDispatcher.dispatcher;
                        if (dispatcher.isDispatchNeeded(limitedDispatcher)) {
                            dispatcher.dispatch(limitedDispatcher, this);
                            return;
                        }
                    }
                }
            case 10:
                ((U_2) target).a((FirebaseAuth) argument);
                return;
            case 11:
                ((io.flutter.plugins.firebase.auth.a_2) target).a((FirebaseAuth) argument);
                return;
            case 12:
                ((Application) target).unregisterActivityLifecycleCallbacks((ActivityCallbacks) argument);
                return;
            case 13:
                // Looks up the auth instance for the app named by target; when no user is signed
                // in, nothing is refreshed.
                FirebaseAuth instance = FirebaseAuth.getInstance(CoreApp.getInstance((String) target));
                AuthUser user = instance.f;
                if (user != null) {
                    // The task returned by i is watched only for failure, through a
                    // RefreshFailureListener that holds this runner.
                    Task task = instance.i(user, true);
                    TokenRefresher.LOGGER.log("Token refreshing started");
                    task.addOnFailureListener(new RefreshFailureListener(this));
                    return;
                }
                return;
            case 14:
                // The worker's foreground-info future is requested when this runs, not when the
                // runner is built.
                ListenableFuture foregroundInfoAsync = ((ForegroundTask) argument).worker.getForegroundInfoAsync();
                SettableFuture settableFuture = (SettableFuture) target;
                settableFuture.setFuture(foregroundInfoAsync);
                return;
            case 15:
                try {
                    // drainQueue serves the SequentialExecutor's queue. If an Error escapes it,
                    // state is reset to IDLE under the queue lock before rethrowing; otherwise a
                    // later drain would see RUNNING and return at once.
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SequentialExecutor) argument).queue) {
                        ((SequentialExecutor) argument).state = WorkerState.IDLE;
                    }
                    throw e;
                }
            case 16:
                // target holds the image map only weakly. If the map was collected before this
                // runs, only a debug line is logged and the sink receives nothing.
                Map map = (Map) ((WeakReference) target).get();
                if (map == null) {
                    Log.d("ImageStreamReader", "Image buffer was dropped by garbage collector.");
                } else {
                    final EventSink sink = (EventSink) argument;
                    sink.success(map);
                }
                return;
            case 17:
                BaseAdView adView = (BaseAdView) target;
                AdRequest adRequest = (AdRequest) argument;
                try {
                    adView.client.loadAd(adRequest.request);
                } catch (IllegalStateException e) {
                    // An IllegalStateException from loadAd is reported under the BaseAdView.loadAd
                    // tag instead of propagating.
                    zzbtl.zza(adView.getContext()).zzh(e, "BaseAdView.loadAd");
                }
                return;
            case 18:
                ((ResultConsumer) target).accept(argument);
                return;
            case 19:
                ((AdEventHandler) argument).channel.invokeMethod("onAdEvent", (HashMap) target, null);
                return;
            case 20:
                SchedulerHost schedulerHost = (SchedulerHost) target;
                schedulerHost.verifyInitialized();
                // After verifyInitialized, a call on the main thread reposts this same runner to
                // the worker, and the work happens on that later run.
                if (ThreadChecks.isMainThread()) {
                    schedulerHost.getWorker().post(this);
                    return;
                }
                ScheduledTask scheduledTask = (ScheduledTask) argument;
                // Fires only when scheduledAt was nonzero. Because it is cleared first, a second
                // run of this runner, or a run after scheduledAt was zeroed elsewhere, does
                // nothing.
                if (scheduledTask.scheduledAt != 0L) {
                    condition = true;
                }
                scheduledTask.scheduledAt = 0L;
                if (condition) {
                    scheduledTask.fire();
                    return;
                }
                return;
            case 21:
                ServiceCallbacks serviceCallbacks = (ServiceCallbacks) argument;
                serviceCallbacks.service.ensureInitialized();
                ConditionalProperty property = (ConditionalProperty) target;
                // A property whose attribute value is null is cleared; any other property is
                // applied. Both paths need a non-null appId and the app's AppInfo, and they do
                // nothing when getAppInfo returns null.
                if (property.attribute.zza() == null) {
                    MeasurementService service = serviceCallbacks.service;
                    String appId = property.appId;
                    Preconditions.checkNotNull(appId);
                    AppInfo appInfo = service.getAppInfo(appId);
                    if (appInfo != null) {
                        service.clearConditionalProperty(property, appInfo);
                        return;
                    }
                    return;
                }
                MeasurementService storingService = serviceCallbacks.service;
                String storingAppId = property.appId;
                Preconditions.checkNotNull(storingAppId);
                AppInfo storingAppInfo = storingService.getAppInfo(storingAppId);
                if (storingAppInfo != null) {
                    storingService.applyConditionalProperty(property, storingAppInfo);
                    return;
                }
                return;
            case 22:
                Bundle bundle = (Bundle) target;
                MeasurementFrontend frontend = (MeasurementFrontend) argument;
                // Must run on the worker thread after initialization, and the bundle needs a
                // non-empty name or checkNotEmpty throws.
                frontend.checkOnWorkerThread();
                frontend.checkInitialized();
                String name = bundle.getString("name");
                Preconditions.checkNotEmpty(name);
                MeasurementHost measurementHost = frontend.host;
                // While measurement is disabled, the request is only logged.
                if (!measurementHost.isEnabled()) {
                    MeasurementLog log = measurementHost.log;
                    MeasurementHost.requireLog(log);
                    log.verbose.log("Conditional property not cleared since app measurement is disabled");
                    return;
                }
                UserAttribute attribute = new UserAttribute(0L, null, name, "");
                EventParcel expiredEvent;
                try {
                    MeasurementUtils utils = measurementHost.utils;
                    MeasurementHost.requireComponent(utils);
                    bundle.getString("app_id");
                    expiredEvent = utils.createEvent(bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), "", bundle.getLong("creation_timestamp"), true);
                } catch (IllegalArgumentException unused) {
                    return;
                }
                // The property is rebuilt from bundle keys; missing long and boolean keys read as
                // 0 and false under Bundle's defaults.
                ConditionalProperty conditionalProperty = new ConditionalProperty(bundle.getString("app_id"), "", attribute, bundle.getLong("creation_timestamp"), bundle.getBoolean("active"), bundle.getString("trigger_event_name"), null, bundle.getLong("trigger_timeout"), null, bundle.getLong("time_to_live"), expiredEvent);
                measurementHost.getServiceClient().setConditionalProperty(conditionalProperty);
                return;
            case 23:
                ((MeasurementFrontend) argument).setMeasurementEnabled((Boolean) target, true);
                return;
            case 24:
                ServiceEventInterceptor interceptor = (ServiceEventInterceptor) target;
                AppMeasurementDynamiteService dynamiteService = (AppMeasurementDynamiteService) argument;
                MeasurementFrontend activeFrontend = dynamiteService.a.frontend;
                MeasurementHost.requireActive(activeFrontend);
                activeFrontend.checkOnWorkerThread();
                activeFrontend.checkInitialized();
                EventInterceptor currentInterceptor = activeFrontend.eventInterceptor;
                // Setting the same interceptor again, or any interceptor when none is set,
                // succeeds; replacing a different existing interceptor fails checkState with
                // "EventInterceptor already set."
                if (interceptor != currentInterceptor) {
                    if (currentInterceptor == null) {
                        condition = true;
                    }
                    Preconditions.checkState(condition, "EventInterceptor already set.");
                }
                activeFrontend.eventInterceptor = interceptor;
                return;
            case 25:
                MeasurementFrontend triggerFrontend = (MeasurementFrontend) target;
                triggerFrontend.checkOnWorkerThread();
                // Below API level 30 the triggers are ignored entirely.
                if (Build.VERSION.SDK_INT >= 30) {
                    TriggerStore triggerStore = triggerFrontend.host.triggerStore;
                    MeasurementHost.requireComponent(triggerStore);
                    SparseArray timestamps = triggerStore.getTriggerTimestamps();
                    for (Trigger trigger : (List<Trigger>) argument) {
                        int id = trigger.id;
                        // A trigger is queued when its id has no stored timestamp or the stored
                        // one is older. For example, a stored 100 with a trigger at 150 queues it,
                        // while a trigger at 100 does not. flushTriggers runs even when nothing
                        // was queued.
                        if (!timestamps.contains(id) || ((Long) timestamps.get(id)).longValue() < trigger.timestamp) {
                            triggerFrontend.getPendingTriggers().add(trigger);
                        }
                    }
                    triggerFrontend.flushTriggers();
                    return;
                }
                return;
            case 26:
                MeasurementHost identityHost = ((MeasurementFrontend) target).host;
                IdentityState identity = identityHost.getIdentityState();
                String currentId = identity.currentId;
                String newId = (String) argument;
                // Identity state is reset only when a non-null current id changes. Going from null
                // to "a" keeps the state, while "a" to "b" or "a" to null resets it. The new id is
                // stored in every case.
                if (currentId != null && !currentId.equals(newId)) {
                    condition = true;
                }
                identity.currentId = newId;
                if (condition) {
                    identityHost.getIdentityState().reset();
                    return;
                }
                return;
            case 27:
                ServiceConnector connector = (ServiceConnector) argument;
                // Under the connector lock, connecting is cleared. The binder is installed, the
                // idle timer started and queued actions run only when the client is not yet
                // connected, so a second connection is ignored.
                synchronized (connector) {
                    connector.connecting = false;
                    ServiceClient client = connector.client;
                    if (!client.isConnected()) {
                        MeasurementLog connectedLog = client.host.log;
                        MeasurementHost.requireLog(connectedLog);
                        connectedLog.verbose.log("Connected to service");
                        ServiceBinder binder = (ServiceBinder) target;
                        client.checkOnWorkerThread();
                        client.binder = binder;
                        client.startIdleTimer();
                        client.runPendingActions();
                        return;
                    }
                    return;
                }
            case 28:
                ServiceConnector failedConnector = (ServiceConnector) argument;
                ServiceClient serviceClient = failedConnector.client;
                // The binder is dropped first. Error code 7777 schedules a reconnect on a lazily
                // created one-thread scheduler after the RECONNECT_DELAY flag's milliseconds; any
                // other code runs pending actions at once with no binder.
                serviceClient.binder = null;
                if (((ConnectionStatus) target).errorCode == 7777) {
                    if (serviceClient.reconnectExecutor == null) {
                        serviceClient.reconnectExecutor = Executors.newScheduledThreadPool(1);
                    }
                    serviceClient.reconnectExecutor.schedule(new DeferredTask(this, 25), ((Long) MeasurementFlags.RECONNECT_DELAY.get(null)).longValue(), TimeUnit.MILLISECONDS);
                    return;
                }
                serviceClient.runPendingActions();
                return;
            default:
                // Any unmatched kind logs and tells the holder's JobCallback that the job for
                // these parameters is done.
                JobHolder jobHolder = (JobHolder) target;
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                ((JobCallback) jobHolder.service).onJobDone((JobParameters) argument);
                return;
        }
    }

    /**
     * General form: kind first, then target, then argument.
     */
    public TaskRunner(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Leaves target null. For kind 15, toString and drainQueue treat a null target as no task
     * running.
     */
    public TaskRunner(Object argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    /**
     * Sets the same three fields as the general form, with argument given before target.
     */
    public TaskRunner(Object argument, Object target, int kind, boolean marker) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * This constructor and the typed ones after it fix the kind and throw NullPointerException
     * when the service, auth, refresher, task, callbacks, frontend or connector argument is null.
     */
    public TaskRunner(AppMeasurementDynamiteService service, ServiceEventInterceptor interceptor) {
        kind = 24;
        target = interceptor;
        Objects.requireNonNull(service);
        argument = service;
    }

    public TaskRunner(FirebaseAuth auth, io.flutter.plugins.firebase.auth.a_2 listener) {
        kind = 11;
        target = listener;
        Objects.requireNonNull(auth);
        argument = auth;
    }

    public TaskRunner(FirebaseAuth auth, U_2 listener) {
        kind = 10;
        target = listener;
        Objects.requireNonNull(auth);
        argument = auth;
    }

    public TaskRunner(TokenRefresher refresher, String appName) {
        kind = 13;
        Objects.requireNonNull(refresher);
        argument = refresher;
        // Besides the null check on refresher, appName must be non-empty or checkNotEmpty throws.
        Preconditions.checkNotEmpty(appName);
        target = appName;
    }

    public TaskRunner(ScheduledTask scheduledTask, SchedulerHost host) {
        kind = 20;
        target = host;
        Objects.requireNonNull(scheduledTask);
        argument = scheduledTask;
    }

    public TaskRunner(ServiceCallbacks callbacks, ConditionalProperty property) {
        kind = 21;
        target = property;
        Objects.requireNonNull(callbacks);
        argument = callbacks;
    }

    public TaskRunner(MeasurementFrontend frontend, Bundle bundle) {
        kind = 22;
        target = bundle;
        Objects.requireNonNull(frontend);
        argument = frontend;
    }

    public TaskRunner(MeasurementFrontend frontend, Boolean enabled) {
        kind = 23;
        target = enabled;
        Objects.requireNonNull(frontend);
        argument = frontend;
    }

    public TaskRunner(ServiceConnector connector, ConnectionStatus status) {
        kind = 28;
        target = status;
        Objects.requireNonNull(connector);
        argument = connector;
    }

    public TaskRunner(ServiceConnector connector, ServiceBinder binder) {
        kind = 27;
        target = binder;
        Objects.requireNonNull(connector);
        argument = connector;
    }

    /**
     * Claims the SequentialExecutor by setting state to RUNNING under the queue lock, returning at
     * once if another worker already holds it; runCount rises once per claim. Tasks are then
     * polled under the lock and run outside it, one at a time, until the queue is empty and state
     * returns to IDLE.
     */
    public void drainQueue() {
        boolean interrupted = false;
        boolean started = false;
        try {
            while (true) {
                synchronized (((SequentialExecutor) argument).queue) {
                    if (!started) {
                        SequentialExecutor executor = (SequentialExecutor) argument;
                        if (executor.state == WorkerState.RUNNING) {
                            return;
                        }
                        executor.runCount += 1L;
                        executor.state = WorkerState.RUNNING;
                        started = true;
                    }
                    Runnable runnable;
                    target = runnable = ((SequentialExecutor) argument).queue.poll();
                    if (runnable == null) {
                        ((SequentialExecutor) argument).state = WorkerState.IDLE;
                        return;
                    }
                }
                // Thread.interrupted clears an interrupt left by the previous task so the next
                // task starts uninterrupted; the flag is restored once on exit.
                if (Thread.interrupted()) {
                    interrupted = true;
                }
                try {
                    ((Runnable) target).run();
                } catch (RuntimeException e) {
                    SequentialExecutor.LOGGER.log(Level.SEVERE, "Exception while executing runnable " + target, e);
                } finally {
                    // target is cleared so toString no longer reports a finished task as running.
                    target = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                return TaskRunner.class.getSimpleName() + "," + (FutureCallback) argument;
            case 15:
                Runnable runnable = (Runnable) target;
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                return "SequentialExecutorWorker{state=" + ((SequentialExecutor) argument).state + "}";

            default:
                return super.toString();
        }
    }
}
