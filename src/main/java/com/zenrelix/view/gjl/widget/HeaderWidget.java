/*
 * Builds a title bar from header_layout, made of a left button, a right button, a middle text and
 * an icon. Initial backgrounds, title text and the visibility of both buttons come from
 * HeaderWidget XML attributes, and clicks on either button are forwarded to one
 * OnHeaderBtnClickListener. The setters change the bar after inflation.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;

public class HeaderWidget extends LinearLayout implements View.OnClickListener {
	private TextView middleTxt;
	private Button leftImg, rightImg;
	private OnHeaderBtnClickListener listener;
	private ImageView middle_icon;
	private LinearLayout midLayout;
	private View title_bar;

	/**
	 * Delegates to the two-argument constructor, which inflates the layout with default
	 * attributes.
	 */
	public HeaderWidget(Context context) {
		this(context, null);
	}

	public LinearLayout getMidLayout() {
		return midLayout;
	}

	public void setMidLayout(LinearLayout midLayout) {
		this.midLayout = midLayout;
	}


	public HeaderWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates header_layout straight into this LinearLayout, so the ids below are found among
		// its children.
		View view = LayoutInflater.from(context).inflate(
				R.layout.header_layout, this, true);
		middleTxt = (TextView) view.findViewById(R.id.middle_txt);
		leftImg = (Button) view.findViewById(R.id.left_img);
		rightImg = (Button) view.findViewById(R.id.right_img);
		title_bar = findViewById(R.id.title_bar);
		middle_icon = (ImageView) view.findViewById(R.id.middle_icon);
		// If the layout has no left_img, attributes are not read, no click listener is set and
		// midLayout stays null.
		if (leftImg != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.HeaderWidget);

			// Attributes are read by raw index into the R.styleable.HeaderWidget array, so the
			// indices must match that array's order; a missing resource gives 0.
			int leftbtn = a.getResourceId(3, 0);
			leftImg.setBackgroundResource(leftbtn);

			int rightbtn = a.getResourceId(2, 0);
			rightImg.setBackgroundResource(rightbtn);

			String midtxt = a.getString(4);
			middleTxt.setText(midtxt);

			midLayout = (LinearLayout) findViewById(R.id.midLayout);

			// 0, which is also the default, shows the button; any other value makes it INVISIBLE,
			// so it still takes its space in the bar.
			int leftVisible = a.getInt(1, 0);
			if (leftVisible == 0) {
				leftImg.setVisibility(View.VISIBLE);
			} else {
				leftImg.setVisibility(View.INVISIBLE);
			}

			int rightVisible = a.getInt(0, 0);
			if (rightVisible == 0) {
				rightImg.setVisibility(View.VISIBLE);
			} else {
				rightImg.setVisibility(View.INVISIBLE);
			}

			leftImg.setOnClickListener(this);
			rightImg.setOnClickListener(this);

			// Frees the TypedArray, so no attribute may be read from it after this.
			a.recycle();
		}
	}

	public void setLeftImg(int resid) {
		leftImg.setBackgroundResource(resid);
	}

	public void setRightImg(int resid) {
		rightImg.setVisibility(View.VISIBLE); // 先将不可见的rightimg显示
		rightImg.setBackgroundResource(resid);
	}

	public void setTextAll(String lefttxt, String righttxt){
		rightImg.setText(righttxt);
		leftImg.setText(lefttxt);
	}
	
	public void setRightText(String txt) {
		rightImg.setText(txt);

	}

	public void setTitlebarBg(int color)
	{
		title_bar.setBackgroundColor(color);
	}
	
	public void setHeaderTxt(String txt) {
		middleTxt.setText(txt);
	}

	public void setRightTxtColor(int color) {
		rightImg.setTextColor(color);
	}

	public void setRightClickable(boolean b) {
		rightImg.setClickable(b);
	}

	public void setOnHeaderBtnClickListener(
			OnHeaderBtnClickListener listener) {
		this.listener = listener;
	}

	public void setRightVisible(int visible) {
		rightImg.setVisibility(visible);
	}

	public void setRightBg(int resid) {
		rightImg.setBackgroundResource(resid);
		// Replaces the button's layout params with wrap content both ways, a 5 pixel right margin
		// and centered gravity.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 5, 0);
		params.gravity = Gravity.CENTER;
		rightImg.setLayoutParams(params);
		
	}
	public void setLeftVisible(int visible) {
		leftImg.setVisibility(visible);
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id; with no listener set, the click is ignored.
		switch (v.getId()) {
		case R.id.left_img:
			if (listener != null) {
				listener.onLeftBtnClck();
			}
			break;
		case R.id.right_img:
			if (listener != null) {
				// Hands the right button itself to the listener so it can change its text or
				// state.
				listener.onRightBtnClick(rightImg);
			}
			break;
		default:
			break;
		}
	}

	public TextView getMiddleTxt() {
		return middleTxt;
	}

	public ImageView getMiddleicon() {
		return middle_icon;
	}
	public Button getRightImg() {
		return rightImg;
	}

	public void setRightImg(Button rightImg) {
		// Only replaces the field; the new button is not added to the bar and gets no click
		// listener from this class.
		this.rightImg = rightImg;
	}

	public interface OnHeaderBtnClickListener {
		public void onLeftBtnClck();

		public void onRightBtnClick(View btn);
	}
}
