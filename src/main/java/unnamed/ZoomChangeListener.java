package unnamed;

import android.view.View;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Follows the zoom of the fine photo: while zoomed in it shows the reset button and hides the
 * zoom hint and the carousel controls; at the fitted scale it does the opposite, showing the
 * arrows and dots only for more than one photo.
 */
public final class ZoomChangeListener implements Function1<Object, Object> {
    public final View resetZoomButton;
    public final View zoomHintButton;
    public final View dotsLayout;
    public final View prevButton;
    public final View nextButton;
    public final List photos;

    public ZoomChangeListener(View resetZoomButton, View zoomHintButton, View dotsLayout, View prevButton,
            View nextButton, List photos) {
        this.resetZoomButton = resetZoomButton;
        this.zoomHintButton = zoomHintButton;
        this.dotsLayout = dotsLayout;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.photos = photos;
    }

    @Override
    public final Object invoke(Object scale) {
        boolean zoomed = ((Float) scale).floatValue() > 1.05f;
        boolean paging = !zoomed && this.photos.size() > 1;
        setVisible(this.resetZoomButton, zoomed);
        setVisible(this.zoomHintButton, !zoomed);
        setVisible(this.dotsLayout, paging);
        setVisible(this.prevButton, paging);
        setVisible(this.nextButton, paging);
        return Unit.INSTANCE;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
