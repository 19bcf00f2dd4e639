package com.fensalin.app;

import java.lang.reflect.Field;
import java.util.Collection;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each Robolectric test, resets the process-wide state that libraries keep in statics and
 * that would otherwise reach later tests: AppCompat's list of live activities and its night mode
 * and app locales (a theme or language switch recreates every activity on that list, earlier
 * tests' ones too), and MapLibre's connectivity receiver (registered with an earlier test's
 * application). The app's weather cache (unnamed.WeatherCache) is process-wide too: each test
 * starts with none. It also gives the JVM the default handler for uncaught exceptions that Android's
 * runtime always has: FensaLinApp chains its crash log to it, and with none it would end the test
 * JVM. Registered in META-INF/services; it runs on the sandbox's thread, so the classes are looked
 * up through that thread's class loader.
 */
public final class TestStateReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        }
        ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
        try {
            Class<?> appCompat = Class.forName("androidx.appcompat.app.AppCompatDelegate", true, sandbox);
            set(appCompat, "sDefaultNightMode", -100);
            set(appCompat, "sRequestedAppLocales", null);
            set(appCompat, "sStoredAppLocales", null);
            ((Collection<?>) field(appCompat, "sActivityDelegates").get(null)).clear();
            set(Class.forName("org.maplibre.android.net.ConnectivityReceiver", true, sandbox), "INSTANCE", null);
            Class<?> weather = Class.forName("unnamed.WeatherCache", true, sandbox);
            set(weather, "loaded", false);
            set(weather, "lastUpdateMillis", 0L);
            set(weather, "latitude", 0.0);
            set(weather, "longitude", 0.0);
            set(weather, "locality", "");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        field(owner, name).set(null, value);
    }
}
