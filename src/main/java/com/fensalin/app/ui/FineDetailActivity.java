/*
 * Shows the detail screen for one fine that arrives as a serialized extra on the launching intent.
 * onCreate applies the saved day or night mode, inflates the binding and reads the extra, closing
 * the screen when the extra is missing. It then fills the header, status badge, photo evidence,
 * location and cinemometer, dates, court, radar speed, scoring and amounts, and attaches the click
 * listeners. loadPhoto is shared with the static showPhotoAtIndex, which redraws page dots and
 * arrows for a multi-photo viewer. openUrl opens links in a custom tab and falls back to a plain
 * view intent.
 */
package com.fensalin.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityFineDetailBinding;
import com.fensalin.app.model.FineItem;

import java.io.Serializable;
import java.util.List;

import kotlin.coroutines.Continuation;

import unnamed.ThemeUtils;
import unnamed.CoroutineLauncher;
import unnamed.PhotoLoadCoroutine;
import unnamed.CollectionUtils;
import unnamed.FinePhotoCache;
import unnamed.ListenerWrapper;
import unnamed.ActivityGuard;
import unnamed.StringUtils;
import unnamed.FineDetailClickListener;
import unnamed.FineDetailState;
import unnamed.TabsIntentBuilder;
import unnamed.AnimUtils;
import unnamed.BackClickListener;
import unnamed.StringSearch;
import unnamed.IoDispatcher;
import unnamed.HashUtils;

public final class FineDetailActivity extends AppCompatActivity {

    public static final int INITIAL_INDEX = 0;

    /**
     * Assigned in onCreate before any view is touched; every view on the screen is reached through
     * it.
     */
    public ActivityFineDetailBinding binding;

    /**
     * Resets the viewer, updates the page dots and arrows for the current photo and loads it.
     */
    public static final void showPhotoAtIndex(FineDetailState state, ZoomableImageView imageView, List photos,
            View prevButton, View nextButton, LinearLayout dotsLayout, FineDetailActivity activity,
            ProgressBar progressBar) {
        // Resets zoom and pan first, so a new photo does not open at the previous photo's zoom
        // level.
        imageView.fitToView();
        int size = photos.size();
        if (size > 1) {
            int activeDot = state.index;
            if (dotsLayout != null) {
                if (size <= 1) {
                    dotsLayout.setVisibility(View.GONE);
                } else {
                    dotsLayout.setVisibility(View.VISIBLE);
                    dotsLayout.removeAllViews();
                    // Dot sizes are in dp and converted to pixels: at density 2.0 the active dot
                    // is 44 by 12 px, inactive dots are 12 by 12 px, and each side margin is 6 px.
                    float density = activity.getResources().getDisplayMetrics().density;
                    int activeWidth = (int) (22.0F * density);
                    int dotSize = (int) (6.0F * density);
                    int margin = (int) (3.0F * density);
                    // At most three dots are drawn. For five photos, index 0 lights dot 0, index 4
                    // lights dot 2, and indexes 1 to 3 all light dot 1. With three or fewer photos
                    // the index maps to its own dot.
                    int dotCount = Math.min(size, 3);
                    // With more than three photos the dots only mark first, middle and last
                    if (size > 3) {
                        if (activeDot == 0) {
                            activeDot = 0;
                        } else if (activeDot == size - 1) {
                            activeDot = 2;
                        } else {
                            activeDot = 1;
                        }
                    }
                    for (int dot = 0; dot < dotCount; dot++) {
                        View dotView = new View(activity);
                        boolean active = dot == activeDot;
                        int width = active ? activeWidth : dotSize;
                        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(width, dotSize);
                        params.setMargins(margin, 0, margin, 0);
                        dotView.setLayoutParams(params);
                        dotView.setBackgroundResource(active ? R.drawable.dot_indicator_active
                                : R.drawable.dot_indicator_inactive);
                        dotsLayout.addView(dotView);
                    }
                }
            }
            if (prevButton != null) {
                prevButton.setVisibility(View.VISIBLE);
            }
            if (nextButton != null) {
                nextButton.setVisibility(View.VISIBLE);
            }
            // Arrows stay visible at the ends and are only dimmed. At index 0 the previous arrow
            // drops to 0.35 alpha, and at the last index the next arrow does.
            float disabledAlpha = 0.35F;
            if (prevButton != null) {
                prevButton.setAlpha(state.index > 0 ? 1.0F : 0.35F);
            }
            if (nextButton != null) {
                nextButton.setAlpha(state.index < size - 1 ? 1.0F : disabledAlpha);
            }
        } else {
            // With one photo or none there is nothing to page through, so the dots and both arrows
            // are hidden.
            if (dotsLayout != null) {
                dotsLayout.setVisibility(View.GONE);
            }
            if (prevButton != null) {
                prevButton.setVisibility(View.GONE);
            }
            if (nextButton != null) {
                nextButton.setVisibility(View.GONE);
            }
        }
        // An index with no URL is passed on as an empty string, so loadPhoto shows the placeholder
        // instead of starting a load.
        String url = (String) CollectionUtils.getOrNull(photos, state.index);
        activity.loadPhoto(imageView, url == null ? "" : url, progressBar);
    }

