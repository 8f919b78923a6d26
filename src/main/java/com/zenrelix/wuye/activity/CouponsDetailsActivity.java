/*
 * Shows a coupon detail screen: the shared title bar is made visible with its heading, the
 * ProductModel from the "PRODUCT" extra is read, and the enter-store button opens
 * StoreDetailsActivity.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.ProductModel;

/**
 * @description 优惠卷详情
 */

public class CouponsDetailsActivity extends Activity implements
		View.OnClickListener {

	private TextView title;
	private ImageButton back, function;
	private ProductModel productModel;
	private Button enterStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons_details);
		productModel = (ProductModel) getIntent().getSerializableExtra(
				"PRODUCT");
		findViewById();
		initView();
		setListence();
	}

	private void findViewById() {
		back = (ImageButton) findViewById(R.id.back_img_btn);
		function = (ImageButton) findViewById(R.id.pop_img_btn);
		title = (TextView) findViewById(R.id.title_tv);
		enterStore = (Button) findViewById(R.id.coupons_enter_store);
	}

	private void initView() {
		back.setVisibility(View.VISIBLE);
		function.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("优惠卷详情");
	}

	private void setListence() {
		// Only enterStore is registered here, so it is the only view that reaches onClick.
		enterStore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupons_enter_store:
			// Started without extras, so the store screen receives no product.
			startActivity(new Intent(this, StoreDetailsActivity.class));

			break;

		default:
			break;
		}
	}

}
