/*
 * For each emitted state, the collector picks one of three layouts: isDownloading is tested first,
 * then isCompleted, and otherwise the card is hidden. The theme's colorPrimary is resolved again
 * on every emission and tints the progress layout and the completed-state link text. Every view
 * access re-reads activity.binding, so a null binding at any step ends in throwLateinitError. emit
 * never suspends and always returns Unit.INSTANCE.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;

import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.ui.MainActivity;
import com.google.android.material.R;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

// Renders the home map-download card (progress, success or hidden) for each
// emitted MapDownloadState.
public final class MapDownloadProgressCollector implements FlowCollector {
    public final MainActivity activity;

    public MapDownloadProgressCollector(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Any emitted value that is not a MapDownloadState throws ClassCastException here.
        MapDownloadState hudMapDownloadState = (MapDownloadState) value;
        TypedValue typedValue = new TypedValue();
        MainActivity mainActivity = this.activity;

        // resolveAttribute with resolveRefs true follows theme references down to the color
        // itself; if the theme defines no colorPrimary, a fixed fallback color is used instead.
        int primaryColor = mainActivity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)
                ? typedValue.data
                : Color.parseColor("#38BDF8");

        // Because isDownloading is checked before isCompleted, a state with both flags set renders
        // as in progress.
        if (hudMapDownloadState.isDownloading) {
            ActivityMainBinding binding = mainActivity.binding;
            if (binding == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding.cardHomeMapDownload.setVisibility(View.VISIBLE);

            ActivityMainBinding binding2 = mainActivity.binding;
            if (binding2 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding2.cardHomeMapDownload.setStrokeColor(primaryColor);

            ActivityMainBinding binding3 = mainActivity.binding;
            if (binding3 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding3.ivHomeDownloadIcon.setImageResource(com.fensalin.app.R.drawable.ic_download);

            ActivityMainBinding binding4 = mainActivity.binding;
            if (binding4 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding4.ivHomeDownloadIcon.setImageTintList(ColorStateList.valueOf(primaryColor));

            // With an empty queue the title names the single map, e.g. mapName "Cordoba" gives
            // "Descargando Cordoba"; any queued name switches to the generic multi-map title.
            boolean queueEmpty = hudMapDownloadState.queuedNames.isEmpty();
            ActivityMainBinding binding5 = mainActivity.binding;
            if (binding5 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding5.tvHomeDownloadTitle.setText(queueEmpty
                    ? StringUtils2.concat("Descargando ", hudMapDownloadState.mapName)
                    : "Descargando varios mapas...");

            ActivityMainBinding binding6 = mainActivity.binding;
            if (binding6 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            // %.1f rounds to one decimal using the default locale, so 12.345 becomes "12.3 MB
            // descargados", or "12,3" where the comma is the decimal separator. Arrays.copyOf only
            // re-wraps the one-element varargs array.
            binding6.tvHomeDownloadSubtitle.setText(String.format("%.1f MB descargados", Arrays.copyOf(
                    new Object[]{Double.valueOf(hudMapDownloadState.downloadedMb)}, 1)));

            ActivityMainBinding binding7 = mainActivity.binding;
            if (binding7 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding7.tvHomeDownloadPercent.setVisibility(View.VISIBLE);

            ActivityMainBinding binding8 = mainActivity.binding;
            if (binding8 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            // progressPercent is shown as plain text with a percent sign (42 gives "42%"), and the
            // same value drives the progress bar below.
            binding8.tvHomeDownloadPercent.setText(hudMapDownloadState.progressPercent + "%");

            ActivityMainBinding binding9 = mainActivity.binding;
            if (binding9 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding9.progressHomeDownload.setVisibility(View.VISIBLE);

            ActivityMainBinding binding10 = mainActivity.binding;
            if (binding10 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            // Indeterminate mode is turned off before setProgress so the bar shows the actual
            // percentage rather than an endless animation.
            binding10.progressHomeDownload.setIndeterminate(false);

            ActivityMainBinding binding11 = mainActivity.binding;
            if (binding11 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding11.progressHomeDownload.setProgress(hudMapDownloadState.progressPercent);

            ActivityMainBinding binding12 = mainActivity.binding;
            if (binding12 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            // The close button stays hidden while a download runs; it is shown only in the
            // completed layout.
            binding12.btnCloseHomeDownload.setVisibility(View.GONE);
        } else if (hudMapDownloadState.isCompleted) {
            ActivityMainBinding binding2 = mainActivity.binding;
            if (binding2 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding2.cardHomeMapDownload.setVisibility(View.VISIBLE);

            ActivityMainBinding binding3 = mainActivity.binding;
            if (binding3 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding3.cardHomeMapDownload.setStrokeColor(Color.parseColor("#10B981"));

            ActivityMainBinding binding4 = mainActivity.binding;
            if (binding4 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding4.ivHomeDownloadIcon.setImageResource(com.fensalin.app.R.drawable.ic_check);

            ActivityMainBinding binding5 = mainActivity.binding;
            if (binding5 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding5.ivHomeDownloadIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#10B981")));

            // The plural wording is used when the state reports multiple downloads or when at
            // least two offline regions are installed. For example, one finished map plus one
            // already installed gives a size of 2, so the plural text is shown.
            List installedMaps = AppUtils.loadOfflineRegions(mainActivity);
            boolean multi = hudMapDownloadState.hasMultiple || installedMaps.size() >= 2;

            // Masking with 0xFFFFFF drops the alpha byte, and %06X pads the result to six
            // uppercase hex digits, e.g. 0xFF0080FF becomes "#0080FF", which is the form the font
            // tag accepts.
            String colorHex = String.format("#%06X", java.util.Arrays.copyOf(new Object[]{Integer.valueOf(primaryColor & 16777215)}, 1));
            // This plural markup is used only in the multi branch; the single-map branch builds
            // the same font and underline markup around "verlo".
            String clickable = "Podes verlos haciendo clic <font color='" + colorHex + "'><u>acá</u></font>";

            if (multi) {
                ActivityMainBinding binding6 = mainActivity.binding;
                if (binding6 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
                binding6.tvHomeDownloadTitle.setText(mainActivity.getString(com.fensalin.app.R.string.maps_downloads_success));

                ActivityMainBinding binding7 = mainActivity.binding;
                if (binding7 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
                // FROM_HTML_MODE_LEGACY turns the font color and u tags into spans, so "acá" shows
                // underlined in the primary color.
                binding7.tvHomeDownloadSubtitle.setText(Html.fromHtml(clickable, Html.FROM_HTML_MODE_LEGACY));
            } else {
                ActivityMainBinding binding7 = mainActivity.binding;
                if (binding7 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
                binding7.tvHomeDownloadTitle.setText(mainActivity.getString(com.fensalin.app.R.string.maps_download_success));

                ActivityMainBinding binding8 = mainActivity.binding;
                if (binding8 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
                binding8.tvHomeDownloadSubtitle.setText(Html.fromHtml(
                        "Podes verlo haciendo clic <font color='" + colorHex + "'><u>acá</u></font>",
                        Html.FROM_HTML_MODE_LEGACY));
            }

            ActivityMainBinding binding9 = mainActivity.binding;
            if (binding9 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding9.tvHomeDownloadPercent.setVisibility(View.GONE);

            ActivityMainBinding binding10 = mainActivity.binding;
            if (binding10 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            binding10.progressHomeDownload.setVisibility(View.GONE);

            ActivityMainBinding binding11 = mainActivity.binding;
            if (binding11 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            // The close button is shown only here, once the download has finished.
            binding11.btnCloseHomeDownload.setVisibility(View.VISIBLE);
        } else {
            ActivityMainBinding binding2 = mainActivity.binding;
            if (binding2 == null) { BikerHelpersKt.throwLateinitError("binding"); throw null; }
            // Only the card's visibility changes in this case; the inner views keep whatever the
            // last shown layout set.
            binding2.cardHomeMapDownload.setVisibility(View.GONE);
        }

        // The continuation is never used, because every update runs synchronously inside emit.
        return Unit.INSTANCE;
    }
}
