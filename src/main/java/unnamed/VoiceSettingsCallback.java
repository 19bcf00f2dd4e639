package unnamed;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.fensalin.app.voice.VoiceSettingsActivity;

/**
 * VoiceSettingsActivity's callbacks that need only the activity: the return from the voice
 * recorder, which may have saved or changed a pack, and the root view's window insets.
 */
public final class VoiceSettingsCallback implements ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {
    public final VoiceSettingsActivity activity;

    public VoiceSettingsCallback(VoiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        this.activity.refreshVoiceOptions();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The root is padded by the system bars so the content stays clear of them.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
