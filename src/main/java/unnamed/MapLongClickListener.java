package unnamed;

import android.content.Intent;
import android.view.View;

import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.voice.VoiceSettingsActivity;

/**
 * Long presses on the map's floating buttons. Kind 0 (signals button) opens the signals filter
 * menu, the reverse of NativeMapActivity.hideSignalsMenu, or closes it when open; kind 1 (voice
 * button) opens the voice settings.
 */
public final class MapLongClickListener implements View.OnLongClickListener {
    public final NativeMapActivity activity;
    public final int kind;

    public MapLongClickListener(NativeMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        NativeMapActivity activity = this.activity;
        if (kind == 1) {
            activity.startActivity(new Intent(activity, VoiceSettingsActivity.class));
            return true;
        }
        if (activity.signalsMenuVisible) {
            activity.hideSignalsMenu();
            return true;
        }
        activity.signalsMenuVisible = true;
        activity.signalsMenuShown = true;
        activity.cameraLocked = true;
        View menu = activity.binding.cardSignalsMenu;
        menu.setAlpha(0.0f);
        menu.setTranslationX(40.0f);
        menu.setScaleX(0.75f);
        menu.setScaleY(0.75f);
        menu.setVisibility(View.VISIBLE);
        // Once laid out, the menu grows from its right edge and its list starts at the top.
        menu.post(new MapUiTask(activity, 1));
        activity.binding.scrollSignalsMenu.post(new MapUiTask(activity, 2));
        menu.animate().alpha(1.0f).translationX(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(160L).start();
        return true;
    }
}
