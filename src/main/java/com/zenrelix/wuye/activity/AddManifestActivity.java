/*
 * Builds a new shopping list from a name, an optional reminder time and one or more item rows,
 * then saves it in two stages. Save checks the inputs, rebuilds the item list from the container
 * rows and asks the Manifest logic to create the list. A 1001 reply with code "200" gives the new
 * list id, and each item is then sent as its own 1004 request. The replies are counted with
 * addGoodCount against addGoodSum. When the last item succeeds, the screen returns RESULT_OK.
 * State 701 only closes the loading dialog.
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
import com.zenrelix.logic.manifest.IManifest;
import com.zenrelix.logic.manifest.Manifest;
import com.zenrelix.pojo.ImageInfoModel;
import com.zenrelix.pojo.ManifestDetailsModel;
import com.zenrelix.pojo.ManifestModel;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.menifest.ManifestDetailsListModel;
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

/**
 * 功能：添加清单
 * 
 */
public class AddManifestActivity extends BasicAcitvity implements
		View.OnClickListener, TimeSelectorDialog.GetDateText {

	private ImageButton backBtn;// 左边返回
	private TextView title;// 中间文本
	private Button okBtn;// 右边的按钮
	private EditText timeSelector;// 提醒时间
	private AddViewAdapter adapter;// 购物清单适配器
	private DialogUtils dialogUtils;// 消息提示框
	private LinearMatifestAdd container;
	private ScrollView scroll;
	private EditText manifest_name_edit;
	private TimeSelectorDialog picker;

	public static final String PRO_NAME = "proName";// 商品名字
	public static final String PRO_NUM = "proNum";// 商品数量
	public static final String PRO_PRICE = "proPrice";// 商品价格
	public static final String PRO_PIC = "proPic";// 商品图片
	private FrameLayout addBtn;// 添加按钮
	private PopupWindow window;

	private IManifest manifest;
	/**
	 * Holds the id of the new list once the 1001 reply arrives.
	 */
	private ManifestModel manifestModel = new ManifestModel();
	private List<Map<String, String>> prolistV = new ArrayList<Map<String, String>>();

	private Map<String, Object> sendData;
	/**
	 * Rebuilt on each save from the item rows; its size becomes addGoodSum, and each entry goes
	 * out as one 1004 request.
	 */
	private List<ManifestDetailsModel> list;// 发送购物清单列表

	/**
	 * addGoodCount counts the items added and addGoodSum is the number of items sent; the screen
	 * closes when the count reaches the sum.
	 */
	private int addGoodCount = 0;
	private int addGoodSum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manifest_add);
		// Views are looked up before initView and setListence use them, and init creates the tip
		// dialog and item list before any click can reach them.
		findViewById();
		initView();
		init();
		setListence();
	}

	/**
	 * 功能：通过ID查找控件
	 */
	private void findViewById() {
		timeSelector = (EditText) findViewById(R.id.manifest_add_time_et); // 时间提醒
		backBtn = (ImageButton) findViewById(R.id.back_img_btn); // 返回键
		title = (TextView) findViewById(R.id.title_tv); // 标题
		okBtn = (Button) findViewById(R.id.title_bar_ok_btn); // 保存
		addBtn = (FrameLayout) findViewById(R.id.add_purchase_goods); // 添加购物列表
		container = (LinearMatifestAdd) findViewById(R.id.add_container);
		scroll = (ScrollView) findViewById(R.id.scroll);
		manifest_name_edit = (EditText) findViewById(R.id.manifest_name_edit);
		findViewById(R.id.home_btn).setVisibility(View.INVISIBLE);
	}

	/**
	 * 功能：初始化UI
	 */
	private void initView() {
		TimeSelectorDialog.TimeSelectorDialogConfig config = new TimeSelectorDialog.TimeSelectorDialogConfig();
		// Seconds are hidden in the picker, which is why save adds ":00" to the picked time.
		config.hiddenSecond = true;
		picker = new TimeSelectorDialog(this, this, config);
		// With no input type and no focus, the field cannot be typed into, so its text comes only
		// from the picker through getDateText.
		timeSelector.setInputType(InputType.TYPE_NULL);// 禁止弹出系统键盘
		timeSelector.setFocusable(false);
		backBtn.setVisibility(View.VISIBLE);
		okBtn.setVisibility(View.VISIBLE);// 保存
		title.setVisibility(View.VISIBLE);// 标题
		title.setText("新增清单");
	}

	/**
	 * 功能：给点击事件添加监听器
	 */
	private void setListence() {
		timeSelector.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		// The screen starts with one empty item row.
		container.addMatifest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 时间提醒控件的点击事件
		case R.id.manifest_add_time_et:
			// The keyboard is hidden before the picker opens at the bottom of the root view.
			KeyboardMan.hideSoftInput(this, timeSelector, true);
			timeSelector.setFocusable(true);
			picker.showAtLocation((View) findViewById(R.id.manifest),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// 添加购物商品点击事件
		case R.id.add_purchase_goods:
			container.addMatifest();
			break;
		// 保存
		case R.id.title_bar_ok_btn:

			String notifydate_tmp = timeSelector.getText().toString();
			String name = manifest_name_edit.getText().toString();
			String startTime = DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
			String notifydate = "";
			if (null != notifydate_tmp && notifydate_tmp.length() > 0) {
				notifydate = notifydate_tmp +":00";
				// The check runs only when a reminder was picked; if istimeDistace returns an
				// empty string, the save is refused, and an empty field sends an empty notifydate.
				String result = DateTools.istimeDistace(startTime, notifydate);
				if(result.equals("")) {
					dialogUtils.tipZenrelix("提醒时间不能在创建时间之前");
					return; 
				}
			}
			// An empty name falls back to the default list name, and the 15-character limit is
			// checked after that default is applied.
			if (null == name || name.length() <= 0) {
				name = "购物清单";
			}
			if (name.length() > 15) {
				dialogUtils.tipZenrelix("清单名称已超过15个字");
				return;
			}

			// Cleared first, so pressing save again after a refused attempt does not send rows
			// twice.
			list.clear();
			for (int i = 0; i < container.getChildCount(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map = container.getItem(i);

				// Rows for which getItem returns null are skipped; one row with an empty name or a
				// name over 15 characters stops the whole save.
				if (map != null) {
					String proName = map.get(PRO_NAME);
					String proNum = map.get(PRO_NUM);
					String proPrice = map.get(PRO_PRICE);
					String proPic = map.get(PRO_PIC);

					if (null == proName || proName.length() <= 0) {
						dialogUtils.tipZenrelix("请输入商品名称");
						return;
					} else if (proName.length() > 15) {
						dialogUtils.tipZenrelix("商品名称已超过15个字");
						return;
					}

					ManifestDetailsModel modle = new ManifestDetailsModel();
					modle.setItemname(proName);
					modle.setItemnum(proNum);
					modle.setItemprice(proPrice);
					ImageInfoModel picModel = new ImageInfoModel();
					picModel.setUrl(proPic);
					modle.setItemimage(picModel);
					list.add(modle);
				}

			}

			if(list.size() <= 0) {
				dialogUtils.tipZenrelix("请添加采购商品");
				return;
			}
			
			dialogUtils.showLoading();
			// Only the list itself is created here; its items are sent after the 1001 reply
			// supplies the new list id.
			manifest.addMenifest(name, notifydate);
			break;
		case R.id.back_img_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 功能：添加物品
	 * 
	 * @param manifestDetail
	 * @param purchaselistId
	 */
	private void summitAddGoods(ManifestDetailsModel manifestDetail,
			String purchaselistId) {
		// Sends one item as request 1004 under the given list id, with name, price and count as a
		// JSON string under "data" and the image path attached as a File under "ProductFile" when
		// the item has an image model.
		if (manifestDetail != null) {
			Map<String, String> data = new HashMap<String, String>();

			data.put("data", "{\"itemname\":\""
					+ manifestDetail.getItemname() + "\",\"itemprice\":\""
					+ manifestDetail.getItemprice() + "\",\"itemnum\": \""
					+ manifestDetail.getItemnum() + "\"}");
			System.out.println("datapara>>>>>" + data.get("data"));
			List<Map<String, File>> fileLst = new ArrayList<Map<String, File>>(); // 文件类型处理
			if (null != manifestDetail.getItemimage()) {
				String picUrl = manifestDetail.getItemimage().getUrl();
				Map<String, File> map = new HashMap<String, File>();
				map.put("ProductFile", new File(picUrl)); // 图片
				fileLst.add(map);
			}
			manifest.sendRequest(1004, purchaselistId,
					fileLst, data);
		}

	}

	private void init() {
		dialogUtils = new DialogUtils(this);
		list = new ArrayList<ManifestDetailsModel>();
	}

	@Override
	public void getDateText(String dateText) {
		timeSelector.setText(dateText);
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		// The cast assumes the logic registered for IManifest is a Manifest instance.
		manifest = (Manifest) getLogicByInterfaceClass(IManifest.class);

	}

	@Override
	protected void handleStateMessage(Message msg) {

		super.handleStateMessage(msg);
		switch (msg.what) {

		case 701:
			dialogUtils.closeLoading();
			break;

		case 1001:
			ResultCodeModel resultCodeModel = (ResultCodeModel) msg.obj;

			if (null != resultCodeModel
					&& resultCodeModel.getResultcode().equals("200")) {// 清单添加成功
				// The reply's resultTag is taken as the new list id; if it is null, no items are
				// sent.
				String manifestId = resultCodeModel.getResultTag();
				if (manifestId != null) {
					manifestModel.setManifestId(manifestId);
					// The counters are reset before the sends go out, so with three items the
					// screen closes on the third successful 1004 reply.
					addGoodCount = 0;
					addGoodSum = list.size();
					if (addGoodSum <= 0) {
						Toast.makeText(this, "添加订单成功，但未添加任何商品",
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						for (int i = 0; i < list.size(); i++) {
							ManifestDetailsModel manifestDetailsModel = list
									.get(i);
							summitAddGoods(manifestDetailsModel, manifestId);
						}
					}
				}

			} else {
				// On failure the loading dialog closes and the server's resultinfo is shown, while
				// the screen stays open so the user can try again.
				dialogUtils.closeLoading();
				if (null != resultCodeModel)
					Toast.makeText(this, "" + resultCodeModel.getResultinfo(),
							Toast.LENGTH_LONG).show();
			}
			break;
		case 1004:
			ManifestDetailsListModel goodList = (ManifestDetailsListModel) msg.obj;
			if (null != goodList && goodList.getResultcode().equals("200")) {
				addGoodCount++;

				// Only once every item is added does the caller get RESULT_OK with "data" set to
				// "flash".
				if (addGoodCount >= addGoodSum) {// 添加完最后一个物品
					dialogUtils.closeLoading();
					Intent intent = new Intent();
					intent.putExtra("data", "flash");
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				// A failed item reply leaves addGoodCount short of addGoodSum, so the screen stays
				// open with the server message shown.
				dialogUtils.closeLoading();
				if (null != goodList)
					Toast.makeText(this, goodList.getResultinfo() + "",
							Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the item rows in the container can receive the results they requested.
		container.onActivityResult(requestCode, resultCode, data);
	}

}
