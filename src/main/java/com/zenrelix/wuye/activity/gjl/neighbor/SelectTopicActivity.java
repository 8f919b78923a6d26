/*
 * Fetches the list of topic types from the server and shows it with a text filter, returning the
 * tapped item to the caller. The request is tagged with action code 2014000, and onWebSuccess
 * handles only replies with that code: it appends the parsed items to datas and reruns the filter.
 * The adapter shows datasFilter, which is rebuilt from datas on every text change, so list
 * positions always index into datasFilter.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.SelectAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.pojo.gjl.ConveyModel;
import com.zenrelix.pojo.gjl.SelectItemModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择类型
 * 
 */
public class SelectTopicActivity extends BaseRequestAcitvity implements AdapterView.OnItemClickListener, HeaderWidget.OnHeaderBtnClickListener, View.OnClickListener, TextWatcher{

	private ListView listView;
	private List<SelectItemModel> datas;
	private SelectAdapter adapter;
	private EditText etFilter; // 过滤条件输入框
	private View ibClear;
	/**
	 * The subset of datas on screen; the adapter holds this exact list, so it is cleared and
	 * refilled in place, never replaced.
	 */
	private List<SelectItemModel> datasFilter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_topic_activity);
		
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setTextAll("取消", "确定");
		
		etFilter = (EditText) findViewById(R.id.etFilter);
		ibClear = findViewById(R.id.ibClear);
		ibClear.setOnClickListener(this);
		etFilter.addTextChangedListener(this);
		ibClear.setVisibility(View.INVISIBLE);
		
		listView = (ListView) findViewById(R.id.list);
		datas = new ArrayList<SelectItemModel>();
		datasFilter = new ArrayList<SelectItemModel>();
		adapter = new SelectAdapter(datasFilter);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		loadData();
	}
	
	private void loadData(){
		// onWebSuccess recognises the reply by this same code, 2014000.
		http.sendRequest(owner, 2014000, GjlUrl.Neighbor.TOPIC_TYPE_LIST_URL, null);
	}
	
	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		if (action == 2014000) {
			ConveyModel cModel = NeighborClassParse.parseTopicTypeList(data);
			if(!cModel.getResultModel().isSuccess()){
				// On a failed result the server's message is shown and the list stays as it was.
				dialogUtils.tipZenrelix(cModel.getResultModel().getResultinfo());
			}else {
				datas.addAll((Collection<? extends SelectItemModel>) cModel.getResultLst());
				// The current filter text is applied, so before any input the whole list is shown.
				onTextChanged(etFilter.getText(), 0, 0, 0);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SelectItemModel data = datasFilter.get(position);
		setResult(RESULT_OK, new Intent().putExtra("model", data));
		finish();
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}
	@Override
	public void onRightBtnClick(View v) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button is visible only while there is text.
		if(s.length()>0){
			ibClear.setVisibility(View.VISIBLE);
		}else {
			ibClear.setVisibility(View.INVISIBLE);
		}
		datasFilter.clear();
		for(int i=0;i<datas.size();i++){
			// Case-sensitive substring match, and an empty filter matches every name; for example,
			// with "维修" typed, "物业维修" stays and "停车" is dropped.
			if(datas.get(i).getName().contains(s+"")){
				datasFilter.add(datas.get(i));
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Setting empty text fires onTextChanged, which restores the full list and hides this
		// button.
		etFilter.setText("");
	}
}
