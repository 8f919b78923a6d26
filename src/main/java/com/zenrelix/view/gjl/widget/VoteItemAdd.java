/*
 * Vertical container of editable vote-option rows. addDefVoteItem inflates a row whose name field
 * is a BeyondEdit given a limit of 15, plus a delete button that removes that same row. getItem
 * reads the text of the row at a child index and returns it under the key "item_name".
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;
import com.zenrelix.view.BeyondEdit;

import java.util.HashMap;
import java.util.Map;

public class VoteItemAdd extends LinearLayout {
	private Context context;

	final String ITAM_NAME = "item_name";

	public VoteItemAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void addDefVoteItem() {
		// itemView is final and captured by the listener, so delete removes exactly this row even
		// after other rows are removed and indices shift.
		final View itemView = LayoutInflater.from(context).inflate(R.layout.vote_item_add, null);
		BeyondEdit beyondEdit = (BeyondEdit)itemView.findViewById(R.id.vote_name);
		beyondEdit.setLimitNum(15);
		ImageButton voteDel = (ImageButton) itemView.findViewById(R.id.voteDel);
		voteDel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeView(itemView);
			}
		});
		addView(itemView);
	}
	
	/**
	 * index must be between 0 and getChildCount() - 1, and it counts the rows left after
	 * deletions. The row's vote_name view is cast to EditText.
	 */
	public Map<String, String> getItem(int index) {
		Map<String, String> result = new HashMap<String, String>();
		View view = getChildAt(index);
		EditText et = (EditText) view.findViewById(R.id.vote_name);
		result.put(ITAM_NAME, et.getText().toString());
		return result;
	}
}
