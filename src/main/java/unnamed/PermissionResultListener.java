package unnamed;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.fensalin.app.intercom.IntercomActivity;

import java.util.Map;

/**
 * IntercomActivity's callbacks that need only the activity: the answer to its permission request
 * and the root view's window insets.
 */
public final class PermissionResultListener implements ActivityResultCallback<Map<String, Boolean>>, OnApplyWindowInsetsListener {
    public final IntercomActivity activity;

    public PermissionResultListener(IntercomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> result) {
        // Only a full grant starts the intercom; a refusal leaves the screen as it is, so the
        // request is not asked again in a loop.
        if (!result.containsValue(Boolean.FALSE)) {
            this.activity.startIntercom();
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The root is padded by the system bars so the content stays clear of them.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
