/*
 * Lets a user write a neighborhood topic with text, an optional tag and pictures, then publish it.
 * onCreate wires up the header, the picture grid and the text box, and asks for the tag list. That
 * reply (action 2014000) fills a tag grid, and picking a tag sets topicType and the input hint.
 * Text and picture changes recompute canSubmit, which gates the header's right button and
 * onRefresh. submitData then shrinks and Base64-encodes every picture into a hand-built JSON body.
 * Any other reply is treated as the publish result and becomes a CircleModel, which is returned to
 * the caller through setResult before the activity finishes.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.gjl.ConveyModel;
import com.zenrelix.pojo.gjl.SelectItemModel;
import com.zenrelix.util.FileUtils;
import com.zenrelix.util.InterfaceUtil;
import com.zenrelix.util.Task;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.view.CommonGridView;
import com.zenrelix.view.gjl.dialog.MenuDialog;
import com.zenrelix.view.gjl.widget.GridAddPicView;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.PublishActivity;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布话题图片页面
 */
public class SendPictureTextActivity extends BaseRequestAcitvity implements
		GridAddPicView.OnGridAddPicClickListener,MenuDialog.OnMenuItemClickCallback,View.OnClickListener,HeaderWidget.OnHeaderBtnClickListener,TextWatcher,Task {

	private TextView btnTopic;
	private HeaderWidget headerWidget;
	/**
	 * True only while there is text or getDatasTrue has more than one entry. changeHeaderRightBg
	 * recomputes it, and each submit clears it so a second tap cannot send twice.
	 */
	private boolean canSubmit=false;
	Button rButton;
	private GridAddPicView addPic;
	EditText etContent;

	// 设置话题标签
	CommonGridView<SelectItemModel> gridView;
	/**
	 * Tag list taken from the tag-list reply. The grid click handler indexes into it by position,
	 * so it must be the same list that is handed to the grid adapter.
	 */
	List<SelectItemModel> itemModels; 
	/**
	 * Chosen tag, null until one is picked. Its id goes into tagId and its name into the returned
	 * model; when it is null, an empty string is used for both.
	 */
	private SelectItemModel topicType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_picture_text_activity);

		headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setTextAll("", "发表");
		headerWidget.getRightImg();
		rButton= headerWidget.getRightImg();
		TakePicMan.init(this);
		InterfaceUtil.addActivity(this);
		btnTopic = (TextView) findViewById(R.id.btnTopic);
		btnTopic.setOnClickListener(this);
		etContent = (EditText) findViewById(R.id.etShare);
		addPic = (GridAddPicView) findViewById(R.id.addPic);
		addPic.setOnGridAddPicClickListener(this);
		etContent.addTextChangedListener(this);//监听输入框

		// 获取话题标签
		dialogUtils.showLoading();
		// Action code 2014000 routes the reply to the tag branch of onWebSuccess, and that branch
		// closes the loading dialog opened just above.
		http.sendRequest(owner, 2014000, GjlUrl.Neighbor.TOPIC_TYPE_LIST_URL, null);

		// 点击相应的标签使其选中，其它标签取消选中
		gridView = (CommonGridView<SelectItemModel>) findViewById(R.id.topicLable);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//设置item的点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				 // Unchecks every tag and then checks only the clicked one, so at most one tag
				 // shows its mark; notifyDataSetChanged redraws the marks.
				 topicType=itemModels.get(position);
				for (SelectItemModel selectItemModel : gridView.getDatas()) {
					selectItemModel.setChecked(false);//取消全部标签的选中
				}
				topicType.setChecked(true);//选中被点击的标签
				gridView.notifyDataSetChanged();
				//根据选择的类型显示不同的提示

				if ("求助".equals(topicType.getName())) {
					etContent.setHint("有问题告诉我，小区雷锋来帮你!");
				}
				if ("出租".equals(topicType.getName())) {
					etContent.setHint("房屋、车位。。需求无止尽");
				}
				if ("二手".equals(topicType.getName())) {
					etContent.setHint("物尽其用方为价值所在……");
				}
				if ("分享".equals(topicType.getName())) {
					etContent.setHint("分享才是力量……");
				}
				if ("吐槽".equals(topicType.getName())) {
					etContent.setHint("不吐槽，不快乐……");
				}
			}
		});

	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		// Builds the request body by string concatenation and posts it with action 3014000, so the
		// reply reaches the publish branch of onWebSuccess. The body holds the picture list as a
		// JSON array of Base64 PNG strings, the community id, the tag id, a fixed topicKind of 1
		// and the trimmed text.
		HashMap<String, Object> params = new HashMap<String, Object>();
		StringBuffer picLstb = new StringBuffer();
		picLstb.append("[");
		//取得图片的uri地址进行压缩处理，转为Base64后拼入列表
		double maxSize=200.00;//设置单张图片最大值（KB）
		// Each picture is downscaled from its file, rotated to its stored orientation and encoded
		// as PNG. PNG is lossless, so the quality argument of 100 has no effect.
		for (int i = 0; i < addPic.getDatas().size(); i++) {
			Bundle item = addPic.getDatas().get(i);
			String filePath = item.getString("uri");
			Bitmap bitmap = TakePicMan.getSmallBitmap(filePath);//从SDcard中读取压缩bitmap
			//来自图片路径filePath，读取图片角度并旋转
			int degree = TakePicMan.readPictureDegree(filePath);
			//旋转为正的角度
			Bitmap zoolbitmap = TakePicMan.rotateBitmap(bitmap, degree);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			zoolbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			// Size in whole KB by integer division. For example, 205,000 bytes gives 200, which
			// does not exceed maxSize, so the loop below is skipped or ends.
			double mid = bytes.length/1024;
			// Each pass rebuilds the bitmap from the current bytes with TakePicMan.dealImage
			// (argument 2) and re-encodes it. This repeats until the size is at most 200 KB, and
			// each pass recycles its own bitmap after encoding.
			while(mid>maxSize)
			{
				ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
				zoolbitmap=TakePicMan.dealImage(bytes,2);
				zoolbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos2);
				bytes = baos2.toByteArray();
				mid = bytes.length/1024;
				if (zoolbitmap != null && !zoolbitmap.isRecycled()) {
					zoolbitmap.recycle();
					zoolbitmap = null;
				}
			}

			// NO_WRAP keeps each string free of line breaks so it fits inside one JSON string
			// literal. Base64 output never contains commas, so the only commas in the buffer are
			// the separators.
			picLstb.append("\""+Base64.encodeToString(bytes, Base64.NO_WRAP)+"\",");

			if (zoolbitmap != null && !zoolbitmap.isRecycled()) {
				zoolbitmap.recycle();
			}
		}
		System.gc();
		String picLst = picLstb.toString();
		// Removes the trailing separator. With no pictures the buffer is just "[" and contains no
		// comma, so the result becomes "[]".
		if (picLst.contains(",")) //最后一张不要逗号，
		{
			picLst = picLst.substring(0,(picLst.length()-1));
		}
		picLst = picLst + "]";
		// Character count of the picture array in KB; it is only logged.
		int len = picLst.length()/1024;
		Log.e("上传文件总大小为= ",len+" k");
		String topicId=topicType==null?"":topicType.getId();
		String json = "{";
		json += "\"commId\":\""+LifevaleApp.getCurUser().getCid()+"\",";
		json += "\"tagId\":\""+topicId+"\",";
		json += "\"topicKind\":\"1\",";
		// JSONObject.quote escapes quotes and control characters in the user's text, so the
		// hand-built JSON stays valid whatever is typed.
		json += "\"topicContent\":"+JSONObject.quote(etContent.getText().toString().trim())+",";
		json += "\"topicImgList\":"+picLst;
		json += "}";
		// The whole body is sent as one form parameter named json.
		params.put("json", json);
		http.sendRequest(owner, 3014000,
				GjlUrl.Neighbor.SEND_TOPIC_PIC_URL.replace("{uid}",LifevaleApp.getCurUser().getUID()), params);
	}

	/**
	 * Dispatches on action. 2014000 is the tag list, and every other action, including the 3014000
	 * publish, falls to the publish branch.
	 */
	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);

		// 获取话题标签返回结果
		if (action==2014000) {
			dialogUtils.closeLoading();
			ConveyModel cModel=NeighborClassParse.parseTopicTypeList(data);//解析话题标签
			if (cModel.getResultModel().isSuccess()) {//获取解析结果
				itemModels=(List<SelectItemModel>)cModel.getResultLst();//添加話題标签的内容

				// Twenty consecutive resource ids counted from a fixed base. Tags receive them in
				// list order and wrap around, so the 21st tag reuses the first color.
				int [] colors=new int[20];//设置话题标签底色（连续的颜色资源id）
				for (int i = 0; i < colors.length; i++) {
					colors[i]=2131230805+i;
				}

				//按顺序为每个标签分配颜色并保存
				for (int i = 0; itemModels!=null && i < itemModels.size(); i++) {
					SelectItemModel model=itemModels.get(i);
					// The color is stored under the tag name in shared preferences. getView below
					// reads it back, using R.color.color1 for any name that was never stored.
					sharePre.setInt(model.getName(), colors[i%colors.length]);
				}
				
				gridView.setAdapter(itemModels, new CommonGridView.GetViewInterface<SelectItemModel>() {

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent, SelectItemModel data) {
						// When a recycled convertView is given, its holder is reused, so the two
						// findViewById lookups run only when a row is first inflated.
						ViewHolder viewHolder=null;
						if (convertView==null) {
							viewHolder=new ViewHolder();
							convertView=LayoutInflater.from(SendPictureTextActivity.this).inflate(R.layout.topic_lable_item, null);
							viewHolder.name=(TextView)convertView.findViewById(R.id.tlableItem);//获取标签名称
							viewHolder.imageView=(ImageView)convertView.findViewById(R.id.lableImag);//标签标选
							convertView.setTag(viewHolder);
						}else{
							viewHolder=(ViewHolder)convertView.getTag();
						}

						if (data.getChecked()) {
							viewHolder.imageView.setVisibility(View.VISIBLE);//选中标记显示
						}else{
							viewHolder.imageView.setVisibility(View.GONE);//选中标记隐藏
						}

						viewHolder.name.setText(data.getName());
						viewHolder.name.setBackgroundResource(sharePre.getInt(data.getName(), R.color.color1));
						return convertView;
					}

					/**
					 * 提高效率
					 */
					class ViewHolder{
						TextView name;
						ImageView imageView;
					}

				});

			}else{
				dialogUtils.tipZenrelix(cModel.getResultModel().getResultinfo());
			}
		}else{
			// 发布话题返回结果
			CircleModel newModel = new CircleModel();
			// The returned model is built mostly from local state; only topicId and the image list
			// come from the reply.
			newModel.setIsActivity("1");//活动图牌
			newModel.setIsSelf("1");//显示删除图标
			String topicTypeStr =topicType==null?"":topicType.getName();
			newModel.setTopicType(topicTypeStr);
			newModel.setTopicContent(etContent.getText().toString().trim());
			try {
				// A missing resultcode, resultinfo or topicImageArray throws JSONException, which
				// shows the generic failure tip and returns without finishing.
				JSONObject jsonObject = new JSONObject(data+"");
				String resultCode = jsonObject.getString("resultcode");
				String resultInfo = jsonObject.getString("resultinfo");
				if (resultCode.equals("200")) {
					String topicId = ParseJson.parseString(jsonObject, "topicId");
					newModel.setTopicId(topicId);
					JSONArray array = jsonObject.getJSONArray("topicImageArray");
					List<HashMap<String, String>> lst = new ArrayList<HashMap<String,String>>();
					// Every element of the array must carry both smallImg and bigImg, otherwise
					// getString throws and the catch below handles it.
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, String> itemBundle = new HashMap<String, String>();
						itemBundle.put("smallImg", array.getJSONObject(i).getString("smallImg"));
						itemBundle.put("bigImg", array.getJSONObject(i).getString("bigImg"));
						lst.add(itemBundle);
					}
					newModel.setTopicImageArray(lst);
				} else{
					dialogUtils.tipZenrelix(resultInfo);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dialogUtils.tipZenrelix("操作失败");
				return;
			}
			// Reached only after a 200 reply; the caller receives the model as the extra named
			// model.
			setResult(RESULT_OK, new Intent().putExtra("model", newModel));
			if (getParent() instanceof PublishActivity) ((PublishActivity) getParent()).onRefresh(0, null); // closes the publish center with RESULT_OK
			finish();

		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Opens the preview with the whole picture list and the tapped index under request code 101.
	 * The preview's result replaces the grid contents in onActivityResult.
	 */
	@Override
	public void onGridAddPicClick(String imgPath, int pos) {//添加或点击图片后跳入预览界面
		Intent intent = new Intent(this, PicPreviewActivity.class);//预览界面
		intent.putParcelableArrayListExtra("datas", addPic.getDatas());//获取图片的地址
		intent.putExtra("index", pos);//获取下标
		startActivityForResult(intent, 101);
	}

	@Override
	public void onItemClick(int itemId) {

	}


	/**
	 * Adding or removing a picture re-evaluates canSubmit, the same way a text edit does.
	 */
	@Override
	public void onGridAddPicChange() {
		changeHeaderRightBg();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//获取图片地址后返回这里
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, including a cancelled camera or album.
		if(resultCode==RESULT_OK){
			if(requestCode==272){//跳入相机
				// The camera returns a bitmap in the data extra. It is saved to the app's imageUri
				// file and that file's Uri is put on the intent, so the grid handles it like any
				// file result.
				Bitmap bitmap =data.getParcelableExtra("data");
				File temp = FileUtils.saveBitmap(bitmap,LifevaleApp.get().imageUri);
				data.setData(Uri.fromFile(temp));
				addPic.onResult(data);
			}else if(requestCode==273){//跳入相册
				ArrayList<Bundle> imgs = data.getParcelableArrayListExtra("datas");
				addPic.onResults(imgs);
			}else if(requestCode==100){//话题标签回来
				// Sets the same topicType that submitData reads, overriding any tag picked in the
				// grid.
				topicType = (SelectItemModel) data.getSerializableExtra("model");//获取话题标签内容
				btnTopic.setText(topicType.getName());
			}else if(requestCode==101){//预览界面回来
				ArrayList<Bundle> imgs = data.getParcelableArrayListExtra("datas");
				// Replaces the list instead of appending to it, so pictures removed in the preview
				// also leave the grid.
				addPic.onRefresh(imgs);
			}
		}
	}



	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRefresh(int type, HashMap<String, Object> params) {
		// PublishActivity's common "发布" button on the topic tab
		onRightBtnClick(null);
	}

	/**
	 * canSubmit is cleared before sending and turns true again only when changeHeaderRightBg runs
	 * on a later text or picture change.
	 */
	@Override
	public void onRightBtnClick(View v) {
		if (canSubmit) {
			canSubmit=!canSubmit;//取反防止重复提交
			this.diaplaySubmitData();
			submitData();
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {


	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		changeHeaderRightBg();
	}

	private void changeHeaderRightBg() {
		// Blocks submit only when the text is empty and getDatasTrue has at most one entry. The
		// length is taken before trimming, so text of only spaces still enables submit.
		if (addPic.getDatasTrue().size()<=1&&
				etContent.getText().toString().length()<1) {//没有添加图片且内容为空时不可提交
			canSubmit = false;
		} else {
			canSubmit = true;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the loading dialog from the tag request in case the activity ends before that
		// reply arrives.
		dialogUtils.closeLoading();
		super.onDestroy();
	}

	/**
	 * 显示进度条圈
	 */
	private void diaplaySubmitData() {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only logs the new orientation. Any exception, including one from the super call, is
		// caught and dropped.
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Log.v("Himi", "onConfigurationChanged_ORIENTATION_LANDSCAPE");
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				Log.v("Himi", "onConfigurationChanged_ORIENTATION_PORTRAIT");
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);

	}

}
