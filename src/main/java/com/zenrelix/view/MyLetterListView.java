/*
 * Draws the index letters in a vertical strip, where each letter gets an equal slice of the view's
 * height, and tells a listener which letter is under the finger. onTouchEvent turns the touch's y
 * into a row index, and changeLetter stores that index in choose. onDraw then highlights the
 * letter at choose, and it shades the whole strip while showBkg is set. Releasing or cancelling
 * the touch clears both fields and redraws the strip, so the highlight lasts only while the finger
 * is down.
 */
package com.zenrelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 类说明: 列表右侧的 #A-Z 字母索引条. 手指按下或滑过某个字母时通知监听器.
 */
public class MyLetterListView extends View {

	/**
	 * The letters from top to bottom: "#" then "A" to "Z".
	 */
	public String[] b = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * The same array as b under a second name.
	 */
	public String[] letters = b;

	private static final int TEXT_SIZE_DP = 12;
	private static final int PRESSED_BACKGROUND = 0x40000000;
	private static final int CHOSEN_COLOR = 0xFF3399FF;

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前触摸的字母下标, -1 表示没有 */
	private int choose = -1;
	private boolean showBkg = false;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyLetterListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		paint.setTextSize(TEXT_SIZE_DP * context.getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(PRESSED_BACKGROUND);
		}
		int height = getHeight();
		int width = getWidth();
		// Every letter gets the same share of the height; for example, 540 px over 27 letters
		// gives 20 px rows.
		float singleHeight = (float) height / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? CHOSEN_COLOR : Color.GRAY);
			paint.setFakeBoldText(i == choose);
			// Centres each glyph in its row: ascent is negative, so subtracting half of descent
			// plus ascent moves the baseline down until the glyph's middle sits at the row's
			// middle.
			float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(b[i], width / 2f, y, paint);
		}
	}

	/**
	 * The letter under the finger is reported each time it changes while the finger is down.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Maps y to a row by proportion; for example, y 100 in a 540 px view gives 100 / 540 * 27
		// = 5, which is "E". Touches past either end give indexes that changeLetter filters out.
		final int c = (int) (event.getY() / getHeight() * b.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			changeLetter(c);
			break;
		case MotionEvent.ACTION_MOVE:
			changeLetter(c);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			invalidate();
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the move, up and cancel events of the
		// gesture coming to this view.
		return true;
	}

	private void changeLetter(int c) {
		// Sliding inside one row keeps the same index, so the listener hears each letter once per
		// entry, and indexes outside b are dropped.
		if (c != choose && c >= 0 && c < b.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
		}
		// Redraws even when nothing changed, so the pressed background set on ACTION_DOWN shows at
		// once.
		invalidate();
	}

}
