/*
 * An image view that fits its drawable centred in the view, then supports zooming and panning by
 * changing a single Matrix. Every transform goes into imageMatrix and is applied with
 * setImageMatrix, which works because the scale type is MATRIX. currentScale is measured against
 * the fitted size, where 1 means fitted. fitToView resets the matrix when the drawable or the view
 * size changes. onTouchEvent passes each event to a ScaleGestureDetector and a GestureDetector,
 * whose listeners hold this view, and then pans with one tracked pointer while zoomed. After each
 * change constrainTranslation keeps the image against the edges, and onZoomChanged receives the
 * new scale.
 */
package com.fensalin.app.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.FitImageRunnable;
import unnamed.GestureListener;
import unnamed.ScaleListener;

public final class ZoomableImageView extends AppCompatImageView {
   /**
    * Changed in place and passed to setImageMatrix again after every change, since the view shows
    * only what it was last given.
    */
   public final Matrix imageMatrix;
   public float currentScale;
   public final float minScale = 1.0F;
   public final float maxScale = 5.0F;
   public Function1 onZoomChanged;
   public Function0 onSwipeLeft;
   public Function0 onSwipeRight;
   public final ScaleGestureDetector scaleDetector;
   public final GestureDetector gestureDetector;
   /**
    * The last position of the tracked pointer; each move pans by the distance from this point.
    */
   public final PointF lastTouchPoint;
   /**
    * The id of the pointer that drives panning; -1 means no pointer is down.
    */
   public int activePointerId;

