/*
 * Loader callbacks for SignInHubActivity. Creating a loader builds a zbc over all
 * GoogleApiClients, and when that loader finishes, the activity sets its result and closes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import unnamed.DataLoader;
import unnamed.DataLoaderCallbacks;

final class zbw implements DataLoaderCallbacks {
    final SignInHubActivity zba;

    public zbw(SignInHubActivity context, zbv router) {
        this.zba = context;
    }

    @Override
    public final DataLoader onCreateLoader(int id, Bundle args) {
        return new zbc(this.zba, GoogleApiClient.getAllClients());
    }

    @Override
    public final void onLoaderReset(DataLoader loader) {
    }

    @Override
    public final void onLoadFinished(DataLoader loader, Object data) {
        Void voidResult = (Void) data;

        SignInHubActivity activity = this.zba;
        // The result code and data come from the activity's own accessors, not from the loaded
        // value. Finishing only waits for the loader to end.
        activity.setResult(SignInHubActivity.zba(activity), SignInHubActivity.zbb(activity));
        this.zba.finish();
    }
}
