/*
 * Lists the activity types passed in the "model" extra and returns the tapped type's name and id
 * to the caller as "kword" and "id" with RESULT_OK, which ComActivity reads under request code
 * 220. Types whose name is null or blank are left out. The refresh and load-more callbacks request
 * class pages through LifeNearbyPort with a page size of 15.
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.LifeNearbyMoreClassListAdapter;
import com.zenrelix.logic.gjl.port.LifeNearbyPort;
import com.zenrelix.pojo.ComMoreClass;
import com.zenrelix.pojo.OviStoreTypeInfoModel;
import com.zenrelix.pojo.TypeModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区活动类型
 */
public class ComMoreClassActivity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener,
		AdapterView.OnItemClickListener, X2ListView.IX2ListViewListener {

	private X2ListView lstView;

	private List<OviStoreTypeInfoModel> datas;
	private LifeNearbyMoreClassListAdapter adapter;
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_nearby_more_class);

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);

		lstView = (X2ListView) findViewById(R.id.list);

		datas = new ArrayList<OviStoreTypeInfoModel>();
		adapter = new LifeNearbyMoreClassListAdapter(this, datas);
		// With the header removed, onItemClick uses position directly as the adapter index, unlike
		// ComActivity's minus one.
		lstView.removeHeaderView();
		lstView.setAdapter(adapter);
		lstView.setOnItemClickListener(this);
		lstView.removeFooterView();
		
		ComMoreClass cc=(ComMoreClass)this.getIntent().getSerializableExtra("model");
		List<TypeModel> lists=cc.getActivitiesType();
		for(int i=0;i<lists.size();i++){
			String string=lists.get(i).getTypeName();
			// Drops the blank padding entries ComActivity adds; "全部" is kept with its id "-1",
			// which selects all types again.
			if(string!=null&&!string.trim().equals("")){
				OviStoreTypeInfoModel infoModel=new OviStoreTypeInfoModel();
				infoModel.setOviTypeId(lists.get(i).getTypeId());
				infoModel.setOviTypeName(lists.get(i).getTypeName());
				datas.add(infoModel);
			}
		}

	}

	@Override
	protected void onWebStart(int action, Object data) {

	}

	@Override
	protected void onWebSuccess(int action, Object data) {

	}

	@Override
	protected void onWebEnd(int action, Object data) {
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {

	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		loadData(pageNo);
	}

	@Override
	public void onLoadMore() {
		// pageNo advances on every call, whether or not the previous page arrived.
		pageNo++;
		loadData(pageNo);
	}

	/**
	 * 加载数据
	 */
	private void loadData(int page) {

		LifeNearbyPort.requestClassList(http, owner, page, 15);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent dataIntent = new Intent();
		// These extra names are the ones ComActivity reads to set styleId and the type label.
		dataIntent.putExtra("kword", adapter.getItem(position).getOviTypeName());
		dataIntent.putExtra("id", adapter.getItem(position).getOviTypeId());
		ComMoreClassActivity.this.setResult(RESULT_OK, dataIntent);
		ComMoreClassActivity.this.finish();
	}

}
