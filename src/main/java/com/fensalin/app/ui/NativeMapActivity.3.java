package com.fensalin.app.ui;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Build;
import android.os.Vibrator;
import android.util.Rational;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import java.util.ArrayList;
import java.util.List;
import org.osmdroid.util.GeoPoint;
import unnamed.AsyncTask;
import unnamed.ArrivalTextUpdater;
import unnamed.CollectionUtils;
import unnamed.ContextScope;
import unnamed.CoroutineLauncher;
import unnamed.CustomRoute;
import unnamed.EmptyList;
import unnamed.Job;
import unnamed.LiveTracking;
import unnamed.LocationEngine;
import unnamed.MapUiTask;
import unnamed.NavigationEvents;
import unnamed.PipHelper;
import unnamed.RouteRenderer2;
import unnamed.StringUtils;
import unnamed.VoiceNavigator;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {

    public boolean isRecording;
    public String routeLabel;
    public String addressLine4;
    public long lastUpdateTime;
    public String addressLine2;
    public boolean isNavigating;
    public AsyncTask searchJob;
    public AsyncTask weatherFeedbackJob;
    public GeoPoint lastKnownPoint;
    public long lastRecalcTime;
    public boolean isMapFollowing;
    public RouteRenderer2 arrivalState;
    public boolean isTracking;
    public ObjectAnimator pulseAnimator;
    public boolean arrivalShown;
    public ActivityNativeMapBinding binding;
    public LocationEngine locationHelper;
    public CustomRoute mapController2;
    public int currentStepIndex3;
    public final ArrayList<GeoPoint> alternativeRoutes = new ArrayList<>();
    public String destinationName = "";
    public double defaultZoom = 13.0;

    /**
     * Shows the full-screen arrival overlay once per arrival. It returns without doing anything if
     * the activity is finishing or destroyed, if the overlay is already visible, or if an arrival
     * is already stored in arrivalState. In picture-in-picture mode it stores the arrival and
     * brings the activity to the front instead of drawing anything.
     */
    public final void showArrivalOverlay(int distanceMeters, int duration, String destination) {
        NativeMapActivity activity = this;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (activity.binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
                if (activity.arrivalState == null) {
                    if (!activity.isInPictureInPictureMode()) {
                        // Set before any other step, so it is already true even if a later step
                        // throws.
                        activity.arrivalShown = true;

                        // PiP parameters are only updated on API 31 and above. Any exception is
                        // swallowed so the overlay still appears.
                        if (Build.VERSION.SDK_INT >= 31) {
                            try {
                                PictureInPictureParams.Builder pipBuilder = PipHelper.configure(
                                        new PictureInPictureParams.Builder().setAspectRatio(new Rational(4, 5))
                                );

                                PictureInPictureParams params = pipBuilder.build();
                                activity.setPictureInPictureParams(params);
                            } catch (Exception ignored) {}
                        }
                        ContextScope scope1 = LiveTracking.scope;
                        if (LiveTracking.isActive()) {
                            // The position comes from getCurrentPoint first, then lastKnownPoint,
                            // then the element from alternativeRoutes.
                            GeoPoint currentPoint = activity.getCurrentPoint();
                            if (currentPoint == null) {
                                currentPoint = activity.lastKnownPoint;
                            }
                            // Fall back to the recorded points when no position is known
                            Double lat;
                            if (currentPoint != null) {
                                lat = currentPoint.getLatitude();
                            } else {
                                GeoPoint fallbackPoint = (GeoPoint) CollectionUtils.elementOrNull(activity.alternativeRoutes);
                                if (fallbackPoint == null) {
                                    lat = null;
                                } else {
                                    lat = fallbackPoint.getLatitude();
                                }
                            }

                            Double lon;
                            // This repeats the fallback used for lat and reassigns currentPoint,
                            // so lat and lon always come from the same point. Both are null only
                            // when every source is empty.
                            if (currentPoint == null
                                    && (currentPoint = (GeoPoint) CollectionUtils.elementOrNull(activity.alternativeRoutes)) == null) {
                                lon = null;
                            } else {
                                lon = currentPoint.getLongitude();
                            }

                            final List recordingPoints;
                            final BikerBleService bleService = BikerBleService.instance;

                            // With no running service this falls back to an empty list, which then
                            // fails the size check below.
                            final List tripTrackSnapshot = bleService != null ? bleService.getTripTrackSnapshot() : EmptyList.INSTANCE;

                            // The service track is used only when it has at least two points. With
                            // 0 or 1 points the local alternativeRoutes copy is sent instead.
                            if (tripTrackSnapshot.size() >= 2) {
                                recordingPoints = tripTrackSnapshot;
                            } else {
                                recordingPoints = CollectionUtils.toList(activity.alternativeRoutes);
                            }

                            final List finalPoints;
                            // An empty list is sent as null, never as an empty list.
                            if (recordingPoints.isEmpty()) {
                                finalPoints = null;
                            } else {
                                finalPoints = recordingPoints;
                            }

                            LiveTracking.sendUpdate(true, finalPoints, lat, lon);
                        }

                        activity.binding.btnShareLive.setVisibility(View.GONE);
                        activity.isNavigating = false;
                        activity.binding.tvRouteBadge.setVisibility(View.GONE);
                        activity.binding.btnPipMode.setVisibility(View.GONE);
                        activity.binding.cardSpeedLimit.setVisibility(View.GONE);
                        activity.binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                        activity.binding.cardRecalculatingAlert.setVisibility(View.GONE);
                        activity.binding.cardNewRouteChip.setVisibility(View.GONE);
                        activity.binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
                        // The default content is restored while the card is hidden, so a later
                        // show does not open on the recalculating layout.
                        activity.binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
                        activity.binding.cardNavControl.setStrokeWidth(0);
                        activity.binding.cardNavControl.setVisibility(View.GONE);

                        // HapticFeedbackConstants.CONFIRM exists only from API 30. Older devices
                        // get a 120 ms vibration instead. Failures are ignored because feedback is
                        // optional.
                        try {
                            if (Build.VERSION.SDK_INT >= 30) {
                                activity.binding.getRoot().performHapticFeedback(HapticFeedbackConstants.CONFIRM);
                            } else {
                                Object vibratorService = activity.getSystemService("vibrator");
                                Vibrator vibrator;
                                if (vibratorService instanceof Vibrator) {
                                    vibrator = (Vibrator) vibratorService;
                                } else {
                                    vibrator = null;
                                }

                                if (vibrator != null) {
                                    vibrator.vibrate(120L);
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        VoiceNavigator.announce(VoiceNavigator.instance, activity, NavigationEvents.ARRIVAL);

                        // The name falls back from the argument, to destinationName, to a fixed
                        // label. Blank values count as missing at each step.
                        String arrivalDest = destination;
                        if (StringUtils.isBlank(arrivalDest)) {
                            arrivalDest = activity.destinationName;
                            if (StringUtils.isBlank(arrivalDest)) {
                                arrivalDest = "Destino alcanzado";
                            }
                        }
                        activity.binding.tvArrivalDestinationNameFull.setText(arrivalDest);

                        int dist2;
                        // A non-positive distance is replaced by currentStepIndex3, clamped to at
                        // least 1. For example, distanceMeters 0 and currentStepIndex3 0 give 1.
                        if (distanceMeters > 0) {
                            dist2 = distanceMeters;
                        } else {
                            dist2 = activity.currentStepIndex3;
                            if (dist2 < 1) {
                                dist2 = 1;
                            }
                        }

                        activity.binding.tvArrivalDistValueFull.setText(CoroutineLauncher.formatDistance(activity, dist2));

                        int totalSeconds = duration;
                        // The text uses the raw duration, even when it is zero or negative. Only
                        // the count-up animation below clamps it.
                        String formattedTime = formatDuration(totalSeconds);
                        activity.binding.tvArrivalTimeValueFull.setText(formattedTime);

                        activity.binding.layoutFullScreenArrivalOverlay.setVisibility(View.VISIBLE);
                        // Alpha is reset to 0 after the view is made visible, so the fade-in
                        // always starts from fully transparent.
                        activity.binding.layoutFullScreenArrivalOverlay.setAlpha(0.0f);
                        activity.binding.layoutFullScreenArrivalOverlay.animate()
                                .alpha(1.0f)
                                .setDuration(350L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        // The entrance animations are staggered by start delay: badge 80 ms, badge
                        // container 160, title 220, name 260, metrics card 320, counters 340,
                        // actions 420.
                        activity.binding.tvArrivalBadgeTop.setAlpha(0.0f);
                        activity.binding.tvArrivalBadgeTop.setScaleX(0.85f);
                        activity.binding.tvArrivalBadgeTop.setScaleY(0.85f);
                        activity.binding.tvArrivalBadgeTop.animate()
                                .alpha(1.0f)
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setStartDelay(80L)
                                .setDuration(350L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        activity.binding.containerArrivalBadgeFull.setScaleX(0.0f);
                        activity.binding.containerArrivalBadgeFull.setScaleY(0.0f);
                        activity.binding.containerArrivalBadgeFull.setAlpha(0.0f);
                        activity.binding.containerArrivalBadgeFull.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .alpha(1.0f)
                                .setStartDelay(160L)
                                .setDuration(480L)
                                .setInterpolator(new android.view.animation.OvershootInterpolator(1.4f))
                                .start();

                        activity.binding.tvArrivalTitleFull.setTranslationY(30.0f);
                        activity.binding.tvArrivalTitleFull.setAlpha(0.0f);
                        activity.binding.tvArrivalTitleFull.animate()
                                .translationY(0.0f)
                                .alpha(1.0f)
                                .setStartDelay(220L)
                                .setDuration(400L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        activity.binding.tvArrivalDestinationNameFull.setTranslationY(30.0f);
                        activity.binding.tvArrivalDestinationNameFull.setAlpha(0.0f);
                        activity.binding.tvArrivalDestinationNameFull.animate()
                                .translationY(0.0f)
                                .alpha(1.0f)
                                .setStartDelay(260L)
                                .setDuration(400L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        activity.binding.cardArrivalMetricsFull.setTranslationY(50.0f);
                        activity.binding.cardArrivalMetricsFull.setAlpha(0.0f);
                        activity.binding.cardArrivalMetricsFull.animate()
                                .translationY(0.0f)
                                .alpha(1.0f)
                                .setStartDelay(320L)
                                .setDuration(450L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        // The counter animates kilometres, not metres. For example, dist2 = 2350
                        // animates from 0 to 2.35.
                        android.animation.ValueAnimator distAnim = android.animation.ValueAnimator.ofFloat(0.0f, dist2 / 1000.0f);
                        distAnim.setDuration(750L);
                        distAnim.setStartDelay(340L);
                        distAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
                        distAnim.addUpdateListener(new ArrivalTextUpdater(activity, 0));
                        distAnim.start();

                        // Clamped to at least 1 so the counter always animates over a non-empty
                        // range. A duration of 0 runs from 0 to 1.
                        int safeDuration = totalSeconds > 0 ? totalSeconds : 1;

                        android.animation.ValueAnimator timeAnim = android.animation.ValueAnimator.ofInt(0, safeDuration);
                        timeAnim.setDuration(650L);
                        timeAnim.setStartDelay(340L);
                        timeAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
                        timeAnim.addUpdateListener(new ArrivalTextUpdater(activity, 1));
                        timeAnim.start();

                        activity.binding.layoutArrivalActionsFull.setTranslationY(50.0f);
                        activity.binding.layoutArrivalActionsFull.setAlpha(0.0f);
                        activity.binding.layoutArrivalActionsFull.animate()
                                .translationY(0.0f)
                                .alpha(1.0f)
                                .setStartDelay(420L)
                                .setDuration(450L)
                                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                .start();

                        // Cancelling the previous pulse keeps a repeated arrival from leaving an
                        // earlier endless animator running.
                        ObjectAnimator existingAnimator = activity.pulseAnimator;
                        if (existingAnimator != null) {
                            existingAnimator.cancel();
                        }

                        android.animation.PropertyValuesHolder outerScaleX = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.8f);
                        android.animation.PropertyValuesHolder outerScaleY = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.8f);
                        android.animation.PropertyValuesHolder outerAlpha = android.animation.PropertyValuesHolder.ofFloat(View.ALPHA, 0.7f, 0.0f);

                        ObjectAnimator outerPulse = android.animation.ObjectAnimator.ofPropertyValuesHolder(
                                activity.binding.viewArrivalPulseRingOuter,
                                outerScaleX, outerScaleY, outerAlpha
                        );
                        outerPulse.setDuration(1500L);
                        // A repeat count of -1 makes the pulse run until it is cancelled.
                        outerPulse.setRepeatCount(-1);
                        outerPulse.setRepeatMode(ObjectAnimator.RESTART);
                        outerPulse.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());

                        android.animation.PropertyValuesHolder innerScaleX = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.45f);
                        android.animation.PropertyValuesHolder innerScaleY = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.45f);
                        android.animation.PropertyValuesHolder innerAlpha = android.animation.PropertyValuesHolder.ofFloat(View.ALPHA, 0.85f, 0.0f);

                        ObjectAnimator innerPulse = android.animation.ObjectAnimator.ofPropertyValuesHolder(
                                activity.binding.viewArrivalPulseRingInner,
                                innerScaleX, innerScaleY, innerAlpha
                        );
                        innerPulse.setDuration(1500L);
                        // The inner ring starts 280 ms after the outer ring, so the two rings
                        // pulse out of step.
                        innerPulse.setStartDelay(280L);
                        innerPulse.setRepeatCount(-1);
                        innerPulse.setRepeatMode(ObjectAnimator.RESTART);
                        innerPulse.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());

                        outerPulse.start();
                        innerPulse.start();

                        // Only the outer ring's animator is kept for the cancel above.
                        activity.pulseAnimator = outerPulse;
                        return;
                    }

                    // In picture-in-picture: keep the arrival for later and bring the activity back to the front
                    activity.arrivalState = new RouteRenderer2(destination, distanceMeters, duration);
                    activity.isNavigating = false;
                    // While arrivalState is set, later calls to this method return at the
                    // arrivalState check. The overlay is shown only after the activity leaves
                    // picture-in-picture.
                    activity.binding.layoutFullScreenArrivalOverlay.setVisibility(View.GONE);
                    activity.binding.layoutPipNavBanner.setVisibility(View.GONE);

                    if (Build.VERSION.SDK_INT >= 31) {
                        try {
                            PictureInPictureParams.Builder pipBuilder2 = PipHelper.configure(
                                    new PictureInPictureParams.Builder().setAspectRatio(new Rational(4, 5))
                            );
                            PictureInPictureParams params2 = pipBuilder2.build();
                            activity.setPictureInPictureParams(params2);
                        } catch (Exception ignored2) {
                        }
                    }

                    Intent intent = new Intent(activity, NativeMapActivity.class);
                    // The extra marks this launch as a return from PiP for an arrival.
                    intent.setFlags(0x20020000);
                    intent.putExtra("EXTRA_EXIT_PIP_FOR_ARRIVAL", true);

                    // The PendingIntent is tried first. If it fails, startActivity is used. If
                    // both fail, the error is dropped and the task is still moved to the front
                    // below.
                    try {
                        PendingIntent pi = PendingIntent.getActivity(
                                activity, 888, intent, 0x8000000 | 0x4000000
                        );
                        pi.send();
                    } catch (Exception e) {
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e2) {
                            e2.getMessage();
                        }
                    }

                    try {
                        Object amService = activity.getSystemService("activity");
                        ActivityManager am;
                        if (amService instanceof ActivityManager) {
                            am = (ActivityManager) amService;
                        } else {
                            am = null;
                        }
                        if (am != null) {
                            // This runs regardless of whether the launch above succeeded. Failures
                            // are ignored.
                            am.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                        }
                    } catch (Exception ignored3) {
                    }
                }
            }
        }
    }

    /**
     * Cancels any pending weather-feedback job and clears the field, even when it was already
     * null. The card is animated out only if it is currently visible. Otherwise nothing else
     * happens.
     */
    public final void hideWeatherFeedback() {
        Job job = this.weatherFeedbackJob;
        if (job != null) {
            job.cancel(null);
        }
        this.weatherFeedbackJob = null;

        // The end action runs only after the 240 ms fade and shrink have finished.
        if (this.binding.cardWeatherFeedback.getVisibility() == View.VISIBLE) {
            this.binding.cardWeatherFeedback.animate()
                    .alpha(0.0F)
                    .scaleX(0.95F)
                    .scaleY(0.95F)
                    .setDuration(240L)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(new MapUiTask(this, 0))
                    .start();
            return;
        }
    }
}
