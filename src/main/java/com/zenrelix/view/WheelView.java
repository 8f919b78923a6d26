/*
 * Draws adapter items as fixed-height rows around a centre band, and the row in the band is
 * currentItem. The scroll position has two parts: currentItem and the leftover pixels in
 * scrollingOffset. doScroll adds moved pixels to scrollingOffset and shifts currentItem once for
 * each whole row crossed. GestureDetector's onScroll feeds drags straight to doScroll. Flings and
 * the settling move run on a Scroller, which the animator Runnable polls and feeds to doScroll
 * each frame. When a fling stops, justify settles the wheel on the nearest row. Changing listeners
 * hear every change of currentItem, including those made during scrolling.
 */
package com.zenrelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.zenrelix.view.adapter.WheelAdapter;
import com.zenrelix.view.listener.OnWheelChangedListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述: 滚轮选择控件. 显示适配器中的文字项, 中间一行是当前项, 其后显示标签(如"年");
 * 上下拖动或甩动切换当前项, 松手后停在最近的一项上. 循环模式下首尾相接.
 */
public class WheelView extends View {

	/** 同时显示的行数 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int TEXT_SIZE_DP = 18;
	private static final int ITEM_PADDING_DP = 8;
	private static final int LABEL_SPACING_DP = 4;
	/**
	 * Length in milliseconds of the settling scroll started by justify.
	 */
	private static final int SCROLL_DURATION = 300;
	/** 停止滚动前允许的最小剩余距离(像素) */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	/**
	 * Milliseconds between animator steps, about one frame at 60 Hz.
	 */
	private static final int FRAME_DELAY = 16;

	private static final int VALUE_TEXT_COLOR = 0xFF222222;
	private static final int ITEMS_TEXT_COLOR = 0xFF999999;
	private static final int CENTER_BAND_COLOR = 0x1A000000;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;

	private TextPaint itemsPaint;
	private TextPaint valuePaint;
	private Paint centerPaint;
	private int itemHeight;
	private int labelSpacing;

	/**
	 * Distance in pixels the items are drawn away from their rest position; positive moves them
	 * down, towards the previous items.
	 */
	private int scrollingOffset;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Last scroller y the animator has seen; the gap to the next y is the delta passed to
	 * doScroll.
	 */
	private int lastScrollY;
	/**
	 * True while the scroller runs a settling scroll rather than a fling. When the scroller
	 * finishes, the animator uses it to choose between settling and resetting.
	 */
	private boolean justifying;

	/**
	 * Listeners are called at once and in the order they were added.
	 */
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		int textSize = (int) (TEXT_SIZE_DP * density + 0.5f);
		// Row height is the text size plus padding above and below it; at density 2 that is 36 + 2
		// * 16 = 68 px.
		itemHeight = textSize + 2 * (int) (ITEM_PADDING_DP * density + 0.5f);
		labelSpacing = (int) (LABEL_SPACING_DP * density + 0.5f);

		itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.RIGHT);

		valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setTextAlign(Paint.Align.RIGHT);

		centerPaint = new Paint();
		centerPaint.setColor(CENTER_BAND_COLOR);

		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press off, GestureDetector keeps reporting scrolls after the finger has rested
		// in place.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	/**
	 * A current item beyond the new adapter's last item moves to that last item, e.g. day 31
	 * becomes day 28 when February is set.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// An empty adapter leaves currentItem as it is, because setCurrentItem returns early on
		// zero items.
		if (currentItem >= count && count > 0) {
			setCurrentItem(count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Stops any scrolling. An index outside the items wraps round in cyclic mode and is ignored
	 * otherwise. The changing listeners hear of a real change only.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (cyclic) {
				// Java's % keeps the sign, so the second modulo maps negative values into range;
				// for example, -1 with 12 items gives (-1 % 12 + 12) % 12 = 11.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		// Stopping the scroller and the animator first keeps a running fling from moving the wheel
		// away from the item just set.
		scroller.forceFinished(true);
		removeCallbacks(animator);
		justifying = false;
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.cyclic = isCyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	/**
	 * Text drawn after the current value, e.g. "年".
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float getItemsWidth() {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// The width is the width of "0" times the longest item's character count, which fits
		// digit-only items; years give 4 characters.
		return valuePaint.measureText("0") * maxLength;
	}

	private float getLabelWidth() {
		if (label == null || label.length() == 0) {
			return 0;
		}
		return labelSpacing + valuePaint.measureText(label);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) Math.ceil(getItemsWidth() + getLabelWidth()) + getPaddingLeft()
				+ getPaddingRight() + 2 * labelSpacing;
		// Room for VISIBLE_ITEMS rows, so the centre row has two rows on each side. resolveSize
		// lets the parent's limits override this size.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		// The band is drawn before the empty check, so an empty wheel still shows it.
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2,
				centerPaint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float itemsWidth = getItemsWidth();
		// Centres the values and the label as one block. Values are right-aligned at textRight, so
		// numbers of different lengths line up.
		float left = (getWidth() - itemsWidth - getLabelWidth()) / 2;
		float textRight = left + itemsWidth;
		float baselineShift = -(valuePaint.descent() + valuePaint.ascent()) / 2;

		// One row more than half on each side, so rows slide in while scrolling.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			// Skips indexes the adapter has no text for; NumericWheelAdapter returns null outside
			// its range.
			if (text == null) {
				continue;
			}
			// Row i sits i rows from the centre and is shifted by scrollingOffset. For example,
			// with an offset of 20 the previous item is drawn 20 px below its resting place.
			float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
			canvas.drawText(text, textRight, y, i == 0 ? valuePaint : itemsPaint);
		}
		if (label != null && label.length() > 0) {
			// valuePaint is shared with the right-aligned values, so its alignment goes back to
			// RIGHT after the label is drawn.
			valuePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, textRight + labelSpacing, centerY + baselineShift, valuePaint);
			valuePaint.setTextAlign(Paint.Align.RIGHT);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		// On release GestureDetector returns true when it reported a fling, and the fling's
		// animator settles the wheel later. Other releases settle here.
		if (!gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels, changing the current item each time a whole row has
	 * passed the centre. Without cyclic mode the wheel stops at the first and last items.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		scrollingOffset += delta;
		// Integer division drops the remainder, so 100 px with 68 px rows is 1 row, and -100 is
		// -1.
		int rows = scrollingOffset / itemHeight;
		// A positive offset moves the content down, which brings earlier items to the centre, so
		// rows are subtracted.
		int pos = currentItem - rows;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// Without cyclic mode, rows is cut to the move that is really possible; for example,
			// current 1 with rows 3 becomes rows 1 and position 0.
			rows = currentItem;
			pos = 0;
		} else if (pos >= count) {
			rows = currentItem - count + 1;
			pos = count - 1;
		}
		// Saved because a listener called by changeCurrentItem can reset scrollingOffset on this
		// wheel through setAdapter or setCurrentItem.
		int offset = scrollingOffset;
		changeCurrentItem(pos);
		// Keeps only the part of a row that is left over; 100 px minus one 68 px row leaves 32.
		scrollingOffset = offset - rows * itemHeight;
		if (!cyclic) {
			// Stops the first and last items from being dragged past the centre when the wheel is
			// not cyclic.
			if ((currentItem == 0 && scrollingOffset > 0)
					|| (currentItem == count - 1 && scrollingOffset < 0)) {
				scrollingOffset = 0;
			}
		}
		invalidate();
	}

	/**
	 * Scrolls to the nearest row, so a row rests in the centre.
	 */
	private void justify() {
		int count = getItemsCount();
		int offset = scrollingOffset;
		// Moving to the neighbouring row is allowed only in the offset's direction and only if
		// that row exists.
		boolean canMove = offset > 0 ? (cyclic || currentItem > 0)
				: (cyclic || currentItem < count - 1);
		if (canMove && Math.abs(offset) > itemHeight / 2) {
			// A shift of more than half a row settles on the next row. For example, offset 40 with
			// 68 px rows becomes -28. The scroller runs y from 0 to -28, the animator feeds +28,
			// and doScroll reaches 68, one row back with offset 0.
			offset += offset < 0 ? itemHeight : -itemHeight;
		}
		// A leftover of one pixel or less is set to zero at once, without animation.
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			lastScrollY = 0;
			justifying = true;
			scroller.startScroll(0, 0, 0, offset, SCROLL_DURATION);
			removeCallbacks(animator);
			post(animator);
		} else {
			justifying = false;
			if (scrollingOffset != 0) {
				scrollingOffset = 0;
				invalidate();
			}
		}
	}

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			// Stops if the adapter became empty during the animation, since doScroll would
			// otherwise take a modulo by zero.
			if (getItemsCount() == 0) {
				return;
			}
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// Scroller y grows toward later items, so the wheel's offset moves by the opposite
			// amount, matching the position set up in onFling.
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				postDelayed(this, FRAME_DELAY);
			} else if (!justifying) {
				justify();
			} else {
				justifying = false;
				scrollingOffset = 0;
				invalidate();
			}
		}
	};

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch stops any fling or settle, so the finger takes over from where the rows
			// are.
			scroller.forceFinished(true);
			removeCallbacks(animator);
			justifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the old y minus the new y, so negating it makes a downward drag a
			// positive offset.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int count = getItemsCount();
			// Position in pixels from the first item; it grows towards the later items.
			lastScrollY = currentItem * itemHeight - scrollingOffset;
			// Without cyclic mode the fling is held between the first and last rows. Cyclic mode
			// uses half the int range on each side, so the bounds and their difference still fit
			// in an int.
			int maxY = cyclic ? Integer.MAX_VALUE / 2 : (count - 1) * itemHeight;
			int minY = cyclic ? -maxY : 0;
			justifying = false;
			// The velocity is negated to match y growing toward later items, and halved so flings
			// travel half the distance.
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
			removeCallbacks(animator);
			post(animator);
			return true;
		}
	};

}
