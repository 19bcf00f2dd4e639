/*
 * Runs one of several UI, Bluetooth and map tasks picked by an integer type, with the three
 * captured objects cast to whatever types that branch expects. The constructor only stores its
 * arguments, and run() switches on taskType, so each caller must pair a type with matching
 * argument classes or run() throws ClassCastException. Types without a case, such as 3, fall to
 * the default branch and do nothing. Most branches touch Android views or animators, which must be
 * used on the UI thread. The map camera branch first checks that its activity is still alive.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager$gattCallback$1;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ble.DiscoveredBike;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.databinding.BottomSheetIntercomOnboardingBinding;
import com.fensalin.app.ui.NativeMapActivity;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;

/**
 * Runnable that performs one of several deferred tasks, selected by {@code taskType},
 * on up to three captured arguments.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Only 0, 1, 2, 6, 9, 10, 11 and 28 have behaviour; any other
     * value makes run() return without effect.
     */
    public final int taskType;
    /**
     * The three arguments are stored untyped, and their real classes depend on taskType. For type
     * 0 they are a File that may be null, a main-screen binding and an activity.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The argument order is first, second, third and then the type, while the fields are declared
     * type first. Callers must follow this signature order.
     */
    public TaskRunnable(Object first, Object second, Object third, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Each case casts the fields to its own types and ends with return, so no case falls through
     * into the next.
     */
    @Override // java.lang.Runnable
    public final void run() {
        // These two locals are declared up front because only case 11 assigns them, across several
        // nested branches.
        CameraPosition cameraPosition;
        int cardHeight;
        switch (this.taskType) {
            case 0:
                File file = (File) this.first;
                ActivityMainBinding mainBinding = (ActivityMainBinding) this.second;
                AppCompatActivity appCompatActivity = (AppCompatActivity) this.third;
                // A non-null file means the update package is ready. Both buttons and both alert
                // cards are rewired to install it, and installation also starts right away.
                if (file != null) {
                    // One listener instance is shared by all four views, so any of them installs
                    // the same file.
                    View.OnClickListener updateInstallListener = v -> UpdateManager.installApk(appCompatActivity, file);
                    mainBinding.btnDownloadUpdate.setEnabled(true);
                    mainBinding.btnDownloadUpdate.setText(appCompatActivity.getString(R.string.update_alert_install));
                    mainBinding.btnDownloadUpdate.setOnClickListener(updateInstallListener);
                    mainBinding.cardUpdateAlert.setOnClickListener(updateInstallListener);
                    mainBinding.btnSettingsDownloadUpdate.setEnabled(true);
                    mainBinding.btnSettingsDownloadUpdate.setText(appCompatActivity.getString(R.string.update_alert_install));
                    mainBinding.btnSettingsDownloadUpdate.setOnClickListener(updateInstallListener);
                    mainBinding.cardSettingsUpdateAlert.setOnClickListener(updateInstallListener);
                    // Installation starts at once, and the listeners set above let the user start
                    // it again later.
                    UpdateManager.installApk(appCompatActivity, file);
                    return;
                }
                // A null file re-enables both buttons with their original label and sends the user
                // to a web page instead of installing.
                mainBinding.btnDownloadUpdate.setEnabled(true);
                mainBinding.btnDownloadUpdate.setText(appCompatActivity.getString(R.string.update_alert_button));
                mainBinding.btnSettingsDownloadUpdate.setEnabled(true);
                mainBinding.btnSettingsDownloadUpdate.setText(appCompatActivity.getString(R.string.update_alert_button));
                // If this step yields an empty path, the bare base URL is opened below. Otherwise
                // the base URL, "/" and the path are joined.
                String landingPath = StringUtils.trimEnd(StringUtils.trim("landing").toString(), '/');
                // The base URL is chosen by a region check on the activity. The four null
                // arguments are passed as they stand.
                String baseUrl = FensaLinSupport.isArgentinaRegion(appCompatActivity, null, null, null, null) ? "https://regional-site.example" : "https://global-site.example";
                UpdateManager.openUrl(appCompatActivity, landingPath.length() == 0 ? baseUrl : StringUtils2.concat(baseUrl, "/", landingPath));
                return;
            case 1:
                BikeBleManager bikeBleManager = (BikeBleManager) this.first;
                String senderName = (String) this.second;
                AlertType alertType = (AlertType) this.third;
                // The count and caller name are updated even when no alert characteristic exists,
                // so these fields change whether or not a write is queued.
                bikeBleManager.unreadCount = 1;
                bikeBleManager.callerName = senderName;
                BluetoothGattCharacteristic bluetoothGattCharacteristic = bikeBleManager.alertChar;
                // Without an alert characteristic no write is queued, but the status frame below
                // is still sent.
                if (bluetoothGattCharacteristic != null) {
                    // Frame layout: byte 0 holds the alert type code, byte 1 the label length, and
                    // bytes 2 to 33 the UTF-8 label. The remaining bytes stay zero, since 2 header
                    // bytes plus the 32-byte cap fit within 40.
                    byte[] payload = new byte[40];
                    payload[0] = (byte) alertType.getValue();
                    // A CLEAR alert sends only the type byte, and its length byte stays 0.
                    if (alertType != AlertType.CLEAR) {
                        // The label is the sender name, or a fixed fallback picked by orDefault.
                        String label = ApiConstants2.orDefault(senderName, "WhatsApp");
                        Charset charset = StandardCharsets.UTF_8;
                        byte[] bytes = label.getBytes(charset);
                        // Length is capped in bytes, not characters. A 50-byte name sends bytes 0
                        // to 31 and writes 32 into byte 1; an empty name writes 0 and copies
                        // nothing.
                        int min = Math.min(bytes.length, 32);
                        payload[1] = (byte) min;
                        if (min > 0) {
                            System.arraycopy(bytes, 0, payload, 2, min);
                        }
                    }
                    // The write goes through the manager's queue rather than straight to the GATT
                    // object.
                    bikeBleManager.enqueueWrite(bluetoothGattCharacteristic, payload);
                }
                bikeBleManager.sendStatusFrame();
                // This info log line is written on every run, whether or not a write was queued.
                AppLog.log("I", "BikeBleManager", "Pulso de re-aviso WhatsApp/SMS enviado a la moto (re-parpadeo icono)");
                return;
            case 2:
                // Type 2 only forwards the three captured values to the named helper, in field
                // order.
                BikeBleManager$gattCallback$1.startConnectionSetup((BikeBleManager) this.first, (BluetoothGatt) this.second, (DelayedTask) this.third);
                return;
            case 6:
                DiscoveredBikeAdapter discoveredBikeAdapter = (DiscoveredBikeAdapter) this.first;
                DiscoveredBike discoveredBike = (DiscoveredBike) this.second;
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) this.third;
                // Dims the row to 55% opacity over 550 ms only when the adapter's connecting
                // address matches this bike's address, ignoring case. A null connecting address
                // matches no row, and the row is left untouched.
                String connectingAddress = discoveredBikeAdapter.connectingAddress;
                if (connectingAddress != null ? connectingAddress.equalsIgnoreCase(discoveredBike.getAddress()) : false) {
                    deviceViewHolder.itemView.animate().alpha(0.55f).setDuration(550L).start();
                    return;
                }
                return;
            case 9:
                IntercomOnboardingSheet intercomOnboardingSheet = (IntercomOnboardingSheet) this.first;
                View revealView = (View) this.second;
                FrameLayout frameLayout = (FrameLayout) this.third;
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding = intercomOnboardingSheet.binding;
                // The animation runs only while the sheet still has a binding and is on step 5. A
                // run after the binding is cleared, or after the step has changed, does nothing.
                if (bottomSheetIntercomOnboardingBinding == null || intercomOnboardingSheet.currentStep != 5) {
                    return;
                }
                // The reveal overlay takes the content layout's height so it covers that content.
                // A height of 0 (not yet laid out) keeps the overlay's current layout params.
                int height = bottomSheetIntercomOnboardingBinding.contentLayout.getHeight();
                if (height > 0) {
                    // -1 is MATCH_PARENT, so the overlay spans the full width of its FrameLayout
                    // parent.
                    revealView.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
                }
                revealView.setVisibility(View.VISIBLE);
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding2 = intercomOnboardingSheet.binding;
                // Each getClass() call on a freshly read binding throws NullPointerException if
                // the binding has become null, acting as a null check.
                bottomSheetIntercomOnboardingBinding2.getClass();
                View badgeView = bottomSheetIntercomOnboardingBinding2.containerSuccessBadgeFull;
                // The reveal centre is the badge's midpoint. X uses the badge's own left and
                // right, while Y is shifted down by the step-5 layout's top.
                int centerX = (badgeView.getRight() + badgeView.getLeft()) / 2;
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding3 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding3.getClass();
                int centerY = bottomSheetIntercomOnboardingBinding3.step5Layout.getTop() + ((badgeView.getBottom() + badgeView.getTop()) / 2);
                // The end radius is the distance from the centre to the farthest corner, so the
                // circle finishes covering the whole overlay. For example, centre (100, 50) in a
                // 400-wide, 300-high area gives hypot(300, 250), about 390.5.
                float hypot = (float) Math.hypot(Math.max(centerX, frameLayout.getWidth() - centerX), Math.max(centerY, height - centerY));
                try {
                    Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(revealView, centerX, centerY, 0.0f, hypot);
                    createCircularReveal.setDuration(650L);
                    createCircularReveal.setInterpolator(new DecelerateInterpolator());
                    createCircularReveal.start();
                } catch (Exception e) {
                    revealView.setAlpha(0.0f);
                    revealView.animate().alpha(1.0f).setDuration(400L).start();
                }
                // The badge pops from zero to full size with an overshoot, starting 100 ms after
                // this point.
                badgeView.setScaleX(0.0f);
                badgeView.setScaleY(0.0f);
                badgeView.setAlpha(0.0f);
                badgeView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setStartDelay(100L).setDuration(480L).setInterpolator(new OvershootInterpolator(1.4f)).start();
                // Any previous pulse stored on the sheet is cancelled before a new one replaces
                // it, so two pulses never stack.
                Animator animator = intercomOnboardingSheet.animator;
                if (animator != null) {
                    animator.cancel();
                }
                // The outer ring grows to 1.8x while fading from 0.7 to 0. The inner ring grows to
                // 1.45x from 0.85 and starts 280 ms later, so the rings ripple one after the
                // other.
                ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(intercomOnboardingSheet.binding.viewSuccessPulseOuter, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.8f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.8f), PropertyValuesHolder.ofFloat(View.ALPHA, 0.7f, 0.0f));
                ofPropertyValuesHolder.setDuration(1500L);
                // Repeat count -1 repeats forever, and mode 1 restarts each cycle from the start
                // values. The pulse therefore runs until the stored animator is cancelled.
                ofPropertyValuesHolder.setRepeatCount(-1);
                ofPropertyValuesHolder.setRepeatMode(1);
                ofPropertyValuesHolder.setInterpolator(new AccelerateDecelerateInterpolator());
                ObjectAnimator ofPropertyValuesHolder2 = ObjectAnimator.ofPropertyValuesHolder(intercomOnboardingSheet.binding.viewSuccessPulseInner, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.45f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.45f), PropertyValuesHolder.ofFloat(View.ALPHA, 0.85f, 0.0f));
                ofPropertyValuesHolder2.setDuration(1500L);
                ofPropertyValuesHolder2.setStartDelay(280L);
                ofPropertyValuesHolder2.setRepeatCount(-1);
                ofPropertyValuesHolder2.setRepeatMode(1);
                ofPropertyValuesHolder2.setInterpolator(new AccelerateDecelerateInterpolator());
                AnimatorSet pulseSet = new AnimatorSet();
                pulseSet.playTogether(ofPropertyValuesHolder, ofPropertyValuesHolder2);
                pulseSet.start();
                // The set is stored on the sheet so a later run can cancel this endless pulse.
                intercomOnboardingSheet.animator = pulseSet;
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding4 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding4.getClass();
                // Title, subtitle, prompt card and finish button each start 25 or 35 px low and
                // invisible. They then slide up and fade in with start delays of 180, 220, 280 and
                // 340 ms, so they arrive in sequence.
                bottomSheetIntercomOnboardingBinding4.tvStep5Title.setTranslationY(25.0f);
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding5 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding5.getClass();
                TextView textView = bottomSheetIntercomOnboardingBinding5.tvStep5Title;
                textView.setAlpha(0.0f);
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding6 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding6.getClass();
                bottomSheetIntercomOnboardingBinding6.tvStep5Title.animate().translationY(0.0f).alpha(1.0f).setStartDelay(180L).setDuration(400L).setInterpolator(new DecelerateInterpolator()).start();
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding7 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding7.getClass();
                bottomSheetIntercomOnboardingBinding7.tvStep5Subtitle.setTranslationY(25.0f);
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding8 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding8.getClass();
                bottomSheetIntercomOnboardingBinding8.tvStep5Subtitle.setAlpha(0.0f);
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding9 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding9.getClass();
                bottomSheetIntercomOnboardingBinding9.tvStep5Subtitle.animate().translationY(0.0f).alpha(1.0f).setStartDelay(220L).setDuration(400L).setInterpolator(new DecelerateInterpolator()).start();
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding10 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding10.getClass();
                bottomSheetIntercomOnboardingBinding10.cardManualPrompt.setTranslationY(35.0f);
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding11 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding11.getClass();
                bottomSheetIntercomOnboardingBinding11.cardManualPrompt.setAlpha(0.0f);
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding12 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding12.getClass();
                bottomSheetIntercomOnboardingBinding12.cardManualPrompt.animate().translationY(0.0f).alpha(1.0f).setStartDelay(280L).setDuration(420L).setInterpolator(new DecelerateInterpolator()).start();
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding13 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding13.getClass();
                bottomSheetIntercomOnboardingBinding13.btnFinish.setTranslationY(35.0f);
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding14 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding14.getClass();
                bottomSheetIntercomOnboardingBinding14.btnFinish.setAlpha(0.0f);
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding15 = intercomOnboardingSheet.binding;
                bottomSheetIntercomOnboardingBinding15.getClass();
                bottomSheetIntercomOnboardingBinding15.btnFinish.animate().translationY(0.0f).alpha(1.0f).setStartDelay(340L).setDuration(420L).setInterpolator(new DecelerateInterpolator()).start();
                return;
            case 10:
                View rootView = (View) this.first;
                DeferredPreDrawListener deferredPreDrawListener = (DeferredPreDrawListener) this.second;
                ActionTask actionTask = (ActionTask) this.third;
                // The pre-draw listener is removed before the task runs so it fires only once. An
                // exception from a dead ViewTreeObserver is swallowed so the task still runs.
                try {
                    rootView.getViewTreeObserver().removeOnPreDrawListener(deferredPreDrawListener);
                } catch (Exception unused) {
                }
                // invoke() runs whether or not the removal succeeded.
                actionTask.invoke();
                return;
            case 11:
                NativeMapActivity nativeMapActivity = (NativeMapActivity) this.first;
                List routePoints = (List) this.second;
                MapLibreMap mapLibreMap = (MapLibreMap) this.third;
                // Camera work is skipped once the activity is finishing or destroyed, so nothing
                // is animated on a closing screen.
                if (nativeMapActivity.isFinishing() || nativeMapActivity.isDestroyed()) {
                    return;
                }
                // Any exception thrown while building the bounds or moving the camera is printed,
                // and the task ends without a camera move.
                try {
                    // The bounds cover every route point, plus the destination and the route start
                    // when those are set.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    Iterator it = routePoints.iterator();
                    while (it.hasNext()) {
                        GeoPoint geoPoint = (GeoPoint) it.next();
                        builder.include(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
                    }
                    GeoPoint destination = nativeMapActivity.destinationPoint;
                    if (destination != null) {
                        builder.include(new LatLng(destination.getLatitude(), destination.getLongitude()));
                    }
                    GeoPoint destination2 = nativeMapActivity.routeStartPoint;
                    if (destination2 != null) {
                        builder.include(new LatLng(destination2.getLatitude(), destination2.getLongitude()));
                    }
                    LatLngBounds bounds = builder.build();
                    LatLng southWest = bounds.getSouthWest();
                    LatLng northEast = bounds.getNorthEast();
                    // If the bounds span less than 0.0001 degrees in both directions, no bounds
                    // fit is tried. Instead the camera centres on the south-west corner at zoom
                    // 15, animated over 900 ms.
                    if (Math.abs(southWest.getLatitude() - northEast.getLatitude()) < 1.0E-4d && Math.abs(southWest.getLongitude() - northEast.getLongitude()) < 1.0E-4d) {
                        mapLibreMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(southWest.getLatitude(), southWest.getLongitude()), 15.0d), 900);
                        return;
                    }
                    // Paddings are given in dp and converted to pixels by display density. For
                    // example, density 2.0 with an unmeasured header gives a top padding of 48 +
                    // 160 = 208 px.
                    float density = nativeMapActivity.getResources().getDisplayMetrics().density;
                    ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
                    // A null binding leads to an exception here, either from the helper or from
                    // throw null, and the outer catch handles it.
                    if (activityNativeMapBinding == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    int headerHeight = activityNativeMapBinding.topHeaderContainer.getHeight();
                    // A header height of 0, meaning not yet measured, falls back to 80 dp.
                    Integer headerValue = headerHeight > 0 ? Integer.valueOf(headerHeight) : null;
                    int topPadding = ((int) (24 * density)) + (headerValue != null ? headerValue.intValue() : (int) (80 * density));
                    ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
                    if (activityNativeMapBinding2 == null) {
                        BikerHelpersKt.throwUninitialized("binding");
                        throw null;
                    }
                    // The bottom padding follows whichever bottom card is currently shown
                    if (activityNativeMapBinding2.cardRecordingHud.getVisibility() == View.VISIBLE) {
                        ActivityNativeMapBinding activityNativeMapBinding3 = nativeMapActivity.binding;
                        if (activityNativeMapBinding3 == null) {
                            BikerHelpersKt.throwUninitialized("binding");
                            throw null;
                        }
                        // Each card uses its measured height, or a fallback when that height is 0:
                        // 200 dp for the recording HUD, 220 dp for the waypoint card and 260 dp
                        // for the navigation card.
                        int height3 = activityNativeMapBinding3.cardRecordingHud.getHeight();
                        Integer valueOf2 = height3 > 0 ? Integer.valueOf(height3) : null;
                        cardHeight = valueOf2 != null ? valueOf2.intValue() : (int) (200 * density);
                    } else {
                        ActivityNativeMapBinding activityNativeMapBinding4 = nativeMapActivity.binding;
                        if (activityNativeMapBinding4 == null) {
                            BikerHelpersKt.throwUninitialized("binding");
                            throw null;
                        }
                        if (activityNativeMapBinding4.cardConfirmWaypointDetour.getVisibility() == View.VISIBLE) {
                            ActivityNativeMapBinding activityNativeMapBinding5 = nativeMapActivity.binding;
                            if (activityNativeMapBinding5 == null) {
                                BikerHelpersKt.throwUninitialized("binding");
                                throw null;
                            }
                            int height4 = activityNativeMapBinding5.cardConfirmWaypointDetour.getHeight();
                            Integer valueOf3 = height4 > 0 ? Integer.valueOf(height4) : null;
                            cardHeight = valueOf3 != null ? valueOf3.intValue() : (int) (220 * density);
                        } else {
                            ActivityNativeMapBinding activityNativeMapBinding6 = nativeMapActivity.binding;
                            if (activityNativeMapBinding6 == null) {
                                BikerHelpersKt.throwUninitialized("binding");
                                throw null;
                            }
                            int height5 = activityNativeMapBinding6.cardNavControl.getHeight();
                            Integer valueOf4 = height5 > 0 ? Integer.valueOf(height5) : null;
                            cardHeight = valueOf4 != null ? valueOf4.intValue() : (int) (260 * density);
                        }
                    }
                    // Bottom padding adds 32 dp of gap above the card. For example, a 300 px card
                    // at density 2.0 gives 300 + 64 = 364 px.
                    int bottomPadding = cardHeight + ((int) (32 * density));
                    int leftPadding = (int) (36 * density);
                    // The array order is left, top, right, bottom, with the right side fixed at 56
                    // dp.
                    int[] padding = {leftPadding, topPadding, (int) (56 * density), bottomPadding};
                    try {
                        // The fitted camera is computed for zero bearing and tilt. A failure here
                        // becomes null instead of ending the task.
                        cameraPosition = mapLibreMap.getCameraForLatLngBounds(bounds, padding, 0.0d, 0.0d);
                    } catch (Exception e) {
                        cameraPosition = null;
                    }
                    if (cameraPosition != null) {
                        // The fitted position is forced north-up and flat, then animated over 900
                        // ms.
                        mapLibreMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(cameraPosition).bearing(0.0d).tilt(0.0d).build()), 900);
                        return;
                    } else {
                        // In the fallback, the current camera is first snapped to zero bearing and
                        // tilt without animation. A bounds update with the same four paddings is
                        // then animated over 900 ms.
                        mapLibreMap.setCameraPosition(new CameraPosition.Builder(mapLibreMap.getCameraPosition()).bearing(0.0d).tilt(0.0d).build());
                        mapLibreMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, leftPadding, topPadding, (int) (density * 56), bottomPadding), 900);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 28:
                PackageViewHolder packageViewHolder = (PackageViewHolder) this.first;
                RegionPackageAdapter regionPackageAdapter = (RegionPackageAdapter) this.second;
                String queuedName = (String) this.third;
                // The row is marked as queued: a clock icon with a fixed colour tint, a short
                // overshoot back to full scale, and a status text in the same colour.
                packageViewHolder.downloadButton.setImageResource(R.drawable.ic_clock);
                packageViewHolder.downloadButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#F59E0B")));
                packageViewHolder.downloadButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).setInterpolator(new OvershootInterpolator(2.0f)).start();
                packageViewHolder.packageSizeView.setText("En cola de descarga...");
                packageViewHolder.packageSizeView.setTextColor(Color.parseColor("#F59E0B"));
                // A new set is built and assigned instead of adding to the old one, so the
                // previous set object is left unchanged. Its capacity allows for the one added
                // name, it keeps insertion order and it ignores a duplicate name.
                Set set = regionPackageAdapter.queuedNames;
                LinkedHashSet linkedHashSet = new LinkedHashSet(set.size() + 1);
                linkedHashSet.addAll(set);
                linkedHashSet.add(queuedName);
                regionPackageAdapter.queuedNames = linkedHashSet;
                return;
            // Any other type returns without doing anything.
            default:
                return;
        }
    }
}
