/*
 * Groups several unrelated Play-services helpers behind a single class whose `kind` field picks
 * the behaviour. `accept` is a remote call that builds a binder request for a location or service
 * client and completes a `TaskCompletionSource` from the reply or a callback. `getModuleVersion`
 * works out which class loader serves dynamically loaded modules, caches that choice in
 * `ModuleLoader`, and then asks either the loaded code or the loader service for the certificates
 * module version. `compareVersions` combines that result with `getCertificateStatus` into a
 * three-way comparison. `isValidUtf8` is a standalone byte-range validator.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.CrashUtils;
import com.google.android.gms.dynamite.DynamiteModule;

import java.lang.reflect.Field;

public final class GmsCallbackAdapter implements TaskContinuation, RemoteCall, VersionProvider, PendingResultUtil.ResultConverter {
    /**
     * Shared stateless instances for the two most used kinds; any other kind needs a new instance.
     */
    public static final GmsCallbackAdapter zeroInstance = new GmsCallbackAdapter(0);
    public static final GmsCallbackAdapter oneInstance = new GmsCallbackAdapter(1);
    /**
     * Selects the branch in `accept` and `convert`. Kinds 1, 7, 8 and 10 each have their own
     * branch in `accept`, and every other value uses the default branch.
     */
    public final int kind;

    /**
     * Checks that bytes from `i` (inclusive) to `i2` (exclusive) form well-formed UTF-8, working
     * on signed bytes, so 0x80..0xBF continuation bytes are the values -128..-65. For example,
     * {0x41, 0xC3, 0xA9} passes: the ASCII scan stops at index 1, and the two-byte branch accepts
     * 0xC3 followed by the continuation byte 0xA9.
     */
    public static boolean isValidUtf8(byte[] bArr, int i, int i2) {
        // Fast path: skips the leading run of ASCII bytes, which are non-negative as signed
        // values.
        while (i < i2 && bArr[i] >= 0) {
            i++;
        }
        if (i < i2) {
            while (i < i2) {
                int i3 = i + 1;
                byte b = bArr[i];
                if (b < 0) {
                    // A lead byte below 0xE0 starts a two-byte sequence; a stray continuation byte
                    // as lead falls here too and is rejected by the next test.
                    if (b < -32) {
                        if (i3 >= i2) {
                            return false;
                        }
                        // Rejects lone continuation bytes and the overlong leads 0xC0/0xC1 (`b <
                        // -62`), and a second byte that is not a continuation byte.
                        if (b < -62 || bArr[i3] > -65) {
                            return false;
                        }
                        i += 2;
                        continue;
                    } else if (b < -16) {
                        // Needs two more bytes in range; when the input ends early, the truncated
                        // tail is judged by `malformedSequenceStatus`, which must report 0.
                        if (i3 < i2 - 1) {
                            int i4 = i + 2;
                            byte b2 = bArr[i3];
                            // For three-byte forms, lead 0xE0 must be followed by at least 0xA0
                            // (no overlong encodings), and lead 0xED by less than 0xA0 (no UTF-16
                            // surrogates).
                            if (b2 <= -65 && ((b != -32 || b2 >= -96) && (b != -19 || b2 < -96))) {
                                i += 3;
                                if (bArr[i4] <= -65) {
                                    continue;
                                }
                            }
                            return false;
                        }
                        return Utf8Utils.malformedSequenceStatus(bArr, i3, i2) == 0;
                    } else if (i3 >= i2 - 2) {
                        return Utf8Utils.malformedSequenceStatus(bArr, i3, i2) == 0;
                    } else {
                        int i5 = i + 2;
                        byte b3 = bArr[i3];
                        if (b3 <= -65) {
                            // This shift expression is zero only when the lead and second byte
                            // encode planes 1..16. It rejects overlong 0xF0 forms, code points
                            // above U+10FFFF and leads above 0xF4 in one test.
                            if ((((b << 28) + (b3 + 112)) >> 30) == 0) {
                                int i6 = i + 3;
                                if (bArr[i5] <= -65) {
                                    i += 4;
                                    if (bArr[i6] <= -65) {
                                        continue;
                                    }
                                }
                            }
                        }
                        return false;
                    }
                }
                // Non-negative bytes met after the first multi-byte sequence advance by one here.
                i = i3;
            }
        }
        return true;
    }

    public GmsCallbackAdapter(Object value, int kind) {
        this.kind = kind;
    }

    public GmsCallbackAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getCertificateStatus(Context context) {
        // Reports the loaded version of the certificates module through `ModuleLoader`;
        // `compareVersions` reads this as the certificate status.
        return ModuleLoader.loadVersion(context, "com.google.android.gms.googlecertificates");
    }

    @Override
    public void accept(Object receiver, Object arg2) throws RemoteException {
        switch (this.kind) {
            case 1: {
                TaskCompletionSource tcs = (TaskCompletionSource) arg2;
                ApiClient client = (ApiClient) receiver;
                // The same request object is reused by the direct and legacy paths; the fallback
                // path sends no request at all.
                LocationRequest2 request = new LocationRequest2(Long.MAX_VALUE, 0, false, null);
                // The newest path is tried first, the legacy one next, and only a service with
                // neither feature gets the synchronous call that reads the last location directly
                // from the reply.
                if (client.hasFeature(FeatureConstants.FEATURE_DIRECT)) {
                    ILocationService service = (ILocationService) client.getService();
                    LocationCallbackProxy proxy = new LocationCallbackProxy(tcs);
                    LocationCallbackRequest callback = new LocationCallbackRequest(4, null, proxy, null, null);
                    ParcelableProxy binder = (LocationServiceProxy) service;
                    Parcel p = binder.obtainParcel();
                    int c = ParcelHelper.HEADER;
                    // Each parcelable is preceded by the int 1, the presence marker that binder
                    // readers expect before a non-null parcelable.
                    p.writeInt(1);
                    request.writeToParcel(p, 0);
                    p.writeInt(1);
                    callback.writeToParcel(p, 0);
                    binder.transact(90, p);
                } else if (client.hasFeature(FeatureConstants.FEATURE_LEGACY)) {
                    ILocationService service = (ILocationService) client.getService();
                    LocationCallbackProxy obj = new LocationCallbackProxy(tcs);
                    ParcelableProxy b = (LocationServiceProxy) service;
                    Parcel p = b.obtainParcel();
                    int c = ParcelHelper.HEADER;
                    p.writeInt(1);
                    request.writeToParcel(p, 0);
                    p.writeStrongBinder(obj);
                    b.transact(82, p);
                } else {
                    ParcelableProxy b = (LocationServiceProxy) client.getService();
                    Parcel p = b.obtainParcel();
                    Parcel parcel = Parcel.obtain();
                    try {
                        b.binder.transact(7, p, parcel, 0);
                        parcel.readException();
                    } catch (RuntimeException | RemoteException e) {
                        parcel.recycle();
                        throw e;
                    } finally {
                        p.recycle();
                    }
                    // The reply is recycled only after the location has been read, and the task
                    // then completes synchronously with that location.
                    Location loc = (Location) ParcelHelper.readParcelable(parcel, Location.CREATOR);
                    parcel.recycle();
                    tcs.setResult(loc);
                }
                break;
            }
            // Kinds 7, 8, 10 and default share one pattern. Each wraps the task source in a
            // callback binder, writes it as the only argument and fires the transaction, so the
            // task completes when the service calls back.
            case 7: {
                GmsServiceClient client = (GmsServiceClient) receiver;
                TaskCompletionSource tcs = (TaskCompletionSource) arg2;
                ResultCallbackAdapter adapter = new ResultCallbackAdapter(0, tcs);
                GmsServiceProxy service = (GmsServiceProxy) client.getService();
                Parcel p = service.obtainParcel();
                int c = ParcelConstants.HEADER;
                p.writeStrongBinder(adapter);
                service.transact(4, p);
                break;
            }
            case 8: {
                GmsServiceClient client = (GmsServiceClient) receiver;
                TaskCompletionSource tcs = (TaskCompletionSource) arg2;
                IInterface adapter = new ListenerAdapter(tcs);
                GmsServiceProxy service = (GmsServiceProxy) client.getService();
                Parcel p = service.obtainParcel();
                int c = ParcelConstants.HEADER;
                p.writeStrongBinder(adapter.asBinder());
                service.transact(3, p);
                break;
            }
            case 10: {
                GmsServiceClient client = (GmsServiceClient) receiver;
                TaskCompletionSource tcs = (TaskCompletionSource) arg2;
                IInterface adapter = new TaskListenerAdapter(tcs);
                GmsServiceProxy service = (GmsServiceProxy) client.getService();
                Parcel p = service.obtainParcel();
                int c = ParcelConstants.HEADER;
                p.writeStrongBinder(adapter.asBinder());
                service.transact(6, p);
                break;
            }
            default: {
                GmsServiceClient client = (GmsServiceClient) receiver;
                TaskCompletionSource tcs = (TaskCompletionSource) arg2;
                GmsServiceProxy service = (GmsServiceProxy) client.getService();
                CallbackAdapter adapter = new CallbackAdapter(1, tcs);
                Parcel p = service.obtainParcel();
                int c = ParcelConstants.HEADER;
                p.writeStrongBinder(adapter);
                service.transact(1, p);
                break;
            }
        }
    }

    @Override
    public int getModuleVersion(Context context, boolean z) {
        try {
            Boolean cached;
            // The class-level lock on `ModuleLoader` ensures the loader decision is made once;
            // every later call reads the cached Boolean.
            synchronized (ModuleLoader.class) {
                cached = ModuleLoader.cachedResult;
                if (cached == null) {
                    try {
                        Class<?> loaderClass = DynamiteModule.DynamiteLoaderClassLoader.class;
                        Class<?> loader = context.getApplicationContext().getClassLoader().loadClass(loaderClass.getName());
                        // The field is read through the dynamite loader class as loaded by the
                        // application class loader, so the value seen is the one the running app
                        // uses.
                        Field field = loader.getDeclaredField("sClassLoader");
                        Object lock = field.getDeclaringClass();
                        // Locking on the declaring class serialises writes to `sClassLoader` with
                        // other code that locks the same class.
                        synchronized (lock) {
                            ClassLoader currentLoader = (ClassLoader) field.get(null);
                            // The system class loader in the field marks an earlier decision to
                            // skip module loading, so the result is cached as false.
                            if (currentLoader == ClassLoader.getSystemClassLoader()) {
                                cached = Boolean.FALSE;
                            } else if (currentLoader != null) {
                                try {
                                    ModuleLoader.registerLoader(currentLoader);
                                } catch (ModuleLoadException ignore) {
                                }
                                cached = Boolean.TRUE;
                            } else {
                                // Returns 0 without caching, so a later call tries again.
                                if (!ModuleLoader.canLoad(context)) {
                                    return 0;
                                }
                                // When local loading is preferred, the system loader is stored in
                                // the field so that later calls take the false branch.
                                if (ModuleLoader.preferLocal) {
                                    field.set(null, ClassLoader.getSystemClassLoader());
                                    cached = Boolean.FALSE;
                                } else {
                                    try {
                                        // Loads the version with the third argument true. The
                                        // loader is installed only when this sets a non-empty
                                        // `remoteModuleName`; otherwise the version is returned
                                        // and nothing is cached, so the next call repeats this
                                        // path.
                                        int result2 = ModuleLoader.loadModuleVersion(context, z, true);
                                        String remote = ModuleLoader.remoteModuleName;
                                        if (remote != null && !remote.isEmpty()) {
                                            ClassLoader current = ClassLoaderHelper.getCurrent();
                                            if (current == null) {
                                                // On API level 29 and above the loader comes from
                                                // `SdkClassLoaderFactory`; on older levels a
                                                // `ClassLoaderWrapper` is built over the system
                                                // loader with the module name.
                                                if (Build.VERSION.SDK_INT >= 29) {
                                                    SdkClassLoaderFactory.prepare();
                                                    String name = ModuleLoader.remoteModuleName;
                                                    Preconditions.checkNotNull(name);
                                                    current = SdkClassLoaderFactory.create(ClassLoader.getSystemClassLoader(), name);
                                                } else {
                                                    String name = ModuleLoader.remoteModuleName;
                                                    Preconditions.checkNotNull(name);
                                                    ClassLoader sys = ClassLoader.getSystemClassLoader();
                                                    current = new ClassLoaderWrapper(name, sys);
                                                }
                                            }
                                            ModuleLoader.registerLoader(current);
                                            field.set(null, current);
                                            // The cache is written here directly because this path
                                            // returns before the shared assignment below.
                                            ModuleLoader.cachedResult = Boolean.TRUE;
                                            return result2;
                                        }
                                        return result2;
                                    } catch (ModuleLoadException e) {
                                        // On load failure the field and the cache both fall back
                                        // to the system-loader decision, so later calls go to the
                                        // binder path.
                                        field.set(null, ClassLoader.getSystemClassLoader());
                                        cached = Boolean.FALSE;
                                    }
                                }
                            }
                        }
                    } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e2) {
                        e2.toString();
                        cached = Boolean.FALSE;
                    }
                    ModuleLoader.cachedResult = cached;
                }
            }
            // `cached` holds a value on every path that reaches here, because each branch above
            // either sets it or returns.
            if (cached) {
                try {
                    return ModuleLoader.loadModuleVersion(context, z, false);
                } catch (ModuleLoadException e3) {
                    e3.getMessage();
                    return 0;
                }
            }
            // Without a custom loader the version comes from the remote loader service; a null
            // proxy yields 0.
            IClassLoaderBinder loaderProxy = ModuleLoader.getDynamiteLoader(context);
            if (loaderProxy == null) {
                return 0;
            }
            Cursor cursor = null;
            try {
                // First asks the service for its own API version, which decides the transaction
                // used next.
                Parcel parcel = loaderProxy.transact(6, loaderProxy.newParcel());
                int version = parcel.readInt();
                parcel.recycle();
                // Services below version 3 get the context, the module name and the flag as 1 or
                // 0. Version 2 uses one transaction and older ones another, and each reply is a
                // single int.
                if (version < 3) {
                    if (version == 2) {
                        ObjectWrapper contextWrapper = new ObjectWrapper(context);
                        Parcel p2 = loaderProxy.newParcel();
                        ParcelUtils.writeBinder(p2, contextWrapper);
                        p2.writeString("com.google.android.gms.googlecertificates");
                        p2.writeInt(z ? 1 : 0);
                        Parcel parcel2 = loaderProxy.transact(5, p2);
                        int result2 = parcel2.readInt();
                        parcel2.recycle();
                        return result2;
                    }
                    ObjectWrapper contextWrapper2 = new ObjectWrapper(context);
                    Parcel p2 = loaderProxy.newParcel();
                    ParcelUtils.writeBinder(p2, contextWrapper2);
                    p2.writeString("com.google.android.gms.googlecertificates");
                    p2.writeInt(z ? 1 : 0);
                    Parcel parcel2 = loaderProxy.transact(3, p2);
                    int result2 = parcel2.readInt();
                    parcel2.recycle();
                    return result2;
                }
                // On version 3 and later the answer comes back as a cursor. A cursor already held
                // by this thread's holder is reused, and its first column is returned with no
                // remote call.
                ThreadLocal parentLoaderBinder = ModuleLoader.cursorHolder;
                CursorHolder holder = (CursorHolder) parentLoaderBinder.get();
                if (holder != null) {
                    Cursor existing = holder.cursor;
                    if (existing != null) {
                        return existing.getInt(0);
                    }
                }
                cursor = (Cursor) ObjectWrapper.unwrap(loaderProxy.query(new ObjectWrapper(context), z,
                        (Long) ModuleLoader.timeoutMillis.get()));
                // A null or empty cursor means the module is unknown, so 0 is returned.
                if (cursor == null || !cursor.moveToFirst()) {
                    return 0;
                }
                int remoteVersion = cursor.getInt(0);
                // Only a positive version is handed to an empty holder; otherwise `cursor` stays
                // set and is closed in `finally`.
                if (remoteVersion > 0) {
                    CursorHolder holder2 = (CursorHolder) parentLoaderBinder.get();
                    if (holder2 != null && holder2.cursor == null) {
                        // The holder now owns the cursor, so it must stay open
                        holder2.cursor = cursor;
                        cursor = null;
                    }
                }
                return remoteVersion;
            } catch (RemoteException e5) {
                e5.getMessage();
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable e6) {
            // Any failure, including the runtime exceptions above, is recorded with `CrashUtils`
            // before it is rethrown to the caller.
            CrashUtils.addDynamiteErrorToDropBox(context, e6);
            throw e6;
        }
    }

    /**
     * Builds a result holding the certificate status, the module version and a comparison of the
     * two. The result is 0 only when both are 0, -1 when the status is at least the module
     * version, and 1 otherwise. For example, status 5 with module 3 gives -1, status 3 with module
     * 3 gives -1, and status 0 with module 4 gives 1.
     */
    public CompareResult compareVersions(Context context, VersionProvider versionProvider) {
        int moduleVersion;
        CompareResult result = new CompareResult();
        int certificateStatus = 0;
        result.certificateStatus = 0;
        result.moduleVersion = 0;
        result.comparison = 0;
        // The status decides the flag passed on. When the status is 0, `getModuleVersion` is
        // called with true; otherwise it is called with false.
        certificateStatus = versionProvider.getCertificateStatus(context);
        result.certificateStatus = certificateStatus;
        if (certificateStatus != 0) {
            moduleVersion = versionProvider.getModuleVersion(context, false);
            result.moduleVersion = moduleVersion;
        } else {
            moduleVersion = versionProvider.getModuleVersion(context, true);
            result.moduleVersion = moduleVersion;
        }
        int compare = result.certificateStatus;
        if (compare == 0) {
            if (moduleVersion == 0) {
                result.comparison = 0;
                return result;
            }
        }
        if (compare >= moduleVersion) {
            compare = -1;
        } else {
            compare = 1;
        }
        result.comparison = compare;
        return result;
    }

    @Override
    public Object convert(Result result) {
        switch (this.kind) {
            case 3: {
                return ((ResultWithCode) result).payload;
            }
            default: {
                return ((StatusResult) result).items;
            }
        }
    }

    @Override
    public Object then(LocationTask location) {
        Api api = FusedLocationClient.API;
        return null;
    }
}
