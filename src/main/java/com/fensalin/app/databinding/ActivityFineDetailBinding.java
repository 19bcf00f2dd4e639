/*
 * Gives the fine detail screen typed, final references to thirty child views of the
 * activity_fine_detail layout plus its root. inflate builds the tree and passes it to bind, which
 * resolves each child by ID in a fixed order and casts it to the declared type. Only when every
 * lookup is non-null does bind call the private constructor. The root CoordinatorLayout is not
 * looked up but cast directly, and is stored twice, as rootView and as coordinatorFineDetail. The
 * class keeps no other state and sets nothing on the views; it only hands out references.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ViewLookup;

public final class ActivityFineDetailBinding {
    /**
     * Same object as coordinatorFineDetail; kept private and exposed through getRoot and
     * getRootView.
     */
    private final CoordinatorLayout rootView;

    /**
     * A MaterialCardView despite the btn prefix: bind casts whatever sits under R.id.btnBackDetail
     * to that type, so putting a different widget type under this ID in the layout makes bind
     * throw ClassCastException.
     */
    public final MaterialCardView btnBackDetail;

    /**
     * Both action buttons are MaterialButton; the binding only holds them and registers no click
     * handling of its own.
     */
    public final MaterialButton btnDownloadActa;

    public final MaterialButton btnPayOfficial;

    /**
     * The photo card and ivFinePhotoEvidence are two independent lookups; nothing here checks that
     * the image sits inside the card.
     */
    public final MaterialCardView cardPhotoEvidence;

    /**
     * Same reference as rootView: bind casts the root it was given rather than searching for a
     * child, so a layout whose root is not a CoordinatorLayout fails with ClassCastException at
     * that cast.
     */
    public final CoordinatorLayout coordinatorFineDetail;

    public final ImageView ivFinePhotoEvidence;

    /**
     * The six layoutDetail*Row fields are LinearLayouts declared beside same-named tvDetail* text
     * views. Each row and its text view come from separate lookups, and the binding neither shows,
     * hides nor fills either one.
     */
    public final LinearLayout layoutDetailCinemometroRow;

    public final LinearLayout layoutDetailDiscountRow;

    public final LinearLayout layoutDetailDueDateRow;

    public final LinearLayout layoutDetailJuzgadoRow;

    public final LinearLayout layoutDetailRadarRow;

    public final LinearLayout layoutDetailScoringRow;

    public final LinearLayout layoutFixedHeader;

    public final LinearLayout layoutPhotoCountBadge;

    /**
     * A framework ProgressBar; any other widget type under R.id.pbPhotoLoading fails the cast in
     * bind.
     */
    public final ProgressBar pbPhotoLoading;

    /**
     * The androidx NestedScrollView; a layout that uses another scroll container type under this
     * ID fails the cast in bind.
     */
    public final NestedScrollView scrollFineDetail;

    public final TextView tvDetailActHeader;

    public final TextView tvDetailBenefitSubtitle;

    public final TextView tvDetailCinemometro;

    public final TextView tvDetailDateTime;

    public final TextView tvDetailDescription;

    public final TextView tvDetailDiscountCalculated;

    public final TextView tvDetailDueDate;

    /**
     * tvDetailOriginalAmount, tvDetailDiscountCalculated and tvDetailFinalAmount are plain
     * TextViews; this class does no arithmetic and holds no amounts, so whatever they show is set
     * by other code.
     */
    public final TextView tvDetailFinalAmount;

    public final TextView tvDetailJuzgado;

    public final TextView tvDetailLocation;

    public final TextView tvDetailOriginalAmount;

    public final TextView tvDetailRadarSpeed;

    public final TextView tvDetailScoring;

    public final TextView tvDetailStatusBadge;

    /**
     * Last lookup in bind, so its ID is the one reported when every other view is present but this
     * one is not.
     */
    public final TextView tvPhotoTypeBadge;

    /**
     * Typed as CoordinatorLayout; getRootView returns the same object widened to View.
     */
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses no parent, so the root's layout_ attributes have no parent to build LayoutParams from
     * and nothing is attached; use the three-argument overload when the tree must go into a
     * ViewGroup.
     */
    public static ActivityFineDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Private and called only from bind, after every lookup has succeeded, so each field of a
     * constructed instance is non-null. Arguments are positional and many share a type: fifteen
     * TextViews, eight LinearLayouts, two MaterialCardViews and two MaterialButtons. Reordering
     * parameters here without matching the call in bind would still compile but wire views to the
     * wrong fields.
     */
    private ActivityFineDetailBinding(CoordinatorLayout rootView, MaterialCardView btnBackDetail, MaterialButton btnDownloadActa, MaterialButton btnPayOfficial, MaterialCardView cardPhotoEvidence, CoordinatorLayout coordinatorFineDetail, ImageView ivFinePhotoEvidence, LinearLayout layoutDetailCinemometroRow, LinearLayout layoutDetailDiscountRow, LinearLayout layoutDetailDueDateRow, LinearLayout layoutDetailJuzgadoRow, LinearLayout layoutDetailRadarRow, LinearLayout layoutDetailScoringRow, LinearLayout layoutFixedHeader, LinearLayout layoutPhotoCountBadge, ProgressBar pbPhotoLoading, NestedScrollView scrollFineDetail, TextView tvDetailActHeader, TextView tvDetailBenefitSubtitle, TextView tvDetailCinemometro, TextView tvDetailDateTime, TextView tvDetailDescription, TextView tvDetailDiscountCalculated, TextView tvDetailDueDate, TextView tvDetailFinalAmount, TextView tvDetailJuzgado, TextView tvDetailLocation, TextView tvDetailOriginalAmount, TextView tvDetailRadarSpeed, TextView tvDetailScoring, TextView tvDetailStatusBadge, TextView tvPhotoTypeBadge) {
        this.rootView = rootView;
        this.btnBackDetail = btnBackDetail;
        this.btnDownloadActa = btnDownloadActa;
        this.btnPayOfficial = btnPayOfficial;
        this.cardPhotoEvidence = cardPhotoEvidence;
        this.coordinatorFineDetail = coordinatorFineDetail;
        this.ivFinePhotoEvidence = ivFinePhotoEvidence;
        this.layoutDetailCinemometroRow = layoutDetailCinemometroRow;
        this.layoutDetailDiscountRow = layoutDetailDiscountRow;
        this.layoutDetailDueDateRow = layoutDetailDueDateRow;
        this.layoutDetailJuzgadoRow = layoutDetailJuzgadoRow;
        this.layoutDetailRadarRow = layoutDetailRadarRow;
        this.layoutDetailScoringRow = layoutDetailScoringRow;
        this.layoutFixedHeader = layoutFixedHeader;
        this.layoutPhotoCountBadge = layoutPhotoCountBadge;
        this.pbPhotoLoading = pbPhotoLoading;
        this.scrollFineDetail = scrollFineDetail;
        this.tvDetailActHeader = tvDetailActHeader;
        this.tvDetailBenefitSubtitle = tvDetailBenefitSubtitle;
        this.tvDetailCinemometro = tvDetailCinemometro;
        this.tvDetailDateTime = tvDetailDateTime;
        this.tvDetailDescription = tvDetailDescription;
        this.tvDetailDiscountCalculated = tvDetailDiscountCalculated;
        this.tvDetailDueDate = tvDetailDueDate;
        this.tvDetailFinalAmount = tvDetailFinalAmount;
        this.tvDetailJuzgado = tvDetailJuzgado;
        this.tvDetailLocation = tvDetailLocation;
        this.tvDetailOriginalAmount = tvDetailOriginalAmount;
        this.tvDetailRadarSpeed = tvDetailRadarSpeed;
        this.tvDetailScoring = tvDetailScoring;
        this.tvDetailStatusBadge = tvDetailStatusBadge;
        this.tvPhotoTypeBadge = tvPhotoTypeBadge;
    }

    /**
     * Accepts any view whose tree holds the activity_fine_detail IDs, including one not built by
     * inflate. Each step sets id, looks the view up and casts it, and goes deeper only on a
     * non-null result, so the first missing view ends the chain and later ones are never searched.
     * Example: if only R.id.tvDetailJuzgado is absent, the twenty-three lookups before it run, the
     * six after it are skipped, and the message names tvDetailJuzgado.
     */
    public static ActivityFineDetailBinding bind(View rootView) {
        String missingId;
        // Starts at the first ID so a failure on the very first lookup still reports a real name;
        // every later step overwrites it before its own lookup.
        int id = R.id.btnBackDetail;
        // The cast runs before the null check, so a view with the right ID but another type raises
        // ClassCastException instead of producing the missing-view message.
        MaterialCardView btnBackDetail = (MaterialCardView) ViewLookup.findRequiredView(R.id.btnBackDetail, rootView);
        if (btnBackDetail != null) {
            id = R.id.btnDownloadActa;
            MaterialButton btnDownloadActa = (MaterialButton) ViewLookup.findRequiredView(R.id.btnDownloadActa, rootView);
            if (btnDownloadActa != null) {
                id = R.id.btnPayOfficial;
                MaterialButton btnPayOfficial = (MaterialButton) ViewLookup.findRequiredView(R.id.btnPayOfficial, rootView);
                if (btnPayOfficial != null) {
                    id = R.id.cardPhotoEvidence;
                    MaterialCardView cardPhotoEvidence = (MaterialCardView) ViewLookup.findRequiredView(R.id.cardPhotoEvidence, rootView);
                    if (cardPhotoEvidence != null) {
                        // No lookup and no id update here: the root itself is the coordinator, so
                        // there is no null branch for it. It is cast only after the first four
                        // lookups succeed, so an earlier failure is reported before a wrong root
                        // type is noticed.
                        CoordinatorLayout coordinatorFineDetail = (CoordinatorLayout) rootView;
                        id = R.id.ivFinePhotoEvidence;
                        ImageView ivFinePhotoEvidence = (ImageView) ViewLookup.findRequiredView(R.id.ivFinePhotoEvidence, rootView);
                        if (ivFinePhotoEvidence != null) {
                            id = R.id.layoutDetailCinemometroRow;
                            LinearLayout layoutDetailCinemometroRow = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutDetailCinemometroRow, rootView);
                            if (layoutDetailCinemometroRow != null) {
                                id = R.id.layoutDetailDiscountRow;
                                LinearLayout layoutDetailDiscountRow = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutDetailDiscountRow, rootView);
                                if (layoutDetailDiscountRow != null) {
                                    id = R.id.layoutDetailDueDateRow;
                                    LinearLayout layoutDetailDueDateRow = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutDetailDueDateRow, rootView);
                                    if (layoutDetailDueDateRow != null) {
                                        id = R.id.layoutDetailJuzgadoRow;
                                        LinearLayout layoutDetailJuzgadoRow = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutDetailJuzgadoRow, rootView);
                                        if (layoutDetailJuzgadoRow != null) {
                                            id = R.id.layoutDetailRadarRow;
                                            LinearLayout layoutDetailRadarRow = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutDetailRadarRow, rootView);
                                            if (layoutDetailRadarRow != null) {
                                                id = R.id.layoutDetailScoringRow;
                                                LinearLayout layoutDetailScoringRow = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutDetailScoringRow, rootView);
                                                if (layoutDetailScoringRow != null) {
                                                    id = R.id.layoutFixedHeader;
                                                    LinearLayout layoutFixedHeader = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutFixedHeader, rootView);
                                                    if (layoutFixedHeader != null) {
                                                        id = R.id.layoutPhotoCountBadge;
                                                        LinearLayout layoutPhotoCountBadge = (LinearLayout) ViewLookup.findRequiredView(R.id.layoutPhotoCountBadge, rootView);
                                                        if (layoutPhotoCountBadge != null) {
                                                            id = R.id.pbPhotoLoading;
                                                            // Every looked-up view is required: a null at any
                                                            // step, this one included, aborts the whole binding,
                                                            // not just this field.
                                                            ProgressBar pbPhotoLoading = (ProgressBar) ViewLookup.findRequiredView(R.id.pbPhotoLoading, rootView);
                                                            if (pbPhotoLoading != null) {
                                                                id = R.id.scrollFineDetail;
                                                                NestedScrollView scrollFineDetail = (NestedScrollView) ViewLookup.findRequiredView(R.id.scrollFineDetail, rootView);
                                                                if (scrollFineDetail != null) {
                                                                    id = R.id.tvDetailActHeader;
                                                                    TextView tvDetailActHeader = (TextView) ViewLookup.findRequiredView(R.id.tvDetailActHeader, rootView);
                                                                    if (tvDetailActHeader != null) {
                                                                        id = R.id.tvDetailBenefitSubtitle;
                                                                        TextView tvDetailBenefitSubtitle = (TextView) ViewLookup.findRequiredView(R.id.tvDetailBenefitSubtitle, rootView);
                                                                        if (tvDetailBenefitSubtitle != null) {
                                                                            id = R.id.tvDetailCinemometro;
                                                                            TextView tvDetailCinemometro = (TextView) ViewLookup.findRequiredView(R.id.tvDetailCinemometro, rootView);
                                                                            if (tvDetailCinemometro != null) {
                                                                                id = R.id.tvDetailDateTime;
                                                                                TextView tvDetailDateTime = (TextView) ViewLookup.findRequiredView(R.id.tvDetailDateTime, rootView);
                                                                                if (tvDetailDateTime != null) {
                                                                                    id = R.id.tvDetailDescription;
                                                                                    TextView tvDetailDescription = (TextView) ViewLookup.findRequiredView(R.id.tvDetailDescription, rootView);
                                                                                    if (tvDetailDescription != null) {
                                                                                        id = R.id.tvDetailDiscountCalculated;
                                                                                        TextView tvDetailDiscountCalculated = (TextView) ViewLookup.findRequiredView(R.id.tvDetailDiscountCalculated, rootView);
                                                                                        if (tvDetailDiscountCalculated != null) {
                                                                                            id = R.id.tvDetailDueDate;
                                                                                            TextView tvDetailDueDate = (TextView) ViewLookup.findRequiredView(R.id.tvDetailDueDate, rootView);
                                                                                            if (tvDetailDueDate != null) {
                                                                                                id = R.id.tvDetailFinalAmount;
                                                                                                TextView tvDetailFinalAmount = (TextView) ViewLookup.findRequiredView(R.id.tvDetailFinalAmount, rootView);
                                                                                                if (tvDetailFinalAmount != null) {
                                                                                                    id = R.id.tvDetailJuzgado;
                                                                                                    TextView tvDetailJuzgado = (TextView) ViewLookup.findRequiredView(R.id.tvDetailJuzgado, rootView);
                                                                                                    if (tvDetailJuzgado != null) {
                                                                                                        id = R.id.tvDetailLocation;
                                                                                                        TextView tvDetailLocation = (TextView) ViewLookup.findRequiredView(R.id.tvDetailLocation, rootView);
                                                                                                        if (tvDetailLocation != null) {
                                                                                                            id = R.id.tvDetailOriginalAmount;
                                                                                                            TextView tvDetailOriginalAmount = (TextView) ViewLookup.findRequiredView(R.id.tvDetailOriginalAmount, rootView);
                                                                                                            if (tvDetailOriginalAmount != null) {
                                                                                                                id = R.id.tvDetailRadarSpeed;
                                                                                                                TextView tvDetailRadarSpeed = (TextView) ViewLookup.findRequiredView(R.id.tvDetailRadarSpeed, rootView);
                                                                                                                if (tvDetailRadarSpeed != null) {
                                                                                                                    id = R.id.tvDetailScoring;
                                                                                                                    TextView tvDetailScoring = (TextView) ViewLookup.findRequiredView(R.id.tvDetailScoring, rootView);
                                                                                                                    if (tvDetailScoring != null) {
                                                                                                                        id = R.id.tvDetailStatusBadge;
                                                                                                                        TextView tvDetailStatusBadge = (TextView) ViewLookup.findRequiredView(R.id.tvDetailStatusBadge, rootView);
                                                                                                                        if (tvDetailStatusBadge != null) {
                                                                                                                            id = R.id.tvPhotoTypeBadge;
                                                                                                                            TextView tvPhotoTypeBadge = (TextView) ViewLookup.findRequiredView(R.id.tvPhotoTypeBadge, rootView);
                                                                                                                            if (tvPhotoTypeBadge != null) {
                                                                                                                                // Reached only when all thirty lookups returned
                                                                                                                                // non-null. coordinatorFineDetail is passed twice,
                                                                                                                                // first as rootView and again as its own field, and
                                                                                                                                // the argument order must match the constructor's
                                                                                                                                // parameter order exactly.
                                                                                                                                return new ActivityFineDetailBinding(coordinatorFineDetail, btnBackDetail, btnDownloadActa, btnPayOfficial, cardPhotoEvidence, coordinatorFineDetail, ivFinePhotoEvidence, layoutDetailCinemometroRow, layoutDetailDiscountRow, layoutDetailDueDateRow, layoutDetailJuzgadoRow, layoutDetailRadarRow, layoutDetailScoringRow, layoutFixedHeader, layoutPhotoCountBadge, pbPhotoLoading, scrollFineDetail, tvDetailActHeader, tvDetailBenefitSubtitle, tvDetailCinemometro, tvDetailDateTime, tvDetailDescription, tvDetailDiscountCalculated, tvDetailDueDate, tvDetailFinalAmount, tvDetailJuzgado, tvDetailLocation, tvDetailOriginalAmount, tvDetailRadarSpeed, tvDetailScoring, tvDetailStatusBadge, tvPhotoTypeBadge);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the integer ID into a
        // readable name, giving for example "Missing required view with ID:
        // com.fensalin.app:id/tvPhotoTypeBadge".
        missingId = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        // If fail does not throw, control falls through to the null return, so any caller of bind
        // must be ready for a null binding.
        Checks.fail(missingId);
        return null;
    }

    public static ActivityFineDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the inflater uses parent only to build the root's
        // LayoutParams; with true, inflate would return parent instead of the inflated root, which
        // bind needs.
        View root = inflater.inflate(R.layout.activity_fine_detail, parent, false);
        // With attachToParent true a null parent throws NullPointerException on addView; the
        // one-argument overload passes false and never reaches it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so when a view is missing the root has already been added to
        // parent.
        return bind(root);
    }

    /**
     * Returns the same object as getRoot, typed as plain View.
     */
    public View getRootView() {
        return getRoot();
    }
}
