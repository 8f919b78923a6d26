/*
 * Vertical index bar of 27 labels that splits its height into equal slots. onTouchEvent maps the
 * finger's y to a slot, and changeLetter records it in choose, updates the optional popup tip and
 * calls the listener. onDraw highlights the chosen slot and darkens the bar while it is pressed.
 * Up or cancel clears the choice and hides the tip.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 类说明: 竖排的 A-Z 字母条. 手指按下或滑过时通知当前字母, 并在屏幕中间用提示框显示它.
 */
public class LetterSideBar extends View {

	/**
	 * The letters from top to bottom.
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
			"#" };
	private static final int TEXT_SIZE_DP = 12;
	private static final int PRESSED_BACKGROUND = 0x40000000;
	private static final int CHOSEN_COLOR = 0xFF3399FF;

	private OnLetterChangeListener listener;
	/**
	 * Index of the highlighted label, -1 when none.
	 */
	private int choose = -1;
	private boolean pressed = false;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextView tipView;
	private PopupWindow tipWindow;

	public interface OnLetterChangeListener {
		void onLetterChange(String letter);
	}

	public LetterSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LetterSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LetterSideBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Text size in pixels, so labels keep their size across densities.
		paint.setTextSize(TEXT_SIZE_DP * context.getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnLetterChangeListener(OnLetterChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Layout whose root is the TextView that shows the touched letter in the middle of the
	 * screen while the finger is down.
	 */
	public void setTipView(int layoutResId) {
		// Inflated with no parent, so the layout's root must be a TextView or the cast fails.
		tipView = (TextView) LayoutInflater.from(getContext()).inflate(layoutResId, null);
		tipWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipWindow.setTouchable(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(PRESSED_BACKGROUND);
		}
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? CHOSEN_COLOR : Color.GRAY);
			paint.setFakeBoldText(i == choose);
			// Centres each label in its slot: ascent is negative, so subtracting half of descent
			// plus ascent moves the baseline down by half the text height. E.g. a 540 px bar gives
			// 20 px slots, and slot 3 is centred at 70.
			float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Slot under the finger, e.g. y 105 on a 540 px bar gives 105/540*27 = 5.25, so 5 (F).
		// Beyond the bar the index can leave 0..26, which changeLetter ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			changeLetter(index);
			break;
		case MotionEvent.ACTION_MOVE:
			changeLetter(index);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			choose = -1;
			if (tipWindow != null) {
				tipWindow.dismiss();
			}
			invalidate();
			break;
		}
		// Consumes every event so that moves and the final up keep arriving.
		return true;
	}

	private void changeLetter(int index) {
		// Same slot or out of range means no tip or listener call, so a letter is reported once
		// each time the finger enters its slot.
		if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			String letter = LETTERS[index];
			if (tipWindow != null) {
				tipView.setText(letter);
				if (!tipWindow.isShowing()) {
					tipWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
				}
			}
			if (listener != null) {
				listener.onLetterChange(letter);
			}
		}
		// Redraws on every call, so the pressed background shows even when the touch is outside
		// the slots.
		invalidate();
	}

}
