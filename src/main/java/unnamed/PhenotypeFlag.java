/*
 * Resolves typed configuration flags and caches each result per flag. `initialize` must run first.
 * It builds the shared `FlagsContext` from the application context and bumps a global generation
 * counter. `getValue` recomputes a flag only when its cached generation is older than that
 * counter. It consults hermetic file overrides, the flag's content provider, Gservices and finally
 * the default, and `parseValue` turns every string into the flag's type.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class PhenotypeFlag {
    /**
     * Volatile because `getValue` reads it without holding `initLock`.
     */
    public static volatile FlagsContext flagsContext;

    /**
     * Global generation counter. Bumping it invalidates every flag's cached value at once, because
     * each flag compares it with its own `cachedGeneration`.
     */
    public static final AtomicInteger sequence = new AtomicInteger();
    public static final Object initLock = new Object();

    static {
        new AtomicReference<>();
    }

    public final FlagConfig config;
    public final Object defaultValue;
    public volatile int cachedGeneration;
    public volatile Object cachedValue;
    public final int valueType;
    public final String name;

    public PhenotypeFlag(FlagConfig config, String flagName, Object defaultValue, int valueType) {
        this.valueType = valueType;
        // Starts at -1, below the counter's initial 0, so the first `getValue` always computes a
        // value.
        this.cachedGeneration = -1;
        // A flag config without a URI is refused here, so later code can rely on `config.uri`
        // being set.
        Uri uri = (Uri) config.uri;
        if (uri == null) {
            Assertions.fail("Must pass a valid SharedPreferences file name or ContentProvider URI");
            throw null;
        }
        this.config = config;
        this.name = flagName;
        this.defaultValue = defaultValue;
    }

    public static void initialize(Context c) {
        Object syncObj;
        // Double-checked under `initLock`. Once a context is set, further calls do nothing, and a
        // null context is ignored.
        if (flagsContext == null && c != null) {
            syncObj = initLock;
            synchronized (syncObj) {
                if (flagsContext == null) {
                    synchronized (syncObj) {
                        FlagsContext fc = flagsContext;
                        // The application context is preferred, so the stored context does not
                        // hold a short-lived activity.
                        Context ctx = c.getApplicationContext();
                        if (ctx != null) {
                            c = ctx;
                        }
                        if (fc == null || fc.context != c) {
                            // Clears the per-URI provider cache and the Gservices reader,
                            // unregistering its observer first, so values are read again through
                            // the new context.
                            ContentProviderFlags.reset();
                            FlagUtil.initialize();
                            synchronized (GservicesFlags.class) {
                                GservicesFlags instance = GservicesFlags.instance;
                                if (instance != null) {
                                    Context gContext = (Context) instance.context;
                                    if (gContext != null && (GservicesObserver) instance.observer != null) {
                                        gContext.getContentResolver().unregisterContentObserver(
                                                (GservicesObserver) GservicesFlags.instance.observer);
                                    }
                                }
                                GservicesFlags.instance = null;
                            }
                            HermeticFileOverrides hfo = SupplierUtil.wrap(new ContextSupplier(c, 3));
                            // The new context is published before the counter is bumped. A reader
                            // that sees the new generation therefore also sees the new context.
                            flagsContext = new FlagsContext(c, hfo);
                            sequence.incrementAndGet();
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses by `valueType`: 0 gives a long, 1 a boolean matched against the true/false patterns,
     * 2 a double, and anything else deserialises Base64 bytes. Every parse failure returns null,
     * which `getValue` treats as "no value from this source".
     */
    public final Object parseValue(String s) {
        Object value;
        switch (this.valueType) {
            case 0: {
                try {
                    value = Long.parseLong(s);
                } catch (NumberFormatException ignore) {
                    return null;
                }
                return value;
            }
            case 1: {
                if (BooleanPatterns.TRUE_PATTERN.matcher(s).matches()) {
                    return Boolean.TRUE;
                }
                if (BooleanPatterns.FALSE_PATTERN.matcher(s).matches()) {
                    return Boolean.FALSE;
                }
                return null;
            }
            case 2: {
                try {
                    value = Double.parseDouble(s);
                } catch (NumberFormatException ignore) {
                    return null;
                }
                return value;
            }
            default: {
                try {
                    byte[] bytes = Base64.decode(s, 3);
                    try {
                        Object obj = ObjectSerializer.deserialize(bytes);
                        return obj;
                    } catch (IOException ignore) {
                    }
                } catch (IllegalArgumentException e2) {
                }
                return null;
            }
        }
    }

    public final Object getValue() {
        int generation = sequence.get();
        // Double-checked per flag. The unlocked test lets the common case return the cached value
        // without locking.
        if (this.cachedGeneration < generation) {
            synchronized (this) {
                if (this.cachedGeneration < generation) {
                    FlagsContext ctx = flagsContext;
                    SerializableValue sv = OptionalHolder.ABSENT;
                    Object override = null;
                    String overrideStr;
                    if (ctx != null) {
                        // A valid snapshot of hermetic overrides is searched by the config URI's
                        // string form, then by the flag name.
                        sv = (SerializableValue) ctx.hermeticFileOverrides.getSnapshot();
                        if (sv.isValid()) {
                            FlagOverrides overrides = (FlagOverrides) sv.getValue();
                            Uri uri = (Uri) this.config.uri;
                            String name = this.name;
                            FlagMap map;
                            if (uri != null) {
                                String uriString = uri.toString();
                                map = (FlagMap) overrides.overridesByUri.get(uriString);
                            } else {
                                map = null;
                            }
                            if (map != null) {
                                overrideStr = (String) map.get("".concat(name));
                            } else {
                                overrideStr = null;
                            }
                        } else {
                            overrideStr = null;
                        }
                    } else {
                        overrideStr = null;
                    }
                    // The override lookup above tolerates a null context, but resolving the value
                    // does not, so reading a flag before `initialize` fails here.
                    if (ctx == null) {
                        throw new IllegalStateException("Must call PhenotypeFlag.init() first");
                    }
                    Uri configUri = (Uri) this.config.uri;
                    Context context = ctx.context;
                    if (configUri == null) {
                        SimpleFlagMap message = FlagUtil.LOCK;
                        throw null;
                    }
                    ContentProviderFlags contentProviderFlags;
                    // The provider is read only when `UriChecker` allows the URI. One
                    // `ContentProviderFlags` per URI is kept in the shared map under the class
                    // lock.
                    if (UriChecker.isAllowed(context, configUri)) {
                        ContentResolver resolver = ctx.context.getContentResolver();
                        Uri configUri2 = (Uri) this.config.uri;
                        SimpleFlagMap lock = ContentProviderFlags.instances;
                        synchronized (ContentProviderFlags.class) {
                            FlagMap instances = ContentProviderFlags.instances;
                            contentProviderFlags = (ContentProviderFlags) instances.get(configUri2);
                            if (contentProviderFlags == null) {
                                try {
                                    contentProviderFlags = new ContentProviderFlags(resolver, configUri2);
                                    instances.put(configUri2, contentProviderFlags);
                                } catch (SecurityException e) {
                                }
                            }
                        }
                    } else {
                        contentProviderFlags = null;
                    }
                    Object cached;
                    Object raw;
                    if (contentProviderFlags != null && (raw = contentProviderFlags.get(this.name)) != null) {
                        cached = parseValue((String) raw);
                    } else {
                        cached = null;
                    }
                    // Gservices is consulted only when the provider gave nothing parseable. For
                    // example, "abc" for a long flag parses to null and moves on to Gservices,
                    // then to the default.
                    if (cached == null) {
                        if (!this.config.bypassGservices) {
                            Context gContext = ctx.context;
                            GservicesFlags gservices;
                            // The Gservices reader is created lazily, once per initialisation.
                            // Without the read permission it is built with no context.
                            synchronized (GservicesFlags.class) {
                                if (GservicesFlags.instance == null) {
                                    boolean hasPermission = PermissionChecker.checkPermission(gContext, "com.google.android.providers.gsf.permission.READ_GSERVICES") == 0;
                                    GservicesFlags.instance = hasPermission ? new GservicesFlags(gContext, 0) : new GservicesFlags(0);
                                }
                                gservices = GservicesFlags.instance;
                            }
                            String flag = gservices.readFlag(this.config.bypassGservices ? null : this.name);
                            if (flag != null) {
                                override = parseValue(flag);
                            }
                        }
                        if (override == null) {
                            cached = this.defaultValue;
                        } else {
                            cached = override;
                        }
                    }
                    // A valid override snapshot wins over everything else. A flag missing from it
                    // falls back to the default even when the provider had a value, and an
                    // unparseable override gives null.
                    if (sv.isValid()) {
                        if (overrideStr == null) {
                            cached = this.defaultValue;
                        } else {
                            cached = parseValue(overrideStr);
                        }
                    }
                    this.cachedValue = cached;
                    // The value is written before the generation, so an unlocked reader that sees
                    // the new generation also finds the new value.
                    this.cachedGeneration = generation;
                }
            }
        }
        return this.cachedValue;
    }
}
