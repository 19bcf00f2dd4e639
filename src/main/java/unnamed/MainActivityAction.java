/*
 * Bundles several MainActivity actions into one callable whose behaviour is picked by an integer
 * id fixed at construction. Invoking it runs that action against the activity: id 0 logs out, 1
 * clears saved parking, 2 refreshes quick access, 3 fades out the map download card, and any other
 * id opens search. Every branch returns Unit, matching the Function0 contract.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeSearchActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainActivityAction implements Function0<Object> {
    public final int actionId;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int i) {
        this.actionId = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch (this.actionId) {
            case 0:
                // Log out: drop the BLE link, clear the session and return to the auth screen
                MainActivity.splashShown = false;
                // Each logout step sits in its own try block that swallows failures, so one
                // failing step never stops the later ones or the navigation at the end.
                try {
                    BikeBleManager bleManager = mainActivity.bleManager;
                    if (bleManager != null) {
                        bleManager.stopPassiveScan();
                        // bleManager is re-read and checked at each use; a null here raises the
                        // uninitialized-property error, which the surrounding catch swallows.
                        BikeBleManager stateManager = mainActivity.bleManager;
                        if (stateManager == null) {
                            BikerHelpersKt.throwUninitializedPropertyAccessException("bleManager");
                            throw null;
                        }
                        // A link counts as active when the public state is exactly "Conectado" or,
                        // failing that, starts with "Conectando" (case-sensitive), so a state like
                        // "Conectando..." also triggers a full disconnect; any other state skips
                        // it.
                        boolean linked = BikerHelpersKt.areEqual(stateManager.publicConnectionState.getValue(), "Conectado");
                        if (!linked) {
                            BikeBleManager pendingManager = mainActivity.bleManager;
                            if (pendingManager == null) {
                                BikerHelpersKt.throwUninitializedPropertyAccessException("bleManager");
                                throw null;
                            }
                            linked = StringSearch.startsWith((String) pendingManager.publicConnectionState.getValue(), "Conectando", false);
                        }
                        if (linked) {
                            BikeBleManager targetManager = mainActivity.bleManager;
                            if (targetManager == null) {
                                BikerHelpersKt.throwUninitializedPropertyAccessException("bleManager");
                                throw null;
                            }
                            BikeBleManager.fullDisconnect(targetManager);
                        }
                    }
                } catch (Throwable th) {
                }
                try {
                    SessionHelper.removeListener(mainActivity.sessionListener);
                } catch (Throwable th2) {
                }
                try {
                    // Only the login flag, the stored account JSON and the three feature-check
                    // keys are touched; other session keys survive, and apply() writes
                    // asynchronously.
                    BikerHelpersKt.getSessionPreferences(mainActivity).edit().putBoolean("is_user_logged_in", false).remove("user_account_json").remove("key_last_features_check_time").remove("key_features_check_count").remove("key_features_check_day").apply();
                } catch (Throwable th3) {
                    String message = th3.getMessage();
                }
                try {
                    SharedPreferences secureUserProfilePrefs = PreferencesHelper.INSTANCE.getPreferences(mainActivity, "biker_user_profile_prefs");
                    // Move data left in the plain preferences file before clearing everything
                    if (!secureUserProfilePrefs.contains("user_profile_data_json")) {
                        SharedPreferences legacyPrefs = mainActivity.getSharedPreferences("biker_user_profile_prefs", 0);
                        String legacyData = legacyPrefs.getString("user_profile_data_json", null);
                        if (legacyData != null) {
                            secureUserProfilePrefs.edit().putString("user_profile_data_json", legacyData).apply();
                            legacyPrefs.edit().remove("user_profile_data_json").apply();
                        }
                    }
                    // Clearing runs after the move, so a value found only in the plain file ends
                    // up removed from both stores.
                    secureUserProfilePrefs.edit().clear().apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The sign-out task returned by the client is not awaited, so navigation goes
                    // ahead while it completes.
                    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                    GoogleSignIn.getClient(mainActivity, options).signOut();
                } catch (Throwable th4) {
                }
                // finish() after startActivity takes MainActivity off the back stack, so Back from
                // the auth screen does not return here.
                Intent it = new Intent(mainActivity, AuthActivity.class);
                it.setFlags(268468224);
                mainActivity.startActivity(it);
                mainActivity.finish();
                return Unit.INSTANCE;
            case 1:
                // Stored parking is removed before the card is collapsed and refreshed with null,
                // so the refresh reflects the cleared state.
                ParkingManager.clearParking(mainActivity);
                mainActivity.parkingExpanded = false;
                mainActivity.updateParkingCard(null);
                return Unit.INSTANCE;
            case 2:
                mainActivity.updateQuickAccess();
                return Unit.INSTANCE;
            case 3:
                // binding is checked like bleManager, but unlike in the logout branch the thrown
                // error here is not caught.
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                if (activityMainBinding == null) {
                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Fades the download card out over 220 ms, then hides it and restores its alpha for
                // the next time it shows.
                activityMainBinding.cardHomeMapDownload.animate().alpha(0.0f).setDuration(220L).withEndAction(() -> {
                    activityMainBinding.cardHomeMapDownload.setVisibility(View.GONE);
                    activityMainBinding.cardHomeMapDownload.setAlpha(1.0f);
                }).start();
                return Unit.INSTANCE;
            default:
                // Any id other than 0 to 3 lands here; the extra asks the search screen to
                // auto-focus.
                Intent it2 = new Intent(mainActivity, NativeSearchActivity.class);
                it2.putExtra("EXTRA_AUTO_FOCUS", true);
                mainActivity.startActivity(it2);
                return Unit.INSTANCE;
        }
    }
}
