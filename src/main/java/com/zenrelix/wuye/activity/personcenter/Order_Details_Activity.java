/*
 * Shows one order passed in by the caller as the serializable extra "model", fills the views from
 * it, and then asks the server for the order detail, whose reply fills in the address. The pay
 * state and comment state choose the status text and whether the buy button or the remark box is
 * shown. Each request carries an action code (4014 for detail, 7002 for remark), and onWebSuccess
 * switches on that code to handle the reply. A successful remark finishes the screen with
 * RESULT_OK. Tapping the top area opens a product detail screen chosen by proKind.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.personcenter.OrderModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.OrderActivity;

import java.util.HashMap;

/**
 * @info 获取订单详情
 */
public class Order_Details_Activity extends BaseRequestAcitvity implements View.OnClickListener,
		HeaderWidget.OnHeaderBtnClickListener {
	int number = 0;
	int selectID = 0;
	/**
	 * Order shown on this screen. onCreate sets it first, and every later method reads it, so the
	 * caller must put an OrderModel under "model".
	 */
	private OrderModel model = null;

	/**
	 * Copied from the model and read in onClick: "1", "3" and "5" open GroupDetailsActivity with
	 * different headers, "4" opens DiscountDetailsActivity, and any other value does nothing.
	 */
	public String proKind;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		model = (OrderModel) getIntent().getSerializableExtra("model");
		setImageView(R.id.imgPic, model.getGoodsPicture());
		setTextView(R.id.name, model.getGoodsName());
		setTextView(R.id.perPrice, "单价：￥" + model.getCurrentPrice() + "元");
		setTextView(R.id.orderCode, model.getOrderId());
		setTextView(R.id.buyNum, model.getGoodsNum());
		setTextView(R.id.payMoney, model.getTotalPrice());
		setTextView(R.id.time, model.getTurnoverTime());
		proKind = model.getProKind();
		System.out.println("-------------------------"+model.getProKind());
		// The empty text shows as 暂无 through setTextView until the 4014 reply replaces it with the
		// address.
		setTextView(R.id.addr, "");
		// Both controls start hidden; the status branch below shows at most one of them.
		findViewById(R.id.btnBuy).setVisibility(View.GONE);
		findViewById(R.id.layoutRemark).setVisibility(View.GONE);

		String pay_text = "";
		// 订单状态
		if (model.getPayState().equals("0")) {
			pay_text = "未付款";
			findViewById(R.id.btnBuy).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutRemark).setVisibility(View.GONE);
		} else {
			pay_text = "已付款";
			// 评价状态
			String commState = model.getCommentState();
			if (commState.equals("0")) {
				pay_text = "已付款";
				findViewById(R.id.btnBuy).setVisibility(View.GONE);
				findViewById(R.id.layoutRemark).setVisibility(View.VISIBLE);
			} else if (commState.equals("1")) {
				pay_text = "已评价";
			} else if (commState.equals("-1")) {
				pay_text = "不可评价";
			}
		}
		setTextView(R.id.state, pay_text);
		findViewById(R.id.btnRemark).setOnClickListener(this);
		findViewById(R.id.btnBuy).setOnClickListener(this);
		findViewById(R.id.linear_top).setOnClickListener(this);
		// Sent only after the views are filled, because the reply arrives later and overwrites the
		// address field.
		orderDetail();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Null or empty text shows the placeholder 暂无, so a missing goods count reads 暂无 rather than a
	 * blank.
	 */
	private void setTextView(int resId, String text) {
		TextView tView = (TextView) findViewById(resId);
		tView.setText(text == null || text.equals("") ? "暂无" : text);
	}

	/**
	 * A new fetcher is built on each call; the loading drawable shows until the image at url
	 * arrives.
	 */
	private void setImageView(int resId, String url) {
		ImageView iView = (ImageView) findViewById(resId);
		ImageFetcher imageFetcher = new ImageFetcher(this, 50);
		imageFetcher.setLoadingImage(R.drawable.none_header);
		imageFetcher.loadImage(url, iView);
	}

	/**
	 * 提交评论
	 */
	private void submitRemark() {
		// Trimmed, so a remark made only of spaces counts as empty and is rejected.
		String remarkStr = ((EditText) findViewById(R.id.etRemark)).getText().toString().trim();
		if (remarkStr.equals("")) {
			dialogUtils.tipZenrelix("请输入评论内容");
		} else if (remarkStr.length() > 140) {
			dialogUtils.tipZenrelix("评论已超过140字");
		} else {
			HashMap<String, Object> mapParams = new HashMap<String, Object>();
			mapParams.put("cid", LifevaleApp.getCurUser().getCid());
			mapParams.put("uid", LifevaleApp.getCurUser().getUID());
			mapParams.put("productId", model.getProductId());
			mapParams.put("commentContent", remarkStr);
			mapParams.put("action", "appraiseShop");
			mapParams.put("type", "10");
			mapParams.put("starLevel", "0.0");
			mapParams.put("orderId", model.getOrderId());
			// Action code 7002 routes the server reply to the 7002 case of onWebSuccess.
			http.sendRequest(owner, 7002, GjlUrl.Remark.REMARK_ORDER_URL, mapParams);
		}
	}

	/**
	 * 订单详情
	 */
	private void orderDetail() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("action", "OrderDetail");
		// The order is identified by both its id and orderSub; the reply comes back as action
		// 4014.
		map.put("orderCode", model.getOrderId());
		map.put("orderSub", model.getOrderSub());

		http.sendRequest(owner, 4014, GjlUrl.Distribute.ORDER_DETAIL_URL,
				map);

	}

	private void finishForResult() {
		// Tells the screen that started this one for a result that a remark was posted.
		setResult(Activity.RESULT_OK);
		finish();
	}

	protected void onWebEnd(int action, Object data) {
		
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		ResultModel resultModel = null;
		switch (action) {
		case 4014:
			// On success, the resultcode field of the parsed reply is shown as the address;
			// otherwise the server's resultinfo message is shown as a tip.
			resultModel = DistributeParse.parseReceieInfo(data);
			if (resultModel.isSuccess()) {
				setTextView(R.id.addr, resultModel.getResultcode());
			} else {
				dialogUtils.tipZenrelix(resultModel.getResultinfo());
			}
			break;
		case 7002:
			ResultModel rmModel = ParseJson.parseStateOld(data);
			if (rmModel.isSuccess()) {
				// Sets RESULT_OK and finishes before showing the short confirmation toast.
				finishForResult();
				Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
			} else {
				dialogUtils.tipZenrelix(rmModel.getResultinfo());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		startActivity(new Intent(this, HomeActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRemark:
			// 提交评论
			submitRemark();
			break;
		case R.id.btnBuy:
			// btnBuy is visible only when payState is "0". It opens OrderActivity for this
			// existing order by its code, with order_kind set to true.
			Intent intent = new Intent(this, OrderActivity.class);
			intent.putExtra("order_kind", true);
			intent.putExtra("orderCode", model.getOrderId());
			startActivity(intent);
			break;
		case R.id.linear_top:
			System.out.println("-----+++++++++++++");
			// For example, proKind "3" opens GroupDetailsActivity with header 团购, the product id,
			// isself "0" and the store id.
			if(proKind.equals("4")){
				 Intent intentdiscount = new Intent(this,DiscountDetailsActivity.class);
				 intentdiscount.putExtra("storeid", model.getOviId());
				 intentdiscount.putExtra("pid", model.getProductId());
				 startActivity(intentdiscount);
			}else if (proKind.equals("5")) {
				Intent intent_good = new Intent(this,GroupDetailsActivity.class);
				intent_good.putExtra("header", "套餐");
				intent_good.putExtra("pid", model.getProductId());
				intent_good.putExtra("isself", "0");
				intent_good.putExtra("storeId", model.getOviId());
				startActivity(intent_good);
				
			}else if (proKind.equals("3")) {
				Intent intent_good = new Intent(this,GroupDetailsActivity.class);
				intent_good.putExtra("header", "团购");
				intent_good.putExtra("pid", model.getProductId());
				intent_good.putExtra("isself", "0");
				intent_good.putExtra("storeId", model.getOviId());
				startActivity(intent_good);
			}else if (proKind.equals("1")) {
				Intent intent_good = new Intent(this,GroupDetailsActivity.class);
				intent_good.putExtra("header", "商品");
				intent_good.putExtra("isself", "0");
				intent_good.putExtra("pid", model.getProductId());
				intent_good.putExtra("storeId", model.getOviId());
				startActivity(intent_good);
			}
			break;
		}
	}
}
