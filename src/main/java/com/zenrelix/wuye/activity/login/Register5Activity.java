/*
 * Lets the user pick a residential community and then either enter as a visitor or finish
 * registration with it. A community can come from the nearby grid, the popular grid, the city
 * picker or a newly created community, and each choice is written to SharePre under "area" and
 * "areaId". On create, a Baidu location fix triggers the nearby request (action 999), and the
 * popular list is requested at once (action 13032). Replies reach handleStateMessage and
 * onWebSuccess, which fill the two grids. The header's right button either gives the chosen
 * community to a visitor or submits registration; a "200" reply to action 400 starts a login, and
 * message 405 installs the user and opens the main screen in a cleared task.
 */
package com.zenrelix.wuye.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.login.ILoginLogic;
import com.zenrelix.logic.login.Register;
import com.zenrelix.pojo.login.UserModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Register5Activity extends BasicAcitvity implements HeaderWidget.OnHeaderBtnClickListener,View.OnClickListener{
	/**
	 * Random per-instance tag passed as the owner of every request and to GjlMessageType.blockMsg,
	 * which decides which web replies this screen handles.
	 */
	protected String owner = UUID.randomUUID().toString();
	private Button reg_create;
	private GridView gridView,gridView2;
	/**
	 * Nearby communities for gridView; each Bundle holds "comId" and "comName".
	 */
	private List<Bundle> comDatas=new ArrayList<Bundle>();
	/**
	 * Popular communities for gridView2, in the same Bundle shape as comDatas.
	 */
	private List<Bundle> comDatas2=new ArrayList<Bundle>();
	public ILoginLogic loginLogic;
	public SharePre sharePre;
	private TextView areaText;
	protected IGjlLogic http;// 公积租自己定义的http
	// ImageFetcher 获得缓存好的bitmap
	protected ImageFetcher imageFetcher;
	// dialog管理者
	protected DialogUtils dialogUtils;

	private TextView meLocation ;
	// 游客选择小区；游客走完注册流程（Register4带register）时照常注册
	private boolean visitor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register5);
		// True only when the current UID is "-1" and the intent does not carry register=true; a
		// "-1" user arriving with register=true still takes the registration path.
		visitor = LifevaleApp.getCurUser().getUID().equals("-1") && !getIntent().getBooleanExtra("register", false);
		HeaderWidget header = (HeaderWidget) findViewById(R.id.header);
		header.setOnHeaderBtnClickListener(this);
		header.setHeaderTxt("选择小区");
		if(visitor){
			header.setRightText("进入");
		}else{
			header.setRightText("完成注册");
		}
		reg_create = (Button) findViewById(R.id.reg_create);
		reg_create.setOnClickListener(this);
		init();
		// A user whose UID is not "-1" starts with areaId cleared, so onRightBtnClick's empty
		// check demands a fresh choice.
		if(!LifevaleApp.getCurUser().getUID().equals("-1")){
			sharePre.setString("areaId", "");
		}
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position indexes comDatas directly, since ComAdapter.getItem returns
				// null; the stored "areaId" is what onRightBtnClick later reads.
				areaText.setText(comDatas.get(arg2).getString("comName"));
				sharePre.setString("area", comDatas.get(arg2).getString("comName"));
				sharePre.setString("areaId", comDatas.get(arg2).getString("comId"));
			}
		});
		gridView2 = (GridView) findViewById(R.id.grid2);
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Same handling as the first grid, but indexing the popular list.
				areaText.setText(comDatas2.get(arg2).getString("comName"));
				sharePre.setString("area", comDatas2.get(arg2).getString("comName"));
				sharePre.setString("areaId", comDatas2.get(arg2).getString("comId"));
			}
		});
		meLocation=(TextView) findViewById(R.id.meLocation);
		// The nearby request is only sent from the location callback, while sendRequest fires the
		// popular request straight away.
		location();
		sendRequest();
	}
	void init(){
		dialogUtils = new DialogUtils(this);	
		imageFetcher = new ImageFetcher(this, 50);
		imageFetcher.setLoadingImage(R.drawable.none_header);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		sharePre=SharePre.getInstance(this);
		areaText=(TextView) findViewById(R.id.areaText);
		// layout is a field declared further down, next to onClick.
		layout=(LinearLayout) findViewById(R.id.areaLayout);
		layout.setOnClickListener(this);
		
	}
	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		// Visitor path: nothing is submitted; the choice is copied onto the current user and
		// RESULT_OK goes back to the caller.
		if(visitor){
			String area = sharePre.getString("area", "");
			String areaId=sharePre.getString("areaId","");
			if("".equals(areaId)){
				dialogUtils.tipZenrelix("请选择小区");
			}else{
			LifevaleApp.getCurUser().setCid(areaId);
			LifevaleApp.getCurUser().setCommunity(area);
			this.setResult(Activity.RESULT_OK);
			this.finish();
			}
		}else{
			// 提交注册信息
			String name = sharePre.getString("phone","");
			String pwd =sharePre.getString("pwd", "");
			String nickName =sharePre.getString("name","");
			String commId = sharePre.getString("areaId","");
			if("".equals(commId)){
				dialogUtils.tipZenrelix("请选择小区");
			}else{
				// Sent with this screen's owner tag, so blockMsg treats its replies like those of
				// the other requests made here.
				Register.commit(http, owner, name, pwd,commId,nickName);
			}
		}
	}

	@Override
	protected void initLogics() {
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
		loginLogic=(ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		//登录成功
		 if(405 == msg.what){
			@SuppressWarnings("unchecked")
			List<UserModel> tmpLst = (List<UserModel>) msg.obj;
			LifevaleApp.setCurUser(tmpLst.get(0));	
			UserModel curUser2_0 = tmpLst.get(0);
			// An empty head URL leaves the previously stored CommonDef.Cur_headURl unchanged.
			if (curUser2_0.getHeadUrl().length() > 0) {
				CommonDef.Cur_headURl = curUser2_0.getHeadUrl();
			}
			// Copies the registration credentials to the "username" and "password" keys.
			sharePre.setString("username", sharePre.getString("phone",""));
			sharePre.setString("password", sharePre.getString("pwd", ""));
			this.setResult(Activity.RESULT_OK);
			// the new user's main screen replaces the login or visitor screens below it
			startActivity(new Intent(this, CommonDef.UI_MAIN_ACTIVITY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			finish();
		//登陆失败
		}else if(406 == msg.what){
			
			dialogUtils.tipZenrelix("登录失败,用户名或密码错误");
			
		//不是登陆请求的消息
		}
		else if (!GjlMessageType.blockMsg(msg, owner)) {
		MsgObjBean bean = (MsgObjBean) msg.obj;
			switch (msg.what) {
			case GjlMessageType.MSG_START:
				onWebStart(bean.action, bean.obj);
				break;
			case GjlMessageType.MSG_END:
				// The loading dialog is closed on every MSG_END, before onWebEnd runs.
				dialogUtils.endLoding();
				onWebEnd(bean.action, bean.obj);
				break;
			case GjlMessageType.MSG_SUCCESS:
				onWebSuccess(bean.action, bean.obj);
				break;
			}
		}

	}
	
	protected void onWebStart(final int action, Object data) {
		// The nearby lookup (999) never shows a loading dialog; every other action does.
		if (action != 999) {
			dialogUtils.startLoading();
		}
	}
	protected void onWebEnd(final int action, Object data) {
	}

	
	protected void onWebSuccess(final int action, Object data) {
		switch (action) {
		
		//用户注册
		case 400:
			try {
				JSONObject jsonObject = new JSONObject(data.toString());
				String resultcode = jsonObject.getString("resultcode");
				// Registration succeeded, so it logs in straight away with the stored phone and
				// pwd, passing "300" for both size arguments.
				if ("200".equals(resultcode)) {
					dialogUtils.showLoading("正在登录...");
					loginLogic.Login(sharePre.getString("phone",""), sharePre.getString("pwd",""), "300", "300");

				} else {
					String resultinfo = jsonObject.getString("resultinfo");
					dialogUtils.tipZenrelix(resultinfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
				dialogUtils.tipZenrelix("注册失败");
			}

			break;
			
		case 999:
			   try {
				   JSONObject jsonObject = new JSONObject("" + data);
					String resultcode = jsonObject.getString("resultcode");
					if ("200".equals(resultcode)) {
						// Each commInfoList entry is appended to comDatas; the list is not cleared
						// first.
						JSONArray array=jsonObject.getJSONArray("commInfoList");
						for(int i=0;i<array.length();i++){
							Bundle bundle=new Bundle();
							bundle.putString("comId", array.getJSONObject(i).getString("comId"));
							bundle.putString("comName", array.getJSONObject(i).getString("comName"));							
	                      comDatas.add(bundle);
						}			    				    				  
					} else {
						String resultinfo = jsonObject.getString("resultinfo");
						dialogUtils.tipZenrelix(resultinfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The adapter is set even after a failure, so the grid shows whatever entries were
				// parsed before the exception.
				gridView.setAdapter(new ComAdapter(comDatas));
		   break;
		case 13032:
			   try {
				   JSONObject jsonObject = new JSONObject("" + data);
					String resultcode = jsonObject.getString("resultcode");
					if ("200".equals(resultcode)) {
						JSONArray array=jsonObject.getJSONArray("communityPopualr");
						for(int i=0;i<array.length();i++){
							Bundle bundle=new Bundle();
							// Popular entries use "commId"/"commName" and are renamed to
							// "comId"/"comName", the keys ComAdapter and the click listeners read.
							bundle.putString("comId", array.getJSONObject(i).getString("commId"));
							bundle.putString("comName", array.getJSONObject(i).getString("commName"));							
	                      comDatas2.add(bundle);
						}			    				    				  
					} else {
						String resultinfo = jsonObject.getString("resultinfo");
						dialogUtils.tipZenrelix(resultinfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				gridView2.setAdapter(new ComAdapter(comDatas2));
		   break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The city picker (110) and community creation (2200) both return "comname" and
			// "comid" extras, which are stored the same way as grid clicks.
			if (requestCode == 110) {
				areaText.setText(data.getStringExtra("comname"));
				sharePre.setString("area", data.getStringExtra("comname"));
				sharePre.setString("areaId", data.getStringExtra("comid"));
			//新建小区
			}else if (requestCode == 2200) {
				areaText.setText(data.getStringExtra("comname"));
				sharePre.setString("area", data.getStringExtra("comname"));
				sharePre.setString("areaId", data.getStringExtra("comid"));

			}
		}
	}
	private LinearLayout layout;
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.areaLayout:
			startActivityForResult(new Intent(this, Select_City_Activity.class),
					110);
			break;
		case R.id.reg_create:
			// Passes the last fix's coordinates as strings; they are still empty if no fix has
			// arrived yet.
			startActivityForResult(new Intent(this, CreateAreaActivity.class).putExtra("longtitude", longtitude).putExtra("latitude", latitude), 2200);
		break;	
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Stops location updates so the callback cannot touch views or send requests after the
		// screen is gone.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
	private String longtitude = "";
	private String latitude = "";
	private LocationClient locationClient;
	private void location(){
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

			@Override
			public void onReceiveLocation(BDLocation arg0) {
				String cityAddr = arg0.getCity();
				// With no city the placeholder text is shown, but the nearby request is still sent
				// with the coordinates.
				if(cityAddr == null){
					cityAddr = "定位失败";
				}
				meLocation.setText("我猜你在："+cityAddr);
				System.out.println("getLatitude>>>" + arg0.getLatitude());
				System.out.println("getLongitude>>>" + arg0.getLongitude());
				// Kept as strings for the CreateAreaActivity extras; the request below sends the
				// raw doubles.
				longtitude = arg0.getLongitude()+"";
				latitude = arg0.getLatitude()+"";
				// 根据当前经纬度拉取，附近小区
				HashMap<String, Object> datas = new HashMap<String, Object>();
				datas.put("latitude", arg0.getLatitude());
				datas.put("longtitude", arg0.getLongitude());
				// Action 999 ties the reply to the nearby branch of onWebStart and onWebSuccess.
				http.sendRequest(owner, 999, CommonDef.BASEURL_NJ_NEW
				+ "/getCityAreaComm/GetDistanceComm", datas);
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开GPS
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		locationClient.setLocOption(option);
		// The client must be started before requestLocation asks it for a fix.
		locationClient.start();
		locationClient.requestLocation();
	}
	private void sendRequest() {
		http.sendRequest(owner, 13032,
				GjlUrl.LoginReg.Hot_Comm_URL,
				null);
	}
	
	//热门小区
    private class ComAdapter extends BaseAdapter{
    	List<Bundle> datas;
    	
    	
    	public ComAdapter(List<Bundle> datas) {
			this.datas = datas;
		}
		@Override
		public int getItemViewType(int position) {
			if (position==0) {
				return 0;
			}else{
				return 1;
			}
			
		}
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Items have no object or id; callers index the backing list by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	
				// A new row is inflated on every call, and convertView is replaced.
				convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_register5_item, null);
			TextView tabName = (TextView) convertView.findViewById(R.id.title);
			tabName.setText(datas.get(position).getString("comName"));
			return convertView;
		}
    	
    }
	
	
}
