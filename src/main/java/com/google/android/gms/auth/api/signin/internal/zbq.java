/*
 * Receiving side of the binder interface with descriptor ISignInCallbacks. zba unpacks each
 * incoming transaction by its code and passes the read parcelables to the matching zbr method.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import unnamed.BinderStub;
import unnamed.ParcelHelper;

public abstract class zbq extends BinderStub implements zbr {
    public zbq() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean zba(int code, Parcel data, Parcel reply, int flags) {
        // Code 101 carries an account followed by a status, while 102 and 103 carry only a status.
        // Reads must follow the sender's write order.
        switch (code) {
            case 101:
                GoogleSignInAccount signInAccount = (GoogleSignInAccount) ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR);
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                // The parcel is checked as fully read before dispatch, so the handler runs only
                // after every argument has been taken out.
                ParcelHelper.ensureFullyRead(data);
                zbd(signInAccount, status);
                break;
            case 102:
                Status status2 = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                ParcelHelper.ensureFullyRead(data);
                zbc(status2);
                break;
            case 103:
                Status status3 = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                ParcelHelper.ensureFullyRead(data);
                zbb(status3);
                break;
            default:
                // An unknown code returns false without writing a reply, so the caller treats the
                // transaction as not handled here.
                return false;
        }
        // A handled call replies with only the no-exception marker.
        reply.writeNoException();
        return true;
    }
}
