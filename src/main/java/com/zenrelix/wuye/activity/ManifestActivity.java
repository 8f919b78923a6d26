/*
 * Shows the household manifest list, lets the user open, add or delete a manifest, and shows a
 * centered empty-state text as a list footer when nothing is listed. onCreate finds the views,
 * gets the manifest logic, builds the dialogs and empty view, wires listeners and the adapter,
 * then asks the logic for the list. Results come back through handleStateMessage: message 13
 * replaces the whole list and message 1003 removes the row the user confirmed for deletion. Child
 * screens report back through onActivityResult, and a "flash" extra makes the list reload.
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.component.net.http.Request;
import com.zenrelix.activity.R;
import com.zenrelix.adapter.ManifestAdapter;
import com.zenrelix.logic.manifest.IManifest;
import com.zenrelix.logic.manifest.Manifest;
import com.zenrelix.pojo.ManifestModel;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.menifest.MenifestListModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.CustomerDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ManifestActivity extends BasicAcitvity implements View.OnClickListener,Request.ProgressListener {
	
	private ListView listView;
	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged so the adapter keeps the same list object.
	 */
	private List<ManifestModel> manifestModels = new ArrayList<ManifestModel>();
	private ManifestAdapter adapter;
	private ImageButton backBtn,editBtn;
	private CustomerDialog dialog; 
	private DialogUtils dialogUtils;
	private TextView title,tView;
	private Manifest manager;
	private ManifestNotifyFun manifestNotifyFun;
	private List<ManifestModel> data;
	/**
	 * Despite its name this holds the list position of the long-pressed row, not a manifest id;
	 * the confirm callback and the 1003 handler both read it later.
	 */
	private int manifestId_toDel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.manifest);
		// Order matters: initView creates the empty-state TextView that setListence adds as a
		// footer, and init sends the request only after the adapter exists to receive results.
		findViewById();
		initLogics();
		initView();
		setListence();
		init();
    }
    
    private void findViewById(){
    	listView = (ListView) findViewById(R.id.manifest_list);
    	backBtn = (ImageButton) findViewById(R.id.back_img_btn);
    	editBtn = (ImageButton) findViewById(R.id.manifest_add_btn);
		title = (TextView) findViewById(R.id.title_tv);
    }
    
    private void initView(){
    	if(getParent() instanceof HomeActivity){
    		backBtn.setImageResource(R.drawable.bb_home_left);
    	}
		listView.setAdapter(adapter);
		backBtn.setVisibility(View.VISIBLE);
		editBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("家庭清单");
		dialogUtils = new DialogUtils(this);
		dialog = new CustomerDialog(this, R.style.baseDialog);
		dialog.setWidth(80);
		initNoneView();
    }
    
    private void init(){
    	// The activity is passed as progress listener, so the loading dialog is shown while the
    	// list request runs.
    	manager.getManifestList(null, this);
    }
    
    @Override
    protected void initLogics() 
    {
		manager = (Manifest) getLogicByInterfaceClass(IManifest.class);
	}
    
    
    private void setListence(){
    	editBtn.setOnClickListener(this);
    	backBtn.setOnClickListener(this);
    	manifestNotifyFun = new ManifestNotifyFun(getApplicationContext());
    	adapter = new ManifestAdapter(manifestModels, this,manifestNotifyFun);
    	addFooterNoneView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ManifestActivity.this, ManifestDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The click position indexes manifestModels directly; the empty-state footer is
				// added as non-selectable, so a tap on it does not reach this code with an
				// out-of-range position.
				bundle.putSerializable("manifest", manifestModels.get(arg2));
				intent.putExtra("data", bundle);
				startActivityForResult(intent, 200);
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				System.out.println("arg2="+arg2+",");
				// Stored in a field because the deletion happens later, inside the dialog
				// callback, and the 1003 result handler needs the same position.
				manifestId_toDel = arg2;
				dialogUtils.confirmZenrelix("提示", "你确认删除此清单吗？",new ZenrelixConfirmDialog.OnBtnOkListener(){
					
					@Override
					public void onBtnOkClick() {
						String manifestId = manifestModels.get(manifestId_toDel).getManifestId();
						// The scheduled reminder for this manifest is cancelled before the server
						// delete is requested, whatever that request returns.
						manifestNotifyFun.cancelManifestNotifyEvent(manifestId);
						manager.delMenifest(manifestId);
					}
				});
				// Returning true consumes the long press, so releasing does not also trigger the
				// item click.
				return true;
			}
		});
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_btn:
			if(getParent() instanceof HomeActivity){
				((HomeActivity) getParent()).toggle();
			}else{
				finish();
			}
			break;
		case R.id.manifest_add_btn:
			// Request code 100 marks the add screen in onActivityResult; 200 is used for the
			// details screen.
			startActivityForResult(new Intent(this,AddManifestActivity.class), 100);
			break;
		}
		
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	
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
    protected void handleStateMessage(Message msg) {

		super.handleStateMessage(msg);
		switch (msg.what) {
		case 13:
			// Message 13 carries a MenifestListModel; on result code "200" the list is replaced
			// wholesale, and an empty or failed result shows the empty-state footer.
			MenifestListModel menifestListModel = (MenifestListModel) msg.obj;
			if(menifestListModel.getResultcode().equals("200")){
				if(menifestListModel!=null&&menifestListModel.getList()!=null){
					List<ManifestModel> tmplist = menifestListModel.getList();
					manifestModels.clear();
					manifestModels.addAll(tmplist);
					adapter.notifyDataSetChanged();
					if(manifestModels.size()<=0){
						addFooterNoneView();
					}else{
						removeFooterNoneView();
					}
				}
			}else{
				addFooterNoneView();
				Toast.makeText(this, ""+ menifestListModel.getResultinfo(), Toast.LENGTH_LONG).show();
			}
			break;
		case 1003:
			ResultCodeModel result = (ResultCodeModel) msg.obj;
			if (result.getResultcode().equals("200")) {
				// Removes the row only if the stored position still fits the current list, for
				// example position 3 is ignored when only 3 rows remain.
				if(manifestId_toDel<manifestModels.size()){
					manifestModels.remove(manifestId_toDel);
					adapter.notifyDataSetChanged();
				}
				if(manifestModels.size()<=0){
					addFooterNoneView();
				}else{
					removeFooterNoneView();
				}
				dialogUtils.tipZenrelix(result.getResultinfo());
			} else 
				dialogUtils.tipZenrelix(result.getResultinfo());
			break;
		}
    }

    @Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		// For both request codes a "flash" extra triggers a full reload; adding also always shows
 		// a success tip when the result is OK.
 		if(resultCode == RESULT_OK){
 			if(requestCode == 100){
 				if(data.getStringExtra("data").equals("flash")){
 					init();
 				}
 				dialogUtils.tipZenrelix("新增清单成功");
 			}else if(requestCode == 200){
 				if(data.getStringExtra("data").equals("flash")){
 					init();
 				}
 			}
 		}
 		super.onActivityResult(requestCode, resultCode, data);
 	}
    
    private void initNoneView(){
    	tView = new TextView(this);
		tView.setText("暂无清单");
		AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		tView.setLayoutParams(lParams);
		tView.setGravity(Gravity.CENTER);
		tView.setTextColor(Color.parseColor("#4d9496"));
		tView.setTextSize(18);
    }
    
    /**
	 * 添加FooterList
	 */
    public void addFooterNoneView(){
    	if(tView!=null){
    		// Removing first keeps repeated calls from stacking duplicate footers; the footer
    		// takes the list's current height so the text is centered in the list area, and
    		// passing false makes it non-selectable.
    		removeFooterNoneView();
    		tView.setHeight(listView.getHeight());
    		listView.addFooterView(tView,null,false);
    	}
    }
    
    /**
	 * 移除FooterList
	 */
    public void removeFooterNoneView(){
    	if(tView!=null){
    		listView.removeFooterView(tView);
    	}
    }
}
