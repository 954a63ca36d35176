/*
 * Builds an asynchronous signal pipeline for an ad request and returns it as an AsyncResult.
 * requestSignals picks a starting future from a restriction check, registers SignalFallback and
 * SignalTransform onto it, optionally bounds it by a flag-controlled timeout, then ties a trace
 * span, the listener and a CallbackAdapter to that final future. Collaborators are injected once
 * and kept in final fields.
 */
package ads.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.internal.ads.a1_2;
import com.google.android.gms.internal.ads.b1_2;
import com.google.android.gms.internal.ads.j_2;
import com.google.android.gms.internal.ads.w0_2;
import com.google.android.gms.internal.ads.zzcbi;
import com.google.android.gms.internal.ads.zzeea;

import helpers.AdRequestUtil;
import registry.ServiceRegistry;
import settings.FlagRegistry;
import tracing.Tracing;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

/**
 * Requests signals for an ad request, optionally bounded by a configured timeout.
 */
public final class SignalRequestor implements SignalProvider {

    public final Context context;
    public final AppConfig config;
    public final SignalLoader signalLoader;
    public final ListeningExecutor executor;
    public final ScheduledExecutorService scheduler;
    public final SessionStore callbacks;
    public final ResultListener listener;

    /**
     * The BackgroundExecutor is stored as the ListeningExecutor that later runs SignalTransform.
     */
    public SignalRequestor(
            final Context context,
            final AppConfig config,
            final SignalLoader signalLoader,
            final BackgroundExecutor executor,
            final ScheduledExecutorService scheduler,
            final SessionStore callbacks,
            final ResultListener listener) {
        this.context = context;
        this.config = config;
        this.signalLoader = signalLoader;
        this.executor = executor;
        this.scheduler = scheduler;
        this.callbacks = callbacks;
        this.listener = listener;
    }

    @Override
    public AsyncResult requestSignals(
            final zzcbi request) {
        final AdRequestUtil adUtil = ServiceRegistry.INSTANCE.adUtil;
        final w0_2 identityUrlRequest;
        // Restricted requests never submit a SignalLoaderTask; they start from a b1_2 wrapping
        // zzeea(1), the same type SignalFallback is registered for below.
        if (AdRequestUtil.isRestricted(request.d)) {
            identityUrlRequest = new b1_2(new zzeea(1));
        } else {
            // Otherwise a SignalLoaderTask runs on the loader's task executor, with
            // ExecutionFailureHandler registered for ExecutionException on the callback executor.
            identityUrlRequest = j_2.b(
                    this.signalLoader.taskExecutor.submit(new SignalLoaderTask(this.signalLoader, request, 0)),
                    ExecutionException.class,
                    ExecutionFailureHandler.INSTANCE,
                    this.signalLoader.callbackExecutor);
        }
        // Binder.getCallingUid() is read here on the incoming thread; read later on an executor
        // thread it would not give the caller's uid.
        final FallbackFuture whitelistCheckedIdentityUrlRequest =
                j_2.b(
                        identityUrlRequest,
                        zzeea.class,
                        new SignalFallback(this.signalLoader, request, Binder.getCallingUid()),
                        this.signalLoader.callbackExecutor);
        // The span is attached to the fallback stage and finished against the final future, so it
        // spans loading, fallback, transform and any timeout.
        final TraceSpan timer =
                Tracing.newSpan(
                        this.context,
                        11);
        SpanRecorder.attach(whitelistCheckedIdentityUrlRequest, timer);
        // SignalTransform receives this instance and runs on the injected executor, not the
        // loader's executor.
        a1_2 compressionRequest =
                j_2.f(
                        whitelistCheckedIdentityUrlRequest,
                        new SignalTransform(1, this),
                        this.executor);
        // When enabled, the future is bounded by SIGNAL_TIMEOUT_SECONDS on the scheduler with
        // TimeoutHandler registered for TimeoutException; a value of 5 gives a five-second bound.
        if ((Boolean) FlagRegistry.INSTANCE.flags.get(AdFlags.SIGNAL_TIMEOUT_ENABLED)) {
            compressionRequest =
                    j_2.b(
                            j_2.g(
                                    compressionRequest,
                                    ((Integer) FlagRegistry.INSTANCE
                                            .flags.get(AdFlags.SIGNAL_TIMEOUT_SECONDS)).intValue(),
                                    TimeUnit.SECONDS,
                                    this.scheduler),
                            TimeoutException.class,
                            TimeoutHandler.INSTANCE,
                            com.google.android.gms.internal.ads.c.f);
        }
        // Both registrations use the reassigned future, so the listener, span and CallbackAdapter
        // see the result after any timeout handling.
        SpanRecorder.finish(compressionRequest, this.listener, timer, false);
        j_2.j(
                compressionRequest,
                new CallbackAdapter(6, this),
                com.google.android.gms.internal.ads.c.f);
        return compressionRequest;
    }

    /**
     * Group 1 captures everything after "code: ", so "Received error HTTP response code: 404"
     * yields "404".
     */
    public static final Pattern HTTP_ERROR_PATTERN = Pattern.compile("Received error HTTP response code: (.*)");
}
