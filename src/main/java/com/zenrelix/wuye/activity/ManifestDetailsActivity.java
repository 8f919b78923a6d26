/*
 * Shows one manifest passed in from the list screen: its name, dates, item list, a price total and
 * a "finished" badge, with a popup menu for editing, sharing, going home and going back. The item
 * adapter reports item state changes through itemStateChange, which posts the edited item with its
 * optional new picture and then refreshes the badge. After an edit screen returns "editok" the
 * manifest is fetched again, and message 1008 replaces the shown data and reschedules its
 * reminder. Whenever data changed, backtoListAndReflash sets a "flash" result so the list screen
 * reloads when this screen closes.
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Request;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.adapter.ManifestDetailAdapter;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.manifest.IManifest;
import com.zenrelix.logic.manifest.Manifest;
import com.zenrelix.pojo.ManifestDetailsModel;
import com.zenrelix.pojo.ManifestModel;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.CustomerDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManifestDetailsActivity extends BasicAcitvity implements View.OnClickListener,
		Request.ProgressListener,ManifestDetailAdapter.EditItemState{
	private ImageButton backBtn,functionBtn,del, edit,home,transfer;
	private TextView title,name,exporitTime,createTime,sum;
	private ImageView detail_finish;
	private ListView listView;
	private CustomerDialog dialog; 
	private PopupWindow window;
	private ManifestDetailAdapter adapter;
	private List<ManifestDetailsModel> data = new ArrayList<ManifestDetailsModel>();
	private ManifestModel manifest;
	private DialogUtils dialogUtils;
	/**
	 * Set once any item has an empty price string, so the total is shown with a trailing "+" to
	 * mark it as incomplete.
	 */
	private boolean hasPlus = false;
	/**
	 * Running total that getSumPrice adds to rather than recomputes; onResume resets it to zero.
	 */
	private BigDecimal sumPrice  = new BigDecimal("0");
	/**
	 * Marks that the list screen must reload; backtoListAndReflash consumes it when setting the
	 * activity result.
	 */
	private boolean isReflahManifestlist=false;
	private IManifest manifestlogic;
	private ImageFetcher imageFetcher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manifest_details);
		// The bundle and key names match what the list screen puts into its intent, under "data"
		// and "manifest".
		manifest = (ManifestModel) getIntent().getBundleExtra("data").get("manifest");
		data.addAll(manifest.getManifestDetail());
		findViewById();
		setListence();
		initView();
	}
	
	private void findViewById(){
		backBtn = (ImageButton) findViewById(R.id.back_img_btn);
    	functionBtn = (ImageButton) findViewById(R.id.pop_img_btn);
		title = (TextView) findViewById(R.id.title_tv);
    	listView = (ListView) findViewById(R.id.manifest_details_list);
    	name = (TextView) findViewById(R.id.manifest_name);
    	exporitTime = (TextView) findViewById(R.id.expoitime);
    	createTime = (TextView) findViewById(R.id.create_details_time);
    	sum = (TextView) findViewById(R.id.sum_price);
    	detail_finish = (ImageView) findViewById(R.id.detail_finish);
    	window = new PopupWindow(this);
    	LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.pop_layout, null);
		del = (ImageButton) v.findViewById(R.id.manifest_details_edit);
		home = (ImageButton) v.findViewById(R.id.pop_home_btn);
		transfer = (ImageButton) v.findViewById(R.id.pop_transfer_btn);
		v.findViewById(R.id.pop_line2).setVisibility(View.VISIBLE);
		v.findViewById(R.id.pop_line7).setVisibility(View.VISIBLE);
		del.setVisibility(View.VISIBLE);
		home.setVisibility(View.VISIBLE);
		transfer.setVisibility(View.VISIBLE);
		window.setContentView(v);
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the focusable popup dismiss it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}
	
    private void initView(){
    	imageFetcher = new ImageFetcher(this, 80);
		imageFetcher.setImageCache(new ImageCache(this, "shgoocach"));
    	dialogUtils = new DialogUtils(this);
    	dialog = new CustomerDialog(this, R.style.baseDialog);
		dialog.setWidth(80);
    	adapter = new ManifestDetailAdapter(data, this,imageFetcher);
    	adapter.setEditItemState(this);
    	listView.setAdapter(adapter);
    	dialogUtils = new DialogUtils(this);
    	backBtn.setVisibility(View.VISIBLE);
    	functionBtn.setVisibility(View.VISIBLE);
    	createTime.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("清单详情");
		name.setText(manifest.getName());
		createTime.setText(manifest.getCreatetime());
		exporitTime.setText(manifest.getNotifydate());
		getSumPrice();
		boolean isFinished = isManifesFinished(data);
		if(isFinished){
			detail_finish.setVisibility(View.VISIBLE);
		}else{
			detail_finish.setVisibility(View.GONE);
		}
    }
    
    /**
     * Items with a null price are skipped and an empty price only sets hasPlus; for prices "3.5",
     * "" and "2" the total shown is "5.5+".
     */
    public void getSumPrice(){
    	for(int i=0;i<data.size();i++){
    		if(data.get(i).getItemprice()!=null){
	    		if(data.get(i).getItemprice().equals(""))
	    			hasPlus = true;
	    		else{
	    			System.out.println("sumPrice>>>"+data.get(i).getItemprice());
	    			// A price that is not a decimal number makes the BigDecimal constructor throw
	    			// here.
	    			sumPrice = sumPrice.add(new BigDecimal(data.get(i).getItemprice()));
	    			System.out.println("sumPrice2>>>"+sumPrice.doubleValue());
	    		}
    		}
    	}
    	if(hasPlus)	sum.setText(sumPrice.doubleValue()+"+");
    	else sum.setText(sumPrice.doubleValue()+"");
    }
    
    private void setListence() {
    	functionBtn.setOnClickListener(this);
    	del.setOnClickListener(this);
    	backBtn.setOnClickListener(this);
    	home.setOnClickListener(this);
    	transfer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manifest_details_edit:
			Intent intent = new Intent(this, EditManifestActivity.class);
			Bundle bundle = new Bundle();
			// The edit screen receives the manifest under the "data" key and is expected to return
			// "editok" on success.
			bundle.putSerializable("data", manifest);
			intent.putExtras(bundle);
			startActivityForResult(intent, 200);
			window.dismiss();
			break;
		case R.id.pop_transfer_btn:
			dialogUtils.confirmZenrelix("提示", "确认分享到话题？",new ZenrelixConfirmDialog.OnBtnOkListener(){
				@Override
				public void onBtnOkClick() {
					manifestlogic.shareManifest(manifest.getManifestId(), manifest.getName());
				}});
			break;
		case R.id.pop_home_btn:
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			break;
		case R.id.back_img_btn:
			finish();
			break;
		case R.id.pop_img_btn:
			// Opens the popup menu just below the menu button, shifted down by 10 pixels.
			window.showAsDropDown(v,0,10);
			break;
		}
	}

	@Override
	protected void initLogics() {
		manifestlogic = (Manifest) getLogicByInterfaceClass(IManifest.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 1003:
			// Message 1003 with result code "200" shows the server text and closes this screen.
			ResultCodeModel result = (ResultCodeModel) msg.obj;
			if(result!=null&& result.getResultcode().equals("200")){
				Toast.makeText(this, ""+result.getResultinfo(), Toast.LENGTH_LONG).show();
				finish();
			}
			else Toast.makeText(this, ""+result.getResultinfo(), Toast.LENGTH_LONG).show();
			break;
		case 1007:
			ResultCodeModel resultCodeModel = (ResultCodeModel) msg.obj;
			if(resultCodeModel!= null && resultCodeModel.getResultcode().equals("200")){
				dialogUtils.tipZenrelix("已分享到话题");
			}else dialogUtils.tipZenrelix(resultCodeModel.getResultinfo()+"");
			break;
		case 1008:
			// Message 1008 carries a full ManifestModel; on "200" it replaces the shown manifest,
			// recomputes the total, flags the list for reload and updates the finished badge.
			ManifestModel manifestModel = (ManifestModel) msg.obj;
			if(manifestModel!=null){
				if(manifestModel.getResultcode().equals("200")){
					manifest = manifestModel;
					name.setText(manifest.getName());
					createTime.setText(manifest.getCreatetime());
					exporitTime.setText(manifest.getNotifydate());
					data.clear();
					data.addAll(manifestModel.getManifestDetail());
					getSumPrice();
					adapter.notifyDataSetChanged();
					dialogUtils.tipZenrelix("编辑成功");
					isReflahManifestlist = true;
					backtoListAndReflash();
					boolean isFinished = isManifesFinished(data);
					if(isFinished){
						detail_finish.setVisibility(View.VISIBLE);
					}else{
						detail_finish.setVisibility(View.GONE);
					}
				}
				// The reminder is cancelled and scheduled again for the current manifest whenever
				// a model arrives, even if its result code was not "200".
				ManifestNotifyFun manifestNotifyFun = new ManifestNotifyFun(getApplicationContext());
				manifestNotifyFun.cancelManifestNotifyEvent(manifest.getManifestId());
				manifestNotifyFun.setOneManifestEvent(manifest);
			}
			break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
		// Clears the total so the next getSumPrice call starts from zero.
		sumPrice = new BigDecimal("0");
	}

	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
 		if(resultCode == RESULT_OK){
			if(data.getStringExtra("data").equals("editok")){
				// Refetches the manifest with this activity as progress listener; the reloaded
				// data is then handled as message 1008.
				manifestlogic.getManifestDetail(manifest.getManifestId(), this);
			}
		}
 	}

	@Override
	public void onProgress(boolean isInProgress) {
		if(isInProgress){
			dialog.show();
		}else{
			dialog.dismiss();
		}
		
	}

	@Override
	public void onProgress(double progressPercent) {
		
	}

	@Override
	public void itemStateChange(ManifestDetailsModel goods) {
		summitEditGoods(goods);
	}
	
	
	/**
	 * The item state defaults to "0" and hasImages to "0" when missing; hasImages "2" means a new
	 * local picture is sent with the edit.
	 */
	private void summitEditGoods(ManifestDetailsModel manifestDetail) {
		if(manifestDetail == null)return;
		String itemState = manifestDetail.getItemstate();
		if(itemState==null){
			itemState = "0";
		}
		if(manifestDetail.getHasImages()==null){
			manifestDetail.setHasImages("0");
		}
		Map<String, String> dataMap = new HashMap<String, String>();
		// The JSON string is built by plain concatenation, so field values are inserted exactly as
		// they are, without escaping.
		dataMap.put("data", "{\"itemname\":\"" + manifestDetail.getItemname() + "\",\"itemprice\":\"" + manifestDetail.getItemprice() + "\",\"hasImages\":\"" + manifestDetail.getHasImages() + "\",\"itemState\":\"" + itemState
				+ "\",\"itemnum\": \"" + manifestDetail.getItemnum() + "\"}");
		System.out.println("datapara>>>>>"+dataMap.get("data"));
		List<Map<String, File>> fileLst = null;
		// a new local picture is uploaded along with the edit
		if(manifestDetail.getHasImages()!=null&& manifestDetail.getHasImages().equals("2")){
			fileLst = new ArrayList<Map<String, File>>();
			Map<String, File> map = new HashMap<String, File>();
			// The image URL is used as a local file path for the upload under the "ProductFile"
			// part name.
			String picUrl = manifestDetail.getItemimage().getUrl();
			map.put("ProductFile", new File(picUrl));
			fileLst.add(map);
		}
		manifestlogic.sendRequest(1005, manifestDetail.getItemid(),fileLst,dataMap, new HttpDataListener() {
			@Override
			public void onResult(int action, Response response) {
				dialogUtils.closeLoading();
				if(response.getResponseCode() == Response.ResponseCode.Succeed)
				{
					ManifestDetailsModel result = (ManifestDetailsModel) response.getObj();
					if(result.getResultcode().equals("200")){
						// Recomputed from the shared data list, whose item states the adapter
						// reported through this call.
						boolean isFinished = isManifesFinished(data);
						if(isFinished){
							detail_finish.setVisibility(View.VISIBLE);
						}else{
							detail_finish.setVisibility(View.GONE);
						}
						isReflahManifestlist = true;
						backtoListAndReflash();
					}
					else Toast.makeText(ManifestDetailsActivity.this, ""+result.getResultinfo(), Toast.LENGTH_LONG).show();
				}
			}
		});
	
	}
	
	
	private void backtoListAndReflash(){
		// The flag is cleared after use, but the result set here stays in effect until the
		// activity finishes.
		if(isReflahManifestlist){
			isReflahManifestlist = false;
			Intent intent = new Intent();
			intent.putExtra("data", "flash");
			ManifestDetailsActivity.this.setResult(RESULT_OK, intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result must be set before finish so the list screen receives the "flash" extra.
			backtoListAndReflash();
			this.finish();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
	
	/**
	 * Items with a null state are ignored; the result is true only if at least one item has state
	 * "1" and no item has another non-null state. States "1", null, "1" give true, states "1", "0"
	 * give false, and an empty list gives false.
	 */
	private boolean  isManifesFinished(List<ManifestDetailsModel> data){
		boolean isBuyFinished = false;
		if(data!= null){
			for (int i = 0; i < data.size(); i++) {
				if(data.get(i).getItemstate()!=null){
					if(!data.get(i).getItemstate().equals("1")){
						return false;
					}else{
						isBuyFinished= true;
					}
				}
			}
		}
		return isBuyFinished;
	}
	
}
