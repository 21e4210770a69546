// Stand-in for the store's billing library (not served), written from its callers in this app
// (MainActivity, BillingSetupListener, PurchaseFlowLauncher). It never connects to a store.
package com.android.billingclient.api;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.example.tasmotaremota.MainActivity;

import f.a.a.a.q;
import f.a.a.a.u;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class BillingClientImpl extends BillingClient {
    /** Jobs run here, off the main thread (callers may block the main thread on a job's future). */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "billing-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** State: 0 idle, 1 connecting, 2 ready, 3 closed. Nothing here ever sets 2. */
    public int a_4;
    /** Library version sent with requests. */
    public String b;
    /** Holds the purchases receiver and, through it, the purchases sink. */
    public final u d;
    public final Context e;
    public final Context f_4;
    public ServiceConnection h;
    /** Capabilities of the connected service; all false, as nothing is connected. */
    public boolean i, j, l, m, o, p, q_2;

    public BillingClientImpl(String version, Context context, MainActivity.BillingResultSink listener) {
        this.a_4 = 0;
        this.b = version;
        this.e = context.getApplicationContext();
        this.f_4 = this.e;
        this.d = new u(this.e, listener);
    }

    @Override
    public boolean a() {
        return a_4 == 2;
    }

    /** Result for a request that could not be queued. */
    public BillingResult b() {
        return q.c;
    }

    /** Passes a result with no purchases to the purchases sink, on the main thread. */
    public void d(final BillingResult result) {
        final MainActivity.BillingResultSink sink = d.b.a_4;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sink.onPurchasesUpdated(result, null);
            }
        });
    }

    /**
     * Runs the job on the worker thread. If it has not finished after timeoutMs, it is cancelled and
     * onTimeout (if any) runs on the main thread.
     */
    public <T> Future<T> e(Callable<T> job, long timeoutMs, final Runnable onTimeout) {
        final Future<T> future = WORKER.submit(job);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }
        }, timeoutMs);
        return future;
    }
}
