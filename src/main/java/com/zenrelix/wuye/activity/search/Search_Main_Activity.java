/*
 * Search entry screen: the user toggles categories in a grid, types a query and taps the search
 * icon to open the result screen. The flag array is shared by reference with Search_Main_Adapter.
 * Tapping grid position p flips flag[p + 1], and the adapter swaps that cell's icon and label
 * colour. On search, the set flags become a digit string that is passed as the type extra.
 * onResume clears the flags and installs a new adapter, so selections are reset each time the
 * screen comes back to the front.
 */
package com.zenrelix.wuye.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.util.gjl.DialogUtils;

/**
 * 类说明：搜索主界面
 */
public class Search_Main_Activity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GridView myGridView = null;
	private Search_Main_Adapter search_Main_Adapter;
	private ImageButton back_img_btn;
	private TextView title_text;
	private ImageView search_text;
	private EditText book_details_comment;
	/**
	 * Slots 1 to 9 track the grid cells; slot 0 is never set or read.
	 */
	private boolean[] flag = new boolean[10];
	public Search_Init_Data initData;
	public int group_number = 0;
	public View v;
	private DialogUtils dialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_main);
		myGridView = (GridView) super.findViewById(R.id.myGridView);
		myGridView.setOnItemClickListener(this);
		// These lookups must run before initView and setListener, which dereference the views they
		// fill in.
		findViewById();
		init();
		initView();
		setListener();
	}

	private void setListener() {
		back_img_btn.setOnClickListener(this);
		search_text.setOnClickListener(this);
	}

	private void initView() {
		back_img_btn.setVisibility(View.VISIBLE);
		title_text.setText("搜索");
		title_text.setVisibility(View.VISIBLE);

		search_Main_Adapter = new Search_Main_Adapter(this, flag);
		myGridView.setAdapter(search_Main_Adapter);

	}

	private void init() {
		dialogUtils = new DialogUtils(this);

		for (int i = 1; i < 10; i++) {
			flag[i] = false;
		}
	}

	private void findViewById() {
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		title_text = (TextView) findViewById(R.id.title_tv);
		search_text = (ImageView) findViewById(R.id.search_text);
		book_details_comment = (EditText) findViewById(R.id.book_details_comment);
		search_text.setImageResource(R.drawable.search_btn_bg);

		findViewById(R.id.home_btn).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		// Resetting the flags and replacing the adapter drops any icons the old adapter had
		// switched to the selected state.
		init();
		search_Main_Adapter = new Search_Main_Adapter(this, flag);
		myGridView.setAdapter(search_Main_Adapter);
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_img_btn:
			finish();
			break;
		case R.id.search_text:
			String searchStr = book_details_comment.getText().toString();
			String searchname = searchStr.trim();
			group_number = 0;
			StringBuilder temp = new StringBuilder();
			// Example: with cells 0 and 3 selected, flag[1] and flag[4] are set, giving type "14"
			// and group_number 2. Each index is a single digit, so the string lists the chosen
			// indexes in order.
			for (int j = 1; j < flag.length; j++) {
				if (flag[j]) {
					group_number++;
					Integer tempInt = j;
					temp.append(tempInt.toString());
				}
			}
			String type = temp.toString();
			Intent intent = new Intent();
			// type comes from toString and is never null, so this is true exactly when no category
			// is selected.
			boolean isConstains = type == null | type.length() > 0 ? false : true;
			if (isConstains) {
				dialogUtils.tipZenrelix("请选择要搜索的模块");
			} else {
				// The emptiness check uses the trimmed text, but SName below is read again from
				// the field without trimming.
				if (searchStr != null && searchname.length() > 0) {
					intent.putExtra("type", type);
					intent.putExtra("isexpand", "1");
					intent.putExtra("SName", book_details_comment.getText()
							.toString());
					intent.setClass(this, Search_Result_Activity.class);
					startActivity(intent);
				} else {
					dialogUtils.tipZenrelix("请输入搜索内容");
				}
			}
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Search_Main_Adapter adapter = (Search_Main_Adapter) parent.getAdapter();
		// flag 下标从 1 开始，对应 position + 1
		flag[position + 1] = !flag[position + 1];
		adapter.setViewItemImage(position, flag[position + 1]);
		adapter.notifyDataSetChanged();

	}

}
