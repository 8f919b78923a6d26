/*
 * Shows what a scanned QR code contains and records successful results in the history. The int
 * extra under QR_PARAM selects help mode; any other value parses the qrcode string extra. Text
 * holding a JSON object with Type, Id, IsSelf, StoreId, CommId and CommName is checked against the
 * user's community. If the community matches, a detail request is sent, and parseResult turns its
 * reply into the shop or activity layout. Text without such JSON is shown as a web address or as
 * plain text. Every layout is inflated into one ViewStub, onInflate wires whichever buttons it
 * contains, and onClick forwards to a detail screen and finishes.
 */
package com.zenrelix.wuye.activity.gjl.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.logic.gjl.parse.HuodongParse;
import com.zenrelix.logic.gjl.parse.ZixunParse;
import com.zenrelix.logic.gjl.port.DistributionPort;
import com.zenrelix.logic.gjl.port.HuodongPort;
import com.zenrelix.logic.gjl.port.QrcodePort;
import com.zenrelix.logic.gjl.port.ZixunPort;
import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.pojo.gjl.ActiveDetailModel;
import com.zenrelix.pojo.gjl.DiscountDetailModel;
import com.zenrelix.pojo.gjl.GroupDetailModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.ZixunDetailModel;
import com.zenrelix.util.gjl.CrashHandler;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class QRCodeResultActivity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener,
		View.OnClickListener, ViewStub.OnInflateListener {

	/**
	 * Key of the int extra that chooses the mode. QR_HElP shows the help layout; any other value,
	 * or none (read as -1), goes to parseJson.
	 */
	public static final String QR_PARAM = "param";
	public static final int QR_HElP = 1;
	public static final int QR_NONE = 2;
	public static final int QR_OK = 3;

	private ViewStub viewStub;
	/**
	 * Trimmed raw scan text, kept for the non-JSON fallback and forwarded unchanged by the web and
	 * text buttons.
	 */
	private String jsonData = "";

	private String commId;
	private String CommName = "";
	/**
	 * htype, hid and commId are either read from the scanned JSON or set to 70 or 80, -1 and -1
	 * for web and text scans. They are what addToHistory sends.
	 */
	private String htype;
	private String hid;
	private String isSelf;
	private String storeId;
	private String remark = "";
	private String proName;
	/**
	 * Title for GroupDetailsActivity, set only for types 20, 30 and 40 in switchHttpRequest.
	 */
	private String header;
	private String proPic;
	private String marketPrice;
	private String mallprice;
	private String activityTime;
	private String activityAddr;
	/**
	 * Filled by parseResult for 9003 and 12001 replies and handed to the detail screen by the
	 * activity button.
	 */
	private ActivitiesModel activitiesModel = null;
	private TrendsModel trendsModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.getInstance().init(this);
		setContentView(R.layout.qrcode_result);

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		imageFetcher.setImageSize(83);
		viewStub = (ViewStub) findViewById(R.id.viewStub);
		viewStub.setOnInflateListener(this);

		switch (getIntent().getIntExtra(QR_PARAM, -1)) {
		case QR_HElP:
			asynLoadView(R.layout.qrcode_result_help);
			break;

		default:
			parseJson();
			break;
		}
	}

	/**
	 * Runs once, when the stub is inflated. Each result layout holds only some of these ids, so
	 * setOnClick skips any id it cannot find.
	 */
	@Override
	public void onInflate(ViewStub stub, View inflated) {
		setOnClick(R.id.layoutHelp);
		setOnClick(R.id.layoutDiscount);// 优惠券
		setOnClick(R.id.layoutActivity);// 活动或资讯
		setOnClick(R.id.layoutWeb);// 网址
		setOnClick(R.id.layoutTxt);// 文本
		setOnClick(R.id.layoutTxtOut);// 文本返回
		setOnClick(R.id.layoutWebOut);// 网址返回
		setOnClick(R.id.layoutZenrelixOut);// 社区乐返回
	}

	private void setOnClick(int resId) {
		View view = findViewById(resId);
		if (view != null)
			view.setOnClickListener(this);
	}

	/**
	 * 添加到历史记录
	 */
	private void addToHistory() {
		// Sends the current type, id, name, remark and community as a 5003 request, whose reply
		// onWebSuccess ignores.
		QrcodePort.addToHistory(http, owner, htype, hid, proName, remark, commId);
	}

	private void asynLoadView(int resId) {
		// A ViewStub inflates only once, so one result layout is shown per activity instance.
		// Inflate calls onInflate before returning, so callers can look up the new views right
		// afterwards.
		viewStub.setLayoutResource(resId);
		viewStub.inflate();
	}

	// -----http------------------------------------------------------------------------
	@Override
	protected void onWebStart(int action, Object data) {
		// Recording history runs without a dialog; detail requests show a parsing dialog.
		switch (action) {
		case 5003:// 添加历史记录
			break;

		default:
			dialogUtils.showLoading("正在解析中...");
			break;
		}
	}

	@Override
	protected void onWebSuccess(int action, Object data) {

		switch (action) {
		case 5003:// 添加历史记录

			break;

		default:
			// parseResult must run first: it inflates the layout holding the proPic image view and
			// fills proPic and proName, which the next two lines use.
			ResultModel re = parseResult(action, data);
			if (re.isSuccess()) {
				imageFetcher.loadImage(proPic, (ImageView) findViewById(R.id.proPic));
				addToHistory();
			} else {
				dialogUtils.okZenrelix(re.getResultinfo(), new ZenrelixConfirmDialog.OnBtnOkListener() {

					@Override
					public void onBtnOkClick() {
						finish();
					}
				});
			}
			break;
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {

	}

	public void parseJson() {
		// The text is trimmed, so surrounding whitespace does not reach the URL length check.
		String data = getIntent().getStringExtra("qrcode").trim();
		jsonData = data;
		try {
			// Keeps the text from the first '{' to the last '}', so any prefix before the object
			// is dropped. Without a '{', indexOf gives -1 and substring throws. That exception,
			// like a JSON error or a missing key anywhere in this block, leads to the catch
			// fallback.
			data = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);
			JSONObject jsonObject = new JSONObject(data);
			htype = jsonObject.getString("Type");// (10：优惠券,20：团购，30：商品，40：套餐,50:活动，60：资讯)
			hid = jsonObject.getString("Id");// 对应的pid
			isSelf = jsonObject.getString("IsSelf");
			storeId = jsonObject.getString("StoreId");// 门店id
			commId = jsonObject.getString("CommId");// (所属的社区id)
			CommName = jsonObject.getString("CommName");// (社区名字)
			// A detail request or a block dialog follows. History is recorded only later, after a
			// successful reply.
			switchHttpRequest(htype, hid, isSelf, storeId);
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback works on the whole trimmed text, not the cut-out part.
			data = jsonData;
			boolean isurl = false;
			// Anchoring with ^ makes the match start at the first character, and the length check
			// below requires it to cover the whole text. A URL followed by a space and more words
			// matches only its prefix, so it is treated as text.
			Pattern pattern = Pattern.compile("^" + Patterns.WEB_URL.pattern());
			Matcher m = pattern.matcher(data);
			if (m.find()) {
				String url = m.group();
				if (url.length() == data.length()) {
					asynLoadView(R.layout.qrcode_result_web);
					findTextView(R.id.tvWeb).setText(data);
					isurl = true;
					htype = "70";// (网址类型)
					hid = "-1";// (网址记录id默认为-1)
					commId = "-1";// (网址记录社区id默认为-1)
					proName = "网址";
					remark = data;
				}
			}
			if (!isurl) {// 不是网址, 按文本处理
				asynLoadView(R.layout.qrcode_result_txt);
				findTextView(R.id.tvTxt).setText(data);
				htype = "80";// (文本记录默认为80)
				hid = "-1";// (文本记录id默认为-1)
				commId = "-1";// (文本记录社区id默认为-1)
				proName = "文本";
				remark = data;
			}
			// Web and text scans are recorded at once, since they need no request.
			addToHistory();

		}

	}

	private void showBlockDialog(String typeStr) {
		// Fills in the type name, then appends the community name from the code; pressing OK
		// closes the screen.
		String tmlStr = "该%s的服务社区在";
		tmlStr = String.format(tmlStr, typeStr) + CommName + "，谢谢关注。";
		dialogUtils.okZenrelix(tmlStr, new ZenrelixConfirmDialog.OnBtnOkListener() {

			@Override
			public void onBtnOkClick() {
				finish();
			}
		});
	}

	/**
	 * Every type refuses codes from another community: when CommId differs from the current user's
	 * cid, the block dialog is shown and nothing is requested. Any type other than 10 to 50 is
	 * requested as news.
	 */
	private void switchHttpRequest(String type, String id, String isSelf, String storeId) {
		if (type.equals("10")) {// 优惠券
			if (!commId.equals(LifevaleApp.getCurUser().getCid())) {
				showBlockDialog("优惠券");
				return;
			}
			DistributionPort.requestYouhuiDetail(http, owner, id, isSelf, storeId);
		} else if (type.equals("30")) {// 商品
			if (!commId.equals(LifevaleApp.getCurUser().getCid())) {
				showBlockDialog("商品");
				return;
			}
			DistributionPort.requestShangpinDetail(http, owner, id, isSelf, storeId);
			// header is kept for the group detail screen opened from layoutDiscount.
			header = "商品";
		} else if (type.equals("20")) {// 团购
			if (!commId.equals(LifevaleApp.getCurUser().getCid())) {
				showBlockDialog("团购");
				return;
			}
			DistributionPort.requestTuangouDetail(http, owner, id, isSelf, storeId);
			header = "团购";
		} else if (type.equals("40")) {// 套餐
			if (!commId.equals(LifevaleApp.getCurUser().getCid())) {
				showBlockDialog("套餐");
				return;
			}
			DistributionPort.requestTaocanDetail(http, owner, id, isSelf, storeId);
			header = "套餐";
		} else if (type.equals("50")) {// 活动
			if (!commId.equals(LifevaleApp.getCurUser().getCid())) {
				showBlockDialog("活动");
				return;
			}
			HuodongPort.requestActiveDetail(http, owner, id);
		} else {// 资讯
			if (!commId.equals(LifevaleApp.getCurUser().getCid())) {
				showBlockDialog("资讯");
				return;
			}
			ZixunPort.requestZixunDetail(http, owner, id);
		}
	}

	private ResultModel parseResult(int action, Object obj) {
		// Starts as an empty result. If parsing throws, bo keeps whatever was assigned so far, and
		// its isSuccess decides what follows.
		ResultModel bo = new ResultModel();
		int model = -1;// 0 是 优惠券 ；1 是活动或资讯
		try {
			switch (action) {
			case 4019:// 优惠券详情
				model = 0;
				DiscountDetailModel disDetaiModel = DistributeParse.parseDiscountDetail(obj);
				bo = disDetaiModel;
				proName = disDetaiModel.getProName();
				marketPrice = disDetaiModel.getMarketPrice();
				mallprice = disDetaiModel.getMallprice();
				// The first detail image is used as the thumbnail.
				proPic = disDetaiModel.getDetailImageArray().get(0);
				break;
			case 4021:// 商品详情
				model = 0;
				GroupDetailModel groDetaiModel = DistributeParse.parseGroupDetail(obj);
				bo = groDetaiModel;
				proName = groDetaiModel.getMerName();
				marketPrice = groDetaiModel.getPrePrice();
				mallprice = groDetaiModel.getNowPrice();
				proPic = groDetaiModel.getMerBigUrl();
				break;
			case 9003: {// 活动详情
				model = 1;
				ActiveDetailModel actDetailModel = HuodongParse.parseActiveDetail(obj);
				activitiesModel = actDetailModel.getActivitiesModel();
				bo = actDetailModel.getResultModel();
				proName = activitiesModel.getActivityTitle();
				activityTime = activitiesModel.getActivityTime();
				activityAddr = activitiesModel.getActivityAddress();
				proPic = activitiesModel.getActivitiesPosterModel().getImgPath_little();
				break;
			}
			case 12001: {// 资讯详情
				model = 1;
				ZixunDetailModel zxDetailModel = ZixunParse.parseActiveDetail(obj);
				trendsModel = zxDetailModel.getTrendsModel();
				bo = zxDetailModel.getResultModel();
				proName = trendsModel.getTitle();
				activityTime = trendsModel.getCreateTime();
				activityAddr = trendsModel.getDescription();
				proPic = trendsModel.getDesImage();
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a successful reply inflates the result layout. Model 0 shows the price section and
		// model 1 the activity section.
		if (bo.isSuccess()) {
			asynLoadView(R.layout.qrcode_result_zenrelix);
			if (model == 0) {
				findViewById(R.id.layoutDiscount).setVisibility(View.VISIBLE);
				findViewById(R.id.layoutActivity).setVisibility(View.GONE);
			} else if (model == 1) {
				findViewById(R.id.layoutDiscount).setVisibility(View.GONE);
				findViewById(R.id.layoutActivity).setVisibility(View.VISIBLE);
			}
			findTextView(R.id.proName).setText(proName);
			// The market price is wrapped as ￥…元, so 88 becomes ￥88元.
			findTextView(R.id.marketPrice).setText("￥" + marketPrice + "元");
			findTextView(R.id.mallprice).setText(mallprice);
			findTextView(R.id.activityAddress).setText(activityAddr);
			findTextView(R.id.activityTime).setText(activityTime);
		}
		return bo;

	}

	private TextView findTextView(int id) {
		return (TextView) findViewById(id);
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		// Opens the history list on top of this screen.
		startActivity(new Intent(this, QRCodeHistroyActivity.class));
	}

	@Override
	public void onClick(View v) {
		// Every button that leaves this screen also finishes it, so Back from the next screen does
		// not return here.
		switch (v.getId()) {
		case R.id.layoutHelp:
		case R.id.layoutZenrelixOut:
		case R.id.layoutTxtOut:
		case R.id.layoutWebOut:
			finish();
			break;
		case R.id.layoutWeb:
			Intent webIntent = new Intent(this, QRCodeResultOthersActivity.class);
			webIntent.putExtra("header", "网址");
			webIntent.putExtra("dataDetail", jsonData);
			startActivity(webIntent);
			finish();
			break;
		case R.id.layoutTxt:
			Intent txtIntent = new Intent(this, QRCodeResultOthersActivity.class);
			txtIntent.putExtra("header", "文本");
			txtIntent.putExtra("dataDetail", jsonData);
			startActivity(txtIntent);
			finish();
			break;
		case R.id.layoutDiscount:
			Intent i = new Intent();
			// Type 10 opens the coupon screen; any other type opens the group screen titled by
			// header.
			if (htype.equals("10")) {
				i.setClass(this, DiscountDetailsActivity.class);// 优惠券详情
			} else {
				i.setClass(this, GroupDetailsActivity.class);
			}
			i.putExtra("pid", hid);
			i.putExtra("storeid", storeId);
			i.putExtra("storeId", storeId);
			i.putExtra("isself", isSelf);
			i.putExtra("header", header);
			startActivity(i);
			finish();
			break;
		case R.id.layoutActivity:
			Intent i2 = new Intent();
			// Type 50 opens the activity screen with activitiesModel; any other type opens the
			// news screen with trendsModel.
			if (htype.equals("50")) {
				i2.setClass(this, ActivitiesDetails.class);
				i2.putExtra("ActivityDetail", activitiesModel);
			} else {
				i2.setClass(this, ComTrendsDetailsActivity.class);
				i2.putExtra("CommodityDetails", trendsModel);
			}
			startActivity(i2);
			finish();
			break;
		default:
			break;
		}
	}
}
