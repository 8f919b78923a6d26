/*
 * Wraps an upload-image panel behind a button that shows and hides it. The constructor inflates
 * the layout into this view, hides the panel, and flips it on each press by keeping the state in
 * the button's tag. The button label is the first attribute of the AddImgFolder styleable, and
 * callers reach the panel through getLinerUploadImage.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;

/**
 * 图片打包控件，增添图片和上传图片打包在一起
 * 
 */
public class AddImgFolder extends LinearLayout {
	private View view;
	private LinerUploadImage linerUploadImage;

	public AddImgFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(R.layout.add_img_fold, this);
		linerUploadImage = (LinerUploadImage) view.findViewById(R.id.addImgLayout);
		linerUploadImage.setVisibility(View.GONE);//默认隐藏
		Button btnFolder=(Button) view.findViewById(R.id.upload_property_pic);
		btnFolder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the state: "0" means collapsed, so this press expands. Any other
				// tag, including none at all (which concatenates to "null"), takes the collapse
				// branch.
				if (("" + v.getTag()).equals("0")) {
					v.setTag("1");
					v.setBackgroundResource(R.drawable.upload_up);
					linerUploadImage.setVisibility(View.VISIBLE);
				} else {
					v.setTag("0");
					v.setBackgroundResource(R.drawable.upload_normal);
					linerUploadImage.setVisibility(View.GONE);
				}
			}
		});
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.AddImgFolder);
		String btnText=array.getString(0);
		
		btnFolder.setText(btnText);
		array.recycle();
	}
	
	public LinerUploadImage getLinerUploadImage() {
		return linerUploadImage;
	}

}
