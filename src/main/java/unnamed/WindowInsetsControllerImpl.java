/*
 * Controls a Window's system bars through decor-view system UI visibility bits and window flags.
 * setSystemUiFlags ORs the given bits into the decor view's current value, and clearSystemUiFlags
 * masks them out, so other bits keep their state. show and hide loop over bit positions, and the
 * one position their mask selects forwards to the delegate of the AuthorizationRunner callback.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class WindowInsetsControllerImpl extends CoroutineRunner {

    public final Window window;

    public final AuthorizationRunner callback;

    public WindowInsetsControllerImpl(Window window, AuthorizationRunner accelerator) {
        this.window = window;
        this.callback = accelerator;
    }

    @Override // unnamed.CoroutineRunner
    public final boolean isLightStatusBar() {
        // Tests bit 8192 of the decor view's system UI visibility; other set bits do not affect
        // the result.
        return (this.window.getDecorView().getSystemUiVisibility() & 8192) != 0;
    }

    @Override // unnamed.CoroutineRunner
    public final void setStatusBarTranslucent(boolean isTranslucent) {
        if (isTranslucent) {
            // When enabled, the method clears one window flag, adds the sign-bit flag and sets UI
            // bit 8192. When disabled, only bit 8192 is cleared and both window flags stay as they
            // were.
            window.clearFlags(67108864);
            window.addFlags(-2147483648);
            setSystemUiFlags(8192);
        } else {
            clearSystemUiFlags(8192);
        }
    }

    @Override // unnamed.CoroutineRunner
    public final void setNavigationBarTranslucent(boolean isTranslucent) {
        if (isTranslucent) {
            // Same pattern as the status bar method, using a different window flag to clear and UI
            // bit 16.
            window.clearFlags(134217728);
            window.addFlags(-2147483648);
            setSystemUiFlags(16);
        } else {
            clearSystemUiFlags(16);
        }
    }

    @Override // unnamed.CoroutineRunner
    public final void hide() {
        // Only the type bit 8 passes the mask; the other branches are never reached.
        for (int i = 1; i <= 256; i <<= 1) {
            if ((8 & i) != 0) {
                if (i == 1) {
                    clearSystemUiFlags(4);
                    window.clearFlags(1024);
                } else if (i == 2) {
                    clearSystemUiFlags(2);
                } else if (i == 8) {
                    ((AuthorizationRunner) callback.delegate).hide();
                }
            }
        }
    }

    public final void setSystemUiFlags(int flags) {
        View rootView = window.getDecorView();
        // OR keeps every bit already set; for example, a current value of 16 with flags 8192 gives
        // 8208.
        rootView.setSystemUiVisibility(flags | rootView.getSystemUiVisibility());
    }

    @Override // unnamed.CoroutineRunner
    public final void show() {
        int i = 1;
        // Mirrors hide: i doubles through 1, 2, 4 and on up to 256, nine passes in all, and the
        // constant mask 8 lets only the delegate call run.
        while (i <= 256) {
            if ((8 & i) != 0) {
                if (i == 1) {
                    setSystemUiFlags(4);
                } else if (i == 2) {
                    setSystemUiFlags(2);
                } else if (i == 8) {
                    ((AuthorizationRunner) callback.delegate).show();
                }
            }
            i <<= 1;
        }
    }

    public final void clearSystemUiFlags(int flags) {
        View rootView = window.getDecorView();
        // ~flags clears only the given bits; for example, a current value of 8208 cleared with 16
        // leaves 8192.
        rootView.setSystemUiVisibility(~flags & rootView.getSystemUiVisibility());
    }
}
