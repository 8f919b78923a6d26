/*
 * Shows a product passed in the PRODUCT extra and lets the user choose a quantity with minus and
 * plus buttons or by typing. onCreate fills the view fields first, then reads the product in init,
 * then fills the views in initView, which needs both, and finally wires the listeners. num is
 * shared by the text watcher and the click handler: each button press writes num back into the
 * input, which runs afterTextChanged again and parses the same value.
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.ProductModel;
import com.zenrelix.util.ImageLoader;

public class ProductDetailsActivity extends BasicAcitvity implements View.OnClickListener {
	
	/**
	 * 标题栏控件
	 */
	private ImageButton
		backBtn,
		funcBtn;
	private TextView title;

	/**
	 * 内容控件
	 */
	private TextView 
		pName,
		oldPrice,
		newPrice,
		collectNum,
		shareNum,
		purchaseNum,
		surplus,
		comment,
		mallName;
	private ImageButton
		minus,
		union;
	private Button
		pAddCollect,
		addCar,
		imBuy,
		mAddCollect;
	private EditText 
		input;
	private LinearLayout
		intro,
		allComment;
	private Button 
		enterMall;
	private ImageView
		mallLogo,
		productImg;
	/**
	 * Chosen quantity. Typing can store a negative number, but the next button press clamps the
	 * result to 0.
	 */
	private int num = 0;
	/**
	 * 图片加载器
	 */
	private ImageFetcher fetcher;
	private ProductModel productModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		
		findViewById();
		// Must run before initView, which reads productModel; a missing PRODUCT extra leaves it
		// null.
		init();
		initView();
		setListence();
	}
	
	private void findViewById(){
		//标题栏控件
		backBtn = (ImageButton) this.findViewById(R.id.back_img_btn);
		funcBtn = (ImageButton) this.findViewById(R.id.pop_img_btn);
		productImg = (ImageView) this.findViewById(R.id.product_details_img);
		mallLogo = (ImageView) this.findViewById(R.id.product_details_mall_logo);
		title = (TextView) this.findViewById(R.id.title_tv);
		//内容控件
		pName = (TextView) this.findViewById(R.id.product_details_title);
		oldPrice = (TextView) this.findViewById(R.id.product_details_oldprice);
		newPrice = (TextView) this.findViewById(R.id.product_details_newprice);
		collectNum = (TextView) this.findViewById(R.id.product_details_collect);
		purchaseNum = (TextView) this.findViewById(R.id.product_details_purchase);
		shareNum = (TextView) this.findViewById(R.id.product_details_share);
		surplus = (TextView) this.findViewById(R.id.product_details_surplus);
		comment = (TextView) this.findViewById(R.id.product_details_comment_num);
		mallName = (TextView) this.findViewById(R.id.product_details_mall_name);
		minus = (ImageButton) this.findViewById(R.id.product_details_minus);
		union = (ImageButton) this.findViewById(R.id.product_details_union);
		pAddCollect = (Button) this.findViewById(R.id.product_details_add_collect);
		addCar = (Button) this.findViewById(R.id.product_details_add_car);
		imBuy = (Button) this.findViewById(R.id.product_details_im_buy);
		enterMall = (Button) this.findViewById(R.id.product_details_in_mall);
		mAddCollect =(Button) this.findViewById(R.id.product_details_add_mall);
		intro = (LinearLayout) this.findViewById(R.id.product_details_remark);
		allComment = (LinearLayout) this.findViewById(R.id.product_details_all_comment);
		input = (EditText) this.findViewById(R.id.product_details_input);
	}
	
	private void initView(){
		backBtn.setVisibility(View.VISIBLE);
		funcBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("商品详情");
		pName.setText(productModel.getProName());
		oldPrice.setText(productModel.getMarketPrice());
		newPrice.setText(productModel.getMallprice());
		// Counts are shown in parentheses, e.g. 12 becomes "(12)".
		collectNum.setText("("+productModel.getFavouites()+")");
		purchaseNum.setText("("+productModel.getAttachNum()+")");
		shareNum.setText("("+productModel.getShareNum()+")");
		surplus.setText("("+productModel.getStockStatus()+")");
		comment.setText("("+productModel.getRatingCount()+")");
		mallName.setText(productModel.getOvistoreName());
		ImageLoader.getInstance(this).displayImage(productModel.getProImage(), productImg, 0);
	}
	
	private void init(){
		fetcher = new ImageFetcher(this, getWindowManager().getDefaultDisplay().getWidth());
		Intent	mintent = getIntent();
		productModel = (ProductModel)mintent.getSerializableExtra("PRODUCT");
	}
	
	private void setListence(){
		minus.setOnClickListener(this);
		union.setOnClickListener(this);
		
		input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field resets the quantity to 0 instead of keeping the old value.
				if("".equals(s.toString())){
					num = 0;
				}else{
					try{
						num = Integer.parseInt(s.toString());
					}catch(NumberFormatException e){
						// Not a valid int (out of range, or a lone sign); keep the last value.
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_details_minus:
			num--;
			if(num<0){
				num = 0;
			}
			// setText fires afterTextChanged, which parses the same number back into num.
			input.setText(""+num);
			break;
		case R.id.product_details_union:
			num++;
			// Catches overflow: pressing plus at Integer.MAX_VALUE wraps to Integer.MIN_VALUE,
			// which is reset to 0.
			if(num<0){
				num = 0;
			}
			input.setText(""+num);
			break;
		}
	}
}
