/*
 * Forwards a click on a phrase row to the adapter: switchId 0 calls recordListener with the
 * phrase, and any other id calls playListener. The listener is read from the adapter at click
 * time, so a replaced listener takes effect at once.
 */
package unnamed;

import android.view.View;

public final class ClickInvoker implements View.OnClickListener {
    public final int switchId;
    public final PhraseAdapter owner;
    public final NavigationEvents item;

    public ClickInvoker(PhraseAdapter phraseAdapter, NavigationEvents navigationEvents, int switchId) {
        this.switchId = switchId;
        this.owner = phraseAdapter;
        this.item = navigationEvents;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switchId) {
            case 0:
                this.owner.recordListener.invoke(this.item);
                break;
            default:
                this.owner.playListener.invoke(this.item);
                break;
        }
    }
}
