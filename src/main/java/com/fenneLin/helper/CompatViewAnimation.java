/*
 * Keeps a zero-length animation on a view so its last transformation stays applied, adding alpha,
 * scale and translation to views on old platforms. attach keeps one instance per view in a weak
 * map and installs it as the view's animation. The setters only store values: on each draw the
 * framework calls applyTransformation, which applies alpha and the matrix from computeMatrix. For
 * scale and translation, the on-screen bounds before the change are saved, and the parent is then
 * invalidated over the old and new bounds together. The view is held weakly, so neither the map
 * nor the animation keeps it alive.
 */
package com.fenneLin.helper;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Emulates view alpha, scale and translation on old platforms through a
 * zero-length animation that stays applied to the view.
 */
public final class CompatViewAnimation extends Animation {

	/**
	 * Computed once from the SDK string when the class loads.
	 */
	public static final boolean isPreHoneycomb = Integer.parseInt(
		Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
	private final static WeakHashMap<View, CompatViewAnimation>
		viewAnimators = new WeakHashMap<View, CompatViewAnimation>();
	
	public static CompatViewAnimation attach(View view) {
		CompatViewAnimation viewAnimator = viewAnimators.get(view);

		// A fresh instance, with all values back to their defaults, replaces the stored one when
		// the view's current animation is no longer it, for example after another animation was
		// set.
		if (viewAnimator == null || viewAnimator != view.getAnimation()) {
			viewAnimator = new CompatViewAnimation(view);
			viewAnimators.put(view, viewAnimator);
		}
		return viewAnimator;
	}
	
	private final Camera camera = new Camera();
	private final WeakReference<View> viewRef;
	private float alpha = 1f;
	private float pivotX;
	private float pivotY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
	private float scaleX = 1f;
	private float scaleY = 1f;
	private float translationX;
	private float translationY;
    private boolean usePivot;
	
	private final RectF bounds = new RectF();
	private final RectF dirtyBounds = new RectF();
	private final Matrix transformMatrix = new Matrix();
	
	private CompatViewAnimation(View view) {
		// Zero duration with fill-after makes the transformation take effect at once and stay
		// applied after the animation ends.
		setDuration(0);
		setFillAfter(true);
		view.setAnimation(this);
		viewRef = new WeakReference<View>(view);
	}

    /**
     * Alpha does not move the view, so only the view itself is invalidated, without any bounds
     * work.
     */
    public final void setAlpha(float alpha) {
		if (this.alpha != alpha) {
			this.alpha = alpha;
			final View view = viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}
    
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		final View view = viewRef.get();
		
		if (view != null) {
			t.setAlpha(alpha);
			computeMatrix(t.getMatrix(), view);
		}
	}
	
	/**
	 * Saves the bounds before a change so invalidateView can also repaint the area the view is
	 * leaving.
	 */
	private void updateBounds() {
		final View view = viewRef.get();
		
		if (view != null) {
			computeBounds(bounds, view);
		}
	}
	
	/**
	 * Builds rotation about the center (or pivot), then scale, then translation. The scale offset
	 * keeps the center in place. For example, with width 100, center 50 and scale 2, the offset is
	 * 0.5 × (200 − 100) = 50, so the view shifts left by 50 and grows evenly on both sides.
	 */
	private void computeMatrix(Matrix m, View view) {
		final float viewWidth = view.getWidth();
		final float viewHeight = view.getHeight();
		final boolean hasPivot = usePivot;
		final float centerX = hasPivot ? pivotX : viewWidth / 2f;
		final float centerY = hasPivot ? pivotY : viewHeight / 2f;
		final float rotateX = rotationX;
		final float rotateY = rotationY;
		final float rotateZ = rotationZ;
		
		if (rotateX != 0 || rotateY != 0 || rotateZ != 0) {
			final Camera camera = this.camera;
			
			camera.save();
			camera.rotateX(rotateX);
			camera.rotateY(rotateY);
			camera.rotateZ(-rotateZ);
			// getMatrix overwrites m; the translations around it move the rotation origin to the
			// center.
			camera.getMatrix(m);
			camera.restore();
            m.preTranslate(-centerX, -centerY);
            m.postTranslate(centerX, centerY);
		}
		
		final float sX = scaleX;
		final float sY = scaleY;
		if (sX != 1f || sY != 1f) {
            m.postScale(sX, sY);
			final float scaleOffsetX = (centerX / viewWidth) * (viewWidth * sX - viewWidth);
			final float scaleOffsetY = (centerY / viewHeight) * (viewHeight * sY - viewHeight);
            m.postTranslate(-scaleOffsetX, -scaleOffsetY);
		}

        m.postTranslate(translationX, translationY);
	}
	
	/**
	 * Maps the view's own rectangle through the current matrix and offsets it by left and top,
	 * giving the bounds in parent coordinates. The swaps keep left ≤ right and top ≤ bottom when a
	 * negative scale flips the rectangle.
	 */
	private void computeBounds(RectF bounds, View view) {
		bounds.set(0, 0, view.getWidth(), view.getHeight());
		final Matrix matrix = transformMatrix;
		matrix.reset();
		computeMatrix(matrix, view);
		matrix.mapRect(bounds);
		bounds.offset(view.getLeft(), view.getTop());
		
		if (bounds.right < bounds.left) {
			final float f = bounds.right;
			bounds.right = bounds.left;
			bounds.left = f;
		}
		
		if (bounds.bottom < bounds.top) {
			final float f = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = f;
		}
	}
	
	private void invalidateView() {		
		final View view = viewRef.get();
		
		// Without a parent there is nothing to repaint into. The union is rounded outward, with
		// floor and ceil, so partly covered pixels are redrawn.
		if (view != null && view.getParent() != null) {
			final RectF dirtyBounds = this.dirtyBounds;
			computeBounds(dirtyBounds, view);
			// Redraw both the previous and the new area of the view.
            dirtyBounds.union(bounds);
			((View) view.getParent()).invalidate(
				(int) Math.floor(dirtyBounds.left),
                (int) Math.floor(dirtyBounds.top),
                (int) Math.ceil(dirtyBounds.right),
                (int) Math.ceil(dirtyBounds.bottom));
		}
	}

	/**
	 * Each geometric setter follows the same order: save the old bounds, assign, then invalidate.
	 * Swapping the first two steps would leave the old area unrepainted.
	 */
	public final void setScaleX(float scaleX) {
		if (this.scaleX != scaleX) {
			updateBounds();
			this.scaleX = scaleX;
			invalidateView();
		}
	}

	public final void setScaleY(float scaleY) {
		if (this.scaleY != scaleY) {
			updateBounds();
			this.scaleY = scaleY;
			invalidateView();
		}
	}
	
	public final void setTranslationX(float translationX) {
		if (this.translationX != translationX) {
			updateBounds();
			this.translationX = translationX;
			invalidateView();
		}
	}

	public final void setTranslationY(float translationY) {
		if (this.translationY != translationY) {
			updateBounds();
			this.translationY = translationY;
			invalidateView();
		}
	}

}
