/*
 * Tab layout for a ScrollingTabContainerView. It takes its background from the action bar tab
 * style, presents itself to accessibility services as an ActionBar tab, and limits its width to
 * the container's mMaxTabWidth.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ScrollingTabContainerView;

import com.fensalin.app.R;

public final class TabView extends LinearLayout {

    public final ScrollingTabContainerView tabContainer;
    
    public TabView(final ScrollingTabContainerView tabContainer, final Context context) {
        super(context, null, R.attr.actionBarTabStyle);
        this.tabContainer = tabContainer;
        // The background is applied only when the style defines attribute index 0, and the
        // attribute array is recycled after it has been read.
        final TintedAttributes attrs = TintedAttributes.obtain(context, null, new int[] { 16842964 }, R.attr.actionBarTabStyle, 0);
        if (attrs.typedArray.hasValue(0)) {
            this.setBackgroundDrawable(attrs.getDrawable(0));
        }
        attrs.recycle();
        this.setGravity(8388627);
    }
    
    public final void onInitializeAccessibilityEvent(final AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        accessibilityEvent.setClassName((CharSequence)"androidx.appcompat.app.ActionBar$Tab");
    }
    
    public final void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName((CharSequence)"androidx.appcompat.app.ActionBar$Tab");
    }
    
    /**
     * Measures normally first, and measures again with a spec built from mMaxTabWidth only when
     * that maximum is positive and the measured width is larger. For example, a maximum of 200 and
     * a natural width of 260 lead to a second pass at 200; a maximum of 0 sets no limit.
     */
    public final void onMeasure(int n, int n2) {
        super.onMeasure(n, n2);
        final ScrollingTabContainerView tabContainer = this.tabContainer;
        final int maxTabWidth = tabContainer.mMaxTabWidth;
        if (maxTabWidth > 0 && this.getMeasuredWidth() > maxTabWidth) {
            n = View.MeasureSpec.makeMeasureSpec(maxTabWidth, 1073741824);
            super.onMeasure(n, n2);
        }
    }
    
    public final void setSelected(final boolean selected) {
        // The change is computed before super.setSelected, which would make isSelected already
        // equal to the new value. As a result, event type 4 is sent only on a change into the
        // selected state, not on a repeated setSelected(true).
        final boolean b = this.isSelected() != selected;
        super.setSelected(selected);
        if (b && selected) {
            this.sendAccessibilityEvent(4);
        }
    }
}
