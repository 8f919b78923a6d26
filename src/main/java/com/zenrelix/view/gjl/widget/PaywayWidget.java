/*
 * Offers up to three mutually exclusive options with check boxes, each in a row that is hidden
 * until setDi, setYo or setFree shows it and stores a caller-chosen index in the row's tag. Clicks
 * uncheck the other boxes and report the index of the selected row, or -1, together with a credit
 * string taken from the option's text tag. getSel and setSel convert between that index and the
 * checked state, and "-1" in a tag means the row was never set up.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;

public class PaywayWidget extends LinearLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private CheckBox radio1, radio2, radio3;
	private OnSelectChangeListener listener;// 选中当前单选按钮监听接口方法
	private TextView tvDi, tvDiPrice, tvYo, tvYoPrice;// 满送值
	private View lin1, lin2,lin3;// 各选项所在行，tag 为其序号

	public PaywayWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		View addView = LayoutInflater.from(context).inflate(R.layout.paywary_widget, this);
		radio1 = (CheckBox) addView.findViewById(R.id.radio1);
		radio2 = (CheckBox) addView.findViewById(R.id.radio2);
		radio3 = (CheckBox) addView.findViewById(R.id.radio3);

		radio1.setOnCheckedChangeListener(this);
		radio2.setOnCheckedChangeListener(this);
		radio3.setOnCheckedChangeListener(this);

		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);

		tvDi = (TextView) addView.findViewById(R.id.tvDi);
		tvDiPrice = (TextView) addView.findViewById(R.id.tvDiPrice);
		tvYo = (TextView) addView.findViewById(R.id.tvYo);
		tvYoPrice = (TextView) addView.findViewById(R.id.tvYoPrice);
		lin1 = addView.findViewById(R.id.lin1);
		lin2 = addView.findViewById(R.id.lin2);
		lin3 = addView.findViewById(R.id.lin3);
		// "-1" marks a row with no index; setSel never selects such a row and getSel can return
		// it.
		lin1.setTag("-1");
		lin2.setTag("-1");
		lin3.setTag("-1");
		lin1.setVisibility(View.GONE);
		lin2.setVisibility(View.GONE);
		lin3.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		// -1 is reported when the clicked box ended up unchecked.
		int sel = -1;
		String credit = "0";
		switch (v.getId()) {
		case R.id.radio1:
			radio2.setChecked(false);
			radio3.setChecked(false);
			if(radio1.isChecked())
				sel = Integer.parseInt(""+lin1.getTag());
			// tvDi's tag is set only by setDi, so this reads null until setDi has been called.
			credit = tvDi.getTag().toString();
			break;
		case R.id.radio2:
			radio1.setChecked(false);
			radio3.setChecked(false);
			if(radio2.isChecked())
				sel = Integer.parseInt(""+lin2.getTag());
			credit = tvYo.getTag().toString();
			break;
		case R.id.radio3:
			radio1.setChecked(false);
			radio2.setChecked(false);
			if(radio3.isChecked())
				sel = Integer.parseInt(""+lin3.getTag());
			// The third option has no credit, so "0" is reported.
			break;
		}
		// 回调刷新数据
		if (listener != null)
			listener.onSelectChange(sel, credit);
	}

	/**
	 * 显示第一项优惠
	 * 
	 * @param manValue
	 * @param shengValue
	 */
	public void setDi(int index, String manValue, String shengValue, String credit) {
		tvDi.setText(manValue + "");
		tvDiPrice.setText(shengValue + "");
		tvDi.setTag(credit);
		lin1.setVisibility(View.VISIBLE);
		// The index is stored as an Integer, and it is parsed back through string concatenation.
		lin1.setTag(index);
	}

	/**
	 * 显示第二项优惠
	 * 
	 * @param manValue
	 * @param zheValue
	 */
	public void setYo(int index, String manValue, String zheValue, String credit) {
		tvYo.setText(manValue + "");
		tvYoPrice.setText(zheValue + "");
		tvYo.setTag(credit);
		lin2.setVisibility(View.VISIBLE);
		lin2.setTag(index);
	}
	/**
	 * 免邮
	 * @param index
	 */
	public void setFree(int index) {
		lin3.setVisibility(View.VISIBLE);
		lin3.setTag(index);
	}
	
	/**
	 * 获取当前选中级别 标识
	 */
	public int getSel() {
		int index = -1;
		if (radio1.isChecked())		
			index = Integer.parseInt("" + lin1.getTag());
		else if (radio2.isChecked())
			index = Integer.parseInt("" + lin2.getTag());
		else if (radio3.isChecked())
			index = Integer.parseInt("" + lin3.getTag());
		return index;
	}
	/**
	 * 根据index 切换选中状态
	 * @param index
	 */
	public void setSel(int index){
		// A row never set up parses as -1; the index > -1 checks below keep it from matching index
		// -1.
		int index1 = Integer.parseInt("" + lin1.getTag());
		int index2 = Integer.parseInt("" + lin2.getTag());
		int index3 =  Integer.parseInt("" + lin3.getTag());
		
		if(index==index1&&index1>-1){
			radio1.setChecked(true);
			radio2.setChecked(false);
			radio3.setChecked(false);
		}else if(index==index2&&index2>-1){
			radio1.setChecked(false);
			radio2.setChecked(true);
			radio3.setChecked(false);
		}else if(index==index3&&index3>-1){
			radio1.setChecked(false);
			radio2.setChecked(false);
			radio3.setChecked(true);
		}else{
			radio1.setChecked(false);
			radio2.setChecked(false);
			radio3.setChecked(false);
		}
	}

	/**
	 * 设置监听
	 */
	public void setOnSelectChangeListener(OnSelectChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	public static interface OnSelectChangeListener {
		public void onSelectChange(int index, String credit);
	}
}