    @Override
    public final void attachBaseContext(Context context) {
        // The base context is replaced before super runs, so this activity's resources and strings
        // resolve through the context built by AnimUtils.
        super.attachBaseContext(AnimUtils.createLocalizedContext(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode is applied before the layout is inflated. When the key has never been
        // written, the default of true selects dark mode.
        SharedPreferences prefs = getSharedPreferences("app_theme_prefs", Context.MODE_PRIVATE);
        boolean isDark = prefs.getBoolean("is_dark_theme", true);
        if (isDark) {
            ThemeUtils.applyNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            ThemeUtils.applyNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        binding = ActivityFineDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        CoordinatorLayout root = binding.getRoot();
        ViewCompat.setOnApplyWindowInsetsListener(root, new ListenerWrapper(this, 5));

        // Anything that is missing or is not a FineItem ends the activity right away, and no view
        // is filled.
        Serializable extra = getIntent().getSerializableExtra("EXTRA_FINE_ITEM");
        FineItem fine;
        if (extra instanceof FineItem) {
            fine = (FineItem) extra;
        } else {
            fine = null;
        }
        if (fine == null) {
            finish();
            return;
        }

        binding.tvDetailActHeader.setText(fine.getActNumber() + " \u2022 " + fine.getJurisdiction());
        binding.tvDetailStatusBadge.setText(fine.getStatus());

        // The paid badge is used only when the status contains "PAGADA". Any other status,
        // including an empty one, gets the unpaid badge.
        if (StringSearch.containsString(fine.getStatus(), "PAGADA")) {
            binding.tvDetailStatusBadge.setBackgroundResource(R.drawable.badge_status_pagada);
        } else {
            binding.tvDetailStatusBadge.setBackgroundResource(R.drawable.badge_status_impaga);
        }

        binding.cardPhotoEvidence.setVisibility(View.VISIBLE);

        List photosList = fine.getPhotos();
        // The first entry of the photo list wins. The single photo URL is used only when the list
        // yields nothing.
        String firstUrl = (String) CollectionUtils.firstOrNull(photosList);
        if (firstUrl == null) {
            firstUrl = fine.getPhotoUrl();
        }

        loadPhoto(binding.ivFinePhotoEvidence, firstUrl, binding.pbPhotoLoading);

        // Worked label: three photos give formatCount(3, " fotos"), one gives "1 foto", and an
        // empty list gives "Foto" for the single-URL case.
        int totalPhotos = fine.getPhotos().size();
        String label;
        if (totalPhotos > 1) {
            label = HashUtils.formatCount(totalPhotos, " fotos");
        } else if (totalPhotos == 1) {
            label = "1 foto";
        } else {
            label = "Foto";
        }
        binding.tvPhotoTypeBadge.setText(label);

        // The same listener class also serves the pay and download buttons; the last argument (0,
        // 1, 2) tells the three uses apart.
        binding.cardPhotoEvidence.setOnClickListener(new FineDetailClickListener(this, fine, 0));

        binding.tvDetailDescription.setText(fine.getInfractionDescription());

        String location = fine.getLocation();
        // Example: "Av. X 1234, (Cine Y, CABA)" splits into "Av. X 1234, " and "Cine Y, CABA)".
        // The first part is trimmed, its trailing comma is stripped and ", CABA" is added, giving
        // "Av. X 1234, CABA". The second part loses ")" and the region tag, giving "Cine Y".
        if (StringUtils.containsText(location, "(", true)) {
            List parts = StringUtils.splitText(location, new String[]{"("});
            String partWithoutCinemometer = StringUtils.trimText((String) parts.get(0)).toString();
            String stickLocation = StringUtils.stripTrailing(partWithoutCinemometer, ",");
            if (StringUtils.containsText(location, "CABA", false)) {
                stickLocation = stickLocation.concat(", CABA");
            } else if (StringUtils.containsText(location, "PBA", false)) {
                stickLocation = stickLocation.concat(", PBA");
            } else {
                stickLocation = stickLocation.concat("");
            }

            // Only the segment after the first "(" is read. When there is none, the
            // homologated-radar string is shown instead.
            String cinometerRaw = (String) CollectionUtils.getOrNull(parts, 1);
            String cleanCinemometro = null;
            if (cinometerRaw != null) {
                cleanCinemometro = StringUtils.trimText(StringSearch.replaceText(
                        StringSearch.replaceText(StringSearch.replaceText(cinometerRaw, ")", ""), ", CABA", ""),
                        ", PBA", "")).toString();
            }
            if (cleanCinemometro == null) {
                cleanCinemometro = getString(R.string.ui_fine_radar_homologated);
            }

            binding.tvDetailLocation.setText(stickLocation);
            binding.tvDetailCinemometro.setText(cleanCinemometro);
            binding.layoutDetailCinemometroRow.setVisibility(View.VISIBLE);
        } else {
            binding.tvDetailLocation.setText(fine.getLocation());

            // Without parentheses the cinemometer row is hidden when there is no photo and no
            // radar text. It is also hidden for PBA jurisdictions; any other case shows the
            // generic camera-enforcement label.
            if (!fine.getHasPhoto() && StringUtils.isBlankOrEmpty(fine.getRadarSpeed())) {
                binding.layoutDetailCinemometroRow.setVisibility(View.GONE);
            } else {
                boolean isPbaRegion = StringSearch.containsString(fine.getJurisdiction(), "PBA");
                if (isPbaRegion) {
                    binding.layoutDetailCinemometroRow.setVisibility(View.GONE);
                } else {
                    binding.tvDetailCinemometro.setText(getString(R.string.ui_fine_camera_enforcement));
                    binding.layoutDetailCinemometroRow.setVisibility(View.VISIBLE);
                }
            }
        }

        binding.tvDetailDateTime.setText(fine.getDateTime());

        if (StringUtils.isBlankOrEmpty(fine.getDueDate())) {
            binding.layoutDetailDueDateRow.setVisibility(View.GONE);
        } else {
            binding.layoutDetailDueDateRow.setVisibility(View.VISIBLE);
            // The expired and on-time formats both take the raw due date, and their fixed colours
            // are red and green.
            if (fine.isExpired()) {
                binding.tvDetailDueDate.setText(getString(R.string.ui_fine_due_expired_format, fine.getDueDate()));
                binding.tvDetailDueDate.setTextColor(Color.parseColor("#DC2626"));
            } else {
                binding.tvDetailDueDate.setText(getString(R.string.ui_fine_due_on_time_format, fine.getDueDate()));
                binding.tvDetailDueDate.setTextColor(Color.parseColor("#16A34A"));
            }
        }

        // The radar field may carry the court name instead of a speed
        String rawRadar = fine.getRadarSpeed();
        String courtText = rawRadar;
        // The court row is filled only when the radar text mentions "juzgado", "asiento" or "san
        // isidro" (case ignored). Any other text is replaced by an empty string, which hides the
        // row below.
        if (!StringUtils.containsText(rawRadar, "juzgado", true)) {
            if (StringUtils.containsText(rawRadar, "asiento", true)) {
                courtText = rawRadar;
            } else if (StringUtils.containsText(rawRadar, "san isidro", true)) {
                courtText = rawRadar;
            } else {
                courtText = "";
            }
        }

        // The lightning sign is removed and the text trimmed, so a value made of only that sign
        // also hides the row.
        String cleanedCourt = StringUtils.trimText(StringSearch.replaceText(courtText, "\u26a1", "")).toString();
        if (StringUtils.isBlankOrEmpty(cleanedCourt)) {
            binding.layoutDetailJuzgadoRow.setVisibility(View.GONE);
        } else {
            binding.layoutDetailJuzgadoRow.setVisibility(View.VISIBLE);
            binding.tvDetailJuzgado.setText(cleanedCourt);
        }

        String radar = fine.getRadarSpeed();
        // The radar row appears only when the text contains "km/h". This keeps court names carried
        // in the same field out of the speed row.
        if (!StringUtils.isBlankOrEmpty(radar)) {
            boolean hasKm = StringUtils.containsText(radar, "km/h", true);
            if (hasKm) {
                binding.layoutDetailRadarRow.setVisibility(View.VISIBLE);
                binding.tvDetailRadarSpeed.setText(fine.getRadarSpeed());
            } else {
                binding.layoutDetailRadarRow.setVisibility(View.GONE);
            }
        } else {
            binding.layoutDetailRadarRow.setVisibility(View.GONE);
        }

        // Zero or negative points hide the row, so only positive scoring is printed.
        if (fine.getScoringPoints() > 0) {
            binding.layoutDetailScoringRow.setVisibility(View.VISIBLE);
            binding.tvDetailScoring.setText(getString(R.string.ui_fine_scoring_points_detail,
                    Integer.valueOf(fine.getScoringPoints())));
        } else {
            binding.layoutDetailScoringRow.setVisibility(View.GONE);
        }

        binding.tvDetailOriginalAmount.setText(fine.getFormattedAmount());

        // An expired fine shows no discount row and charges the full amount. Otherwise the same
        // formatted discount figure fills both the deduction, prefixed with "-", and the final
        // amount.
        if (fine.isExpired()) {
            binding.layoutDetailDiscountRow.setVisibility(View.GONE);
            binding.tvDetailBenefitSubtitle.setText(getString(R.string.ui_fine_expired_100));
            binding.tvDetailFinalAmount.setText(fine.getFormattedAmount());
        } else {
            binding.layoutDetailDiscountRow.setVisibility(View.VISIBLE);
            binding.tvDetailDiscountCalculated.setText("-" + fine.getFormattedDiscountAmount());
            binding.tvDetailBenefitSubtitle.setText(getString(R.string.ui_fine_benefit_on_time_50));
            binding.tvDetailFinalAmount.setText(fine.getFormattedDiscountAmount());
        }

        binding.btnBackDetail.setOnClickListener(new BackClickListener(this, 1));

        binding.btnPayOfficial.setOnClickListener(new FineDetailClickListener(this, fine, 1));

        binding.btnDownloadActa.setOnClickListener(new FineDetailClickListener(this, fine, 2));
    }

    public final void loadPhoto(ImageView imageView, String url, ProgressBar progressBar) {
        // A blank URL never reaches the cache or the loader; the placeholder is shown and any
        // spinner is hidden.
        if (StringUtils.isBlankOrEmpty(url)) {
            imageView.setImageResource(R.drawable.bg_photo_placeholder);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }

        // The cache is keyed by URL and shared across loads, so a photo fetched once is shown at
        // once, without a spinner.
        Bitmap cached = (Bitmap) FinePhotoCache.cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }

        // The placeholder and spinner cover the view while the background load runs, so the
        // previous bitmap is not left on screen.
        imageView.setImageResource(R.drawable.bg_photo_placeholder);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The tag lets the loader skip views that were reused for another photo
        imageView.setTag(url);

        // The load runs in a scope on the IO dispatcher. The coroutine receives this activity, the
        // URL, the spinner and the view, and that is where the fetched bitmap is delivered.
        CoroutineLauncher.launch(ActivityGuard.contextScope(IoDispatcher.instance), null, null,
                (scope, continuation) -> new PhotoLoadCoroutine().runFineDetail(this, url, progressBar, imageView, (Continuation) continuation), 3);
    }

    public final void openUrl(String url) {
        // Blank URLs are ignored, so no browser or chooser is opened for a missing link.
        if (StringUtils.isBlankOrEmpty(url)) {
            return;
        }

        try {
            TabsIntentBuilder builder = new TabsIntentBuilder();
            ((Intent) builder.intent).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            TabsIntentBuilder.TabsIntent tabsIntent = builder.build();
            Intent intent = (Intent) tabsIntent.intent;
            intent.setData(Uri.parse(url));
            // The options bundle built with the tab is passed along, so the custom tab's launch
            // options are applied.
            startActivity(intent, (Bundle) tabsIntent.options);
        } catch (Exception e) {
            // Any exception while building or starting the custom tab falls back to a plain
            // ACTION_VIEW intent for the same URL.
            Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(fallback);
        }
    }

}
