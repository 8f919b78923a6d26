/*
 * ImageView whose measured height follows an aspect ratio: the width comes from the normal measure
 * pass and the height is width × h / w. The ratio comes from setImageWidth/setImageHeight, or else
 * from the drawable.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 类说明: 按图片宽高比例缩放的ImageView. 宽度由布局决定, 高度按比例算出. 比例取自
 * setImageWidth/setImageHeight, 没有设置时取自当前图片.
 */
public class ScaleImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageWidth(int w) {
		imageWidth = w;
		requestLayout();
	}

	public void setImageHeight(int h) {
		imageHeight = h;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = imageWidth;
		int h = imageHeight;
		// If either size is unset (0), the drawable's intrinsic size is used; a drawable without
		// one leaves super's measurement unchanged.
		if (w <= 0 || h <= 0) {
			Drawable drawable = getDrawable();
			if (drawable != null) {
				w = drawable.getIntrinsicWidth();
				h = drawable.getIntrinsicHeight();
			}
		}
		if (w > 0 && h > 0) {
			int width = getMeasuredWidth();
			// E.g. width 720 and an image of 400×300 give 720*300/400 = 540.
			int height = width * h / w;
			setMeasuredDimension(width, height);
		}
	}

}
