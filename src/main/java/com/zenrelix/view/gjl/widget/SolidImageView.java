/*
 * Image view that, on its first pre-draw pass, writes its laid-out width and height into its own
 * layout params so later layouts keep that fixed size. It reports the size once to an optional
 * listener and then unregisters itself. A listener set after the first draw never receives the
 * size.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class SolidImageView extends ImageView{

	private OnSolidImageSizeListener onSolidImageSizeListener;
	
	public SolidImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			// The flag and the listener removal together make the sizing run only once.
			private boolean hasMes = false;
			@Override
			public boolean onPreDraw() {
				if(!hasMes){
					// This needs non-null layout params, which the view has once it is added to a
					// parent.
					getLayoutParams().width = getWidth();
					getLayoutParams().height = getHeight();
					if(onSolidImageSizeListener != null){
						onSolidImageSizeListener.onSolidImageSize(getWidth(), getHeight());
					}
					hasMes = true;
					getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});
	}
	public void setOnSolidImageSizeListener(OnSolidImageSizeListener onSolidImageSizeListener) {
		this.onSolidImageSizeListener = onSolidImageSizeListener;
	}
	
	public interface OnSolidImageSizeListener{
		public void onSolidImageSize(int width, int height);
	}
}
