package unnamed;

/**
 * The blinking LED of the onboarding sheet's step 3: the dot grows, SwitchRunnable 19 shrinks it
 * back, and the pulse repeats every second while the sheet stays on step 3.
 */
public final class OnboardingLedPulse implements Runnable {
    public final IntercomOnboardingSheet sheet;

    public OnboardingLedPulse(IntercomOnboardingSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        IntercomOnboardingSheet sheet = this.sheet;
        if (sheet.binding == null || sheet.currentStep != 3) {
            return;
        }
        sheet.binding.ledIndicatorDot.animate().scaleX(1.4f).scaleY(1.4f).setDuration(130L)
                .withEndAction(new SwitchRunnable(sheet, 19)).start();
        sheet.handler.postDelayed(this, 1000L);
    }
}
