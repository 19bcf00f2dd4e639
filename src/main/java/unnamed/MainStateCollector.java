/*
 * Receives values as a FlowCollector and applies each one to MainActivity's screen, with kind
 * fixing which kind of value an instance handles. The connection-status branch does most of the
 * work. It reads the saved device address and name from bleManager and shows or hides the bike
 * hero card. It may open a colour picker once, then sets the status texts, badge, dot and button
 * and finally refreshes the weather. Each read of binding or bleManager is null-checked right
 * before use and ends in Kotlin's uninitialized-property exception when unset.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.ui.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * The collector's behaviour is picked by kind. 0 receives a Boolean nav state, 1 a connection
 * status string, 2 a command string, and any other value a ParkingLocation. Every branch returns
 * Unit.INSTANCE.
 */
public final class MainStateCollector implements FlowCollector {
    /**
     * Fixed at construction, so one instance always takes the same branch in emit.
     */
    public final int kind;
    /**
     * The activity whose views and state the branches update; the command branch only uses it as
     * the Toast context.
     */
    public final MainActivity activity;

    /**
     * No check is made on i; any value other than 0, 1 or 2 selects the parking branch.
     */
    public MainStateCollector(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    /**
     * obj is cast to the type the kind expects, so a value of another type raises
     * ClassCastException, and for kind 0 a null fails on unboxing. The continuation is unused
     * because every branch returns Unit at once without suspending.
     */
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                boolean enabled = (Boolean) obj;
                // The flag goes straight to the activity; no view is touched in this branch.
                mainActivity.updateNativeNavState(enabled);
                return unit;
            case 1:
                String status = (String) obj;
                BikeBleManager bleManager = mainActivity.bleManager;
                if (bleManager == null) {
                    // The throw gets the name of the unset property; throw null ends the path should
                    // it return.
                    Intrinsics.throwUninitializedPropertyAccessException("bleManager");
                    throw null;
                }
                // A null saved address is what marks the no-saved-bike case below.
                String savedMac = (String) bleManager.savedMacView.getValue();
                // The field is read and checked again rather than reused, so each use sees the
                // activity's current value.
                BikeBleManager bleManager2 = mainActivity.bleManager;
                if (bleManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bleManager");
                    throw null;
                }
                String bikeName = (String) bleManager2.savedNameView.getValue();
                // Falls back to the fixed name "Moto" so the status texts and bindMotoImage always
                // get a non-null name.
                if (bikeName == null) {
                    bikeName = "Moto";
                }
                // With a saved address the hero image and colour picker path runs; without one,
                // the hero card and weather card are hidden.
                boolean hasSavedBike = savedMac != null;
                // binding is likewise re-read before each view access; a null partway through
                // throws and leaves the earlier view changes applied.
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                if (activityMainBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The change-device button shows only while a bike is saved; GONE also frees its
                // layout space.
                activityMainBinding.btnChangeDevice.setVisibility(hasSavedBike ? View.VISIBLE : View.GONE);
                if (!hasSavedBike) {
                    // Clearing the flag lets the colour picker open again once a new bike is
                    // saved.
                    mainActivity.pendingFlag = false;
                    ActivityMainBinding activityMainBinding2 = mainActivity.binding;
                    if (activityMainBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding2.containerBikeHero.setVisibility(View.GONE);
                    ActivityMainBinding activityMainBinding3 = mainActivity.binding;
                    if (activityMainBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The weather card is hidden and then its animation stopped, so it does not
                    // keep animating while not shown.
                    activityMainBinding3.weatherCardView.setVisibility(View.GONE);
                    ActivityMainBinding activityMainBinding4 = mainActivity.binding;
                    if (activityMainBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding4.weatherCardView.stopAnimation();
                } else {
                    // Each status emission rebinds the bike image, passing the hero container,
                    // image view, progress bar and bike name with the scope
                    // ActivityGuard.lifecycleScopeOf returns.
                    ActivityMainBinding activityMainBinding5 = mainActivity.binding;
                    if (activityMainBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    FrameLayout frameLayout = activityMainBinding5.containerBikeHero;
                    ActivityMainBinding activityMainBinding6 = mainActivity.binding;
                    if (activityMainBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ImageView imageView = activityMainBinding6.ivBikeHero;
                    ActivityMainBinding activityMainBinding7 = mainActivity.binding;
                    if (activityMainBinding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    MotoColorHelper.bindMotoImage(mainActivity, frameLayout, imageView, activityMainBinding7.pbBikeLoading, bikeName, ActivityGuard.lifecycleScopeOf(mainActivity));
                    // pendingFlag is set before the picker opens, so the repeated status emissions
                    // that follow do not open it again; in this class it goes false only when the
                    // saved bike is gone.
                    if (MotoColorHelper.shouldShowColorPicker(mainActivity) && !mainActivity.pendingFlag) {
                        mainActivity.pendingFlag = true;
                        // The callback receives the activity, the bike name and kind 1.
                        MotoColorHelper.showColorPicker(mainActivity, bikeName, new BikeColorCallback(mainActivity, bikeName, 1));
                    }
                }
                // An exact match on "Conectado" is tested first. A "Conectando" prefix handles the
                // case, and every other status falls to the last branch.
                if (Intrinsics.areEqual(status, "Conectado")) {
                    // Connected: the bike name is the title, the subtitle shows the sync-active
                    // text, the badge reads connected, the dot turns online and the button offers
                    // disconnect.
                    ActivityMainBinding activityMainBinding8 = mainActivity.binding;
                    if (activityMainBinding8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding8.tvStatus.setText(bikeName);
                    ActivityMainBinding activityMainBinding9 = mainActivity.binding;
                    if (activityMainBinding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding9.tvDeviceSubtitle.setVisibility(View.VISIBLE);
                    ActivityMainBinding activityMainBinding10 = mainActivity.binding;
                    if (activityMainBinding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding10.tvDeviceSubtitle.setText(mainActivity.getString(R.string.ble_sync_active));
                    ActivityMainBinding activityMainBinding11 = mainActivity.binding;
                    if (activityMainBinding11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding11.tvDeviceBadge.setVisibility(View.VISIBLE);
                    ActivityMainBinding activityMainBinding12 = mainActivity.binding;
                    if (activityMainBinding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding12.tvDeviceBadge.setText(mainActivity.getString(R.string.ble_status_connected));
                    ActivityMainBinding activityMainBinding13 = mainActivity.binding;
                    if (activityMainBinding13 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding13.statusIndicator.setBackgroundResource(R.drawable.ic_status_dot_online);
                    ActivityMainBinding activityMainBinding14 = mainActivity.binding;
                    if (activityMainBinding14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding14.btnLinkBike.setText(mainActivity.getString(R.string.ble_btn_disconnect));
                } else if (StringsKt.startsWith(status, "Conectando", false)) {
                    // Connecting: same title and visible subtitle, but the badge is hidden, the
                    // dot stays offline and both subtitle and button show the connecting text.
                    ActivityMainBinding activityMainBinding15 = mainActivity.binding;
                    if (activityMainBinding15 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding15.tvStatus.setText(bikeName);
                    ActivityMainBinding activityMainBinding16 = mainActivity.binding;
                    if (activityMainBinding16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding16.tvDeviceSubtitle.setVisibility(View.VISIBLE);
                    ActivityMainBinding activityMainBinding17 = mainActivity.binding;
                    if (activityMainBinding17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding17.tvDeviceSubtitle.setText(mainActivity.getString(R.string.connecting));
                    ActivityMainBinding activityMainBinding18 = mainActivity.binding;
                    if (activityMainBinding18 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding18.tvDeviceBadge.setVisibility(View.GONE);
                    ActivityMainBinding activityMainBinding19 = mainActivity.binding;
                    if (activityMainBinding19 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding19.statusIndicator.setBackgroundResource(R.drawable.ic_status_dot_offline);
                    ActivityMainBinding activityMainBinding20 = mainActivity.binding;
                    if (activityMainBinding20 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding20.btnLinkBike.setText(mainActivity.getString(R.string.connecting));
                } else {
                    // Any other status: the badge is shown and the subtitle hidden, and the
                    // remaining texts depend on whether an address is saved.
                    ActivityMainBinding activityMainBinding21 = mainActivity.binding;
                    if (activityMainBinding21 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding21.tvDeviceBadge.setVisibility(View.VISIBLE);
                    ActivityMainBinding activityMainBinding22 = mainActivity.binding;
                    if (activityMainBinding22 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityMainBinding22.tvDeviceSubtitle.setVisibility(View.GONE);
                    // Read once before the test and null-checked inside whichever arm runs.
                    ActivityMainBinding activityMainBinding23 = mainActivity.binding;
                    // Same condition as hasSavedBike: a saved but unconnected bike shows its name,
                    // the disconnected badge and a connect button.
                    if (savedMac != null) {
                        if (activityMainBinding23 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        activityMainBinding23.tvStatus.setText(bikeName);
                        ActivityMainBinding activityMainBinding24 = mainActivity.binding;
                        if (activityMainBinding24 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        activityMainBinding24.tvDeviceBadge.setText(mainActivity.getString(R.string.ble_status_disconnected));
                        ActivityMainBinding activityMainBinding25 = mainActivity.binding;
                        if (activityMainBinding25 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        activityMainBinding25.btnLinkBike.setText(mainActivity.getString(R.string.ble_btn_connect));
                    } else {
                        // No saved bike: the no-bike text, the unpaired badge and the link-bike
                        // button label.
                        if (activityMainBinding23 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        activityMainBinding23.tvStatus.setText(mainActivity.getString(R.string.home_status_no_bike));
                        ActivityMainBinding activityMainBinding26 = mainActivity.binding;
                        if (activityMainBinding26 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        activityMainBinding26.tvDeviceBadge.setText(mainActivity.getString(R.string.ble_status_unpaired));
                        ActivityMainBinding activityMainBinding27 = mainActivity.binding;
                        if (activityMainBinding27 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        activityMainBinding27.btnLinkBike.setText(mainActivity.getString(R.string.home_btn_link_bike));
                    }
                    ActivityMainBinding activityMainBinding28 = mainActivity.binding;
                    if (activityMainBinding28 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The dot is offline in both arms, so it is set once after them.
                    activityMainBinding28.statusIndicator.setBackgroundResource(R.drawable.ic_status_dot_offline);
                }
                // Runs after every status update whichever branch was taken, passing the result of
                // WeatherCache.rebuildPhrases to applyWeather.
                mainActivity.applyWeather(WeatherCache.rebuildPhrases());
                return unit;
            case 2:
                String command = (String) obj;
                // A null command shows nothing; otherwise the text is appended to a fixed prefix
                // and shown in a short Toast.
                if (command != null) {
                    Toast.makeText(mainActivity, "Comando manillar: ".concat(command), Toast.LENGTH_SHORT).show();
                }
                return unit;
            default:
                ParkingLocation parkingLocation = (ParkingLocation) obj;
                // obj is passed on as it is, with no null check in this branch.
                mainActivity.showParkingLocation(parkingLocation);
                return unit;
        }
    }
}
