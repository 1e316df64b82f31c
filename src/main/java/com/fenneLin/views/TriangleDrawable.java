/*
 * Fills a right triangle in the lower-right corner of its bounds with one color. The path is
 * rebuilt only when the bounds change, so setSize takes effect at the next bounds change, while
 * setColor applies at each draw.
 */
package com.fenneLin.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

public final class TriangleDrawable extends ShapeDrawable
{
	private int color = Color.BLACK;

	private int triangleWidth = 0;

	private int triangleHeight = 0;

	/**
	 * 设置三角形颜色
	 *
	 * @param color
	 */
	public final void setColor(int color)
	{
		this.color = color;
	}

	/**
	 * 设置三角形的宽高（默认为0时，会填充View的宽高，当小于View的宽高时，会居右下角）
	 *
	 * @param width
	 */
	public final void setSize(int width, int height)
	{
		triangleWidth = width;
		triangleHeight = height;
	}

	@Override
	protected final void onBoundsChange(Rect bounds)
	{
		super.onBoundsChange(bounds);
		// A size of 0 or less means the full bounds width or height.
		int width = triangleWidth <= 0 ? bounds.width() : triangleWidth;
		int height = triangleHeight <= 0 ? bounds.height() : triangleHeight;
		Path path = new Path();
		// The vertices are: the right edge at height above the bottom, the bottom-right corner,
		// and width in from the right along the bottom. For bounds 0,0-100,100 and a size of
		// 40x30, that gives (100,70), (100,100) and (60,100).
		path.moveTo(bounds.right, bounds.height() - height);
		path.lineTo(bounds.right, bounds.bottom);
		path.lineTo(bounds.width() - width, bounds.bottom);
		path.close();
		// The standard size equals the bounds size, so the path is drawn at its own coordinates
		// without rescaling.
		setShape(new PathShape(path, bounds.width(), bounds.height()));
	}

	@Override
	protected final void onDraw(Shape shape, Canvas canvas, Paint paint)
	{
		paint.setColor(color);
		shape.draw(canvas, paint);
	}
}
