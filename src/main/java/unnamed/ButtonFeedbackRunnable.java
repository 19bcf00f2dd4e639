/*
 * Plays a check-mark feedback animation on a MaterialButton as a chain of four steps, where each
 * step schedules the next as a new instance. Step 0 swaps in the check icon and pops the button to
 * 1.18x. Step 1 settles it back to 1.0 and waits 1200 ms. Step 2 shrinks it to 0.85x, and the last
 * step restores the copy icon at full size.
 */
package unnamed;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;

public final class ButtonFeedbackRunnable implements Runnable {

    public final int step;
    public final MaterialButton button;

    public ButtonFeedbackRunnable(MaterialButton button, int i2) {
        this.step = i2;
        this.button = button;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i3 = this.step;
        MaterialButton btn = this.button;
        switch (i3) {
            case 0:
                btn.setIconResource(R.drawable.ic_check);
                // withEndAction starts step 1 only after the 150 ms pop finishes, so the settle
                // never overlaps the grow.
                btn.animate().scaleX(1.18f).scaleY(1.18f).rotation(0.0f).setDuration(150L).withEndAction(new ButtonFeedbackRunnable(btn, 1)).start();
                break;
            case 1:
                btn.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                // The button's handler runs step 2 after the 1200 ms pause, which keeps the check
                // icon visible for that time.
                btn.postDelayed(new ButtonFeedbackRunnable(btn, 2), 1200L);
                break;
            case 2:
                btn.animate().scaleX(0.85f).scaleY(0.85f).setDuration(90L).withEndAction(new ButtonFeedbackRunnable(btn, 3)).start();
                break;
            // Any step value other than 0 to 2 lands here, ending the chain with no further
            // scheduling.
            default:
                btn.setIconResource(R.drawable.ic_copy);
                btn.animate().scaleX(1.0f).scaleY(1.0f).setDuration(90L).start();
                break;
        }
    }
}
