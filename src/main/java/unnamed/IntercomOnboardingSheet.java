/*
 * Bottom-sheet fragment that walks the user through five onboarding steps. onViewCreated wires
 * eight buttons to OnboardingClickListener with actions 0 to 7 and shows step 1. showStep makes
 * one step layout visible, restyles the counter and close button, and posts or removes the
 * autoAdvance runnable on a main-thread handler. The binding lives from onCreateView to
 * onDestroyView, which stops pending callbacks and animation before dropping it.
 */
package unnamed;

import android.animation.Animator;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fensalin.app.R;
import com.fensalin.app.databinding.BottomSheetIntercomOnboardingBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Iterator;
import java.util.List;

public final class IntercomOnboardingSheet extends BottomSheetDialogFragment {
    /**
     * Null outside the view's lifetime, so showStep must only run while the view exists.
     */
    public BottomSheetIntercomOnboardingBinding binding;
    public Animator animator;
    public boolean revealed;
    public int currentStep = 1;
    /**
     * Bound to the main looper, so the posted runnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable autoAdvance = new OnboardingLedPulse(this);

    public final void showStep(int step) {
        binding.tvStepCounter.setText(getString(R.string.intercom_qr_step_counter, Integer.valueOf(step)));
        // The LED pulse runs only on step 3; removing it before posting keeps at most one pending
        // copy.
        if (step == 3) {
            handler.removeCallbacks(autoAdvance);
            handler.post(autoAdvance);
        } else {
            handler.removeCallbacks(autoAdvance);
        }
        // Layout k of this list (counting from 0) is shown for step k + 1; any step outside 1 to 5
        // hides all five.
        List steps = ArraysUtilsKt
                .listOf(new LinearLayout[]{binding.step1Layout, binding.step2Layout, binding.step3Layout, binding.step4Layout, binding.step5Layout});
        Iterator stepIterator = steps.iterator();
        int index = 0;
        while (stepIterator.hasNext()) {
            Object item = stepIterator.next();
            int stepNumber = index + 1;
            if (index < 0) {
                ArraysUtilsKt.throwIndexOverflow();
                throw null;
            }

            View stepLayout = (LinearLayout) item;
            boolean isTarget = stepNumber == step;
            if (isTarget) {
                stepLayout.setVisibility(View.VISIBLE);
                // Step 5 switches to success styling: a fixed counter color, a new close tint, and
                // the green reveal started later from the root's message queue through
                // TaskRunnable.
                if (step == 5) {
                    this.binding.tvStepCounter.setTextColor(Color.parseColor("#A7F3D0"));
                    this.binding.btnClose.setColorFilter(-1);
                    View reveal = this.binding.viewSuccessGreenReveal;

                    View root = this.binding.onboardingRoot;
                    root.post(
                            new TaskRunnable(
                                    this,
                                    reveal,
                                    root, 9));
                } else {
                    // For other steps the counter and close button take the theme's colorPrimary
                    // and colorOnSurfaceVariant, undoing the step 5 styling.
                    TypedValue typedValue1 = new TypedValue();
                    requireContext().getTheme()
                            .resolveAttribute(com.google.android.material.R.attr.colorPrimary, typedValue1, true);
                    this.binding.tvStepCounter.setTextColor(typedValue1.data);
                    TypedValue typedValue2 = new TypedValue();
                    requireContext().getTheme()
                            .resolveAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant, typedValue2, true);
                    this.binding.btnClose.setColorFilter(typedValue2.data);

                    // Hiding the reveal view and cancelling the animator leave no trace of step 5
                    // when moving back.
                    this.binding.viewSuccessGreenReveal.setVisibility(View.GONE);
                    Animator current = animator;
                    if (current != null) {
                        current.cancel();
                    }
                    // The new step fades from alpha 0 to 1 over 220 ms; step 5 gets the reveal
                    // instead.
                    stepLayout.setAlpha(0f);
                    stepLayout.animate().alpha(1f).setDuration(220L).start();
                }
            } else {
                stepLayout.setVisibility(View.GONE);
            }

            index = stepNumber;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        BottomSheetDialog dialog2 = (BottomSheetDialog) dialog;

        // The show listener is installed on the dialog before it is returned.
        bottomSheetDialog.setOnShowListener(new SheetShowListener());
        return dialog2;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment adds the returned root
        // itself.
        BottomSheetIntercomOnboardingBinding newBinding = BottomSheetIntercomOnboardingBinding
                .inflate(inflater, container, false);
        binding = newBinding;
        FrameLayout root = newBinding.getRoot();
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pending pulses are removed and the animator cancelled before the binding is cleared, so
        // no queued work outlives the view.
        handler.removeCallbacks(autoAdvance);
        Animator current = animator;
        if (current != null) {
            current.cancel();
        }
        animator = null;
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.btnClose.setOnClickListener(new OnboardingClickListener(this, 0));
        binding.btnStep1Next.setOnClickListener(new OnboardingClickListener(this, 1));
        binding.btnStep2Next.setOnClickListener(new OnboardingClickListener(this, 2));
        binding.btnStep3Next.setOnClickListener(new OnboardingClickListener(this, 3));
        binding.btnOpenBtSettings.setOnClickListener(new OnboardingClickListener(this, 4));
        binding.btnStep4Next.setOnClickListener(new OnboardingClickListener(this, 5));
        binding.btnOpenManual.setOnClickListener(new OnboardingClickListener(this, 6));
        binding.btnFinish.setOnClickListener(new OnboardingClickListener(this, 7));
        // Step 1 is shown only after every listener is in place.
        showStep(1);
    }
}
