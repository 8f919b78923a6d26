/*
 * Shows the detail of one bundle, group-buy or product item fetched from the server, and lets the
 * user favourite the item or its store, add it to the cart, buy it, message the store, share it to
 * a topic or open its external page. onCreate reads the "header", "isself", "pid" and "storeId"
 * extras, derives kind and ftype, decides whether the item is a third-party group buy, and then
 * loadData sends request 4005. Every request goes through http.sendRequest with an action code,
 * comes back through handleStateMessage and is routed by that code in onWebSuccess.
 * groupDetailModel stays null until the 4005 response succeeds, and most click handlers read it.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.PopMenuAdapter;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.pojo.gjl.DiscountDetailModel;
import com.zenrelix.pojo.gjl.GroupDetailModel;
import com.zenrelix.pojo.gjl.OrderModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.ShopCartModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.PopMenu;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupDetailsActivity extends BasicAcitvity implements View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener, PopMenu.OnPopMenuItemClickListener {

	private ImageFetcher imageFetcher;
	private DialogUtils dialogUtils;
	private IGjlLogic http;

	/**
	 * Null until a successful 4005 response, then replaced by that model. The favourite,
	 * store-favourite, share and store-result handlers change its fields in place, so local counts
	 * and states stay in step with the views.
	 */
	private GroupDetailModel groupDetailModel;

	/**
	 * Comes from the "header" extra and drives the title, initKind and the isThreePart decision.
	 * shareActive later overwrites it with a numeric type code.
	 */
	private String headerType = "";
	/**
	 * kind and ftype stay empty unless the header is one of the three values that initKind
	 * recognises. kind is sent with the detail request and selects the section titles; ftype is
	 * sent with the item favourite request.
	 */
	private String kind = "";
	private String ftype = "";

	private EditText etChat;

	private String pid;
	private String isself;
	private String storeId;
	private PopMenu popMenu;

	/**
	 * Filled from the 4005 response and used by the buy, external-page and special-cue handlers;
	 * it stays null before that response arrives.
	 */
	private String webUrl;
	/**
	 * Left true only when isself is not "1" and the header is "团购". Example: header "团购" with
	 * isself "0" keeps it true, while header "商品" clears it.
	 */
	private boolean isThreePart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.distribution_group_details);

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerType = getIntent().getStringExtra("header");
		headerWidget.setHeaderTxt(headerType + "详情");
		// Runs before loadData because the detail request sends the kind that initKind sets; for
		// "团购" it also shows layoutCanHidden.
		initKind();

		// Reads the raw extra before the empty-to-"0" normalisation below; an empty value is not
		// "1", so the outcome is the same.
		if (getIntent().getStringExtra("isself").equals("1") || !headerType.equals("团购")) {
			findViewById(R.id.enterWeb).setVisibility(View.GONE);
			isThreePart = false;
		}
		// A third-party group buy hides the footer, store block and special cue, and relabels the
		// remark row without a count, because buying goes to the external page instead.
		if (isThreePart) {
			findViewById(R.id.layoutFooter).setVisibility(View.GONE);
			findViewById(R.id.layoutStore).setVisibility(View.GONE);
			findViewById(R.id.viewCanHidden).setVisibility(View.GONE);
			findViewById(R.id.specialCue).setVisibility(View.GONE);
			findTextView(R.id.tvRemarkTxt).setText("评价详情");
			findViewById(R.id.tvRemarkNum).setVisibility(View.GONE);
		}
		pid = getIntent().getStringExtra("pid");
		storeId = getIntent().getStringExtra("storeId");
		isself = getIntent().getStringExtra("isself");
		// An empty isself becomes "0" before it is sent as "isSelf" in loadData and shareActive.
		isself = isself.equals("") ? "0" : isself;
		dialogUtils = new DialogUtils(this);
		imageFetcher = new ImageFetcher(this, LifevaleApp.SCREEN_WIDTH);
		imageFetcher.setLoadingImage(R.drawable.none_coupon_detail);
		etChat = (EditText) findViewById(R.id.chat_edt);
		findViewById(R.id.shouGroup).setOnClickListener(this);
		findViewById(R.id.shouShop).setOnClickListener(this);
		findViewById(R.id.enterShop).setOnClickListener(this);
		findViewById(R.id.infoShop).setOnClickListener(this);
		findViewById(R.id.enterWeb).setOnClickListener(this);
		findViewById(R.id.putCart).setOnClickListener(this);
		findViewById(R.id.addImgBtn).setOnClickListener(this);
		findViewById(R.id.minusImgBtn).setOnClickListener(this);
		findViewById(R.id.specialCue).setOnClickListener(this);
		findViewById(R.id.btnBuy).setOnClickListener(this);
		findViewById(R.id.tvRemark).setOnClickListener(this);
		findViewById(R.id.chat_send).setOnClickListener(this);
		findViewById(R.id.btnPicDetail).setOnClickListener(this);

		// Blanks the text fields so nothing shows until the 4005 response fills them.
		findTextView(R.id.merName).setText("");
		findTextView(R.id.prePrice).setText("");
		findTextView(R.id.nowPrice).setText("");

		findTextView(R.id.favouites).setText("");
		findTextView(R.id.attachNum).setText("");
		findTextView(R.id.shareNum).setText("");
		findTextView(R.id.stockNum).setText("");
		findTextView(R.id.storeName).setText("");

		// Sent last, after dialogUtils and imageFetcher exist, because the response handler relies
		// on both.
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		// The single request handle used by loadData, the favourite methods, putCart, sendMsg and
		// shareActive.
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Messages are handled only when blockMsg returns false for this owner. MSG_START and MSG_END
		// open and close the loading dialog around each request.
		if (!GjlMessageType.blockMsg(msg, owner)) {
			MsgObjBean obj;
			switch (msg.what) {
			case GjlMessageType.MSG_START:
				dialogUtils.showLoading();
				break;
			case GjlMessageType.MSG_END:
				dialogUtils.closeLoading();
				onWebEnd();
				break;
			case GjlMessageType.MSG_SUCCESS:
				obj = (MsgObjBean) msg.obj;
				onWebSuccess(obj.action, obj.obj);
				break;
			case GjlMessageType.MSG_FAILED:
				Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case GjlMessageType.MSG_TIMEOUT:
				Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
				break;
			case GjlMessageType.MSG_NETWORKERROR:
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * The action is the code passed to http.sendRequest: 4005 detail load, 4331 item favourite,
	 * 4332 store favourite, 4008 add to cart, 1024 store message and 9002 share to topic. Codes
	 * without a case are ignored.
	 */
	protected void onWebSuccess(int action, Object obj) {
		ResultModel rm;
		switch (action) {
		case 4331:
			rm = DistributeParse.parseState(obj);
			if (rm.isSuccess()) {
				// The server only confirms the toggle, so the new state and count are derived
				// locally. Example: favorState "1" with favourites "12" becomes "0" and "11", and
				// the label shows "(11)".
				int fav = Integer.parseInt(groupDetailModel.getFavouites());
				if (groupDetailModel.getFavorState().equals("1")) {
					groupDetailModel.setFavorState("0");
					fav--;
				} else {
					groupDetailModel.setFavorState("1");
					fav++;
				}
				findTextView(R.id.favouites).setText("(" + fav + ")");
				groupDetailModel.setFavouites(fav + "");
				changeStow();
			} else {
				dialogUtils.tipZenrelix(rm.getResultinfo());
			}
			break;
		case 4005:
			GroupDetailModel model = DistributeParse.parseGroupDetail(obj);
			if (model.isSuccess()) {
				// Hides the tvBg view once the detail loads successfully.
				findViewById(R.id.tvBg).setVisibility(View.GONE);

				findTextView(R.id.merName).setText(model.getMerName());
				findTextView(R.id.prePrice).setText("原价￥" + model.getPrePrice());
				findTextView(R.id.nowPrice).setText("￥" + model.getNowPrice() + "元");

				findTextView(R.id.favouites).setText("(" + model.getFavouites() + ")");
				findTextView(R.id.attachNum).setText("(" + model.getAttachNum() + ")");
				findTextView(R.id.shareNum).setText("(" + model.getShareNum() + ")");
				findTextView(R.id.stockNum).setText("(" + model.getStockNum() + ")");
				findTextView(R.id.tvRemarkNum).setText("（" + model.getRatingCount() + "）");
				findTextView(R.id.storeName).setText("商家：\n" + model.getStoreName());
				// The remaining-time label comes from DateTools.timeDistace over the start and end
				// times.
				findTextView(R.id.leaveTime).setText("剩余" + DateTools.timeDistace(model.getStartTime(), model.getEndTime()));
				imageFetcher.loadImage(model.getStoreImg(), findImageView(R.id.storeImg));
				imageFetcher.loadImage(model.getMerBigUrl(), findImageView(R.id.merBigUrl));

				// prefer the WAP link, fall back to the regular one
				webUrl = model.getWap_switchUrl();
				if (webUrl == null || webUrl.trim().equals("")) {
					webUrl = model.getSwitchUrl();
				}

				// The picture-detail button appears only when the model carries a detail URL.
				if (!model.getDetailUrl().equals("")) {
					findViewById(R.id.btnPicDetail).setVisibility(View.VISIBLE);
				}

				// Stored before changeStow, which reads the favourite states from this field.
				groupDetailModel = model;
				changeStow();

				String tipString = groupDetailModel.getConstraints();
				String noticeString = groupDetailModel.getDescription();

				// A null or empty constraints or description is shown as "暂无".
				tipString = (tipString == null || tipString.equals("")) ? "暂无" : tipString;
				noticeString = (noticeString == null || noticeString.equals("")) ? "暂无" : noticeString;
				findTextView(R.id.tvTip).setText(noticeString);
				findTextView(R.id.tvNotice).setText(tipString);

				// The section title depends on kind; kind "3" also hides the tip layout, and an
				// empty kind keeps the default "详情描述".
				String s = "详情描述";
				if (kind.equals("3")) {
					s = "团购详情";
					findViewById(R.id.layoutTip).setVisibility(View.GONE);
				}
				if (kind.equals("1")) {
					s = "可能感兴趣的商品";
				}
				if (kind.equals("5")) {
					s = "套餐详情";
				}
				findTextView(R.id.tvDetail).setText(s);
			} else {
				dialogUtils.errorZenrelix(model.getResultinfo());
			}
			break;
		case 4008:
			ResultModel reModel3 = DistributeParse.parseStateOld(obj);
			if (reModel3.isSuccess()) {
				// The OK button opens the cart, while the other choice only closes the dialog so
				// the user stays on this screen.
				dialogUtils.confirmZenrelix("已加入购物车", "去购物车结算", "继续购物", "", new ZenrelixConfirmDialog.OnBtnOkListener() {

					@Override
					public void onBtnOkClick() {
						startActivity(new Intent(GroupDetailsActivity.this, ShopCartActivity.class));
					}
				});

			} else {
				dialogUtils.tipZenrelix(reModel3.getResultinfo());
			}
			break;
		case 4332:
			ResultModel reModel = DistributeParse.parseState(obj);
			if (reModel.isSuccess()) {
				// Unlike the item favourite, the store toggle keeps no count and only flips the
				// state and labels.
				if (groupDetailModel.getStoreFavorState().equals("1")) {
					groupDetailModel.setStoreFavorState("0");
				} else {
					groupDetailModel.setStoreFavorState("1");
				}
				changeStow();
			} else {
				dialogUtils.tipZenrelix(reModel.getResultinfo());
			}
			break;
		case 1024:
			ResultModel reModel2 = DistributeParse.parseState(obj);
			if (reModel2.isSuccess()) {
				dialogUtils.tipZenrelix("发送成功");
				etChat.setText("");
			} else {
				dialogUtils.tipZenrelix(reModel2.getResultinfo());
			}
			break;
		case 9002:
			ResultModel re2 = NeighborClassParse.parseState(obj);
			if (re2.isSuccess()) {
				dialogUtils.tipZenrelix("已分享到话题");
				// The share count is incremented locally after a successful share. Example: "4"
				// becomes "5".
				int share = Integer.parseInt(groupDetailModel.getShareNum());
				share++;
				groupDetailModel.setShareNum(share + "");
				findTextView(R.id.shareNum).setText("(" + share + ")");
			} else {
				dialogUtils.tipZenrelix(re2.getResultinfo());
			}
			break;
		}
	}

	/**
	 * Empty hook called after every request ends, once the loading dialog has closed.
	 */
	protected void onWebEnd() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send:
			sendMsg();
			break;
		case R.id.minusImgBtn:
			changeNum(-1);
			break;
		case R.id.addImgBtn:
			changeNum(1);
			break;
		case R.id.btnBuy:
			if (isThreePart) {
				if (webUrl != null && (webUrl.toLowerCase().contains("http://") || webUrl.toLowerCase().contains("https://"))) {
					Uri uri = Uri.parse(webUrl);
					Intent intentThreePart = new Intent(Intent.ACTION_VIEW);
					intentThreePart.setData(uri);
					startActivity(intentThreePart);
				} else {
					dialogUtils.tipZenrelix("非法URL");
				}
			} else {
				// Both values default to 0 when parsing fails. The checks run in order: over 50,
				// below 1, then over stock. Example: input 60 with stock 100 gets the over-50 tip,
				// and input 5 with stock 3 gets "库存不足".
				int num = 0;
				int buyNum = 0;
				String buyNumberStr = ((EditText) findViewById(R.id.numEt)).getText().toString();
				try {
					num = Integer.parseInt(groupDetailModel.getStockNum());
				} catch (Exception e) {
				}
				try {
					buyNum = Integer.parseInt(buyNumberStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (buyNum > 50) {
					dialogUtils.tipZenrelix("购买数量不能超过50");
				} else if (buyNum < 1) {
					dialogUtils.tipZenrelix("购买数量不能小于1");
				} else if (buyNum > num) {
					dialogUtils.tipZenrelix("库存不足");
				} else {
					// Builds a one-item order from the loaded model and the typed quantity, and
					// passes it to OrderActivity as "datas".
					Intent dataIntent = new Intent(this, OrderActivity.class);
					List<ShopCartModel> tmpDatas = new ArrayList<ShopCartModel>();
					ShopCartModel cartModel = new ShopCartModel();
					cartModel.setMallprice(groupDetailModel.getNowPrice());
					cartModel.setMarketPrice(groupDetailModel.getPrePrice());
					cartModel.setOvistoreName(groupDetailModel.getStoreName());
					cartModel.setProductId(pid);
					cartModel.setProductNumber(buyNumberStr);
					cartModel.setProImage(groupDetailModel.getMerBigUrl());
					cartModel.setProName(groupDetailModel.getMerName());
					tmpDatas.add(cartModel);
					OrderModel model = new OrderModel();
					model.setOrderList(tmpDatas);
					dataIntent.putExtra("datas", model);
					startActivity(dataIntent);
				}
			}
			break;
		case R.id.tvRemark:
			Intent intent4 = new Intent(this, ProRemarkActivity.class);
			intent4.putExtra("id", pid);
			startActivity(intent4);
			break;
		case R.id.enterShop:
			// "stayShop" is true when this screen was opened from a shop, so this returns there
			// through finishForResult instead of stacking another shop screen. Otherwise it copies
			// all extras, adds modelId "-1" and the store name as header, and sets stayShop so the
			// next detail returns instead.
			if (getIntent().getBooleanExtra("stayShop", false)) {
				finishForResult();
			} else {
				Intent intent = new Intent(this, DistributionMainActivity.class);
				intent.putExtras(getIntent());
				intent.putExtra("modelId", "-1");
				intent.putExtra("header", groupDetailModel.getStoreName());
				intent.putExtra("stayShop", true);
				startActivity(intent);
			}
			break;
		case R.id.shouShop:
			stowShop();
			break;
		case R.id.btnPicDetail:
			Intent intentd = new Intent(this, ProDetailActivity.class);
			intentd.putExtra("uri", groupDetailModel.getDetailUrl());
			intentd.putExtra("tuwen", true);
			startActivity(intentd);
			break;
		case R.id.shouGroup:
			stowDiscount();
			break;
		case R.id.putCart:
			if (isThreePart) {
				dialogUtils.tipZenrelix("第三方团购不支持加入购物车");
			} else {
				putCart();
			}
			break;
		case R.id.enterWeb:
			System.out.println("webURL>>>>" + webUrl);
			if (webUrl != null && (webUrl.toLowerCase().contains("http://") || webUrl.toLowerCase().contains("https://"))) {
				Uri uri = Uri.parse(webUrl);
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setData(uri);
				startActivity(intent2);
			} else {
				dialogUtils.tipZenrelix("非法URL");
			}
			break;
		case R.id.specialCue:
			// Kind "3" opens webUrl in ProDetailActivity; other kinds pass the adapted products,
			// description and constraints to CouDetailActivity, with a section title chosen by
			// kind.
			if (kind.equals("3")) {
				Intent intent3 = new Intent(this, ProDetailActivity.class);
				intent3.putExtra("uri", webUrl);
				startActivity(intent3);
			} else {
				Intent intent3 = new Intent(this, CouDetailActivity.class);
				DiscountDetailModel detailModel = new DiscountDetailModel();
				detailModel.setAdaptProductlist(groupDetailModel.getAdaptProductlist());
				detailModel.setDescription(groupDetailModel.getDescription());
				detailModel.setConstraints(groupDetailModel.getConstraints());
				intent3.putExtra("model", detailModel);
				if (kind.equals("3")) {
					intent3.putExtra("picClass", "团购详情");
				}
				if (kind.equals("1")) {
					intent3.putExtra("picClass", "可能感兴趣的商品");
				}
				if (kind.equals("5")) {
					intent3.putExtra("picClass", "套餐详情");
				}
				startActivity(intent3);
			}
			break;
		case R.id.infoShop:
			// Request code 119 pairs with onActivityResult, which reads the store favourite state
			// back.
			Intent storeIntent = new Intent(this, DisStoreDetailsActivity.class);
			storeIntent.putExtra("storeId", storeId);
			storeIntent.putExtra("stowState", groupDetailModel.getStoreFavorState());
			storeIntent.putExtra("header", groupDetailModel.getStoreName());
			storeIntent.putExtra("receiveUid", groupDetailModel.getStoreUserId());
			startActivityForResult(storeIntent, 119);
			break;
		}
	}

	private TextView findTextView(int id) {
		return (TextView) findViewById(id);
	}

	/**
	 * Sets both favourite button labels from the states: "1" shows cancel and any other value
	 * shows add.
	 */
	private void changeStow() {
		System.out.println("favorState>>>" + groupDetailModel);
		System.out.println("favorState>>>" + groupDetailModel.getFavorState());
		if (groupDetailModel.getFavorState().equals("1")) {
			findTextView(R.id.shouGroup).setText("取消收藏");
		} else {
			findTextView(R.id.shouGroup).setText("加入收藏");
		}
		if (groupDetailModel.getStoreFavorState().equals("1")) {
			findTextView(R.id.shouShop).setText("取消收藏");
		} else {
			findTextView(R.id.shouShop).setText("加入收藏");
		}
	}

	private ImageView findImageView(int id) {
		return (ImageView) findViewById(id);
	}

	/**
	 * Non-numeric text leaves the field unchanged, and only a result of exactly zero is skipped.
	 * Example: 1 minus 1 stays 1, while 2 plus 1 becomes 3.
	 */
	private void changeNum(int type) {
		EditText eText = (EditText) findViewById(R.id.numEt);
		int tmp;
		try {
			tmp = Integer.parseInt(eText.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		int res = tmp + type;
		if (res != 0) {
			eText.setText(res + "");
		}
	}

	private void loadData() {
		// The adapt width is 80dp in pixels; the detail and like widths use the full screen width,
		// and all three heights are "0".
		int aw = Tools.dip2px(this, 80);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("isSelf", isself);
		map.put("detailHeight", "0");
		map.put("likeHeight", "0");
		map.put("adaptHeight", "0");
		map.put("adaptWidth", aw + "");
		map.put("userId", LifevaleApp.getCurUser().getUID());
		map.put("kind", kind);
		map.put("storeId", storeId);
		map.put("comId", LifevaleApp.getCurUser().getCid());
		map.put("likeWidth", LifevaleApp.SCREEN_WIDTH);
		map.put("productId", pid);
		map.put("detailWidth", LifevaleApp.SCREEN_WIDTH);
		// The "#" in the detail URL template is replaced with the product id.
		http.sendRequest(owner, 4005, GjlUrl.Distribute.GROUP_DETAIL_URL.replace("#",  pid), map);
	}

	private void stowDiscount() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The item favourite uses the ftype from initKind, while stowShop sends the same request
		// with "40" and the store id.
		map.put("ftype", ftype);
		map.put("userId", LifevaleApp.getCurUser().getUID());
		map.put("pId", pid);
		http.sendRequest(owner, 4331, GjlUrl.Distribute.STOW_DISCOUNT_URL, map);
	}

	private void stowShop() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ftype", "40");
		map.put("userId", LifevaleApp.getCurUser().getUID());
		map.put("pId", storeId);
		http.sendRequest(owner, 4332, GjlUrl.Distribute.STOW_DISCOUNT_URL, map);
	}

	private void putCart() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("productName", groupDetailModel.getMerName());
		// The cart quantity is put into the map as the field's editable text, not as a String.
		map.put("productNumber", ((EditText) findViewById(R.id.numEt)).getText());
		// Non-numeric input leaves d at 0. Checks run stock first, then over 50, then below 1.
		// Example: stock 10 with input 20 gets "库存不足", and stock 100 with input 60 gets the
		// over-50 tip.
		double d = 0;
		try {
			d = Double.valueOf(((EditText) findViewById(R.id.numEt)).getText().toString());
		} catch (NumberFormatException e) {
		}
		int stowNum = Integer.parseInt(groupDetailModel.getStockNum());
		if (d > stowNum) {
			dialogUtils.tipZenrelix("库存不足");
		} else if (d > 50) {
			dialogUtils.tipZenrelix("购买数量不能超过50");
		} else if (d < 1) {
			dialogUtils.tipZenrelix("购买数量不能小于1");
		} else {
			map.put("action", "putIntoshopCar");
			map.put("uid", LifevaleApp.getCurUser().getUID());
			map.put("productId", pid);
			map.put("nickName", LifevaleApp.getCurUser().getNickName());
			map.put("height", "0");
			http.sendRequest(owner, 4008, GjlUrl.Distribute.PUT_INTO_CART__URL, map);
		}
	}

	@Override
	public void onLeftBtnClck() {
		finishForResult();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that it leaves through finishForResult; other keys go to the
		// base class.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishForResult();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Once the detail has loaded, the current favourite count is returned as "stowNum" on every
	 * exit path: back key, header left button, or returning to a shop.
	 */
	private void finishForResult() {
		// Before the detail loads, the screen finishes without setting a result.
		if (groupDetailModel != null) {
			Intent dataIntent = new Intent();
			dataIntent.putExtra("stowNum", groupDetailModel.getFavouites());
			setResult(RESULT_OK, dataIntent);
		}
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		if (popMenu == null) {
			popMenu = new PopMenu(this);
			// Three icons whose positions 0, 1 and 2 map to cart, share and home in
			// onPopMenuItemClick.
			PopMenuAdapter menuAdapter = new PopMenuAdapter(new Integer[] { R.drawable.pop_shopping, R.drawable.pop_transfer,
					R.drawable.home_btn_w }, this);
			popMenu.setMenuAdapter(menuAdapter);
			popMenu.setOnPopItemClickListener(this);
		}
		popMenu.showAsDropDown(view);
	}

	@Override
	public void onPopMenuItemClick(int position) {
		switch (position) {
		case 0:
			startActivity(new Intent(this, ShopCartActivity.class));
			break;
		case 1:
			shareActive();
			break;
		case 2:
			startActivity(new Intent(this, HomeActivity.class));
			break;
		}
	}

	private void shareActive() {
		// Replaces the header text with its share type code, so later calls match no branch and
		// reuse the code already stored. kind is not affected.
		if (headerType.equals("套餐")) {
			headerType = "10";
		} else if (headerType.equals("团购")) {
			headerType = "30";
		} else if (headerType.equals("商品")) {
			headerType = "40";
		}
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("topicContent", "");
		map.put("commId", LifevaleApp.getCurUser().getCid());
		map.put("mid", pid);
		map.put("type", headerType);
		map.put("source", "30");
		// Only group buys send the real isself; every other kind sends "-1".
		if (kind.equals("3")) {
			map.put("isSelf", isself);
		} else {
			map.put("isSelf", "-1");
		}
		// The map is final so the dialog listener can send it; the request goes out only when the
		// user confirms.
		dialogUtils.confirmZenrelix("", "确定分享到话题？", new ZenrelixConfirmDialog.OnBtnOkListener() {

			@Override
			public void onBtnOkClick() {
				http.sendRequest(owner, 9002,
          GjlUrl.Active.SHARE_ACTIVITY_URL.replace("#userid#",
              LifevaleApp.getCurUser().getUID()),
          map);
			}
		});
	}

	/**
	 * Maps the header text to kind and ftype: "套餐" to 5 and 70, "团购" to 3 and 50, "商品" to 1 and
	 * 10.
	 */
	private void initKind() {
		if (headerType.equals("套餐")) {
			kind = "5";
			ftype = "70";
		} else if (headerType.equals("团购")) {
			kind = "3";
			ftype = "50";
			findViewById(R.id.layoutCanHidden).setVisibility(View.VISIBLE);
		} else if (headerType.equals("商品")) {
			kind = "1";
			ftype = "10";
		}
	}

	private void sendMsg() {
		if (etChat.getText().toString().equals("")) {
			dialogUtils.tipZenrelix("请输入内容");
		} else {
			String fId = groupDetailModel.getStoreUserId();
			// A null or empty store user id gets a busy tip instead of a request.
			if (fId == null || fId.length() < 1) {
				dialogUtils.tipZenrelix("管理员繁忙请稍后联系");
			} else {
				System.out.println("fid>>>>" + groupDetailModel.getStoreUserId());
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("sendUid", LifevaleApp.getCurUser().getUID());
				params.put("receiveUid", fId);
				params.put("mContent", etChat.getText().toString());
				params.put("mType", "30");
				http.sendRequest(owner, 1024, GjlUrl.Neighbor.SEND_MSG_URL, params);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The store screen returns its current favourite state, which is copied into the model
		// before the labels are refreshed.
		if (resultCode == RESULT_OK && requestCode == 119) {
			groupDetailModel.setStoreFavorState(data.getStringExtra("stowState"));
			changeStow();
		}
	}

}
