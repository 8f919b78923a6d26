/*
 * Shows the details of one housekeeping shop and lets the user text or call its phone number. On
 * creation it requests the shop detail from the server, using either an id passed in the intent or
 * the id of a passed HouseInfoModel. The reply is parsed into houseInfoModel, after which the
 * views are looked up and filled. The same fill also runs when a model arrives through getModle.
 * The request and its reply are matched by the action code 654321.
 */
package com.zenrelix.wuye.activity.housemaking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zenrelix.Interface.WebInterface;
import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.homemaking.HouseInfoModel;
import com.zenrelix.util.BaseRequest;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import org.json.JSONException;
import org.json.JSONObject;

public class HMakingInfoActivity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener,View.OnClickListener,WebInterface{
	private TextView title;
    private TextView type;
    private TextView company_name;
    private TextView comm_name;
    private TextView address;
    private TextView tel_no;
    private TextView inter_txt;
    private TextView supply_sevice;
    private TextView scop;
    private TextView contact_label;
    private ImageView sms_btn;
    private TextView contact_tel;
    private ImageView tel_btn;
    private HouseInfoModel houseInfoModel;
    BaseRequest request;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmaking_info_activity);
		
		HeaderWidget headerWidget=(HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		getIntentData();
	}
	
	private void getIntentData() {
		// The intent must carry extras. An id string takes priority; otherwise a Serializable
		// houseInfoModel extra must be present or getId throws.
		String id=getIntent().getExtras().getString("id");
		if(id!=null){
			// Action code 654321 ties this request to the matching branch in onWebSuccess.
			http.sendRequest(owner, 654321, CommonDef.BASEURL_NJ_Test+"/housekeep/"+id+"/GetShopDetailInfo", null);
		}else{
			houseInfoModel=(HouseInfoModel) getIntent().getExtras().get("houseInfoModel");
			http.sendRequest(owner, 654321, CommonDef.BASEURL_NJ_Test+"/housekeep/"+houseInfoModel.getId()+"/GetShopDetailInfo", null);
		}
	}
	
	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		if(654321==action){
			JSONObject object=null;
			try {
				// An unparseable reply is logged and the method stops, leaving the screen
				// unfilled.
				object=new JSONObject(data.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			try {
				// Result code 4230 shows the server's message and closes the screen.
				if("4230".equals(object.getString("resultcode"))){
					Toast.makeText(HMakingInfoActivity.this, object.getString("resultinfo"), Toast.LENGTH_LONG).show();
					this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GsonBuilder gsonb=new GsonBuilder();
			Gson gson=gsonb.create();
			try{
				// The shopInfo field is a JSON string decoded by Gson. The views must be looked up
				// before initData writes to them.
				houseInfoModel=gson.fromJson(object.getString("shopInfo"	), HouseInfoModel.class);
				initView();
				initData();
			}catch (JsonSyntaxException e){
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
        type = (TextView) findViewById(R.id.type);
        company_name = (TextView) findViewById(R.id.company_name);
        comm_name = (TextView) findViewById(R.id.comm_name);
        address = (TextView) findViewById(R.id.address);
        tel_no = (TextView) findViewById(R.id.tel_no);
        inter_txt = (TextView) findViewById(R.id.inter_txt);
        supply_sevice = (TextView) findViewById(R.id.supply_sevice);
        scop = (TextView) findViewById(R.id.scop);
        contact_label = (TextView) findViewById(R.id.contact_label);
        sms_btn = (ImageView) findViewById(R.id.sms_btn);
        contact_tel = (TextView) findViewById(R.id.contact_tel);
        tel_btn = (ImageView) findViewById(R.id.tel_btn);
	}

	private void initData() {
		HeaderWidget headerWidget=(HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		// Without a model the fields keep their layout text, but the buttons are still wired.
		if(houseInfoModel!=null){
			title.setText(houseInfoModel.getTitle());
	        type.setText(houseInfoModel.getSecondName());
	        company_name.setText(houseInfoModel.getCompany());
	        comm_name.setText(houseInfoModel.getCity());
	        address.setText(houseInfoModel.getAddress());
	        tel_no.setText(houseInfoModel.getTelphone());
	        inter_txt.setText(houseInfoModel.getContent());
	        supply_sevice.setText(houseInfoModel.getServices());
	        scop.setText(houseInfoModel.getScope());
	        contact_label.setText(houseInfoModel.getContact());
	        // The contact line shows the phone with the city in parentheses, so phone P and city C
	        // give 'P(C)'.
	        contact_tel.setText(houseInfoModel.getTelphone()+"("+houseInfoModel.getCity()+")");
		}
        // The buttons are wired only here, so they do nothing until a model has been loaded.
        tel_btn.setOnClickListener(this);
        sms_btn.setOnClickListener(this);
	}

	@Override
	public void onLeftBtnClck() {
		this.finish();
	}

	@Override
	public void onRightBtnClick(View v) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_btn: {
			// Both the text and call actions do nothing when the shop has no phone number.
			String smsTel= houseInfoModel.getTelphone();
			if(smsTel!=null){
				Intent intent = new Intent();  
		        intent.setAction(Intent.ACTION_SENDTO);  
		        // Opens the messaging app addressed to the shop with a prefilled note quoting the
		        // shop title.
		        intent.putExtra("sms_body", "您好，我在物业上看到“"+ houseInfoModel.getTitle()+"”很感兴趣，想和您详细了解一下。");  
		        intent.setData(Uri.parse("smsto:"+smsTel));  
		        startActivity(intent);
			}
			
			break;
		}
		case R.id.tel_btn: {
			String tel= houseInfoModel.getTelphone();
			if(tel!=null){
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel)); 
				intent.setAction(Intent.ACTION_CALL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(intent);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void getQiPa(CircleModel qipa) {
		
	}

	@Override
	public void error(int dateType) {
		
	}

	@Override
	public void getModle(HouseInfoModel model) {
		// A second delivery path that fills the screen from a model handed in directly, in the
		// same view-then-data order.
		houseInfoModel=model;
		initView();
		initData();
	}

}
