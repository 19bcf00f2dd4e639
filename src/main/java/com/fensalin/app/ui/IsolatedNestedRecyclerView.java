/*
 * A RecyclerView meant to sit inside another scrolling parent that keeps its touch gestures to
 * itself. On a down event, and during moves, it asks the parent not to intercept touches, and it
 * releases that request on up or cancel. Nested scrolling and overscroll effects are turned off in
 * the constructor, so scrolling stays inside this list.
 */
package com.fensalin.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IsolatedNestedRecyclerView extends RecyclerView {
    public IsolatedNestedRecyclerView(Context context, AttributeSet attributeSet) {
        // Mask 4 makes the next constructor replace defStyleAttr with 0 while keeping
        // attributeSet.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public IsolatedNestedRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0;
        // for example mask 6 clears both.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public IsolatedNestedRecyclerView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public IsolatedNestedRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setNestedScrollingEnabled(false);
        // Mode 2 is View.OVER_SCROLL_NEVER, so no overscroll glow or stretch is drawn at the
        // list's ends.
        this.setOverScrollMode(2);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN; claiming the gesture from its start stops the parent from
        // taking it before this list scrolls.
        if (motionEvent.getActionMasked() == 0) {
            ViewParent parent = this.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Keep the parent from intercepting while a gesture is in progress; release it when the gesture ends.
        switch (motionEvent.getActionMasked()) {
            // Actions 0 and 2 are down and move, re-sent on each move in case the parent reset the
            // flag.
            case 0:
            case 2: {
                ViewParent parent = this.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(motionEvent);
            }
            // Actions 1 and 3 are up and cancel; the parent may intercept again once the gesture
            // is over.
            case 1:
            case 3: {
                ViewParent parent = this.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return super.onTouchEvent(motionEvent);
            }
            default:
                return super.onTouchEvent(motionEvent);
        }
    }
}
