/*
 * An EditText that trims text typed past a character limit, 140 unless setLimitNum changes it, and
 * shows a toast. The watcher records the new text in onTextChanged and trims it in
 * afterTextChanged.
 */
package com.zenrelix.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 限定edittext输入的字符数，默认140个
 * 
 */
public class BeyondEdit extends EditText {
	private int num = 140;
	private Context context = null;

	public BeyondEdit(Context context) {
		super(context);
		init(context);
	}

	public BeyondEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BeyondEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public Context getContext1() {
		return context;
	}

	public void setContext1(Context context) {
		this.context = context;
	}

	void init(Context context) {
		setContext1(context);
		addTextChangedListener(textWatcher);
	}

	public void setLimitNum(int num) {
		this.num = num;
	}

	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = getSelectionStart();
			selectionEnd = getSelectionEnd();
			if (temp.length() > num) {
				// The watcher is removed while the text is edited, because delete and setText
				// would otherwise call afterTextChanged again from inside itself.
				removeTextChangedListener(this);
				if (num <= selectionEnd) {
					// Drops the characters between the limit and the cursor. With num 140 and 142
					// characters typed at the end, 140 to 142 is deleted and the cursor is placed
					// at 140.
					s.delete(num, selectionEnd);
					BeyondEdit.this.setText(s.toString());
					BeyondEdit.this.setSelection(num);
					Toast.makeText(BeyondEdit.this.getContext1(),
							"不能超过"+num+"字",
							Toast.LENGTH_LONG).show();
				}
				addTextChangedListener(this);
			}
		}
	};
}
