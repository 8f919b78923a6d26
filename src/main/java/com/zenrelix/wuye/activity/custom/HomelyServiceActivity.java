/*
 * Builds the home-services main page from one server response and turns taps on its entries into
 * navigation. onCreate binds the views, attaches two grid adapters backed by the lists datas and
 * datas1, and then sends request 17030. onWebSuccess checks the result code, parses the response
 * into homeMainModel and calls setDataToView. setDataToView fills a two-item service section, a
 * group grid of at most four entries, the main grid, and seven fixed circle images. Both lists are
 * handed to the adapters at construction and afterwards only cleared and refilled in place, each
 * time followed by notifyDataSetChanged. Tap handlers look up the tapped entry in these same lists
 * and start a detail activity with its id and name as extras.
 */
package com.zenrelix.wuye.activity.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.homemaking.HomelyGruopAdapter;
import com.zenrelix.adapter.homemaking.HomelyMainAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.HomeMakingParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.homemaking.FirstTypeModel;
import com.zenrelix.pojo.homemaking.HomeMainModel;
import com.zenrelix.pojo.homemaking.SecondTypeModel;
import com.zenrelix.view.CircleImageView;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupActivity;
import com.zenrelix.wuye.activity.housemaking.HMakingListActivity;
import com.zenrelix.wuye.activity.housemaking.ServiceApplyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 家政服务Activity
 * 
 * 
 */

