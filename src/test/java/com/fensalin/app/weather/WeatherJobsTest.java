/*
 * Tests the home weather card, the forecast sheet and the cached weather fetch, against stubs that
 * StubRedirect installs once for the class. The home helper stores an account with the chosen
 * features and plants a fresh GPS location; it also skips the splash before building MainActivity,
 * so the card fetches for those coordinates. The asserted temperatures differ by coordinates, as
 * the stubs answer. The fetch is also driven directly through runBlocking on the loaders, and the
 * static WeatherCache fields are read and set to test the freshness window.
 */
package com.fensalin.app.weather;

import static com.fensalin.app.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fensalin.app.StubRedirect;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.view.WeatherCardView;

import java.time.Duration;
import java.util.TimeZone;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.BikerHelpersKt;
import unnamed.CachedRainForecastLoader;
import unnamed.DailyForecastDay;
import unnamed.UserAccountParser;
import unnamed.WeatherCache;
import unnamed.WeatherForecastSheet;
import unnamed.WeatherLoader;
import unnamed.WeatherState;

/** The home weather card (Wx1), the forecast sheet (Wx2, M11) and the weather fetch with its cache (Wx3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es-rAR")
public class WeatherJobsTest {

    /**
     * The rain-now text expected on the card, on the sheet and from buildRainPhrase; the escapes
     * are a bullet and an accented letter.
     */
    private static final String RAIN_NOW = "Lloviendo ahora \u2022 Manejar con precauci\u00f3n";

    private Application app;

    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // The static BLE manager is cleared so a manager left by an earlier test does not shape
        // the home screen.
        BikeBleManager.instance = null;
    }

    private MainActivity home(String features, double lat, double lon) throws Exception {
        BikerHelpersKt.saveUserAccount(app, UserAccountParser.parseUserAccount(
                new JSONObject("{\"email\":\"ana.lopez@mail.example\",\"features\":[" + features + "]}")));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix is stamped with the current time so it counts as a recent last-known location.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Setting this static flag opens the home screen without the splash.
        MainActivity.splashShown = true;
        // The card animates every frame; frames come only as the clock moves, so idling ends.
        ShadowChoreographer.setPaused(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the built activity settle for 100 ms of looper time while the paused choreographer
        // holds back frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    @Test
    public void homeCardShowsTheRainAndTheSheetTheWeekWithTheLocality() throws Exception {
        // The card stands beside the saved bike's picture.
        app.getSharedPreferences("biker_ble_prefs", 0).edit().putString("saved_moto_mac", "AA:BB:CC:DD:EE:FF").commit();
        // Coordinates near La Plata; the stub's answer there is 17 degrees and raining.
        MainActivity home = home("\"weather\",\"bluetooth\"", -34.9215, -57.9550);
        WeatherCardView card = home.binding.weatherCardView;
        // The fetch lands off the main thread, so the test polls until the card's weather carries
        // the expected temperature.
        await(() -> card.weather.temperature == 17);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(card.weather.isRaining);
        assertEquals(RAIN_NOW, card.weather.rainForecastPhrase);
        assertEquals("Casco Urbano", card.weather.locality);
        // The fetched temperature is also written to the weather cache prefs.
        assertEquals(17, app.getSharedPreferences("prefs_weather_cache", 0).getInt("temp", 0));

        // A frame has to pass (the traversal's barrier holds the sheet's transaction).
        card.performClick();
        // Idling 100 ms lets the frame pass and the sheet's transaction commit, so the tagged
        // fragment can be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WeatherForecastSheet sheet = (WeatherForecastSheet) home.getSupportFragmentManager()
                .findFragmentByTag("WeatherForecastBottomSheetDialog");
        assertEquals("Casco Urbano", sheet.binding.tvWeatherSheetLocation.getText().toString());
        assertEquals("17°C", sheet.binding.tvWeatherSheetCurrentTemp.getText().toString());
        assertEquals(RAIN_NOW, sheet.binding.tvWeatherRainAlertText.getText().toString());
        // The sheet lists at least seven day rows.
        assertTrue(sheet.binding.layoutForecastDaysContainer.getChildCount() >= 7);
    }

    @Test
    public void withoutTheWeatherFeatureThereIsNoCardSheetOrFetch() throws Exception {
        MainActivity home = home("\"bluetooth\"", -34.9215, -57.9550);
        // Without the weather feature, the card is hidden and a click opens no sheet.
        assertEquals(View.GONE, home.binding.weatherCardView.getVisibility());
        home.binding.weatherCardView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("WeatherForecastBottomSheetDialog"));
        // The sleep gives any background fetch time to run; lastUpdateMillis still at 0 means none
        // was stored.
        Thread.sleep(300);
        assertEquals(0L, WeatherCache.lastUpdateMillis);
    }

    private WeatherState refresh(double lat, double lon, boolean force) throws Exception {
        // Runs the suspending load on the calling thread; force asks for a fetch even when the
        // cache would serve.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new CachedRainForecastLoader(lat, lon, force, app).load((Continuation<? super WeatherState>) cont));
    }

    @Test
    public void theCacheServesFifteenMinutesWithinTwelveKilometres() throws Exception {
        // The first fetch fills the cache.
        WeatherState palermo = refresh(-34.5781, -58.4265, false);
        assertEquals(25, palermo.temperature);
        assertFalse(palermo.isRaining);
        assertTrue(WeatherCache.isCacheFresh());
        // A point about 5 km away lies inside the 12 km radius, so the very same cached object
        // comes back.
        assertSame(palermo, refresh(-34.62, -58.40, false));
        // A point near La Plata, about 57 km away, is outside the radius and fetched anew.
        assertEquals(17, refresh(-34.9214, -57.9545, false).temperature);
        // force fetches again even at the cached point.
        assertEquals(25, refresh(-34.5781, -58.4265, true).temperature);

        long now = System.currentTimeMillis();
        // The window is 15 minutes: 14 minutes old is fresh, while exactly 15 is stale, so the
        // next call fetches.
        WeatherCache.lastUpdateMillis = now - 14 * 60_000L;
        assertTrue(WeatherCache.isCacheFresh());
        WeatherCache.lastUpdateMillis = now - 15 * 60_000L;
        assertFalse(WeatherCache.isCacheFresh());
        assertEquals(29, refresh(-31.4201, -64.1888, false).temperature);
    }

    @Test
    public void theForecastIsReadDayByDayWithTodayFromTheCurrentWeather() throws Exception {
        // The phone is where the rider is: its day is Córdoba's, as the forecast's days are.
        TimeZone phoneZone = TimeZone.getDefault();
        // The default time zone is restored in finally, so later tests keep the JVM's zone even if
        // the load throws.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Argentina/Cordoba"));
        WeatherState cordoba;
        try {
            cordoba = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                    new WeatherLoader(-31.42, -64.19, System.currentTimeMillis(), null, false).load((Continuation<? super WeatherState>) cont));
        } finally {
            TimeZone.setDefault(phoneZone);
        }
        assertEquals(29, cordoba.temperature);
        assertEquals(7, cordoba.dailyForecast.size());
        DailyForecastDay today = (DailyForecastDay) cordoba.dailyForecast.get(0);
        // Index 0 is today and is labelled "Hoy"; it carries the day values asserted here.
        assertEquals("Hoy", today.dayLabel);
        assertEquals(0, today.rainProbability);
        assertEquals(32, today.tempMax);
        DailyForecastDay last = (DailyForecastDay) cordoba.dailyForecast.get(6);
        // The seventh day has a 65% chance of rain, a 17-degree minimum and 5.5 mm of
        // precipitation.
        assertEquals(65, last.rainProbability);
        assertEquals(17, last.tempMin);
        assertEquals(5.5, last.precipitationSumMm, 0);
        assertTrue(cordoba.rainForecastPhrase.startsWith("Es probable que llueva el "));
        // Rain now wins over any forecast day; a dry week says so.
        assertEquals(RAIN_NOW, WeatherCache.buildRainPhrase(cordoba.dailyForecast, true, false));
        // Cutting the list to days 0 to 4 drops the rainy last day, so the dry-week phrase is
        // returned.
        assertEquals("Sin lluvias previstas esta semana",
                WeatherCache.buildRainPhrase(cordoba.dailyForecast.subList(0, 5), false, false));
    }
}
