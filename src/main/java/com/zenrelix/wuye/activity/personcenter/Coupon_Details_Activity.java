/*
 * Shows the details of one coupon passed in the starting intent, lets the user open the coupon's
 * product page, and submits a text review for it. onCreate fills every field from the
 * MyCouponModel and derives the state label from the coupon state and the market price. The click
 * handler either opens the product details or sends the review. The review request carries action
 * 7002, which onWebSuccess matches to report the server's result and, on success, close the screen
 * with RESULT_OK.
 */
package com.zenrelix.wuye.activity.personcenter;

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
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.personcenter.MyCouponModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountDetailsActivity;

import java.util.HashMap;

public class Coupon_Details_Activity extends BaseRequestAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener {
	private MyCouponModel model = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_details);
		HeaderWidget headerWidget = (HeaderWidget)findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		
		findViewById(R.id.btnRemark).setOnClickListener(this);
		findViewById(R.id.layoutDetail).setOnClickListener(this);
		
		// The model extra must be present, since the next lines read it without a null check.
		model = (MyCouponModel)getIntent().getSerializableExtra("model");
		String nameString = "订单号：";
		String numString = model.getOrderCode();
		// Without an order code the screen shows the consumption code instead and changes the
		// label to match.
		if(numString==null || numString.length()<1){
			nameString = "消费码：";
			numString = model.getRandom();
		}
		setTextView(R.id.tvCodeName, nameString);
		setTextView(R.id.tvCodeNum, numString);
		
		setTextView(R.id.couponName, model.getProName());
		setTextView(R.id.couponPrice,"现价：￥"+ model.getMallprice()+"元");
		setTextView(R.id.num, model.getReceiveNum());
		setTextView(R.id.time, model.getReceiveTime());
	
		// 10、已领取；20、已使用；30、已评价；40、已过期
		String reString = "";
		// State 10 with a positive market price counts as paid; an unknown state leaves reString
		// empty, which setTextView shows as 暂无.
		String counponState = model.getCouponState();
		if("20".equals(counponState)){
			reString = "已使用";
			findViewById(R.id.layoutRemark).setVisibility(View.VISIBLE);
			double pri = 0;
			// A missing or unparsable market price leaves pri at 0, so the coupon is treated as
			// free; e.g. "12.5" gives 12.5, and the labels change to purchase quantity and
			// purchase time.
			try{
				pri = Double.parseDouble(model.getMarketPrice());
			}catch(Exception e){
				e.printStackTrace();
			}
			if(pri>0){
				setTextView(R.id.tvLingNum, "购买数量：");
				setTextView(R.id.tvLingTime, "购买时间：");
			}
		}else if("30".equals(counponState)){
			reString = "已评价";
		}else if("10".equals(counponState)){
			double pri = 0;
			try{
				pri = Double.parseDouble(model.getMarketPrice());
			}catch(Exception e){
				e.printStackTrace();
			}
			if(pri>0){
				reString = "已付款";
				setTextView(R.id.tvLingNum, "购买数量：");
				setTextView(R.id.tvLingTime, "购买时间：");
			}else
				reString = "已领取";
		}else if("40".equals(counponState)){
			reString = "已过期";
		}
		setTextView(R.id.state, reString);
		setImageView(R.id.couponPic, model.getProImage());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutDetail:
			//判断是否过期
			if(new StringBuilder(model.getCouponState()+"").toString().equals("40")){
				dialogUtils.tipZenrelix("该优惠券已下架");
			}else{
				Intent intent = new Intent(Coupon_Details_Activity.this, DiscountDetailsActivity.class);
				intent.putExtra("storeid", model.getOviId());
				intent.putExtra("pid", model.getProductId());
				intent.putExtra("couponType", model.getCouponType());
				startActivity(intent);
			}
			break;
		case R.id.btnRemark:
			submitRemark();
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
	/**
	 * 设置界面的TextView
	 */
	private void setTextView(int resId, String text){
		TextView tView = (TextView)findViewById(resId);
		// Null or empty text is replaced by 暂无, so no field is left blank.
		tView.setText(text==null||text.equals("")?"暂无":text);
	}
	
	/**
	 * 设置界面的imageView
	 */
	private void setImageView(int resId, String url){
		ImageView iView = (ImageView)findViewById(resId);
		// A new fetcher is made on each call and shows none_header until the picture loads.
		ImageFetcher imageFetcher = new ImageFetcher(
				this, 50);
		imageFetcher.setLoadingImage(R.drawable.none_header);
		imageFetcher.loadImage(url, iView);
	}
	
	/*
	 * 提交评论
	 */
	private void submitRemark() {
		String remarkStr = ((EditText)findViewById(R.id.etRemark)).getText().toString().trim();
		// The review is trimmed first, so input that is only whitespace counts as empty; e.g. 141
		// characters are refused while 140 are sent.
		if (remarkStr.equals(""))
			dialogUtils.tipZenrelix("请输入评论内容");
		else if (remarkStr.length() > 140)
			dialogUtils.tipZenrelix("评论已超过140字");
		else {
			HashMap<String, Object> mapParams = new HashMap<String, Object>();
			mapParams.put("userId", LifevaleApp.getCurUser().getUID());
			mapParams.put("Id", model.getProductId());
			mapParams.put("content", remarkStr);
			// Every review is sent with type 10 and empty rating fields.
			mapParams.put("type", "10");
			mapParams.put("starLevel", "");
			mapParams.put("speedLevel", "");
			mapParams.put("serviceLevel", "");
			mapParams.put("priceLevel", "");
			http.sendRequest(owner, 7002,
					GjlUrl.Remark.REMARK_CONTACT_URL, mapParams);
		}
	}
	@Override
	protected void onWebEnd(int action, Object data) {
		
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 7002:
			ResultModel rmModel = ParseJson.parseState(data);
			// On success the result is set and the activity finished before the toast is shown; on
			// failure the server's message is shown and the screen stays open.
			if (rmModel.isSuccess()) {
				finishForResult();
				Toast.makeText(Coupon_Details_Activity.this, "评价成功", Toast.LENGTH_SHORT).show();
			}
			else {
				dialogUtils.tipZenrelix(rmModel.getResultinfo());
			}
			break;
		}
	}
	
	private void finishForResult() {
		// RESULT_OK tells a caller that started this screen for a result that the review was
		// accepted.
		setResult(RESULT_OK);
		finish();
	}

}