public class HomelyServiceActivity extends
		BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener,View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * section1
	 */
	private ImageView m1_0_icon;
	/**
	 * Together with m1_0_icon and the two titles, shows the first two service-info entries;
	 * tapping either icon only shows an in-development tip.
	 */
	private ImageView m1_1_icon;
	private TextView m1_0_title;
	private TextView m1_1_title;

	/**
	 * Set to GONE when the response carries fewer than two service-info entries.
	 */
	private LinearLayout serviceInfo_ll;
	/**
	 * section2
	 */
	private GridView homely_main_gv;
	/**
	 * Adapter for the main grid, built on datas, so grid positions are indexes into datas.
	 */
	private HomelyMainAdapter mainAdapter;
	
	/**
	 * 组合分类部分
	 */
	
	private LinearLayout groupCategory_ll;
	
	/**
	 * Adapter for the group grid, built on datas1, which setDataToView caps at four entries.
	 */
	private HomelyGruopAdapter mainAdapter_group;
	
	private GridView homely_main_group;

	/**
	 * Null until the first successful 17030 response; setDataToView does nothing while it is null.
	 */
	private HomeMainModel homeMainModel;
	/**
	 * section3
	 */
	private ImageView m3_0_icon;
	private ImageView m3_1_icon;
	private ImageView m3_2_icon;
	private ImageView m3_3_icon;
	private TextView m3_0_title;
	private TextView m3_1_title;
	private TextView m3_2_title;
	private TextView m3_3_title;

	/**
	 * 集合
	 */
	private List<FirstTypeModel> datas = new ArrayList<FirstTypeModel>();
	/**
	 * datas holds every house category from the last response, while datas1 holds up to four group
	 * categories; both are read by position in the click handlers.
	 */
	private List<SecondTypeModel> datas1 = new ArrayList<SecondTypeModel>();
	
	/**
	 * section
	 */
	private LinearLayout ganxi_ll;
	private LinearLayout fruit_ll;
	private LinearLayout fangguanjia_ll;
	private LinearLayout homemaking_ll;

	/**
	 * image1 to image7 show house categories 0 to 6, but only once at least seven have arrived.
	 */
	private CircleImageView image1;

	private CircleImageView image2;

	private CircleImageView image3;

	private CircleImageView image4;

	private CircleImageView image5;
	private CircleImageView image6;

	private CircleImageView image7;

	/**
	 * text1 to text7 label image1 to image7 with the first names of the same seven categories.
	 */
	private TextView text1;

	private TextView text2;

	private TextView text3;

	private TextView text4;

	private TextView text5;

	private TextView text6;

	private TextView text7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homely_service_activity);
		// initView must run before initData, because initData sets adapters on the grid views that
		// initView looks up.
		initView();
		initData();
	}

	private void initView() {
		HeaderWidget headerWidget = (HeaderWidget) this
				.findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		
		m1_0_icon = (ImageView) this.findViewById(R.id.m1_0_icon);
		m1_1_icon = (ImageView) this.findViewById(R.id.m1_1_icon);
		m1_0_title = (TextView) this.findViewById(R.id.m1_0_title);
		m1_1_title = (TextView) this.findViewById(R.id.m1_1_title);
		
		serviceInfo_ll = (LinearLayout) this.findViewById(R.id.serviceInfo_ll);

		homely_main_gv = (GridView) this.findViewById(R.id.homely_main_gv);
		// Both grids share this listener, and onItemClick tells them apart by comparing parent.
		homely_main_gv.setOnItemClickListener(this);
		//初始化组合分类
		groupCategory_ll = (LinearLayout)findViewById(R.id.groupCategory);
		homely_main_group = (GridView) this.findViewById(R.id.homely_main_group);
		homely_main_group.setOnItemClickListener(this);
		this.m1_0_icon.setOnClickListener(this);
		this.m1_1_icon.setOnClickListener(this);

		text5 = (TextView) this.findViewById(R.id.text5);
		text6 = (TextView) this.findViewById(R.id.text6);
		text1 = (TextView) this.findViewById(R.id.text1);
		text3 = (TextView) this.findViewById(R.id.text3);
		text7 = (TextView) this.findViewById(R.id.text7);
		text2 = (TextView) this.findViewById(R.id.text2);
		text4 = (TextView) this.findViewById(R.id.text4);

		this.image1 = (CircleImageView) this.findViewById(R.id.image1);
		this.image6 = (CircleImageView) this.findViewById(R.id.image6);
		this.image3 = (CircleImageView) this.findViewById(R.id.image3);
		this.image7 = (CircleImageView) this.findViewById(R.id.image7);
		this.image2 = (CircleImageView) this.findViewById(R.id.image2);
		this.image4 = (CircleImageView) this.findViewById(R.id.image4);
		this.image5 = (CircleImageView) this.findViewById(R.id.image5);

		this.image1.setOnClickListener(this);
		this.image6.setOnClickListener(this);
		this.image3.setOnClickListener(this);
		this.image7.setOnClickListener(this);
		this.image2.setOnClickListener(this);
		this.image4.setOnClickListener(this);
		this.image5.setOnClickListener(this);
		
	}

	private void initData() {
		// The fetcher is shared by both adapters and by the direct image loads in setDataToView.
		imageFetcher.setImageSize(200);
		mainAdapter = new HomelyMainAdapter(datas, imageFetcher, 0);
		homely_main_gv.setAdapter(mainAdapter);
		
		//初始化组合分类
		mainAdapter_group = new HomelyGruopAdapter(datas1, imageFetcher, 0);
		homely_main_group.setAdapter(mainAdapter_group);
		
		// The request goes out only after both adapters are attached, so the response can refresh
		// them.
		sendRequst();
	}

	@Override
	public void onLeftBtnClck() {
	}

	@Override
	public void onRightBtnClick(View view) {
		// The right header button opens ServiceApplyActivity without extras.
		Intent intent = new Intent();
		intent.setClass(this, ServiceApplyActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// fmodel stays null when the tapped image's index is past the end of datas, for example
		// image5 with four categories, or any image before the response arrives; then nothing is
		// started.
		FirstTypeModel fmodel = null;
		// section1
		switch (v.getId()) {
		case R.id.m1_0_icon:
		case R.id.m1_1_icon:
			// Returns so these icons never reach the navigation step below.
			dialogUtils.tipZenrelix("该功能正在开发中...");
			return;
		case R.id.image1:
			if (this.datas.size() >= 1) {
				fmodel = this.datas.get(0);
			}
			break;
		case R.id.image2:
			if (this.datas.size() >= 2) {
				fmodel = this.datas.get(1);
			}
			break;
		case R.id.image3:
			if (this.datas.size() >= 3) {
				fmodel = this.datas.get(2);
			}
			break;
		case R.id.image4:
			if (this.datas.size() >= 4) {
				fmodel = this.datas.get(3);
			}
			break;
		case R.id.image5:
			if (this.datas.size() >= 5) {
				fmodel = this.datas.get(4);
			}
			break;
		case R.id.image6:
			if (this.datas.size() >= 6) {
				fmodel = this.datas.get(5);
			}
			break;
		case R.id.image7:
			if (this.datas.size() >= 7) {
				fmodel = this.datas.get(6);
			}
			break;
		default:
			break;
		}
		// 跳转到二级界面
		if (fmodel != null) {
			Intent intent = new Intent();
			// Same extras as the main-grid path in onItemClick, so HMakingListActivity gets the
			// same input from either tap.
			intent.putExtra("firstId", fmodel.getFirstId());
			intent.putExtra("firstName", fmodel.getFirstName());
			intent.setClass(this, HMakingListActivity.class);
			this.startActivity(intent);
		}
	}
	
	/**
	 * @function 发送请求
	 */
	public void sendRequst() {
		// The action code must match the case in onWebSuccess; "{comId}" in the URL is replaced by
		// the current user's cid, and no body is sent.
		http.sendRequest(owner, 17030,
				GjlUrl.HomeMaking.MainPage_URL.replace("{comId}",
						LifevaleApp.getCurUser().getCid()), null);
	}
	@Override	
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		switch (action) {
		case 17030:// 家政服务主页
			ResultModel rm = HomeMakingParse.parseState(data);
			// Any result code other than the string "200" shows resultinfo as a tip and leaves the
			// previous model and views unchanged; the "" + prefix turns a null resultinfo into the
			// text "null".
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				return;
			}
			this.homeMainModel = HomeMakingParse.parseHomeMakingMain(data);
			this.setDataToView();
			break;
		}
	}
	public void setDataToView(){
		if(homeMainModel!=null){
			List<SecondTypeModel> serviceInfo = this.homeMainModel.getServiceInfo();
			// Only the first two entries are used; with one or zero entries the whole section is
			// hidden instead.
			if(serviceInfo.size()>=2){
				imageFetcher.loadImage(serviceInfo.get(0).getImg(), m1_0_icon);
				imageFetcher.loadImage(serviceInfo.get(1).getImg(), m1_1_icon);
				m1_0_title.setText(serviceInfo.get(0).getName());
				m1_1_title.setText(serviceInfo.get(1).getName());
			}else{
				serviceInfo_ll.setVisibility(View.GONE);
			}
			//初始化组合分类
			List<SecondTypeModel> groupCategory = this.homeMainModel.getGroupCategory();
			if (groupCategory.size() > 0) {
				datas1.clear();
				// Copies at most four entries because the loop breaks right after adding index 3;
				// for example, six entries copy indexes 0 to 3, and two entries copy both.
				for (int i = 0; i < groupCategory.size(); i++) {
					datas1.add(groupCategory.get(i));
					if(i==3){
						break;
					}
				}
				mainAdapter_group.notifyDataSetChanged();
			} else {
				groupCategory_ll.setVisibility(View.GONE);
			}
			// datas is replaced wholesale, so the main grid shows every house category, not just
			// the first seven.
			datas.clear();
			datas.addAll(this.homeMainModel.getHouseCategory());
			mainAdapter.notifyDataSetChanged();
			imageFetcher.setLoadingImage(R.drawable.none_coupon_detail_2);
			// With fewer than seven categories none of the seven circles or labels is filled, even
			// though the grid still lists them all.
			if (datas.size() >= 7) {
				FirstTypeModel m = this.datas.get(0);
				imageFetcher.loadImage(m.getImgName(), this.image1);
				text1.setText(m.getFirstName());
				FirstTypeModel m2 = this.datas.get(1);
				imageFetcher.loadImage(m2.getImgName(), this.image2);
				text2.setText(m2.getFirstName());
				FirstTypeModel m3 = this.datas.get(2);
				imageFetcher.loadImage(m3.getImgName(), this.image3);
				text3.setText(m3.getFirstName());
				FirstTypeModel m4 = this.datas.get(3);
				imageFetcher.loadImage(m4.getImgName(), this.image4);
				text4.setText(m4.getFirstName());
				FirstTypeModel m5 = this.datas.get(4);
				imageFetcher.loadImage(m5.getImgName(), this.image5);
				text5.setText(m5.getFirstName());
				FirstTypeModel m6 = this.datas.get(5);
				imageFetcher.loadImage(m6.getImgName(), this.image6);
				text6.setText(m6.getFirstName());
				FirstTypeModel m7 = this.datas.get(6);
				imageFetcher.loadImage(m7.getImgName(), this.image7);
				text7.setText(m7.getFirstName());
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		// 家政服务主界面一级类别点击事件
		if(parent==homely_main_gv){
			// Position indexes datas directly because mainAdapter was built on that list.
			FirstTypeModel fmodel = this.datas.get(position);
			String fId = fmodel.getFirstId();
			Intent intent = new Intent();
			intent.putExtra("firstId", fmodel.getFirstId());
			intent.putExtra("firstName", fmodel.getFirstName());
			intent.setClass(this, HMakingListActivity.class);
			this.startActivity(intent);
		}//组合分类列表的点击事件
		else if(parent==homely_main_group){
			// The group grid reads datas1 and opens GroupActivity with typeId and typeName instead
			// of the first-level extras.
			SecondTypeModel Smodel = this.datas1.get(position);
			Intent intent = new Intent(this, GroupActivity.class);
			intent.putExtra("typeId", Smodel.getId());
			intent.putExtra("typeName", Smodel.getName());
			this.startActivity(intent);
		}

	}
	
}
