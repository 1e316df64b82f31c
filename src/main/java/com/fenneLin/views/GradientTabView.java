/*
 * Paints a tab label with a horizontal two-color gradient while a page swipe crosses it, and
 * scales the tab as the swipe moves. setOffset takes a signed swipe fraction: the sign picks the
 * forward or reversed color arrays, the magnitude places a narrow blend band in the shared stops
 * array, and the same call sets X and Y scale. onDraw uses that gradient only while the stored
 * offset lies strictly between 0 and 1, and otherwise paints a solid selected or normal color.
 * initColors refills both color arrays in place from the indicator, so it needs the arrays the
 * constructor builds first.
 */
package com.fenneLin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import com.fenneLin.helper.CompatViewAnimation;
import com.fenneLin.helper.ViewAnimationHelper;

public final class GradientTabView extends BaseTabView {

	private int[] colors;
	private int[] forwardColors;
	private int[] reverseColors;
	private float[] stops;

	private LinearGradient gradient;
	private String text;

	int normalColor;
	int selectedColor;

	float offset;
	float gradientStart;
	float gradientEnd;

	private int lineWidth;


	public GradientTabView(TabPageIndicator_v2 indicator, Context context) {
		super(indicator, context);
		normalColor = indicator.normalColor;
		selectedColor = indicator.selectedColor;
		// Each color array pairs with stops: forward fills the selected color up to the band start
		// and the normal color from the band end, and reverse swaps the two sides.
		forwardColors = new int[] { selectedColor, selectedColor, normalColor,normalColor };
		reverseColors = new int[] { normalColor, normalColor, selectedColor,
				selectedColor };
		colors = forwardColors;
		offset = 0;
		gradientStart = Math.max(0f, offset - 0.05f);
		gradientEnd = gradientStart + 0.1f;
		// The band starts 0.05 before the offset, clamped at 0, and is 0.1 wide, so offset 0 gives
		// stops 0, 0, 0.1, 1.
		stops = new float[] { 0f, gradientStart, gradientEnd, 1f };
		// onDraw paints this field rather than getText(), so the label shows this fixed string
		// until updateText copies the view's current text.
		text = "by最帅的王导";
		scaleDelta = 0.125f;
		scale = 1;
		setWillNotDraw(false);
		initColors();
	}

	public final void updateText() {
		this.text = getText().toString();
	}

	float scaleDelta;

	float scale;

	@Override
	public final void setOffset(float offset) {
		// A negative offset selects the reversed colors and stores its magnitude, so this.offset
		// is never negative. For example, -0.3 stores 0.3 with reverseColors.
		if (offset >= 0) {
			colors = forwardColors;
			this.offset = offset;
		} else if (offset < 0) {
			colors = reverseColors;
			this.offset = -offset;
		}
		// This test uses the signed argument. Offset 0.4 gives a band from 0.35 to 0.45, and
		// exactly 0 collapses the band to 0, 0.
		if (offset != 0) {
			gradientStart = Math.max(0f, this.offset - 0.05f);
			gradientEnd = gradientStart + 0.1f;
		} else {
			gradientStart = gradientEnd = 0;
		}
		if (stops == null) {
			stops = new float[] { 0f, gradientStart, gradientEnd, 1f };
		} else {
			stops[1] = gradientStart;
			stops[2] = gradientEnd;
		}
		// At rest the scale depends only on selection: 1.125 when selected and 1 otherwise. During
		// a swipe, a positive offset scales by the offset and a negative one by 1 + offset, so 0.4
		// gives 1.05 and -0.4 gives 1.075.
		if (offset == 0) {
			if (isSelected()) {
				scale = 1 + scaleDelta;
			} else {
				scale = 1;
			}
		} else {
			float off = offset > 0 ? offset : (1 + offset);
			scale = 1 + scaleDelta * off;
		}
		ViewAnimationHelper.setViewScaleX(this, scale);
		// Y scale goes through the compat proxy before Honeycomb, and otherwise through the
		// platform setter.
		if (CompatViewAnimation.isPreHoneycomb) {
			CompatViewAnimation.attach(this).setScaleY(scale);
		} else {
			setScaleY(scale);
		}

		// Redraws so that onDraw builds a new gradient from the updated colors and stops.
		invalidate();
	}

	@Override
	public final void initColors() {
		normalColor = indicator.normalColor;
		selectedColor = indicator.selectedColor;
		forwardColors[0] = selectedColor;
		forwardColors[1] = selectedColor;
		forwardColors[2] = normalColor;
		forwardColors[3] = normalColor;
		reverseColors[0] = normalColor;
		reverseColors[1] = normalColor;
		reverseColors[2] = selectedColor;
		reverseColors[3] = selectedColor;
		// Pointing colors back at the forward array drops any reversed state. The stops array
		// keeps its current band.
		colors = forwardColors;
	}

	@Override
	public final void reset() {
		// Offset 0 means a flat color, a collapsed band and a scale set by the selection state.
		setOffset(0);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The gradient applies only inside a swipe. At offset 0, or at 1 and above, the label gets
		// a flat color chosen by isSelected.
		if (0 < offset && offset < 1) {
			gradient = new LinearGradient(0, 0, getWidth(), 0, colors, stops,
					Shader.TileMode.CLAMP);
			paint.setShader(gradient);
		} else {
			if (isSelected()) {
				paint.setColor(selectedColor);
			} else {
				paint.setColor(normalColor);
			}
		}
		paint.setTextSize(this.getTextSize());
		lineWidth = 0;
		int x = 0, y = 10, from = 0;
		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);
		// Wraps the text using accumulated, ceiling-rounded glyph widths. When the running width
		// passes the view width beyond a line's first character, it draws from..i-1, restarts at
		// i, and steps i back so that character is counted again on the new line. Each wrapped
		// line moves y down by the measured height plus 5.
		for (int i = 0; i < text.length(); ++i) {
			lineWidth += (int) Math.ceil(widths[i]);
			if (lineWidth > getWidth() && i > from) {
				String str = text.substring(from, i);
				canvas.drawText(str, x, y, paint);
				lineWidth = 0;
				from = i;
				y += getMeasuredHeight() + 5;
				i--;
			}
		}
		// The remaining segment is centered horizontally, with its baseline at the top padding
		// plus the text size.
		if (lineWidth > 0) {
			String str = text.substring(from);
			canvas.drawText(str, (getWidth() - paint.measureText(str)) / 2, this.getPaddingTop()
					+ getTextSize(), paint);
		}
	}

}
