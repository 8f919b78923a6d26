/*
 * Shows one activity picture with its author, time and description above a paged list of comments,
 * and lets the user post a comment or save the picture to the gallery. onCreate reads the
 * ActivityPic extra, builds the views, obtains the logic objects, then requests the picture
 * details and the first page of comments. Replies arrive in handleStateMessage keyed by msg.what:
 * 136 fills the header, 10 carries a comment page, and MSG_SUCCESS with action 7002 reports a
 * posted comment. pageNo is shared by onLoadMore, onRefresh, the post path and the page handler,
 * and decides whether a reply replaces or extends ratingModels.
 */
package com.zenrelix.wuye.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.component.net.http.Request;
import com.zenrelix.activity.R;
import com.zenrelix.adapter.PictureCommentAdapter;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.activities.Activities;
import com.zenrelix.logic.activities.IActivities;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.pojo.ActivityPicModel;
import com.zenrelix.pojo.CommentModel;
import com.zenrelix.pojo.RatingModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.BeyondEdit;
import com.zenrelix.view.CustomerDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.ScaleImageView;
import com.zenrelix.view.gjl.widget.X2ListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureDetailsActivity extends BasicAcitvity implements
		Request.ProgressListener, View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener,
		X2ListView.IX2ListViewListener {
	private ScaleImageView pic;
	private Map<String, Object> sendData;
	private ImageFetcher fetcher;
	private X2ListView commentList;
	private View headerView;
	private List<RatingModel> ratingModels;
	private PictureCommentAdapter adapter;
	/**
	 * One-based number of the comment page last requested; the handler for message 10 reads it to
	 * choose between replacing and appending rows.
	 */
	private int pageNo = 1;
	private TextView commentNumText;
	private BeyondEdit etRemark;
	private DialogUtils dialogUtils;
	private ActivityPicModel picModel;
	private CustomerDialog dialog;
	private Activities manager;
	private IGjlLogic http;
	private List<String> data;
	private TextView phNumText;
	/**
	 * Set from the details reply; onRightBtnClick uses it as the disk-cache key, so a save only
	 * finds the picture after that reply has arrived.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_details);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		// The caller must pass an ActivityPic extra, because every request below reads its pId; it
		// is read before loadPicDes and loadPicRemark run.
		picModel = (ActivityPicModel) this.getIntent().getExtras()
				.getSerializable("ActivityPic");
		findViewById();
		init();
		initLogics();
		loadPicDes();
		loadPicRemark(1);
		dialogUtils = new DialogUtils(this);
	}

	private void findViewById() {
		phNumText = (TextView) findViewById(R.id.phNumText);
		Bundle bundle = this.getIntent().getExtras();
		// Position label from the fNum and lNum extras, e.g. 3 and 12 give "3/12"; a missing extra
		// reads as 0.
		phNumText.setText(bundle.getInt("fNum") + "" + "/" + bundle.getInt("lNum"));
		// Inflated without a parent and added to the list as a header, so the picture and
		// description scroll together with the comments.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.picture_details_header, null);
		commentList = (X2ListView) findViewById(R.id.pic_comment_list);
		pic = (ScaleImageView) headerView
				.findViewById(R.id.pic_details_img);
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PictureDetailsActivity.this,
						PictureBrowseZhi.class);
				intent.putExtra("picUrl", picModel.getUrl());
				// Width and height both get the screen width, so the full view is asked for a
				// square image.
				intent.putExtra("width", LifevaleApp.SCREEN_WIDTH + "");
				intent.putExtra("height", LifevaleApp.SCREEN_WIDTH + "");
				startActivity(intent);
			}
		});
		commentNumText = (TextView) headerView
				.findViewById(R.id.commentNumText);
		commentList.addHeaderView(headerView);
		ratingModels = new ArrayList<RatingModel>();
		adapter = new PictureCommentAdapter(ratingModels, this);
		commentList.setAdapter(adapter);
		commentList.setPullRefreshEnable(false);
		commentList.setPullLoadEnable(true);
		commentList.setXListViewListener(this);
		// The load-more footer stays hidden until a full page of comments arrives.
		commentList.removeFooterView();
		etRemark = (BeyondEdit) findViewById(R.id.etRemark);
		// Same 140-character limit that submit checks before sending.
		etRemark.setLimitNum(140);
		findViewById(R.id.btnSend).setOnClickListener(this);
	}

	private void init() {
		fetcher = new ImageFetcher(PictureDetailsActivity.this,
				getWindowManager().getDefaultDisplay().getWidth());
		fetcher.setLoadingImage(R.drawable.none_coupon_detail);
		dialog = new CustomerDialog(this, R.style.baseDialog);
		dialog.setWidth(80);
		fetcher.setImageCache(new ImageCache(this, "picDetailCache"));

	}

	/**
	 * 逻辑层初始化
	 */
	@Override
	protected void initLogics() {
		super.initLogics();
		manager = (Activities) getLogicByInterfaceClass(IActivities.class);
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case GjlMessageType.MSG_SUCCESS: // 评论
			MsgObjBean bean = (MsgObjBean) msg.obj;
			// Only action 7002, a posted comment, is handled here; other success messages are left
			// to the superclass.
			if (bean.action == 7002) {
				dialogUtils.endLoding();
				ResultModel rmModel = parseRemark(bean.obj);
				if (rmModel.isSuccess()) {
					// Going back to page 1 makes the reply replace the list, so the new comment
					// shows up with a fresh count.
					pageNo = 1;
					loadPicRemark(pageNo);
					dialogUtils.tipZenrelix("评论成功");
					etRemark.setText("");
				} else {
					dialogUtils.tipZenrelix(rmModel.getResultinfo());
				}
			}
			break;
		case 10: // 评论列表
			CommentModel commentModel = (CommentModel) msg.obj;
			List<RatingModel> tmpLst = commentModel.getRatingModel();
			// The first page replaces the list; later pages are appended, so the count shows all
			// rows loaded so far.
			if (pageNo == 1) {
				ratingModels.clear();
			}
			ratingModels.addAll(tmpLst);
			// The count is the rows loaded so far, not a server total.
			commentNumText.setText(ratingModels.size() + "条评价");
			adapter.notifyDataSetChanged();
			// 15 matches pageSize in loadPicRemark: a page of 15 keeps the load-more footer, a
			// page of 9 removes it. When the total is an exact multiple of 15, the next load
			// returns 0 rows and removes it then.
			if (tmpLst.size() < 15) {
				commentList.removeFooterView();
			} else {
				commentList.addFooterView();
			}
			// Shows the empty-list footer only when no comments are loaded at all after this page.
			if (ratingModels.size() < 1) {
				commentList.addFooterNoneView();
			} else {
				commentList.removeFooterNoneView();
			}
			break;
		case 136:// 生活风格图片详情
			RatingModel ratingModel = (RatingModel) msg.obj;
			setTextView(R.id.tvHeader, ratingModel.getNickName());
			// Every '-' in the time string becomes '.'.
			setTextView(R.id.tvTime, ratingModel.getAddTime().replace("-", "."));
			setTextView(R.id.tvDes, ratingModel.getContent());
			fetcher.loadImage(ratingModel.getActivityUserImg(), pic);
			// Remembered so the header's save button can find this picture in the disk cache.
			url = ratingModel.getActivityUserImg();
			ImageView ivHead = (ImageView) headerView.findViewById(R.id.ivHeader);
			fetcher.loadImage(ratingModel.getPortrait(), ivHead);
			break;
		default:
			break;
		}
	}

	/**
	 * 解析提交评论返回的数据
	 */
	private ResultModel parseRemark(Object obj) {
		// Success is set only when resultcode is exactly "200". A missing key makes getString
		// throw, and the JSONException leaves the result without setSuccess(true).
		ResultModel res = new ResultModel();
		try {
			String data = obj.toString();
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			res.setResultcode(resultcode);
			res.setResultinfo(resultinfo);
			if (resultcode != null && resultcode.equals("200")) {
				// 成功
				res.setSuccess(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public void onProgress(boolean isInProgress) {
		// Progress callback for requests started with this activity as listener: shows the
		// CustomerDialog while a request runs and dismisses it afterwards.
		if (isInProgress) {
			dialog.show();
		} else {
			dialog.dismiss();
		}
	}

	@Override
	public void onProgress(double progressPercent) {

	}

	private void setTextView(int resId, String text) {
		// Looks up the id in headerView, because those views live in the inflated header and not
		// in the activity layout.
		TextView tView = (TextView) headerView.findViewById(resId);
		tView.setText(text);
	}

	/**
	 * 提交评论
	 */
	private void submit() {
		String remarkStr = etRemark.getText().toString();
		// Lengths are counted in chars; the upper bound matches the editor limit set in
		// findViewById.
		if (remarkStr.length() < 1) {
			dialogUtils.tipZenrelix("请输入评论内容");
			return;
		} else if (remarkStr.length() > 140) {
			dialogUtils.tipZenrelix("评论已超过140字");
			return;
		}
		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("userId", LifevaleApp.getCurUser().getUID());
		mapParams.put("Id", picModel.getpId());
		mapParams.put("content", remarkStr);
		// Type "30" is the same value loadPicRemark sends, so the posted comment lands in the list
		// this screen reads; the four rating levels are sent as 0.
		mapParams.put("type", "30");
		mapParams.put("starLevel", 0);
		mapParams.put("speedLevel", 0);
		mapParams.put("serviceLevel", 0);
		mapParams.put("priceLevel", 0);
		// The loading indicator started here is ended in handleStateMessage when the 7002 reply
		// arrives.
		dialogUtils.startLoading();
		http.sendRequest(7002,
				GjlUrl.Remark.REMARK_CONTACT_URL, mapParams);
	}

	/**
	 * 加载评论列表
	 * 
	 * @param page
	 *            页数
	 */
	private void loadPicRemark(int page) {
		HashMap<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("id", picModel.getpId());
		sendData.put("type", "30");
		// Page index and size go out as strings; the size of 15 is also the full-page test in
		// handleStateMessage.
		sendData.put("pageIndex", page + "");
		sendData.put("pageSize", "15");
		sendData.put("uId", LifevaleApp.getCurUser().getUID());
		sendData.put("width", "80");
		sendData.put("height", "80");
		manager.getPicDetailsComment(sendData, this);
	}

	/**
	 * 加载生活风格图片的详情
	 */
	private void loadPicDes() {
		HashMap<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("pId", picModel.getpId());
		sendData.put("width", LifevaleApp.SCREEN_WIDTH + "");
		sendData.put("height", LifevaleApp.SCREEN_WIDTH + "");
		sendData.put("uId", LifevaleApp.getCurUser().getUID());
		// Its reply arrives in handleStateMessage as message 136.
		manager.activityImageDetail(sendData, this);
	}

	@Override
	public void onClick(View v) {
		// Only btnSend registers this listener, so every click here is a send.
		submit();
	}

	@Override
	public void onLeftBtnClck() {
		this.finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		// The bitmap comes from the image cache's disk store under the picture URL recorded from
		// the details reply.
		boolean bo = insertImage(fetcher.getImageCache().getBitmapFromDiskCache(url));
		if (!bo) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
		} else {
			dialogUtils.tipZenrelix("图片已保存到相册");
		}
	}
	
	/**
	 * Returns false when the insert fails or the insert or broadcast throws.
	 */
	public boolean insertImage(Bitmap bmp) {
        String url = null;
        ContentResolver contentResolver = getContentResolver();
        try {
            // insertImage returns the new item's URI string, or null when the insert did not
            // happen.
            url = MediaStore.Images.Media.insertImage(contentResolver, bmp, "shgoo图片" , "生活谷活动详情");
            if (url == null) {
                return false;
            }
            // Asks the media scanner to index the new item so it appears in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

	/**
	 * Writes the bitmap as a quality-100 JPEG into a "picture" folder under external storage and
	 * returns false if the file cannot be opened or if flushing or closing fails.
	 */
	public boolean saveMyBitmap(Bitmap mBitmap) {
		String parentStr = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "";
		String rootPath = parentStr + "/picture";
		File f = new File(rootPath);
		if (!f.exists())
			f.mkdirs();
		// A random UUID name keeps repeated saves from overwriting one another.
		File fMy = new File(rootPath + "/" + UUID.randomUUID().toString()
				+ ".jpg");
		FileOutputStream fOut = null;
		boolean bo = true;
		try {
			fOut = new FileOutputStream(fMy);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bo = false;
		} finally {
			// the stream stays null when it could not be opened
			if (fOut != null) {
				try {
					fOut.flush();
				} catch (IOException e) {
					e.printStackTrace();
					bo = false;
				}
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
					bo = false;
				}
			}
		}
		return bo;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh is turned off in findViewById; when this runs, it reloads from page 1
		// and replaces the list.
		pageNo = 1;
		loadPicRemark(pageNo);
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page; the response is appended to the rows already shown.
		pageNo++;
		loadPicRemark(pageNo);
	}

}
