/*
 * Lists every category passed in through the "model" extra, lets the user pick one and returns it
 * to the caller. A "全部" row with id "-1" is put first. Tapping a row returns its id as "kid" and
 * its name as "kname" with RESULT_OK, then finishes; the back button finishes without setting a
 * result.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.LifeNearbyMoreClassListAdapter;
import com.zenrelix.pojo.OviStoreTypeInfoModel;
import com.zenrelix.pojo.gjl.DiscountListModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.BasicAcitvity;

import java.util.ArrayList;
import java.util.List;

public class MoreClassActivity extends BasicAcitvity implements HeaderWidget.OnHeaderBtnClickListener,AdapterView.OnItemClickListener,X2ListView.IX2ListViewListener {
	
	private X2ListView lstView;
	private List<OviStoreTypeInfoModel> datas;
	private LifeNearbyMoreClassListAdapter adapter;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_nearby_more_class);
        
        HeaderWidget headerWidget=(HeaderWidget) this.findViewById(R.id.header);
        headerWidget.setOnHeaderBtnClickListener(this);
        
        lstView=(X2ListView) this.findViewById(R.id.list);
        datas=new ArrayList<OviStoreTypeInfoModel>();
        adapter=new LifeNearbyMoreClassListAdapter(this, datas);
        lstView.setFooterNoAdd();
        lstView.setAdapter(adapter);
        // With the header row removed, the click position indexes the adapter directly, unlike
        // GroupFun, which subtracts one.
        lstView.removeHeaderView();
        lstView.setOnItemClickListener(this);
        
        // The "model" extra must be present, or the call to getProductTypeArray on the null model
        // throws.
        DiscountListModel model=(DiscountListModel) this.getIntent().getSerializableExtra("model");
        
        OviStoreTypeInfoModel modelTmp=new OviStoreTypeInfoModel();
    	modelTmp.setOviTypeId("-1");
    	modelTmp.setOviTypeName("全部");
        
        datas.add(modelTmp);
        datas.addAll(model.getProductTypeArray());
        adapter.notifyDataSetChanged();
    }

	/**
	 * Pull-to-refresh and load-more have no work here; these empty bodies only satisfy the list
	 * listener interface.
	 */
	public void onRefresh() {
		
	}
	public void onLoadMore() {
		
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent dataIntent = new Intent();
		dataIntent.putExtra("kid", adapter.getItem(position).getOviTypeId());
		dataIntent.putExtra("kname", adapter.getItem(position).getOviTypeName());
		// The caller reads "kid" and "kname" only when the result is RESULT_OK.
		setResult(RESULT_OK, dataIntent);
		finish();
	}
	
	public void onLeftBtnClck() {
		finish();
	}

	public void onRightBtnClick(View view) {}
}
