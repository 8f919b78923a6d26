/*
 * Shows a number field between minus and plus buttons, and reports each step to an optional
 * listener.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;

public class NumAddWidget extends LinearLayout implements View.OnClickListener{
	private EditText eText;
	private OnValueChangeListener listener;
	public NumAddWidget(Context context,AttributeSet attrs) {
		super(context,attrs);
		View addView = LayoutInflater.from(context).inflate(R.layout.num_add, this);
		addView.findViewById(R.id.minusImgBtn).setOnClickListener(this);
		addView.findViewById(R.id.addImgBtn).setOnClickListener(this);
		eText = (EditText) addView.findViewById(R.id.num);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minusImgBtn:
			changeNum(-1);
			break;
		case R.id.addImgBtn:
			changeNum(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adds type (-1 or +1) to the parsed value and writes back any result other than 0; from 1, a
	 * minus click leaves the field and the listener untouched.
	 */
	private void changeNum(int type){
		// Does nothing if the field is empty or not an integer.
		int tmp;
		try{
			tmp=Integer.parseInt(eText.getText().toString());
		}catch(NumberFormatException e){
			return;
		}
		tmp+=type;
		if(tmp!=0){
			eText.setText(tmp+"");
			if(listener!=null){
				listener.onValueChange(tmp);
			}
		}
	
	}
	
	/**
	 * Throws NumberFormatException when the field is empty or holds no integer.
	 */
	public int getValue(){
		int tmp=Integer.parseInt(eText.getText().toString());
		return tmp;
	}
	public void setValue(String value){
		eText.setText(value+"");
	}
	public static interface OnValueChangeListener {
		public void onValueChange(int value);
	}
	
	public void setOnValueChangeListener(OnValueChangeListener listener){
		this.listener = listener;
	}
	
	
	

}
