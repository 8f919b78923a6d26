/*
 * Shows the detail screen for one coupon product, identified by the "pid" extra. On creation it
 * clears the labels and requests the detail (action 4002). Replies arrive in handleStateMessage,
 * which routes each successful one by its action code into onWebSuccess. The loaded
 * DiscountDetailModel is state shared by all later steps: click handlers read it, and success
 * branches update its favourite, claim, stock and share counts in place before refreshing the
 * labels. Those paths dereference it, so they depend on a successful 4002 reply having arrived
 * first.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.zenrelix.pojo.gjl.OrderModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.ShopCartModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.CrashHandler;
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

//优惠券详情
public class DiscountDetailsActivity extends BasicAcitvity implements View.OnClickListener,HeaderWidget.OnHeaderBtnClickListener,PopMenu.OnPopMenuItemClickListener{

	/**
	 * Product/coupon id from the "pid" extra. It is sent as productId, couponId, pId and share
	 * mid, and is substituted into the detail URL.
	 */
	private String pid;
	
	private ImageFetcher imageFetcher;
	private IGjlLogic http;
	private DialogUtils dialogUtils;
	/**
	 * Stays null until a 4002 reply succeeds. Favourite, claim, buy, cart, store and chat paths
	 * all read it.
	 */
	private DiscountDetailModel discountDetailModel;
	/**
	 * Store id taken from the detail reply and passed as "storeId" to the store detail screen.
	 */
	private String oviId;
	private EditText etChat;
	/**
	 * Built on the first right-header click and reused after that.
	 */
	private PopMenu popMenu;
	private String couponType;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CrashHandler.getInstance().init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_discount_details);
		
		HeaderWidget header=(HeaderWidget) findViewById(R.id.header);
		header.setOnHeaderBtnClickListener(this);
		
		pid=getIntent().getStringExtra("pid");
		
		dialogUtils=new DialogUtils(this);
		// Images are fetched at screen width, and none_coupon_detail is shown while each one
		// loads.
		imageFetcher=new ImageFetcher(this,LifevaleApp.SCREEN_WIDTH);
		imageFetcher.setLoadingImage(R.drawable.none_coupon_detail);

		etChat=(EditText) findViewById(R.id.chat_edt);
		
		//initEvent
		findViewById(R.id.shouDiscount).setOnClickListener(this);
		findViewById(R.id.lingDiscount).setOnClickListener(this);
		findViewById(R.id.shouShop).setOnClickListener(this);
		findViewById(R.id.enterShop).setOnClickListener(this);
		findViewById(R.id.storeInfo).setOnClickListener(this);
		findViewById(R.id.btnBuy).setOnClickListener(this);
		findViewById(R.id.btnPutCart).setOnClickListener(this);
		findViewById(R.id.addImgBtn).setOnClickListener(this);
		findViewById(R.id.minusImgBtn).setOnClickListener(this);
		findViewById(R.id.description).setOnClickListener(this);
		findViewById(R.id.tvRemark).setOnClickListener(this);
		findViewById(R.id.chat_send).setOnClickListener(this);
		
		// These labels stay empty until the 4002 reply fills them in onWebSuccess.
		findTextView(R.id.proName).setText("");
		findTextView(R.id.marketPrice).setText("");
		findTextView(R.id.mallprice).setText("");
		findTextView(R.id.favouites).setText("");
		findTextView(R.id.attachNum).setText("");
		findTextView(R.id.shareNum).setText("");
		findTextView(R.id.stockStatus).setText("");
		findTextView(R.id.storeName).setText("");
		
		// Runs last, after every listener is attached. It needs http, which initLogics must
		// already have set.
		loadData();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);

	}
	
	
	@Override
	protected void initLogics() {
		super.initLogics();
		// loadData in onCreate sends through this field, so it must be assigned before that call.
		http=(IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);	
	}

	
	@Override
	protected void handleStateMessage(Message msg) {
		// A message that GjlMessageType.blockMsg rejects for this owner is dropped before the base
		// class or this switch sees it.
		if(GjlMessageType.blockMsg(msg, owner)) return;
		
		super.handleStateMessage(msg);
		switch (msg.what) {
		case GjlMessageType.MSG_START:
			dialogUtils.showLoading();
			break;	
		case GjlMessageType.MSG_FAILED:
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			break;	
		case GjlMessageType.MSG_NETWORKERROR:
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			break;
		case GjlMessageType.MSG_TIMEOUT:
			Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
			break;
			
		case GjlMessageType.MSG_SUCCESS:
			// The bean's action is the code passed to sendRequest, so onWebSuccess can tell which
			// request this reply answers.
			MsgObjBean bean=(MsgObjBean) msg.obj;
			onWebSuccess(bean.action,bean.obj);
			break;
		// Closes the loading dialog opened by MSG_START once a request ends.
		case GjlMessageType.MSG_END:
			dialogUtils.closeLoading();
			onWebEnd();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Dispatches on the request code: 4002 detail, 4003 coupon favourite, 4332 store favourite,
	 * 4004 claim, 4008 cart, 9002 share, 1024 chat message. Each branch parses the data and, on
	 * failure, shows the server's resultinfo text instead of changing state.
	 */
	protected void onWebSuccess(int action,Object data) {
		ResultModel rModel,reModel,reModel2,reModel3,re2;
		
		switch (action) {
		//优惠券详情
		case 4002:
			
			DiscountDetailModel model=DistributeParse.parseDiscountDetail(data);
			
			// On failure discountDetailModel stays null, so the handlers that read it have no data
			// to use.
			if(!model.isSuccess()) {
				dialogUtils.errorZenrelix(model.getResultinfo());
			}
			else{
				
				findViewById(R.id.tvBg).setVisibility(View.GONE);
				findTextView(R.id.proName).setText(model.getProName());
				findTextView(R.id.marketPrice).setText("原价￥"+model.getMarketPrice());
				findTextView(R.id.mallprice).setText("￥"+model.getMallprice()+"元");
				// The plain price text is set first so initChangeByCouponType can replace it with
				// "免费" when the price is zero.
				this.couponType=model.getCouponType();
				initChangeByCouponType(model);
				
				findTextView(R.id.favouites).setText("("+model.getFavouites()+")");
				findTextView(R.id.attachNum).setText("("+model.getAttachNum()+")");
				findTextView(R.id.shareNum).setText("("+model.getShareNum()+")");
				findTextView(R.id.stockStatus).setText("("+model.getStockStatus()+")");
				findTextView(R.id.tvRemarkNum).setText("（"+model.getRatingCount()+"）");
				findTextView(R.id.storeName).setText("商家：\n"+model.getOvistoreName());
				
				// A stock status of "-1" hides the stock label and count. The claim, buy and cart
				// paths also skip their stock checks for this value.
				if (model.getStockStatus().equals("-1")) {
					findViewById(R.id.stockLeave).setVisibility(View.GONE);
					findViewById(R.id.stockStatus).setVisibility(View.GONE);
				}
				
				// Only the first detail image is shown, so the reply must carry at least one
				// image.
				imageFetcher.loadImage(model.getDetailImageArray().get(0), findImageView(R.id.detailImg));
				imageFetcher.loadImage(model.getStoreImg(), findImageView(R.id.storeImg));
				
				oviId=model.getOviId();
				
				// Stored before changeStow, which reads the favourite states from this field.
				discountDetailModel=model;
				
				changeStow();
				
				String tipString = discountDetailModel.getConstraints();
				String noticeString= discountDetailModel.getDescription();
				
				// A missing or empty constraint or description text is shown as "暂无".
				if(tipString==null || tipString.equals("")){
					tipString = "暂无";
				}
				if (noticeString==null || noticeString.equals("")) {
					noticeString = "暂无";
				}
				
				findTextView(R.id.tvTip).setText(tipString);
				findTextView(R.id.tvNotice).setText(noticeString);
				findTextView(R.id.tvDetail).setText("适用商品");
			
				
			}
			break;
		//收藏优惠券
		case 4003:
			
			reModel=DistributeParse.parseState(data);
			if(reModel.isSuccess()){
				
				// Toggles the local favourite state to match the server. For example, favouites
				// "5" with state "1" becomes state "0" and the label "(4)". A non-numeric count
				// throws from parseInt.
				int fav=Integer.parseInt(discountDetailModel.getFavouites());
				
				if(discountDetailModel.getFavorState().equals("1")){
					discountDetailModel.setFavorState("0");
					fav--;
				}
				else{
					discountDetailModel.setFavorState("1");
					fav++;
				}
				discountDetailModel.setFavouites(fav+"");
				
				findTextView(R.id.favouites).setText("("+fav+")");
				changeStow();
			}
			else{
				dialogUtils.tipZenrelix(reModel.getResultinfo());
			}
			
			break;
			
		case 4332:
			
			reModel2=DistributeParse.parseState(data);
			if(reModel2.isSuccess()){
				
				// Only the state flips here; the store favourite has no count to adjust.
				if(discountDetailModel.getStoreFavorState().equals("1")){
					discountDetailModel.setStoreFavorState("0");
				}
				else{
					discountDetailModel.setStoreFavorState("1");
				}
				changeStow();
			}
			else{
				dialogUtils.tipZenrelix(reModel2.getResultinfo());
			}
			break;
			
		// 优惠券领取
		case 4004:
			
			rModel=DistributeParse.parseState(data);
			
			if(rModel.isSuccess()){
				
				dialogUtils.tipZenrelix("已领取优惠券");
				// A claim adds one to the claimed count and, unless stock is "-1", takes one from
				// stock. For example, claimed 3 and stock 10 become "(4)" and "(9)".
				int n=Integer.parseInt(discountDetailModel.getAttachNum());
				n++;
				findTextView(R.id.attachNum).setText("("+n+")");
				discountDetailModel.setAttachNum(n+"");
				
				if(!discountDetailModel.getStockStatus().equals("-1")){
					int s=Integer.parseInt(discountDetailModel.getStockStatus());
					s--;
					findTextView(R.id.stockStatus).setText("("+s+")");
					discountDetailModel.setStockStatus(s+"");
				}
			}
			else{
				dialogUtils.tipZenrelix(rModel.getResultinfo());
			}
			
			break;
		case 4008:
			// Only this branch parses with parseStateOld. On success, the OK button of the confirm
			// dialog opens the cart screen.
			reModel3=DistributeParse.parseStateOld(data);
			
			if(reModel3.isSuccess()){
				dialogUtils.confirmZenrelix("", "去购物车结算", "继续购物", "已加入购物车", new ZenrelixConfirmDialog.OnBtnOkListener() {
					@Override
					public void onBtnOkClick() {
						startActivity(new Intent(DiscountDetailsActivity.this,ShopCartActivity.class));
					}
				});
			}
			else{
				dialogUtils.tipZenrelix(reModel3.getResultinfo());
			}
			break;
			
		case 9002:
			
			ResultModel re3=NeighborClassParse.parseState(data);
			
			if(re3.isSuccess()){
				dialogUtils.tipZenrelix("已分享到话题");
				// Share count rises by one locally after the server confirms, e.g. "7" becomes
				// "(8)".
				int s=Integer.parseInt(discountDetailModel.getShareNum());
				s++;
				findTextView(R.id.shareNum).setText("("+s+")");
				discountDetailModel.setShareNum(s+"");
			}
			else{
				dialogUtils.tipZenrelix(re3.getResultinfo());
			}
			
			break;
		case 1024:
			
			re2=DistributeParse.parseState(data);
			if(re2.isSuccess()){
				dialogUtils.tipZenrelix("发送成功");
				// The input is cleared only after a successful send, so failed text stays in the
				// box.
				etChat.setText("");
			}
			else{
				dialogUtils.tipZenrelix(re2.getResultinfo());
			}
			
			break;
		}
	}
		
	protected void onWebEnd() {
		
	}

	@Override
	public void onClick(View v) {
		// Used only by the enterShop case.
		Intent intent;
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
			
		case R.id.shouDiscount:
			
			stowDiscount();
			
			break;
		case R.id.lingDiscount:
			
			getDiscount();
			
			break;
		case R.id.btnPutCart:
			
			putCart();
			
			break;
		case R.id.btnBuy:
			
			String buyNumberStr=((EditText) findViewById(R.id.numEt)).getText().toString();
			
			int num = 0;
			int buyNum = 0;
			
			// A parse failure leaves the value 0. A stock of 0 then rejects any quantity above 0,
			// and an unreadable quantity counts as 0.
			try {
				num = Integer.parseInt(discountDetailModel.getStockStatus());
			} catch (Exception e) {	}
			try {
				buyNum = Integer.parseInt(buyNumberStr);
			} catch (Exception e) {	}
			
			// Checks run in order: stock, then the 50 cap, then the minimum of 1. Stock 10 with
			// quantity 12 gives "库存不足", and quantity 0 gives the minimum tip. When stock is -1,
			// none of these checks runs.
			if(num != -1){
				
				if(buyNum>num){
					dialogUtils.tipZenrelix("库存不足");
					break;
				}else if(buyNum > 50){
					dialogUtils.tipZenrelix("购买数量不能超过50");
					break;
				}
				else if(buyNum < 1){
					dialogUtils.tipZenrelix("购买数量不能小于1");
					break;
				}
				
			}
			
			
			// Builds a one-item order from the loaded detail and passes it to OrderActivity as
			// "datas". The quantity is the raw text from the field.
			Intent dataIntent=new Intent(this,OrderActivity.class);
			
			List<ShopCartModel> tmpDatas=new ArrayList<ShopCartModel>();
			ShopCartModel cartModel=new ShopCartModel();
			cartModel.setMallprice(discountDetailModel.getMallprice());
			cartModel.setMarketPrice(discountDetailModel.getMarketPrice());
			cartModel.setOvistoreName(discountDetailModel.getOvistoreName());
			cartModel.setProductId(pid);
			cartModel.setProductNumber(buyNumberStr);
			cartModel.setProImage((String) discountDetailModel.getDetailImageArray().get(0));
			cartModel.setProName(discountDetailModel.getProName());
			tmpDatas.add(cartModel);
			
			OrderModel model=new OrderModel();
			model.setOrderList(tmpDatas);
			
			dataIntent.putExtra("datas", model);
			
			startActivity(dataIntent);
			
			break;
			
		case R.id.description:
			Intent intent3=new Intent(this,CouDetailActivity.class);
			// Passes the whole loaded model to the description screen.
			intent3.putExtra("model", discountDetailModel);
			intent3.putExtra("picClass", "适用商品");
			startActivity(intent3);
			break;
		case R.id.tvRemark:

			Intent intent4=new Intent(this,ProRemarkActivity.class);
			intent4.putExtra("id", pid);
			startActivity(intent4);
			
			break;
			
		case R.id.storeInfo:
			
			Intent intent2=new Intent(this, DisStoreDetailsActivity.class);
			intent2.putExtra("storeId", oviId);
			intent2.putExtra("header", discountDetailModel.getOvistoreName());
			intent2.putExtra("receiveUid", discountDetailModel.getStoreUserId());
			// Request code 119 is matched in onActivityResult to take back the store favourite
			// state.
			startActivityForResult(intent2,119);
			
			break;
		//进入店铺
		case R.id.enterShop:
			
			boolean stayShop=this.getIntent().getBooleanExtra("stayShop", false);
			// When stayShop is true, finishing returns to the caller instead of opening another
			// shop screen.
			if(stayShop) finish();
			else{
				intent=new Intent(this, DistributionMainActivity.class);
				intent.putExtra("header", discountDetailModel.getOvistoreName());
				intent.putExtra("storeId", getIntent().getStringExtra("storeid"));
				// Copying this intent's extras overwrites any same-named keys set above. stayShop
				// is set afterwards, so it is true whatever the copied extras held.
				intent.putExtras(this.getIntent());
				intent.putExtra("stayShop", true);
				startActivity(intent);
			}
			
			break;
			
		case R.id.shouShop:
			
			stowShop();
			
			break;
			
		default:
			break;
		}
	}


	/**
	 * Sends the cart request (4008) after the same stock, 50 and minimum checks as buying, applied
	 * here to a double. The quantity text is parsed with Double.valueOf, and productNumber is put
	 * as the field's Editable.
	 */
	private void putCart() {
		HashMap<String, Object> map=new HashMap<String, Object>();
		
		map.put("productName", discountDetailModel.getProName());
		map.put("productNumber", ((EditText) findViewById(R.id.numEt)).getText());
		
		double d=Double.valueOf(((EditText) findViewById(R.id.numEt)).getText().toString());
		
		int stowNum=0;
		// If the stock cannot be parsed, stowNum stays 0, so any quantity above 0 is rejected as
		// out of stock.
		try {
			stowNum=Integer.parseInt(discountDetailModel.getStockStatus());
		} catch (Exception e) {	e.printStackTrace(); }
		
		if(stowNum != -1){
			
			if(d>stowNum){
				dialogUtils.tipZenrelix("库存不足");
				return;
			}else if(d > 50){
				dialogUtils.tipZenrelix("购买数量不能超过50");
				return;
			}else if(d < 1){
				dialogUtils.tipZenrelix("购买数量不能小于1");
				return;
			}
			
		}
		
		map.put("action", "putIntoshopCar");
		map.put("uid", LifevaleApp.getCurUser().getUID());
		map.put("productId", pid);
		map.put("nickName", LifevaleApp.getCurUser().getNickName());
		map.put("height", "0");
		http.sendRequest(owner, 4008, GjlUrl.Distribute.PUT_INTO_CART__URL, map);
		
	}

	private TextView findTextView(int id) {
		return (TextView)findViewById(id);
	}
	private ImageView findImageView(int id) {
		return (ImageView)findViewById(id);
	}
	
	/**
	 * Sets the coupon and store favourite button labels from the model. A state of "1" shows
	 * "取消收藏" and any other value shows "加入收藏". Both states must be non-null.
	 */
	private void changeStow(){
		
		if(discountDetailModel.getFavorState().equals("1"))
		{
			findTextView(R.id.shouDiscount).setText("取消收藏");
		}
		else
		{
			findTextView(R.id.shouDiscount).setText("加入收藏");
		}
		
		if (discountDetailModel.getStoreFavorState().equals("1")) {
			findTextView(R.id.shouShop).setText("取消收藏");
		}else{
			findTextView(R.id.shouShop).setText("加入收藏");
		}
		
	}
	
	/**
	 * type 1是加号，-1是减号
	 * @param type
	 */
	private void changeNum(int type){
		EditText eText=(EditText) findViewById(R.id.numEt);
		
		// An empty or non-integer field is left as it is. Stepping down from 1 would give 0, so
		// the field keeps 1. There is no upper cap here; the limit of 50 is checked only when
		// buying or adding to the cart.
		int tmp;
		try{
			tmp=Integer.parseInt(eText.getText().toString());
		}catch(NumberFormatException e){
			return;
		}
		// For example, 3 with +1 becomes 4, and 1 with -1 would give 0, so the field is left as it
		// is.
		int res=tmp+type;
		if(res!=0) eText.setText(res+"");
	}
	
	private void loadData(){
		
		// Detail and like images are requested at screen width with height 0. Thumbnails are
		// requested at 80dp square, converted to pixels.
		int imgw=LifevaleApp.SCREEN_WIDTH;
		int imgh=0;
		
		int adaptw=Tools.dip2px(this, 80);
		int adapth=Tools.dip2px(this, 80);
		
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("isSelf", "0");
		map.put("detailHeight", imgh);
		map.put("likeHeight", imgh);
		map.put("adaptHeight", adapth);
		map.put("adaptWidth", adaptw);
		
		map.put("userId", LifevaleApp.getCurUser().getUID());
		/**
		 * 优惠券是4
		 */
		map.put("kind", "4");
		/**
		 * 店铺id
		 */
		map.put("storeId", getIntent().getStringExtra("storeid"));
		map.put("comId", LifevaleApp.getCurUser().getCid());
		map.put("likeWidth", imgw);
		/**
		 * 产品id
		 */
		map.put("productId", pid);
		map.put("detailWidth", imgw);
		
		// The "#" placeholder in the detail URL is replaced by pid.
		http.sendRequest(owner, 4002, GjlUrl.Distribute.DISCOUNT_DETAIL_URL.replace("#", pid), map);
		
	}
	
	//收藏优惠券
	private void stowDiscount(){
		HashMap<String, Object> map=new HashMap<String, Object>();
		
		// Coupon and store favourites share one URL and differ only in ftype (60 here, 40 for
		// stores). Distinct action codes keep their replies apart.
		map.put("ftype", "60");
		map.put("userId", LifevaleApp.getCurUser().getUID());
		map.put("pId", pid);

		http.sendRequest(owner, 4003, GjlUrl.Distribute.STOW_DISCOUNT_URL, map);
	}
	
	//收藏店铺
	private void stowShop(){
		HashMap<String, Object> map=new HashMap<String, Object>();
		
		map.put("ftype", "40");
		map.put("userId", LifevaleApp.getCurUser().getUID());
		// Uses the store id from the loaded detail, so it requires the 4002 reply.
		map.put("pId", discountDetailModel.getOviId());
		

		http.sendRequest(owner, 4332, GjlUrl.Distribute.STOW_DISCOUNT_URL, map);
	}
	
	//领取优惠券
	private void getDiscount(){
		HashMap<String, Object> map=new HashMap<String, Object>();
		
		map.put("couponId", pid);

		// The "#userid#" placeholder is replaced with the current user's UID.
		http.sendRequest(owner, 4004, GjlUrl.Distribute.GET_DISCOUNT_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()), map);
	}
	
	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		// The three icons map, in order, to positions 0 to 2 in onPopMenuItemClick: cart, share,
		// home.
		if (popMenu == null) {
			popMenu = new PopMenu(this);
			PopMenuAdapter menuAdapter = new PopMenuAdapter(new Integer[]{
				R.drawable.pop_shopping,R.drawable.pop_transfer,
				R.drawable.home_btn_w}, this);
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

		default:
			break;
		}
	}

	private void shareActive() {
		// The share request (9002) is sent only after the user confirms the dialog.
		dialogUtils.confirmZenrelix("确定分享到话题？", "", new ZenrelixConfirmDialog.OnBtnOkListener() {
			@Override
			public void onBtnOkClick() {
				HashMap<String, Object> map=new HashMap<String, Object>();
				
				map.put("topicContent", "");
				map.put("commId", LifevaleApp.getCurUser().getCid());
				map.put("mid", pid);
				map.put("type", "20");
				map.put("source", "30");
				map.put("isSelf", "-1");
				
				http.sendRequest(owner, 9002,GjlUrl.Active.SHARE_ACTIVITY_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()), map);
				
			}
		});
	}
	
	private void sendMsg() {
		// Blank input and a missing store user id each stop the send with a tip before any request
		// is made.
		if(etChat.getText().toString().equals("")) {dialogUtils.tipZenrelix("请输入内容"); return;}
		
		String fId=discountDetailModel.getStoreUserId();
		if(fId==null || fId.length()<1) {
			dialogUtils.tipZenrelix("管理员繁忙请稍后联系");
			return;
		}
		
		HashMap<String, Object> params=new HashMap<String,Object>();
		params.put("sendUid", LifevaleApp.getCurUser().getUID());
		params.put("receiveUid", fId);
		params.put("mContent", etChat.getText().toString());
		params.put("mType", "30");
		
		http.sendRequest(owner, 1024, GjlUrl.Neighbor.SEND_MSG_URL, params);
	}
	
	private void initChangeByCouponType(DiscountDetailModel model) {
		
		// Starting at -1 means an unparseable price takes the priced branch. For example, "0.00"
		// shows "免费" and keeps the claim controls, while "9.9" hides the number row and claim
		// button, shows buy and cart, and sets attachTxt to "购买".
		double pri=-1;
		try {
			pri=Double.parseDouble(model.getMallprice());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(pri==0){
			findTextView(R.id.mallprice).setText("免费");
		}
		else
		{
			findViewById(R.id.layoutNum).setVisibility(View.GONE);
			findViewById(R.id.mallprice).setVisibility(View.VISIBLE);
			findViewById(R.id.marketPrice).setVisibility(View.VISIBLE);
			findViewById(R.id.lingDiscount).setVisibility(View.GONE);
			findViewById(R.id.btnBuy).setVisibility(View.VISIBLE);
			findViewById(R.id.btnPutCart).setVisibility(View.VISIBLE);
			findTextView(R.id.attachTxt).setText("购买");
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result is handled. For request 119 the store screen's "stowState" extra
		// replaces the store favourite state, and the labels are refreshed.
		if(resultCode!=RESULT_OK) return;
		
		if(requestCode==119){
			
			discountDetailModel.setStoreFavorState(data.getStringExtra("stowState"));
			changeStow();
		}
	}
}
