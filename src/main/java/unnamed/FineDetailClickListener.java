/*
 * Click listener for a fine's detail screen whose actionType selects the behaviour. Type 0 builds
 * and shows a photo zoom dialog, and every other type opens the fine's payment URL through the
 * activity. The dialog path inflates the layout and creates a main-thread Handler shared by the
 * copy action and the dismiss listener. It then builds the photo list and connects swipe, zoom and
 * navigation listeners that all receive the same FineDetailState and list. It fills the caption
 * text by jurisdiction, shows the current photo, and then displays the dialog.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensalin.app.R;
import com.fensalin.app.model.FineItem;
import com.fensalin.app.ui.FineDetailActivity;
import com.fensalin.app.ui.ZoomableImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class FineDetailClickListener implements View.OnClickListener {
    /**
     * 0 opens the photo dialog. 1 and any other value open the payment link.
     */
    public final int actionType;
    public final FineDetailActivity activity;
    public final FineItem item;

    public FineDetailClickListener(FineDetailActivity fineDetailActivity, FineItem fineItem, int type) {
        this.actionType = type;
        this.activity = fineDetailActivity;
        this.item = fineItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.actionType;
        FineItem fineItem = this.item;
        FineDetailActivity fineDetailActivity = this.activity;
        switch (type) {
            case 0: {
                int initialIndex = FineDetailActivity.INITIAL_INDEX;
                FineDetailActivity hostActivity = this.activity;
                View dialogView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_photo_zoom, null);
                // A Kotlin Ref holder that starts with a null element, handed only to
                // PhotoActions.
                Ref.ObjectRef functionReference = new Ref.ObjectRef();
                // The same main-looper Handler goes to PhotoActions and to the dismiss listener,
                // so both post work on the UI thread's queue.
                Handler handler = new Handler(Looper.getMainLooper());
                ImageView copyButton = (ImageView) dialogView.findViewById(R.id.btnCopyActNumber);
                PhotoActions photoActions = new PhotoActions(functionReference, fineItem, hostActivity, copyButton, handler);
                View copyLayout = dialogView.findViewById(R.id.layoutCopyActNumber);
                // Both copy controls share one PhotoActions instance and differ only by selector.
                // Each control is hooked up only when the layout contains it.
                if (copyLayout != null) {
                    copyLayout.setOnClickListener(new PhotoActionClickListener(photoActions, 0));
                }
                if (copyButton != null) {
                    copyButton.setOnClickListener(new PhotoActionClickListener(photoActions, 1));
                }
                List photos = fineItem.getPhotos();
                // Falls back to the single photoUrl when the photo list is empty. For example, no
                // photos and a non-blank URL give a one-element list, and a blank URL gives an
                // empty list.
                if (photos.isEmpty()) {
                    if (!StringsKt.isBlank(fineItem.getPhotoUrl())) {
                        photos = CollectionsKt.listOf(fineItem.getPhotoUrl());
                    } else {
                        photos = CollectionsKt.emptyList();
                    }
                }
                // One state instance is passed to showPhotoAtIndex and to every swipe and
                // navigation listener, so they all act on the same object.
                FineDetailState fineDetailState = new FineDetailState();
                Iterator it = photos.iterator();
                // Preloads every photo URL up front. Each element is cast to String.
                while (it.hasNext()) {
                    FinePhotoCache.preload(hostActivity, (String) it.next());
                }
                LinearLayout dotsLayout = (LinearLayout) dialogView.findViewById(R.id.layoutPhotoDots);
                View prevButton = dialogView.findViewById(R.id.btnPrevPhoto);
                View nextButton = dialogView.findViewById(R.id.btnNextPhoto);
                View resetZoomButton = dialogView.findViewById(R.id.btnResetZoom);
                if (resetZoomButton != null) {
                    // The reset button starts hidden. ZoomChangeListener receives
                    // it along with the other controls.
                    resetZoomButton.setVisibility(View.GONE);
                }
                View zoomHintButton = dialogView.findViewById(R.id.btnZoomHint);
                ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.pbZoomPhotoLoading);
                ZoomableImageView zoomableImageView = (ZoomableImageView) dialogView.findViewById(R.id.ivZoomedPhoto);
                List list = photos;
                // The zoom listener receives the reset and hint buttons, dots and arrows together,
                // so it can update all of them when the zoom changes.
                zoomableImageView.setOnZoomChanged(new ZoomChangeListener(resetZoomButton, zoomHintButton, dotsLayout, prevButton, nextButton, list));
                // Both swipe directions use PhotoSwipeListener with the same shared arguments. The
                // selector 0 or 1 is the only difference.
                zoomableImageView.setOnSwipeLeft(new PhotoSwipeListener(list, fineDetailState, zoomableImageView, prevButton, nextButton, dotsLayout, hostActivity, progressBar, 0));
                zoomableImageView.setOnSwipeRight(new PhotoSwipeListener(list, fineDetailState, zoomableImageView, prevButton, nextButton, dotsLayout, hostActivity, progressBar, 1));
                TextView titleView = (TextView) dialogView.findViewById(R.id.tvZoomHeaderTitle);
                TextView actNumberView = (TextView) dialogView.findViewById(R.id.tvZoomActNumber);
                TextView speedInfoView = (TextView) dialogView.findViewById(R.id.tvZoomSpeedInfo);
                TextView locationInfoView = (TextView) dialogView.findViewById(R.id.tvZoomLocationInfo);
                TextView dateTimeView = (TextView) dialogView.findViewById(R.id.tvZoomDateTime);
                // Case-sensitive substring tests. A jurisdiction containing both "CABA" and "PBA"
                // takes the CABA texts, because that test runs first.
                if (StringsKt.contains(fineItem.getJurisdiction(), "CABA", false)) {
                    titleView.setText(hostActivity.getString(R.string.ui_fine_zoom_gcba_title));
                    actNumberView.setText(hostActivity.getString(R.string.ui_fine_zoom_gcba_subtitle, fineItem.getActNumber()));
                    speedInfoView.setText(hostActivity.getString(R.string.ui_fine_zoom_gcba_caption1));
                    locationInfoView.setText(hostActivity.getString(R.string.ui_fine_zoom_location_format, fineItem.getLocation()));
                    dateTimeView.setText(hostActivity.getString(R.string.ui_fine_zoom_datetime_format, fineItem.getDateTime()));
                } else if (StringsKt.contains(fineItem.getJurisdiction(), "PBA", false)) {
                    titleView.setText(hostActivity.getString(R.string.ui_fine_zoom_pba_title));
                    // The PBA and generic act-number lines are built inline rather than from
                    // string resources.
                    actNumberView.setText("Acta N° " + fineItem.getActNumber() + " • PBA");
                    speedInfoView.setText(hostActivity.getString(R.string.ui_fine_zoom_pba_caption1));
                    locationInfoView.setText(hostActivity.getString(R.string.ui_fine_zoom_location_format, fineItem.getLocation()));
                    dateTimeView.setText(hostActivity.getString(R.string.ui_fine_zoom_datetime_format, fineItem.getDateTime()));
                } else {
                    titleView.setText(hostActivity.getString(R.string.ui_fine_zoom_generic_title));
                    actNumberView.setText("Acta N° " + fineItem.getActNumber());
                    // When the radar speed is blank, the generic caption uses the official-capture
                    // text instead of a speed reading.
                    speedInfoView.setText(StringsKt.isBlank(fineItem.getRadarSpeed()) ? hostActivity.getString(R.string.ui_fine_zoom_official_capture) : hostActivity.getString(R.string.ui_fine_zoom_radar_reading_format, fineItem.getRadarSpeed()));
                    locationInfoView.setText(hostActivity.getString(R.string.ui_fine_zoom_location_format, fineItem.getLocation()));
                    dateTimeView.setText(hostActivity.getString(R.string.ui_fine_zoom_datetime_format, fineItem.getDateTime()));
                }
                // Renders the photo at the shared state's position before the navigation buttons
                // get their listeners.
                FineDetailActivity.showPhotoAtIndex(fineDetailState, zoomableImageView, list, prevButton, nextButton, dotsLayout, hostActivity, progressBar);
                if (prevButton != null) {
                    prevButton.setOnClickListener(new PageNavClickListener(fineDetailState, zoomableImageView, list, prevButton, nextButton, dotsLayout, hostActivity, progressBar));
                }
                if (nextButton != null) {
                    // The next button's listener is built with the list and the image view in
                    // swapped order, which selects a different PageNavClickListener constructor
                    // than the previous button's.
                    nextButton.setOnClickListener(new PageNavClickListener(fineDetailState, list, zoomableImageView, prevButton, nextButton, dotsLayout, hostActivity, progressBar));
                }
                if (resetZoomButton != null) {
                    // Reset and hint buttons both act on the zoomable image and differ only by
                    // selector.
                    resetZoomButton.setOnClickListener(new ZoomClickListener(zoomableImageView, 0));
                }
                if (zoomHintButton != null) {
                    zoomHintButton.setOnClickListener(new ZoomClickListener(zoomableImageView, 1));
                }
                ImageView closeIcon = (ImageView) dialogView.findViewById(R.id.btnCloseZoomDialog);
                MaterialButton closeButton = (MaterialButton) dialogView.findViewById(R.id.btnZoomClose);
                // Cancelable, so the back key or a touch outside can dismiss the dialog as well as
                // the two close controls.
                AlertDialog dialog = new MaterialAlertDialogBuilder(hostActivity).setView(dialogView).setCancelable(true).create();
                Window window = dialog.getWindow();
                if (window != null) {
                    // ColorDrawable(0) is fully transparent, so only the inflated layout's own
                    // background shows.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                closeIcon.setOnClickListener(new DialogCloseListener(dialog, 0));
                closeButton.setOnClickListener(new DialogCloseListener(dialog, 1));
                // The dismiss listener gets the same Handler that PhotoActions posts to.
                dialog.setOnDismissListener(new DialogDismissListener2(handler, 0));
                dialog.show();
                // Posted so that it runs after show() returns and the dialog's views have been
                // laid out, when the image view has a size to fit to.
                zoomableImageView.post(new FitImageRunnable(zoomableImageView, 0));
                return;
            }
            // Types 1 and default do the same thing: open the payment URL.
            case 1: {
                int initialIndex = FineDetailActivity.INITIAL_INDEX;
                fineDetailActivity.openUrl(fineItem.getPaymentUrl());
                return;
            }
            default: {
                fineDetailActivity.openUrl(fineItem.getPaymentUrl());
                return;
            }
        }
    }
}
