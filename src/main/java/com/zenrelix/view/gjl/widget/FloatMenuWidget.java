/*
 * Lays a floating action menu over an activity: a control button slides a ListView of
 * FloatMenuModel items in and out, and a mask behind it closes the menu when tapped. attachTo adds
 * a new widget to a FrameLayout found in the window's decor view. Control, mask and item taps all
 * pass through one 500 ms debounce. isOpen changes only when a slide animation finishes, so toggle
 * acts on the state left by the last completed open or close.
 */
package com.zenrelix.view.gjl.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.FloatMenuAdapter;
import com.zenrelix.pojo.gjl.FloatMenuModel;

import java.util.List;

public class FloatMenuWidget extends FrameLayout implements View.OnClickListener,
		Animation.AnimationListener {

	private View controlView;
	private View maskView;
	private Animation slideLeft;
	private Animation slideRight;
	private Animation rotateLeft;
	private Animation rotateRight;
	private Animation fadeOut;
	private Animation fadeIn;
	private ListView listView;
	private OnFloatMenuItemClickListener listener;

	/**
	 * Debounce window in milliseconds, shared by control, mask and list item taps.
	 */
	private final int TIME_LIMIT = 500;
	private long lastClickTime = 0;
	private boolean isOpen = false;
	private Context context=null;

	public FloatMenuWidget(Context context) {
		this(context, null);
	}

	public FloatMenuWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		View view = LayoutInflater.from(context).inflate(R.layout.float_menu,
				this);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setVisibility(View.GONE);

		controlView = view.findViewById(R.id.control);
		maskView = view.findViewById(R.id.mask);
		maskView.setVisibility(View.GONE);

		controlView.setOnClickListener(this);
		maskView.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item taps share the debounce with the control, so a tap within 500 ms of opening
				// the menu is ignored.
				if (!isLock()) {
					if (listener != null) {
						listener.onFloatMenuItemClick(position);
					}
					close();
				}
			}
		});

		// Full-size params with bottom-right gravity; attachTo's addView keeps them because the
		// widget already carries them.
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		this.setLayoutParams(params);

		slideLeft = AnimationUtils.loadAnimation(context,
				R.anim.slide_left);
		slideRight = AnimationUtils.loadAnimation(context,
				R.anim.slide_right);
		rotateLeft = AnimationUtils.loadAnimation(context,
				R.anim.rotate_left);
		rotateRight = AnimationUtils.loadAnimation(context,
				R.anim.rotate_right);
		fadeIn = AnimationUtils.loadAnimation(context,
				R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(context,
				R.anim.fade_out);

		// Only the slide animations report back, since onAnimationEnd derives isOpen from which of
		// the two finished.
		slideLeft.setAnimationListener(this);
		slideRight.setAnimationListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!isLock()) {
			switch (v.getId()) {
			case R.id.mask:
				close();
				break;

			case R.id.control:
				toogle();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Accepts a tap only if at least TIME_LIMIT ms passed since the last accepted one, and
	 * rejected taps do not move lastClickTime. For example, with a tap accepted at 1000, a tap at
	 * 1300 is locked (300 < 500) and one at 1600 passes (600 ms after 1000).
	 */
	private boolean isLock() {
		long nowClick = System.currentTimeMillis();
		boolean isLock = false;
		if (nowClick - lastClickTime < TIME_LIMIT) {
			isLock = true;
		} else {
			lastClickTime = nowClick;
		}
		return isLock;
	}

	public void close() {
		maskView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		listView.startAnimation(slideRight);
		controlView.startAnimation(rotateRight);
		maskView.startAnimation(fadeOut);
	}

	public void open() {
		maskView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		listView.startAnimation(slideLeft);
		controlView.startAnimation(rotateLeft);
		maskView.startAnimation(fadeIn);
	}

	private void toogle() {
		if (isOpen) {
			close();
		} else {
			open();
		}
	}

	public void setDatas(List<FloatMenuModel> lst) {
		if (lst != null) {
			FloatMenuAdapter adapter = new FloatMenuAdapter(lst);
			listView.setAdapter(adapter);
		}
	}

	public static FloatMenuWidget attachTo(Activity activity) {
		ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
		FrameLayout frame = findFrameLayout(content);
		FloatMenuWidget widget=null;
		if (frame != null) {
			widget=new FloatMenuWidget(activity);
			frame.addView(widget);
		} else {
			// On failure attachTo returns null, so callers must check the result.
			Log.e("FloatMenuWidget", "attachTo失败");
		}
		return widget;
	}

	/**
	 * Looks at the children in order and stops at the first one that is a ViewGroup: a FrameLayout
	 * is returned as it is, and any other ViewGroup is searched the same way. Returns null when
	 * there is no ViewGroup child along that path.
	 */
	private static FrameLayout findFrameLayout(ViewGroup parentView) {
		FrameLayout frameLayout = null;
		for (int i = 0; i < parentView.getChildCount(); i++) {
			if (parentView.getChildAt(i) instanceof ViewGroup) {
				if (parentView.getChildAt(i) instanceof FrameLayout) {
					frameLayout = (FrameLayout) parentView.getChildAt(i);
				} else {// 这里应该递归
					frameLayout = findFrameLayout((ViewGroup) parentView
							.getChildAt(i));
				}
				break;
			}
		}
		return frameLayout;
	}

	public void setOnItemClickListener(OnFloatMenuItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnFloatMenuItemClickListener {
		public void onFloatMenuItemClick(int index);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// slideLeft ends an open; any other listened animation, which can only be slideRight, ends
		// a close.
		if (animation.equals(slideLeft)) {
			isOpen = true;
		} else {
			isOpen = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
