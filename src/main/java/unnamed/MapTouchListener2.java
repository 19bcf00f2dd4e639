/*
 * Touch listener that hands each event to a static slide handler on the map activity, along with a
 * fixed set of panel views, shared float and boolean references, and three callbacks. The Ref
 * holders are shared objects. Values the handler writes into them during one event are seen on the
 * next event, and by any other listener built with the same refs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fensalin.app.ui.NativeMapActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Forwards every touch to NativeMapActivity.handleSlideTouch with the panels, anchors and
 * callbacks given at construction.
 */
public final class MapTouchListener2 implements View.OnTouchListener {
    public final NativeMapActivity activity;
    public final ViewGroup container;
    public final Ref.BooleanRef gestureDetector;
    public final Ref.FloatRef handleBottom;
    public final Ref.FloatRef handleTop;
    public final View panelBottom;
    public final View panelLast;
    public final View panelMiddle;
    public final View panelTop;
    public final Function0 stateBottom;
    public final Function0 stateMiddle;
    public final Function0 stateTop;

    /**
     * Only 0 is distinguished: it passes true as the handler's last argument, and any other value
     * passes false.
     */
    public final int mode;

    public MapTouchListener2(View view, View view2, Ref.FloatRef touchAnchor, Ref.FloatRef touchAnchor2, Ref.BooleanRef newUserFlag, ViewGroup viewGroup, NativeMapActivity nativeMapActivity, Function0 function0, View view3, Function0 function02, View view4, Function0 function03, int i) {
        this.mode = i;
        this.panelTop = view;
        this.panelBottom = view2;
        this.handleTop = touchAnchor;
        this.handleBottom = touchAnchor2;
        this.gestureDetector = newUserFlag;
        this.container = viewGroup;
        this.activity = nativeMapActivity;
        this.stateTop = function0;
        this.panelMiddle = view3;
        this.stateMiddle = function02;
        this.panelLast = view4;
        this.stateBottom = function03;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The handler's return value is passed back unchanged, so the handler decides whether the
        // view treats the event as consumed.
        switch (this.mode) {
            case 0:
                return NativeMapActivity.handleSlideTouch(this.panelTop, this.panelBottom, this.handleTop, this.handleBottom, this.gestureDetector, this.container, this.activity, this.stateTop, this.panelMiddle, this.stateMiddle, this.panelLast, this.stateBottom, event, true);
            default:
                return NativeMapActivity.handleSlideTouch(this.panelTop, this.panelBottom, this.handleTop, this.handleBottom, this.gestureDetector, this.container, this.activity, this.stateTop, this.panelMiddle, this.stateMiddle, this.panelLast, this.stateBottom, event, false);
        }
    }
}
