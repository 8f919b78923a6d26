package com.zenrelix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 类说明: 图片裁剪画布. 显示一张图片和一个可拖动的裁剪框, 框外变暗;
 * getSubsetBitmap() 取出框内的图片, 大小为 setBitmap 时给定的宽高.
 */
public class Crop_Canvas extends ImageView {

	private static final int SHADE_COLOR = 0x99000000;
	private static final int FRAME_COLOR = Color.WHITE;

	private Bitmap bitmap;
	/** 输出图片的宽高, 也是裁剪框的宽高比 */
	private int outWidth;
	private int outHeight;
	/** 是否把图片缩放到适合控件大小 */
	private boolean scale = false;

	/** 图片在控件中显示的区域 */
	private final RectF imageRect = new RectF();
	/** 裁剪框, 控件坐标 */
	private final RectF cropRect = new RectF();
	private boolean cropPlaced = false;

	private float lastX;
	private float lastY;
	private boolean dragging = false;

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Crop_Canvas(Context context) {
		super(context);
		init();
	}

	public Crop_Canvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Crop_Canvas(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		shadePaint.setColor(SHADE_COLOR);
		framePaint.setColor(FRAME_COLOR);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/**
	 * The picture to crop and the size of the picture getSubsetBitmap returns; the crop frame
	 * keeps that width to height ratio.
	 */
	public void setBitmap(Bitmap bitmap, int width, int height) {
		this.bitmap = bitmap;
		this.outWidth = width;
		this.outHeight = height;
		cropPlaced = false;
		invalidate();
	}

	/**
	 * true scales the picture to fit the view, keeping its proportions; false shows it at its own
	 * pixel size, centred.
	 */
	public void setScale(boolean scale) {
		this.scale = scale;
		cropPlaced = false;
		invalidate();
	}

	/**
	 * The part of the picture inside the crop frame, scaled to the width and height given to
	 * setBitmap. Null before a picture is set.
	 */
	public Bitmap getSubsetBitmap() {
		if (bitmap == null) {
			return null;
		}
		placeCrop();
		float factor = bitmap.getWidth() / imageRect.width();
		Rect src = new Rect((int) ((cropRect.left - imageRect.left) * factor),
				(int) ((cropRect.top - imageRect.top) * factor),
				(int) ((cropRect.right - imageRect.left) * factor),
				(int) ((cropRect.bottom - imageRect.top) * factor));
		src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Bitmap subset = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(subset);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, outWidth, outHeight), bitmapPaint);
		return subset;
	}

	/**
	 * Works out where the picture shows and puts the largest crop frame of the wanted ratio in
	 * its centre. Before the view has a size the picture's own size stands in for it, and the
	 * frame is placed again once the view is laid out.
	 */
	private void placeCrop() {
		if (cropPlaced) {
			return;
		}
		float bw = bitmap.getWidth();
		float bh = bitmap.getHeight();
		boolean laidOut = getWidth() > 0 && getHeight() > 0;
		float vw = laidOut ? getWidth() : bw;
		float vh = laidOut ? getHeight() : bh;
		float factor = 1f;
		if (scale) {
			factor = Math.min(vw / bw, vh / bh);
		}
		float iw = bw * factor;
		float ih = bh * factor;
		float left = (vw - iw) / 2;
		float top = (vh - ih) / 2;
		imageRect.set(left, top, left + iw, top + ih);

		float ratio = (float) outWidth / outHeight;
		float cw = imageRect.width();
		float ch = cw / ratio;
		if (ch > imageRect.height()) {
			ch = imageRect.height();
			cw = ch * ratio;
		}
		float cl = imageRect.centerX() - cw / 2;
		float ct = imageRect.centerY() - ch / 2;
		cropRect.set(cl, ct, cl + cw, ct + ch);
		cropPlaced = laidOut;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cropPlaced = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		placeCrop();
		canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
		// Darken everything outside the crop frame.
		canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
		canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect, framePaint);
	}

	/**
	 * Dragging inside the frame moves it; it stays within the picture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = cropRect.contains(x, y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				float dx = x - lastX;
				float dy = y - lastY;
				dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
				dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
				cropRect.offset(dx, dy);
				lastX = x;
				lastY = y;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return true;
	}

}
