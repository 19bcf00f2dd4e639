/*
 * Client-side proxy for the binder descriptor ISignInService. Each of its three methods writes the
 * callbacks binder and then the options into a token-headed parcel, and sends it under its own
 * transaction code: 103, 102 or 101.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import unnamed.ParcelHelper;
import unnamed.ParcelProxy;

public final class zbs extends ParcelProxy implements IInterface {
    public zbs(IBinder remote) {
        super(remote, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    public final void zbc(zbr callbacks, GoogleSignInOptions options) {
        // The binder is written before the options, so the receiving side must read them in that
        // order for every code.
        Parcel parcel = newParcelWithToken();
        ParcelHelper.writeBinder(parcel, callbacks);
        ParcelHelper.writeParcelable(parcel, options);
        transactAndCheck(103, parcel);
    }

    public final void zbd(zbr callbacks, GoogleSignInOptions options) {
        Parcel parcel = newParcelWithToken();
        ParcelHelper.writeBinder(parcel, callbacks);
        ParcelHelper.writeParcelable(parcel, options);
        transactAndCheck(102, parcel);
    }

    public final void zbe(zbr callbacks, GoogleSignInOptions options) {
        Parcel parcel = newParcelWithToken();
        ParcelHelper.writeBinder(parcel, callbacks);
        ParcelHelper.writeParcelable(parcel, options);
        transactAndCheck(101, parcel);
    }
}
