/*
 * Lets the user edit an existing shopping list that arrives as a serialized ManifestModel under
 * the intent extra "data". Each original item is copied into data_2 and shown as a row in the
 * LinearMatifestAdd container. Edits reported through the container's callbacks are sorted into a
 * delete list, a modify list and a set of newly added row views. On save it checks the reminder
 * time, the list name and each item name, then sends one list update plus one request per pending
 * item. handleStateMessage counts the replies and finishes with RESULT_OK once every list's count
 * is reached.
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.AddViewAdapter;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.manifest.IManifest;
import com.zenrelix.logic.manifest.Manifest;
import com.zenrelix.pojo.ImageInfoModel;
import com.zenrelix.pojo.ManifestDetailsModel;
import com.zenrelix.pojo.ManifestModel;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.menifest.ManifestDetailsListModel;
import com.zenrelix.pojo.menifest.MenifestListModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.KeyboardMan;
import com.zenrelix.view.TimeSelectorDialog;
import com.zenrelix.view.gjl.widget.LinearMatifestAdd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditManifestActivity extends BasicAcitvity implements
		View.OnClickListener, TimeSelectorDialog.GetDateText, LinearMatifestAdd.EditCallback {
	private ImageButton backBtn;//返回按钮
	private TextView title;//标题
	private Button okBtn;//保存修改按钮
	private FrameLayout addBtn;//增加商品按钮
	private EditText timeSelector;
	private DialogUtils dialogUtils;//提示框工具
	private LinearMatifestAdd container;//清单商品容器
	private Button addPic;
	private ImageFetcher imageFetcher;
	private PopupWindow window;
	private IManifest manifestlogic;
	private ManifestModel manifestModel = new ManifestModel();
	
	private List<Map<String, String>> prolistV = new ArrayList<Map<String, String>>();
	private TimeSelectorDialog picker;
	private AddViewAdapter adapter;
	/**
	 * Keys used to read the per-row maps returned by container.getItem when validating on save.
	 */
	public static final String PRO_NAME = "proName";
	public static final String PRO_NUM = "proNum";
	public static final String PRO_PIC = "proPic";
	public static final String PRO_PRICE = "proPrice";
	/**
	 * Holds the views of rows added in this session, maintained by addAddItem and delAddItem; they
	 * are turned into models only when saving, so text typed after adding a row is still captured.
	 */
	private List<View> cachview = new ArrayList<View>();//缓存需要新增的商品布局
	/**
	 * Set by message 701; while true, the completion branch sets the result but keeps the screen
	 * open.
	 */
	private boolean reflag = false;
	
	private int addGoodCount = 0;
	private int addGoodSum = 0;
	private List<ManifestDetailsModel> data_del = new ArrayList<ManifestDetailsModel>();//删除商品集合
	private List<ManifestDetailsModel> data_new = new ArrayList<ManifestDetailsModel>();//增加商品集合
	private List<ManifestDetailsModel> data_mody = new ArrayList<ManifestDetailsModel>();//修改商品集合
	private EditText manifest_name_edit;//清单名输入框
	private List<ManifestDetailsModel> data;//商品集合
	private Map<String, Object> sendData;
	private ManifestModel manifest2;
	/**
	 * Working copies of the original items, indexed by container row position; callbacks change
	 * these objects, and the same objects are what get added to data_del and data_mody.
	 */
	private List<ManifestDetailsModel> data_2 = new ArrayList<ManifestDetailsModel>();
	/**
	 * These three counters are compared with the sizes of data_del, data_new and data_mody in
	 * handleStateMessage to detect when every request has replied.
	 */
	private int del_num = 0;//已返回的删除商品请求个数
	private int new_num = 0;//已返回的新增商品请求个数
	private int mody_num = 0;//已返回的修改商品请求个数
	private ScrollView scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manifest_add);
		findViewById();
		imageFetcher = new ImageFetcher(this, 45);
		// Requires the launching intent to carry extras with a ManifestModel under "data";
		// findViewById must already have run so container exists for the loop below.
		manifest2 = (ManifestModel) this.getIntent().getExtras().getSerializable("data");
		data = manifest2.getManifestDetail();
		// Row i in the container is created from data_2 entry i, so the positions later passed to
		// the callbacks index data_2 directly.
		for (int i = 0; i < data.size(); i++) {
			ManifestDetailsModel m = new ManifestDetailsModel();
			m.setItemid(data.get(i).getItemid());
			m.setItemname(data.get(i).getItemname());
			m.setItemnum(data.get(i).getItemnum());
			m.setItemprice(data.get(i).getItemprice());
			m.setItemimage(data.get(i).getItemimage());
			// "0" means the image is unchanged; addpic sets "2" (new image file) and delpic sets
			// "1" (image removed), and summitEditGoods attaches a file only for "2".
			m.setHasImages("0");
			data_2.add(m);
			container.editMatifest(m, i, imageFetcher);
		}
		
		timeSelector.setText(manifest2.getNotifydate());
		manifest_name_edit.setText(manifest2.getName());
		container.setEditCallback(this);
		initView();
		init();
		setListence();
	}
	
	/**
	 * 初始化控件
	 */
	private void findViewById(){
		timeSelector = (EditText) findViewById(R.id.manifest_add_time_et);
		backBtn = (ImageButton) this.findViewById(R.id.back_img_btn);
		title = (TextView) this.findViewById(R.id.title_tv);
		okBtn = (Button) this.findViewById(R.id.title_bar_ok_btn);
		addBtn = (FrameLayout) this.findViewById(R.id.add_purchase_goods);
		container = (LinearMatifestAdd) findViewById(R.id.add_container);
		scroll = (ScrollView) findViewById(R.id.scroll);
		manifest_name_edit = (EditText) findViewById(R.id.manifest_name_edit);
		
	}
	
	/**
	 * 初始化控件属性
	 */
	private void initView(){
		TimeSelectorDialog.TimeSelectorDialogConfig tc = new TimeSelectorDialog.TimeSelectorDialogConfig();
		//屏蔽秒单位显示
		tc.hiddenSecond = true;
		picker = new TimeSelectorDialog(this, this, tc);
		// TYPE_NULL plus non-focusable keeps the soft keyboard from opening; the field is filled
		// only by the picker through getDateText.
		timeSelector.setInputType(InputType.TYPE_NULL);
		timeSelector.setFocusable(false);
		backBtn.setVisibility(View.VISIBLE);
		okBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("修改清单");
		findViewById(R.id.home_btn).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置控件事件
	 */
	private void setListence(){
		timeSelector.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manifest_add_time_et: //选择时间
			KeyboardMan.hideSoftInput(this, this.timeSelector, true);
			timeSelector.setFocusable(true);
			picker.showAtLocation((View) findViewById(R.id.manifest), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
			
		case R.id.add_purchase_goods://增加商品清单
			container.addMatifest();
			break;
			
		case R.id.title_bar_ok_btn: //修改清单
			// Stays empty when no reminder time was chosen, and the empty string is then sent as
			// the date.
			String date = "";
			String tname = timeSelector.getText().toString();
			String name = "";
			name = manifest_name_edit.getText().toString();
			if(tname!=null && tname.length()>0){
				// Appends seconds so the value has the same seconds field as startTime's
				// yyyy-MM-dd HH:mm:ss pattern, since the picker hides seconds.
				date = tname + ":00";//时间加00秒 补全
				String startTime = DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
				//时间判断
				String hasError = DateTools.istimeDistace(startTime, date);
				// An empty result from istimeDistace is taken as the reminder being earlier than
				// now, which cancels the save.
				if(hasError.equals("")){
					dialogUtils.tipZenrelix("提醒时间不能在创建时间之前");
					return;
				}
			}
			
			//清单名空判断
			if(name==null || name.length()<=0){
				name = "购物清单";
			}
			
			//清单名超过15个字符判断
			if(name.length()>15){
				dialogUtils.tipZenrelix("清单名称已超过15个字");
				return;
			}
			
			//清单详情校验
			for (int i=0; i<container.getChildCount(); i++) {
				Map<String, String> map =  new HashMap<String, String>();
				 map = container.getItem(i);
				 if(map!=null){
					 String sumbitName = map.get(PRO_NAME);
					 String submitNum = map.get(PRO_NUM);
					 String submitPrice = map.get(PRO_PRICE);
					 String submitPic = map.get(PRO_PIC);
					 
					 if(sumbitName==null || sumbitName.length()<=0){
						 dialogUtils.tipZenrelix("请输入商品名称");
						 return;
					 }else if(sumbitName.length()>15){
						 dialogUtils.tipZenrelix("商品名称已超过15个字");
						 return;
					 }
				 }
			}
			// The loading dialog opened here is closed by handleStateMessage on a failure reply or
			// when all item replies have arrived.
			dialogUtils.showLoading();
			manifestlogic.editMenifest(date, name, manifest2.getManifestId());
			// Converts each added row view into a model with no item id; each one is then sent as
			// an add request.
			for (int i = 0; i < cachview.size(); i++) {
				data_new.add(getItem(cachview.get(i)));
			}
			for (int i = 0; i < data_new.size(); i++) {
				summitAddGoods(data_new.get(i), manifest2.getManifestId());//提交新增商品
			}
			
			for (int i = 0; i < data_mody.size(); i++) {
				if(data_mody.get(i)!=null){
					String id = data_mody.get(i).getItemid();
					// The item id, not the list id, is passed as the target of the modify request.
					summitEditGoods(data_mody.get(i),id);//提交修改商品
				}
			}
			for (int i = 0; i < data_del.size(); i++) {
				summitDelGoods(data_del.get(i).getItemid());//提交删除商品
			}
			break;
		case R.id.back_img_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化成员变量
	 */
	private void init(){
		dialogUtils = new DialogUtils(this);
	}

	@Override
	public void getDateText(String dateText) {
		this.timeSelector.setText(dateText);
	}
	
	@Override
	protected void initLogics() {
		super.initLogics();
		// manifestlogic is set here; every save request goes through it.
		manifestlogic = (Manifest)getLogicByInterfaceClass(IManifest.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Cases 1004, 1005 and 1006 each raise their counter before checking the result, so a
		// failed reply still counts toward completion.
		switch (msg.what) {
		case 1002:
			MenifestListModel data = (MenifestListModel) msg.obj;
			// A failed list update closes the loading dialog and shows a toast, but the completion
			// check below still runs.
			if(data==null || !data.getResultcode().equals("200")){
				dialogUtils.closeLoading();
				Toast.makeText(this, data.getResultinfo()+"", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case 1004:
			new_num++;
			ManifestDetailsListModel mListModel = (ManifestDetailsListModel) msg.obj;
			if(!mListModel.getResultcode().equals("200")){
				dialogUtils.closeLoading();
				Toast.makeText(this, mListModel.getResultinfo()+"", Toast.LENGTH_LONG).show();
			}	
			break;
		case 1005:
			mody_num++;
			ManifestDetailsModel mDetailsModel = (ManifestDetailsModel) msg.obj;
			if(!mDetailsModel.getResultcode().equals("200")){
				dialogUtils.closeLoading();
				Toast.makeText(this, mDetailsModel.getResultinfo()+"", Toast.LENGTH_LONG).show();
			}	
			break;
		case 1006:
			del_num++;
			ResultCodeModel result = (ResultCodeModel) msg.obj;
			if(!result.getResultcode().equals("200")){
				dialogUtils.closeLoading();
				Toast.makeText(this, result.getResultinfo()+"", Toast.LENGTH_LONG).show();
			}	
			break;
		case 700:
			dialogUtils.closeLoading();
			break;
		case 701:
			dialogUtils.closeLoading();
			reflag = true;
			break;
		}
		// Runs after every message. Example: with 2 new items, 1 modified and 0 deleted, it passes
		// only after two 1004 replies and one 1005 reply; with all three lists empty it passes on
		// the first message handled, such as the 1002 reply.
		if (new_num >= data_new.size() && mody_num >= data_mody.size()
				&& del_num >= data_del.size()) {
			// Resetting the counters lets a later save start counting from zero.
			new_num = 0;
			mody_num = 0;
			del_num = 0;
			dialogUtils.closeLoading();

			Intent intent = new Intent();
			intent.putExtra("data", "editok");
			this.setResult(RESULT_OK, intent);
			if (reflag) {
			} else {
				reflag = false;
				finish();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards picker results to the container for both newly added rows and edited existing
		// rows.
		container.onActivityResult(requestCode, resultCode, data);
		container.onActivityResultEdit(requestCode, resultCode, data);
	}

	/**
	 * 提交新增商品
	 * @param data
	 * @param purchaselistId
	 */
	private void summitAddGoods(ManifestDetailsModel data, String purchaselistId) {
		if (data != null) {
			Map<String, String> paramar = new HashMap<String, String>();
			String para = "{\"itemname\":" + ("\"" + data.getItemname() + "\"")
					+ ",\"itemprice\":" 
					+ ("\"" + data.getItemprice() + "\"") 
					+ ",\"itemnum\": " 
					+ "\""
					+ data.getItemnum()
					+ "\""
					+ "}";
			paramar.put("data", para);
			System.out.println("datapara>>>>>" + paramar.get("data"));
			List<Map<String, File>> fileLst = null;
			if (data.getItemimage() != null) {
				String path = data.getItemimage().getUrl();
				if (path != null) {
					fileLst = new ArrayList<Map<String, File>>();
					Map<String, File> file = new HashMap<String, File>(); // 文件集合
					file.put("ProductFile", new File(path));
					fileLst.add(file);
				}
			}
			manifestlogic.sendRequest(1004, purchaselistId, fileLst, paramar);
		}
	}
	
	/**
	 * 提交修改商品
	 * @param data
	 * @param purchaselistId
	 */
	private void summitEditGoods(ManifestDetailsModel data,String purchaselistId) {
		if (data != null) {
			String itemstate = data.getItemstate();
			if (itemstate == null) {
				itemstate = "0";
			}
			Map<String, String> paramar = new HashMap<String, String>();
			String para = "{\"itemname\":" + ("\"" + data.getItemname() + "\"")
					+ ",\"itemprice\":" 
					+ ("\"" + data.getItemprice() + "\"") 
					+ ",\"hasImages\":" 
					+ ("\"" + data.getHasImages() + "\"")
					+ ",\"itemState\":"
					+ ("\"" + itemstate + "\"")
					+ ",\"itemnum\": " 
					+ "\""
					+ data.getItemnum()
					+ "\""
					+ "}";
			paramar.put("data", para);
			System.out.println("datapara>>>>>" + paramar.get("data"));
			List<Map<String, File>> fileLst = null;
			if (data.getHasImages().equals("2")) {
				fileLst = new ArrayList<Map<String, File>>();
				// 文件集合
				Map<String, File> file = new HashMap<String, File>();
				String path = data.getItemimage().getUrl();
				file.put("ProductFile", new File(path));
				fileLst.add(file);
			}
			manifestlogic.sendRequest(1005, purchaselistId, fileLst, paramar);
		}
	}
	
	/**
	 * The argument is an item id; deletion is sent through delMenidfestGoods.
	 */
	private void summitDelGoods(String purchaselistId) {
		manifestlogic.delMenidfestGoods(purchaselistId);
	}

	@Override
	public void delItem(int pos) {
		data_del.add(data_2.get(pos));
	}

	@Override
	public void addpic(int pos, View v) {
		data_2.get(pos).setHasImages("2");
		String path = container.getimageCachePath() + "/" + "imgedit" + "/" + v.getTag() + "_jpg";
		if(data_2.get(pos).getItemimage()==null){
			ImageInfoModel m = new ImageInfoModel();
			m.setUrl(path);
			data_2.get(pos).setItemimage(m);
		}else{
			data_2.get(pos).getItemimage().setUrl(path);
		}	
		boolean isex = false;
		for (int i = 0; i < this.data_mody.size(); i++) {
			if(data_mody.get(i).getItemid().equals(data_2.get(pos).getItemid())){
				data_mody.get(i).setHasImages("2");
				data_mody.get(i).getItemimage().setUrl(path);
				isex = true;
				break;
			}
		}
		if(!isex){
			data_mody.add(data_2.get(pos));
		}
	}

	@Override
	public void delpic(int pos) {
		data_2.get(pos).setHasImages("1");
		boolean isex = false;
		for (int i = 0; i < this.data_mody.size(); i++) {
			if(data_mody.get(i).getItemid().equals(data_2.get(pos).getItemid())){
				data_mody.get(i).setHasImages("1");
				isex = true;
				break;
			}
		}
		if(!isex){
			data_mody.add(data_2.get(pos));
		}
	}

	@Override
	public void delAddItem(View v) {
		cachview.remove(v);
	}

	@Override
	public void addAddItem(View v) {
		cachview.add(v);
	}
	

	
	/**
	 * Reads the name, number and price text of a newly added row into a model with hasImages "0"
	 * and no item id. An image path is set only when the proAdd view is not visible; it is the
	 * cache path plus "/", the tag and "_jpg", without the "imgedit" folder used by addpic.
	 * Otherwise the url is empty.
	 */
	public ManifestDetailsModel getItem(View view) {
		ManifestDetailsModel m = new ManifestDetailsModel();
		TextView viewProName = (TextView) view.findViewById(R.id.proName);
		TextView viewProNum = (TextView) view.findViewById(R.id.proNum);
		TextView viewProPrice = (TextView) view.findViewById(R.id.proPrice);
		m.setItemname(viewProName.getText().toString());
		m.setItemnum(viewProNum.getText().toString());
		m.setItemprice(viewProPrice.getText().toString());
		m.setHasImages("0");
		ImageInfoModel item = new ImageInfoModel();
		View proPic = view.findViewById(R.id.proAdd);
		String imgPath = "";
		if(proPic.getVisibility() != View.VISIBLE){
			imgPath = container.getimageCachePath() + "/" + view.getTag() + "_jpg";
		}
		item.setUrl(imgPath);
		m.setItemimage(item);
		return m;
	}

	@Override
	public void editItem(int pos, String newStr, int type) {
		switch (type) {
		case 0:
			data_2.get(pos).setItemname(newStr);
			break;
		case 1:
			data_2.get(pos).setItemnum(newStr);
			break;
		case 2:
			data_2.get(pos).setItemprice(newStr);
			break;
		}
		boolean isex = false;
		for (int i = 0; i < this.data_mody.size(); i++) {
			// Entries are matched by item id, so each original item appears at most once in
			// data_mody.
			if(data_mody.get(i).getItemid().equals(data_2.get(pos).getItemid())){
				switch (type) {
				case 0:
					data_mody.get(i).setItemname(newStr);
					break;
				case 1:
					data_mody.get(i).setItemnum(newStr);
					break;
				case 2:
					data_mody.get(i).setItemprice(newStr);
					break;
				}
				isex = true;
				break;
			}
		}
		if(!isex){
			data_mody.add(data_2.get(pos));
		}
	}
}
