/*
 * Deferred action that opens a map screen from a host activity and returns Unit. When
 * useGoogleMaps is set, it starts GoogleMapsActivity; otherwise it starts NativeMapActivity with
 * flags that reuse an instance already in the task. Kinds 0 to 2 treat the host as MainActivity
 * and behave identically. Any other kind treats the host as NativeSearchActivity and also finishes
 * it after opening the native map.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.ui.GoogleMapsActivity;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Opens the preferred map screen: the Google Maps activity, or the native map
 * activity brought to the front of the task.
 */
public final class MapNavigationTask implements Function0<Object> {

    public final int kind;
    public final boolean useGoogleMaps;
    public final AppCompatActivity activity;

    public MapNavigationTask(boolean useGoogleMaps, AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.useGoogleMaps = useGoogleMaps;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit result = Unit.INSTANCE;
        AppCompatActivity activity = this.activity;
        boolean useGoogleMaps = this.useGoogleMaps;
        switch (kind) {
            case 0:
                {
                    // The cast requires a MainActivity host for kinds 0 to 2; any other host type
                    // throws ClassCastException when the task is invoked.
                    Context context = (MainActivity) activity;
                    int noValue = MainActivity.NO_VALUE;
                    if (useGoogleMaps) {
                        context.startActivity(new Intent(context, GoogleMapsActivity.class));
                    } else {
                        // CLEAR_TOP removes the activities above an existing NativeMapActivity,
                        // and SINGLE_TOP hands that instance the intent instead of creating a new
                        // one.
                        Intent intent = new Intent(context, NativeMapActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                        intent.setFlags(603979776);
                        context.startActivity(intent);
                    }
                    return result;
                }
            case 1:
                {
                    Context context = (MainActivity) activity;
                    int noValue = MainActivity.NO_VALUE;
                    if (useGoogleMaps) {
                        context.startActivity(new Intent(context, GoogleMapsActivity.class));
                    } else {
                        Intent intent = new Intent(context, NativeMapActivity.class);
                        intent.setFlags(603979776);
                        context.startActivity(intent);
                    }
                    return result;
                }
            case 2:
                {
                    Context context = (MainActivity) activity;
                    int noValue = MainActivity.NO_VALUE;
                    if (useGoogleMaps) {
                        context.startActivity(new Intent(context, GoogleMapsActivity.class));
                    } else {
                        Intent intent = new Intent(context, NativeMapActivity.class);
                        intent.setFlags(603979776);
                        context.startActivity(intent);
                    }
                    return result;
                }
            default:
                {
                    // Kinds other than 0 to 2 require a NativeSearchActivity host.
                    NativeSearchActivity searchActivity = (NativeSearchActivity) activity;
                    if (useGoogleMaps) {
                        searchActivity.startActivity(new Intent(searchActivity, GoogleMapsActivity.class));
                    } else {
                        Intent intent = new Intent(searchActivity, NativeMapActivity.class);
                        intent.setFlags(603979776);
                        searchActivity.startActivity(intent);
                        // Only the native path finishes the search screen; after Google Maps is
                        // opened, the search activity stays on the back stack.
                        searchActivity.finish();
                    }
                    return result;
                }
        }
    }
}
