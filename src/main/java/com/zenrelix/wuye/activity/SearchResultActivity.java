/*
 * Shows a search-result list titled "搜索结果" in a font from the app assets. The list holds five
 * placeholder entries, the strings "0" to "4", which are passed to SearchResultAdapter.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends Activity {

	private TextView title;
	private ListView listView;
	private SearchResultAdapter adapter;
	private List<String> data;
	private ImageButton back;
	private ImageButton function;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_search_result);
		findViewById();
		initView();
	}
	private void findViewById() {
		back=(ImageButton)findViewById(R.id.back_img_btn);
		function=(ImageButton)findViewById(R.id.pop_img_btn);
		title=(TextView)findViewById(R.id.title_tv);
		listView=(ListView)findViewById(R.id.distribution_search_list);
	}

	private void initView() {
		back.setVisibility(View.VISIBLE);
		function.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("搜索结果");
		// Loads the typeface from assets on each onCreate; the file must exist under assets/fonts
		// or createFromAsset fails.
		Typeface font=Typeface.createFromAsset(getAssets(), "fonts/FZZYJW.TTF");
		title.setTypeface(font);
		data=new ArrayList<String>();
		// The loop adds i as text for i from 0 to 4, giving five rows.
		for(int i=0;i<5;i++)
		{
			String s=new String(i+"");
			data.add(s);
		}
		adapter=new SearchResultAdapter(data, this);
		listView.setAdapter(adapter);
	}
}
