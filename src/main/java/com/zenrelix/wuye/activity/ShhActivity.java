/*
 * Shows a grid of life-service categories loaded from the server and lets the user search or open
 * a category. onCreate wires the header, error view, grid and search bar, sizes images, then calls
 * loadData, which sends request 10001. onWebSuccess appends the parsed items, minus those with
 * state "3", to the list shared with the adapter. onWebError shows the error view, and clicking it
 * calls loadData again. Item clicks are routed by the user id and the item's state.
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.ShhAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.LifeParse;
import com.zenrelix.pojo.gjl.LifeModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.gjl.widget.ErrorView;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.SearchWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.distribute.DistributionMainActivity;
import com.zenrelix.wuye.activity.search.Search_Result_Activity;

import java.util.ArrayList;
import java.util.List;

public class ShhActivity extends BaseRequestAcitvity implements View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener, SearchWidget.OnSearchWidgetListener, AdapterView.OnItemClickListener{

	private GridView gridView;
	private ShhAdapter adapter;
	private List<LifeModel> datas;
	private ErrorView errorView;
	private int imgSize=0;
	public SharePre sharePre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_2_1);

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		// When hosted inside HomeActivity, the left button gets the home icon and toggles the
		// parent instead of finishing (see onLeftBtnClck).
		if (getParent() instanceof HomeActivity) {
			headerWidget.setLeftImg(R.drawable.bb_home_left);
		}
		
		errorView = (ErrorView) findViewById(R.id.errorView);
		errorView.setVisibility(View.GONE);
		errorView.setOnErrorClickListener(new ErrorView.OnErrorClickListener() {
			
			@Override
			public void onErrorClick() {
				loadData();
			}
		});
        
		gridView = (GridView) findViewById(R.id.grid);
		datas = new ArrayList<LifeModel>();
		// The adapter holds this same list, so onWebSuccess adds to datas and then only needs
		// notifyDataSetChanged.
		adapter = new ShhAdapter(datas, imageFetcher);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
		//搜索栏
		SearchWidget sw = (SearchWidget) findViewById(R.id.swSearch);
		sw.setOnSearchWidgetListener(this);
		
		//缓存
		imgSize = LifevaleApp.SCREEN_WIDTH/2-Tools.dip2px(this, 8)*3;
        imageFetcher.setImageSize(imgSize);
		imageFetcher.setLoadingImage(R.drawable.none_fresh_house);
		
		loadData();
	}
	
	private void loadData() {
		sharePre = SharePre.getInstance(this);
		String areaId = LifevaleApp.getCurUser().getCid();
		// For UID "-1" the area comes from the stored "areaId" preference, or "" if absent,
		// instead of the user's cid.
		if( LifevaleApp.getCurUser().getUID().equals("-1"))areaId=sharePre.getString("areaId", "");
		http.sendRequest(owner, 
				10001,
				GjlUrl.Life.MODELTYPE_URL.replace("#1", imgSize+"").replace("#2", imgSize+"").replace("#3", areaId+""),null);
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onLeftBtnClck() {
		if (getParent() instanceof HomeActivity) {
			((HomeActivity)getParent()).toggle();
		} else {
			finish();
		}
	}

	@Override
	public void onRightBtnClick(View view) {

	}
	
	@Override
	public void onSearch(String searchTxt) {
		// Trimming makes whitespace-only input count as empty and show the prompt.
		String SName = searchTxt.trim();
		if(SName.equals("")){
			dialogUtils.tipZenrelix("请输入搜索内容");	
		}else{
			Intent intent = new Intent(); 
			intent.putExtra("type", "5678");
			intent.putExtra("SName", SName);
			intent.setClass(ShhActivity.this,Search_Result_Activity.class); 
			startActivity(intent);
		}
	}

	@Override
	public void onClear() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A UID of "-1" gets the visitor dialog and never opens a category.
		if( LifevaleApp.getCurUser().getUID().equals("-1"))dialogUtils.vistorZenrelix();
		else{
			LifeModel item = datas.get(position);
			// States other than "1" and "2" fall through with no action.
			String typeState = item.getTypeState()+"";
			// TypeState：1 表示服务尚在协商中，只给出提示；2 表示可使用，进入服务页面
			if(typeState.equals("1")){
				dialogUtils.tipZenrelix("此服务正在和物业协商，敬请期待");
			}else if(typeState.equals("2")){
				Intent intent = new Intent(this,DistributionMainActivity.class); 
				intent.putExtra("modelId", item.getTypeId());
				intent.putExtra("header", item.getTypeName());
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 10001:
			errorView.setVisibility(View.GONE);
			List<LifeModel> tmpList = LifeParse.parseNewsList(data);
			// An empty result leaves the grid unchanged; items are appended to what datas already
			// holds, not swapped in.
			if (tmpList.size() >= 1) {
				for (int i = 0; i < tmpList.size(); i++) {
					LifeModel item = tmpList.get(i);
					if(!item.getTypeState().equals("3")){//状态为3的不显示
						datas.add(tmpList.get(i));
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onWebError(int action, Object data) {
		// Any failing action shows the error view; tapping it re-runs loadData.
		errorView.setVisibility(View.VISIBLE);
	}
}
