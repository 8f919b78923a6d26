/*
 * Vertical list of vote options in two modes, chosen by setVoteDetail before rows are added. In
 * result mode each row shows the option name, its vote count and its whole-number share of the
 * total. In detail mode only a checkbox labelled with the option name shows, checked from the
 * model. Each row's checkbox is kept in cacheView, and checking one unchecks the others. Every
 * change updates the model's IsSelected and reaches the optional callback. The isVoted value,
 * stored as the checkbox tag, decides whether a box can be tapped.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.vote.VoteSelectModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteSelectItemAdd extends LinearLayout{
	private TextView vote_name,vote_percent,vote_num;
	private CheckBox check_box;
	
	private Context context;

	private VoteCallback voteCallback;
	
	/**
	 * isDetail is read only while a row is being added, so changing it later leaves existing rows
	 * as built.
	 */
	private boolean isDetail = false;
	
	private List<CheckBox> cacheView;
	
	final String ITAM_NAME = "item_name";

	public VoteSelectItemAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if(cacheView == null)
			cacheView = new ArrayList<CheckBox>();
		cacheView.clear();
	}

	public void addDefVoteItem(final VoteSelectModel voteSelectModel,String dataNum,String isVoted) {
		final View itemView = LayoutInflater.from(context).inflate(R.layout.vote_select_result, null);
		// These fields are overwritten for every row, so they always refer to the most recently
		// added row.
		vote_name = (TextView)itemView.findViewById(R.id.vote_name);
		vote_num = (TextView)itemView.findViewById(R.id.vote_num);
		vote_percent = (TextView)itemView.findViewById(R.id.vote_percent);
		check_box = (CheckBox)itemView.findViewById(R.id.check_box);
		// isVoted is stored on the checkbox so that setClickable can apply the same rule again
		// later.
		check_box.setTag(isVoted);
		check_box.setVisibility(View.GONE);
		vote_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// In detail mode the initial checked state is set before the listener is attached, so it
		// fires no callback and leaves other rows alone.
		if(isDetail){
			check_box.setVisibility(View.VISIBLE);
			vote_percent.setVisibility(View.GONE);
			vote_num.setVisibility(View.GONE);
			vote_name.setVisibility(View.GONE);
			if("1".equals(voteSelectModel.getIsSelected()))
				check_box.setChecked(true);
			else
				check_box.setChecked(false);
		}
			
		check_box.setText(voteSelectModel.getSelectName());
		check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When the changed box is checked, every other cached box is unchecked. Each box
				// that actually changes re-enters this listener with false, which sets its model
				// to "0" and notifies the callback.
				for (int i = 0; i < cacheView.size(); i++) {
					CheckBox c = cacheView.get(i);
					if(buttonView == c && isChecked){
						for (CheckBox tempC : cacheView){
							if(tempC != buttonView)
								tempC.setChecked(false);
						}
					}
				}
				if(voteCallback != null){
					voteCallback.checkedItem(buttonView, isChecked, voteSelectModel);
				}
				if(isChecked){
					voteSelectModel.setIsSelected("1");
					Log.d("", "");
				}else{
					voteSelectModel.setIsSelected("0");
					Log.d("", "");
				}
					
			}
		});
		// Only "0" leaves the box clickable; any other value, including null, locks it.
		if("0".equals(isVoted)){
			check_box.setClickable(true);
		}else{
			check_box.setClickable(false);
		}
		vote_name.setText(voteSelectModel.getSelectName());
		vote_num.setText(voteSelectModel.getSelectVoteNum());
		int percent = 0;
		// The percentage is computed only in result mode, where vote_percent stays visible. For
		// example, a total of "7" and an option count of "2" give 2*100/7 = 28, shown as "28%". A
		// total of 0, or a count that fails to parse, shows "0%".
		if(vote_percent.getVisibility() == View.VISIBLE){
			try {
				int z = Integer.parseInt(dataNum);
				int s = Integer.parseInt(voteSelectModel.getSelectVoteNum());
				if(z == 0){
					percent = 0;
				}else{
					percent = s * 100 / z;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			vote_percent.setText(new StringBuilder().append(percent).append("%").toString());
		}
		cacheView.add(check_box);
		addView(itemView);
	}
	
	public void setVoteDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}
	
	/**
	 * Returns the checkbox of the last row added, or null before any row exists.
	 */
	public CheckBox getCheckBox(){
		return check_box;
	}
	
	/**
	 * The index rules are the same as in VoteItemAdd, and the row's vote_name view must be an
	 * EditText for the cast to succeed.
	 */
	public Map<String, String> getItem(int index) {
		Map<String, String> result = new HashMap<String, String>();
		View view = getChildAt(index);
		EditText et = (EditText) view.findViewById(R.id.vote_name);
		result.put(ITAM_NAME, et.getText().toString());
		return result;
	}
	
	public void setVoteCallback(VoteCallback voteCallback) {
		this.voteCallback = voteCallback;
	}
	
	public interface VoteCallback{
		void checkedItem(CompoundButton buttonView,boolean isChecked,VoteSelectModel voteSelectModel);
	}

	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
		for (CheckBox c: cacheView) {
			c.setClickable(clickable && "0".equals(c.getTag()));
		}
	}
}
