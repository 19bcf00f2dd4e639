/*
 * Touch handler for the map screen, with two modes set by the constructor. Mode 0 keeps the
 * touch-down x in a shared FloatRef and a once-per-gesture flag in a BooleanRef: a horizontal drag
 * past 20 px switches vehicle mode, and a release without such a switch counts as a click. Mode 1
 * sends events to the first gesture detector while navigating, or to the second when not recording
 * and more than one route exists. In every other state mode 1 consumes nothing.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fensalin.app.model.VehicleMode;
import com.fensalin.app.model.VehicleModeStore;
import com.fensalin.app.ui.NativeMapActivity;

import kotlin.jvm.internal.Ref;

public final class MapTouchListener implements View.OnTouchListener {
    public final int switchId;
    public final NativeMapActivity activity;
    public final Object startState;
    public final Object flag;

    public MapTouchListener(Ref.FloatRef touchAnchor, Ref.BooleanRef newUserFlag, NativeMapActivity nativeMapActivity) {
        this.switchId = 0;
        this.startState = touchAnchor;
        this.flag = newUserFlag;
        this.activity = nativeMapActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        int switchId = this.switchId;
        NativeMapActivity nativeMapActivity = this.activity;
        Object obj = this.flag;
        Object obj2 = this.startState;
        switch (switchId) {
            case 0:
                Ref.FloatRef touchAnchor = (Ref.FloatRef) obj2;
                Ref.BooleanRef newUserFlag = (Ref.BooleanRef) obj;
                int action = event.getAction();
                // Action 0 is ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE; any other action returns
                // false without change.
                if (action != 0) {
                    if (action != 1) {
                        if (action != 2) {
                            return handled;
                        }
                        // A horizontal swipe switches between car and motorbike mode
                        float deltaX = event.getX() - touchAnchor.element;
                        // Only the first move beyond 20 px switches mode, and the flag then blocks
                        // further switches until the next down. A rightward drag selects CAR and a
                        // leftward one MOTO: down at 100 and a move to 125 gives +25, so CAR.
                        if (newUserFlag.element || !(Math.abs(deltaX) > 20.0f)) {
                            return handled;
                        }
                        newUserFlag.element = true;
                        VehicleMode currentMode = VehicleModeStore.getCurrentMode(nativeMapActivity);
                        VehicleMode vehicleMode = deltaX > 0.0f ? VehicleMode.CAR : VehicleMode.MOTO;
                        // changeVehicleMode is skipped when the chosen mode is already current.
                        if (vehicleMode != currentMode) {
                            nativeMapActivity.changeVehicleMode(vehicleMode);
                        }
                    } else if (!newUserFlag.element) {
                        // A release counts as a click only when the gesture did not switch mode.
                        view.performClick();
                    }
                    handled = true;
                } else {
                    // Down resets the anchor and the flag for the new gesture and returns false,
                    // so the view's own touch handling also receives it.
                    touchAnchor.element = event.getX();
                    newUserFlag.element = false;
                }
                return handled;
            default:
                // Navigation takes priority over the route-choice detector; while recording, or
                // with one route or none, events go to neither detector and false is returned.
                if (nativeMapActivity.isNavigating) {
                    handled = ((GestureDetector) obj2).onTouchEvent(event);
                } else if (!nativeMapActivity.isRecording && nativeMapActivity.routes.size() > 1) {
                    handled = ((GestureDetector) obj).onTouchEvent(event);
                }
                return handled;
        }
    }

    public MapTouchListener(NativeMapActivity nativeMapActivity, GestureDetector gestureDetector, GestureDetector gestureDetector2) {
        this.switchId = 1;
        this.activity = nativeMapActivity;
        this.startState = gestureDetector;
        this.flag = gestureDetector2;
    }
}
