/*
 * Draws a horizontal progress bar and then paints the percentage as text centred over it. onDraw
 * first lets the bar draw itself, then gets the text from getPercentText. It measures that text
 * into a reused Rect so it can centre the text's visible bounds.
 */
package com.zenrelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 类说明: 横向进度条, 在条上居中显示进度的百分比, 如 "35%".
 */
public class PercentProgress extends ProgressBar {

	private static final int TEXT_SIZE_DP = 12;

	private Paint textPaint;
	private final Rect textBounds = new Rect();

	public PercentProgress(Context context) {
		this(context, null);
	}

	/**
	 * Horizontal bar style unless the layout names another.
	 */
	public PercentProgress(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public PercentProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(0xFF333333);
		textPaint.setTextSize(TEXT_SIZE_DP * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Progress over max, rounded down to a whole percent; 0 when max is 0.
	 */
	private String getPercentText() {
		int max = getMax();
		// Multiplying as a long keeps progress * 100 from overflowing an int; for example,
		// progress 35 of max 200 gives 3500 / 200 = 17.
		int percent = max == 0 ? 0 : (int) (getProgress() * 100L / max);
		return percent + "%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getPercentText();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// Bounds are relative to the drawing origin, and top is negative above the baseline.
		// Subtracting left and top therefore centres the visible text box, not its origin.
		float x = (getWidth() - textBounds.width()) / 2f - textBounds.left;
		float y = (getHeight() - textBounds.height()) / 2f - textBounds.top;
		canvas.drawText(text, x, y, textPaint);
	}

}
