/*
 * Loader that starts sign-in on each GoogleApiClient in its set, then blocks its background thread
 * until every started sign-in reports completion or five seconds pass. The semaphore starts with
 * no permits, and onComplete releases one per finished sign-in. onStartLoading drains leftover
 * permits before forcing a new load, so permits from an earlier run cannot satisfy the wait.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import unnamed.BackgroundDataLoader;

public final class zbc extends BackgroundDataLoader implements SignInConnectionListener {
    private final Semaphore zba;
    private final Set zbb;

    public zbc(Context context, Set clients) {
        super(context);
        this.zba = new Semaphore(0);
        this.zbb = clients;
    }

    @Override
    public final Object loadInBackground() {
        // Only clients whose maybeSignIn returned true are counted. With none, tryAcquire of zero
        // permits returns at once.
        int waitForCount = 0;
        for (GoogleApiClient client : (Set<GoogleApiClient>) this.zbb) {
            if (client.maybeSignIn(this)) {
                waitForCount++;
            }
        }

        // Wait up to five seconds for every started sign-in to report completion
        try {
            this.zba.tryAcquire(waitForCount, 5L, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            // The interrupt flag is restored for the caller, and the load still returns null.
            Thread.currentThread().interrupt();
        }

        return null;
    }

    @Override
    public final void onComplete() {
        this.zba.release();
    }

    @Override
    public final void onStartLoading() {
        this.zba.drainPermits();
        forceLoad();
    }
}
