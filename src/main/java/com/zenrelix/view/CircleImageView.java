/*
 * Draws the image clipped to a circle. onDraw gets a bitmap through getBitmap, scales it to cover
 * the padded area, centres it, and paints the inscribed circle with a bitmap shader. A drawable
 * with no intrinsic size is drawn by the plain ImageView instead.
 */
package com.zenrelix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 类说明: 圆形显示图片的ImageView. 图片按中心裁剪填满控件, 只画出内切圆部分.
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A view with no room inside its padding draws nothing at all.
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = getBitmap(drawable);
		if (bitmap == null) {
			// Drawables with no size of their own (plain colours) are drawn as they are.
			super.onDraw(canvas);
			return;
		}
		// Centre-crop: scale so the shorter side fills the view, then centre.
		float scale = Math.max((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		// Example: a 200 x 100 area and a 400 x 400 bitmap give scale max(0.5, 0.25) = 0.5, so 200
		// x 200 shown, dx = 0, dy = -50; the radius at 925 is 50.
		float dx = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2;
		float dy = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2;
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(dx, dy);
		// CLAMP only matters at the edges, since the scaled bitmap already covers the whole
		// circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		float radius = Math.min(width, height) / 2f;
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius,
				bitmapPaint);
	}

	/**
	 * The drawable's bitmap, or a bitmap it is drawn into; null for drawables without an
	 * intrinsic size.
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		// For drawables that are not BitmapDrawables, a new bitmap is allocated and drawn into on
		// every onDraw call.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		return bitmap;
	}

}
