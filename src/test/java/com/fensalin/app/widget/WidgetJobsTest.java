/*
 * Checks the app's five home-screen widget providers with Robolectric's AppWidgetManager shadow.
 * It covers what they show and open while idle, and the navigation layout fed by a running
 * BikerBleService. Each test clears the static BLE manager and service instances, so widgets
 * render as disconnected unless a test creates a service. tap clicks a view inside a rendered
 * widget and returns the activity that click started; text reads a TextView. createWidget renders
 * a widget, and getViewFor re-reads it after BikerHelpersKt.updateAllWidgets pushes new state.
 */
package com.fensalin.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.ActivityGuard;
import unnamed.BikerHelpersKt;
import unnamed.CustomRoute;
import unnamed.NavigationProgress;
import unnamed.PlaceType;
import unnamed.RouteStep;
import unnamed.TurnType;

/** The five home-screen widgets: what they show idle and while navigating, and what their buttons open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es-rAR")
public class WidgetJobsTest {

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Both static instances are cleared, so an earlier test's connection or navigation does
        // not leak into the widgets.
        BikeBleManager.instance = null;
        BikerBleService.instance = null;
    }

    private Intent tap(View widget, int id) {
        widget.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void idleWidgetsShowTheBikeAndQuickRoutesAndTheirButtonsOpenTheApp() throws Exception {
        // Lists this package's receivers for the widget update action; there must be exactly five,
        // and each must point to a provider metadata resource.
        List<ResolveInfo> providers = app.getPackageManager().queryBroadcastReceivers(new Intent(
                AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(5, providers.size());
        for (ResolveInfo provider : providers) {
            assertTrue(provider.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) != 0);
        }
        // One saved route, Taller, with its street address, persisted before any widget is
        // created.
        ActivityGuard.persistRoutes(app, new ArrayList<>(Collections.singletonList(new CustomRoute("r1", "Taller",
                PlaceType.SAVED_DESTINATION, "Av. Corrientes 1234", -34.6037, -58.3816, Collections.emptyList(), 0, 0L,
                "work", true))), true, true);
        View cockpit = widgets.getViewFor(widgets.createWidget(BikerCockpitWidgetProvider.class, R.layout.widget_cockpit));
        assertEquals(View.VISIBLE, cockpit.findViewById(R.id.widgetCockpitIdleLayout).getVisibility());
        assertEquals(View.GONE, cockpit.findViewById(R.id.widgetCockpitNavLayout).getVisibility());
        assertEquals("Desconectado", text(cockpit, R.id.widgetCockpitSubtext));
        // The first quick slot shows the saved route; the second slot shows Mamá, for which no
        // route is saved here.
        assertEquals("Taller", text(cockpit, R.id.widgetCockpitQuickText1));
        assertEquals("Mamá", text(cockpit, R.id.widgetCockpitQuickText2));
        Intent route = tap(cockpit, R.id.widgetCockpitQuick1);
        assertEquals(NativeMapActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("r1", route.getStringExtra("EXTRA_SAVED_ROUTE_ID"));
        // The destination name joins the route's name with its address in parentheses.
        assertEquals("Taller (Av. Corrientes 1234)", route.getStringExtra("EXTRA_DEST_NAME"));
        // The second quick slot opens search with the field focused.
        Intent search = tap(cockpit, R.id.widgetCockpitQuick2);
        assertEquals(NativeSearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("EXTRA_AUTO_FOCUS", false));
        // The third quick slot asks the map to focus on parking.
        assertTrue(tap(cockpit, R.id.widgetCockpitQuick3).getBooleanExtra("EXTRA_FOCUS_PARKING", false));
        assertEquals(MainActivity.class.getName(), tap(cockpit, R.id.widgetCockpitRoot).getComponent().getClassName());

        View compact = widgets.getViewFor(widgets.createWidget(BikerCompactWidgetProvider.class, R.layout.widget_compact));
        // With no bike connected, the compact widget shows this label in the name slot.
        assertEquals("BIKER HUD", text(compact, R.id.widgetCompactBleName));
        assertEquals(NativeMapActivity.class.getName(), tap(compact, R.id.widgetCompactSearchBtn).getComponent().getClassName());
        View dashboard = widgets.getViewFor(widgets.createWidget(BikerDashboardWidgetProvider.class, R.layout.widget_dashboard));
        assertEquals("Taller", text(dashboard, R.id.widgetDashQuickText1));
        assertEquals(MainActivity.class.getName(), tap(dashboard, R.id.widgetDashBleBadge).getComponent().getClassName());
        View showcase = widgets.getViewFor(widgets.createWidget(BikerShowcaseWidgetProvider.class, R.layout.widget_showcase));
        assertEquals("Desconectado", text(showcase, R.id.widgetShowcaseBleStatus));
        assertTrue(tap(showcase, R.id.btnWidgetShowcaseAction).getBooleanExtra("EXTRA_FOCUS_PARKING", false));
        // The hero widget finds no fresh weather and queues the immediate weather sync.
        View hero = widgets.getViewFor(widgets.createWidget(BikerHeroWidgetProvider.class, R.layout.widget_hero));
        assertTrue(tap(hero, R.id.btnWidgetHeroNavigate).getBooleanExtra("EXTRA_AUTO_FOCUS", false));
        // Exactly one work item is queued under the immediate weather sync name.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("biker_weather_immediate_sync").get().size());
    }

    @Test
    public void whileNavigatingTheWidgetsShowTheManeuverAndOpenTheMapUntilPaused() {
        // Both widgets exist before navigation starts, so the later update changes content they
        // already show.
        int cockpit = widgets.createWidget(BikerCockpitWidgetProvider.class, R.layout.widget_cockpit);
        int showcase = widgets.createWidget(BikerShowcaseWidgetProvider.class, R.layout.widget_showcase);
        BikerBleService service = Robolectric.buildService(BikerBleService.class).create().get();
        service.navigationActive = true;
        service.destinationName = "Obelisco";
        service.nextManeuverFlow.setValue(new NavigationProgress(null, new RouteStep(TurnType.TURN_LEFT, "Gire a la izquierda",
                "Sin nombre", 250, new GeoPoint(-34.6037, -58.3816), 0), 1, 250, 900, "14:35", 6, false, null, false));
        // Widgets read the service's state only when this update runs.
        BikerHelpersKt.updateAllWidgets(app);
        View view = widgets.getViewFor(cockpit);
        assertEquals(View.VISIBLE, view.findViewById(R.id.widgetCockpitNavLayout).getVisibility());
        // The destination title is prefixed and upper-cased.
        assertEquals("HACIA OBELISCO", text(view, R.id.widgetCockpitNavDestTitle));
        assertEquals("En 250 m", text(view, R.id.widgetCockpitNavDist));
        // An unnamed street gives way to the destination.
        assertEquals("Obelisco", text(view, R.id.widgetCockpitNavStreet));
        // The ETA line joins arrival time, minutes and remaining distance with a bullet.
        assertEquals("ETA 14:35 \u2022 6 min (900 m)", text(view, R.id.widgetCockpitNavEta));
        Intent map = tap(view, R.id.widgetCockpitNavBtnMap);
        assertEquals(NativeMapActivity.class.getName(), map.getComponent().getClassName());
        // From navigation, the map opens without the parking focus.
        assertFalse(map.hasExtra("EXTRA_FOCUS_PARKING"));
        // The showcase widget shows only the arrival time.
        assertEquals("ETA 14:35", text(widgets.getViewFor(showcase), R.id.widgetShowcaseNavEta));

        service.isNavigationPaused = true;
        BikerHelpersKt.updateAllWidgets(app);
        // Once navigation is paused, the next update returns the cockpit to its idle layout.
        assertEquals(View.VISIBLE, widgets.getViewFor(cockpit).findViewById(R.id.widgetCockpitIdleLayout).getVisibility());
    }
}