   public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.imageMatrix = new Matrix();
      this.currentScale = 1.0F;
      this.lastTouchPoint = new PointF();
      this.activePointerId = -1;
      this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
      this.gestureDetector = new GestureDetector(context, new GestureListener(this, 1));
      // Without MATRIX scale type the view would ignore setImageMatrix.
      this.setScaleType(ImageView.ScaleType.MATRIX);
   }

   public ZoomableImageView(Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public ZoomableImageView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   public final Function1 getOnZoomChanged() {
      return this.onZoomChanged;
   }

   public final void setOnZoomChanged(Function1 onZoomChanged) {
      this.onZoomChanged = onZoomChanged;
   }

   public final Function0 getOnSwipeLeft() {
      return this.onSwipeLeft;
   }

   public final void setOnSwipeLeft(Function0 onSwipeLeft) {
      this.onSwipeLeft = onSwipeLeft;
   }

   public final Function0 getOnSwipeRight() {
      return this.onSwipeRight;
   }

   public final void setOnSwipeRight(Function0 onSwipeRight) {
      this.onSwipeRight = onSwipeRight;
   }

   @Override
   public void setImageDrawable(Drawable drawable) {
      super.setImageDrawable(drawable);
      // Fitting is posted to run after the queued layout; if the size is still 0, fitToView
      // returns early and onSizeChanged fits the image later.
      this.post(new FitImageRunnable(this, 1));
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.fitToView();
   }

   public final void fitToView() {
      Drawable drawable = this.getDrawable();
      if (drawable != null) {
         float viewWidth = (float)this.getWidth();
         float viewHeight = (float)this.getHeight();
         if (viewWidth <= 0.0F || viewHeight <= 0.0F) {
            return;
         }

         float imageWidth = (float)drawable.getIntrinsicWidth();
         float imageHeight = (float)drawable.getIntrinsicHeight();
         if (imageWidth <= 0.0F || imageHeight <= 0.0F) {
            return;
         }

         Matrix matrix = this.imageMatrix;
         matrix.reset();
         // The smaller ratio fits the whole image. Example: view 1080x1920, image 2000x1000 gives
         // ratios 0.54 and 1.92, so scale 0.54 makes it 1080x540, with dx 0 and dy (1920-540)/2 =
         // 690.
         float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
         matrix.postScale(scale, scale);
         float dx = (viewWidth - imageWidth * scale) / (float)2;
         float dy = (viewHeight - imageHeight * scale) / (float)2;
         matrix.postTranslate(dx, dy);
         // The fitted state is the reference point, so scale resets to 1 whatever the real pixel
         // ratio is.
         this.currentScale = 1.0F;
         this.setImageMatrix(matrix);
         Function1 listener = this.onZoomChanged;
         if (listener != null) {
            listener.invoke(Float.valueOf(this.currentScale));
         }

      }
   }

   public final void zoomInAt(float focusX, float focusY) {
      float targetScale = 2.5F;
      // Zoom is set to a fixed 2.5 relative to the current scale: from 1.0 the factor is 2.5; at
      // 2.5 it is 1, so nothing changes; from 4.0 it is 0.625, which zooms out.
      float factor = targetScale / this.currentScale;
      this.currentScale = targetScale;
      Matrix matrix = this.imageMatrix;
      matrix.postScale(factor, factor, focusX, focusY);
      this.constrainTranslation();
      this.setImageMatrix(matrix);
      Function1 listener = this.onZoomChanged;
      if (listener != null) {
         listener.invoke(Float.valueOf(this.currentScale));
      }

   }

   // Keeps the scaled image centred when smaller than the view, otherwise prevents gaps at the edges.
   public final void constrainTranslation() {
      Drawable drawable = this.getDrawable();
      if (drawable != null) {
         float viewWidth = (float)this.getWidth();
         float viewHeight = (float)this.getHeight();
         float[] values = new float[9];
         this.imageMatrix.getValues(values);
         float dx = 0.0F;
         float dy = 0.0F;
         // Standard Matrix value layout: index 2 and 5 are the X and Y translation, index 0 and 4
         // the X and Y scale. Example on a 1080-wide view with a 2700-wide image: left 50 gives dx
         // -50; left -2000 leaves the right edge at 700, so dx is 380.
         float left = values[2];
         float top = values[5];
         float scaleX = values[0];
         float scaleY = values[4];
         float imageWidth = (float)drawable.getIntrinsicWidth() * scaleX;
         float imageHeight = (float)drawable.getIntrinsicHeight() * scaleY;
         if (imageWidth < viewWidth) {
            dx = (viewWidth - imageWidth) / (float)2 - left;
         } else if (left > 0.0F) {
            dx = -left;
         } else if (left + imageWidth < viewWidth) {
            dx = viewWidth - (left + imageWidth);
         }

         if (imageHeight < viewHeight) {
            dy = (viewHeight - imageHeight) / (float)2 - top;
         } else if (top > 0.0F) {
            dy = -top;
         } else if (top + imageHeight < viewHeight) {
            dy = viewHeight - (top + imageHeight);
         }

         // Only the matrix changes here; callers must call setImageMatrix afterwards, as zoomInAt
         // and the move branch do.
         this.imageMatrix.postTranslate(dx, dy);
      }
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // Both detectors see every event before the pan logic, and the method always returns true so
      // the view keeps getting the rest of the gesture.
      this.scaleDetector.onTouchEvent(event);
      this.gestureDetector.onTouchEvent(event);
      switch(event.getActionMasked()) {
      // On the first touch, the parent may intercept only when scale is 1.05 or less, so a drag
      // over an unzoomed image can still go to a scrolling parent.
      case 0: {
         this.lastTouchPoint.set(event.getX(), event.getY());
         this.activePointerId = event.getPointerId(0);
         ViewParent parent = this.getParent();
         if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(this.currentScale > 1.05F);
         }
         break;
      }
      // On up or cancel the tracked pointer is cleared and the parent may intercept again; control
      // then falls through to the break.
      case 1:
      case 3: {
         this.activePointerId = -1;
         ViewParent parent = this.getParent();
         if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
         }
      }
      case 4:
      case 5:
      default:
         break;
      // findPointerIndex returns -1 when no pointer is tracked. Panning is skipped while a pinch
      // is in progress or the image is not zoomed, but lastTouchPoint is still updated, so the
      // next pan starts from the current finger position without a jump.
      case 2: {
         int pointerIndex = event.findPointerIndex(this.activePointerId);
         if (pointerIndex != -1) {
            float x = event.getX(pointerIndex);
            float y = event.getY(pointerIndex);
            if (!this.scaleDetector.isInProgress() && this.currentScale > 1.05F) {
               float dx = x - this.lastTouchPoint.x;
               float dy = y - this.lastTouchPoint.y;
               this.imageMatrix.postTranslate(dx, dy);
               this.constrainTranslation();
               this.setImageMatrix(this.imageMatrix);
               ViewParent parent = this.getParent();
               if (parent != null) {
                  parent.requestDisallowInterceptTouchEvent(true);
               }
            }

            this.lastTouchPoint.set(x, y);
         }
         break;
      }
      // When the tracked finger lifts, tracking moves to the other index (0 or 1) and its
      // position, so the pan does not jump; a second finger going down starts no tracking of its
      // own.
      case 6: {
         int pointerIndex = event.getActionIndex();
         int pointerId = event.getPointerId(pointerIndex);
         if (pointerId == this.activePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            this.lastTouchPoint.set(event.getX(newPointerIndex), event.getY(newPointerIndex));
            this.activePointerId = event.getPointerId(newPointerIndex);
         }
      }
      }

      return true;
   }

   /**
    * Static entry point that refits the given view through fitOnPost, which calls fitToView.
    */
   public static final void refitAfterLayout(ZoomableImageView view) {
      fitOnPost(view);
   }

   private static final void fitOnPost(ZoomableImageView view) {
      view.fitToView();
   }

   // Kotlin default-argument constructor: bit 2 drops attrs, bit 4 drops defStyleAttr.
   public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
   }
}
