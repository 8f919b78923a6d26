/*
 * Search box made of an EditText, a search button and a clear button, reporting to an optional
 * listener. A search starts from the button or from the keyboard's search action. Both paths hide
 * the soft keyboard and pass the current text to onSearch; the keyboard path does this after a 30
 * ms delay. The clear button empties the text. The text watcher then hides the clear button and
 * calls onClear whenever a change leaves the text empty, whether the text was cleared by the
 * button or deleted by typing.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.util.gjl.KeyboardMan;

public class SearchWidget extends LinearLayout implements View.OnClickListener {
	private OnSearchWidgetListener listener;
	
	private EditText etSearch;
	private ImageButton ibSearch, ibClear;
	
	private Handler handler; 
	
	public SearchWidget(Context context) {
		this(context, null);
	}
	
	public SearchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The Handler binds to the constructing thread's Looper, normally the main thread, which
		// is where the delayed search runs.
		handler = new Handler();
		LayoutInflater.from(context).inflate(R.layout.search_widget, this);
		
		ibSearch = (ImageButton) findViewById(R.id.ibSearch);
		ibClear = (ImageButton) findViewById(R.id.ibClear);
		// If the inflated layout lacks either button, construction stops here: etSearch stays null
		// and no listeners are attached.
		if(ibSearch == null || ibClear == null) 
			return;
		
		etSearch = (EditText) findViewById(R.id.etSearch);
		ibSearch.setOnClickListener(this);
		ibClear.setOnClickListener(this);
		ibClear.setVisibility(View.INVISIBLE);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					hiddenKeyboard();
					// The text is read when the posted Runnable runs 30 ms later, not when the
					// action key was pressed.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(listener != null) {
								listener.onSearch(etSearch.getText().toString());
							}
						}
					}, 30);
				}
				// Returning true consumes every editor action, not only the search action.
				return true;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text shows the clear button; reaching length 0 hides it and fires
				// onClear.
				if(s.length() > 0) {
					ibClear.setVisibility(View.VISIBLE);
				} else {
					ibClear.setVisibility(View.INVISIBLE);
					if(listener != null) {
						listener.onClear();
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});
	}
	
	public void hiddenKeyboard() {
		KeyboardMan.hideSoftInput(etSearch.getContext(), etSearch, true);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ibClear:
			etSearch.setText("");
			break;
		case R.id.ibSearch:
			hiddenKeyboard();
			if(listener != null) {
				listener.onSearch(etSearch.getText().toString());
			}
			break;
		}
	}
	
	public interface OnSearchWidgetListener {
		public void onClear();
		public void onSearch(String content);
	}
	
	public void setOnSearchWidgetListener(OnSearchWidgetListener listener) {
		this.listener = listener;
	}
}
