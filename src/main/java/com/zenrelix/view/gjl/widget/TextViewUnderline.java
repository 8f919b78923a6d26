/*
 * Text view that, after its normal drawing, paints an anti-aliased red line across its full
 * measured width at half its measured height, through the middle of the text.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewUnderline extends TextView{

	private Paint linePaint = new Paint();
	
	public TextViewUnderline(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.RED);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// The middle is found with integer division; a height of 41 places the line at y = 20.
		canvas.drawLine(0,h/2,  w, h/2, linePaint);
		canvas.restore();
	}
}
