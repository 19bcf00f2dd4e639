/*
 * Static helpers that call the type-taking overload of onWindowStartingActionMode and the
 * SearchEvent overload of onSearchRequested on a supplied Window.Callback and return its answer
 * unchanged.
 */
package unnamed;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

/**
 * Static forwarders for [Window.Callback] methods added in later API levels.
 */
public abstract class WindowCallbackCompat {

  public static ActionMode onWindowStartingActionMode(
      Window.Callback callback,
      ActionMode.Callback rawCallback,
      int type) {
    return callback.onWindowStartingActionMode(rawCallback, type);
  }
  
  public static boolean onSearchRequested(
      Window.Callback callback,
      SearchEvent searchEvent) {
    return callback.onSearchRequested(searchEvent);
  }
  
}
