/*
 * Shows one already-reviewed service request: a list header with its rating, detail text, category
 * and photos, above a list of remark rows. The request arrives as a serializable "model" extra.
 * When the "loadRemark" extra is false, one remark row is built from the model's own comments.
 * When it is true, the comment is fetched with request 3002 and parsed in onWebSuccess. Tapping a
 * photo opens PicSwitch on the full URL list, starting at the tapped index.
 */
package com.zenrelix.wuye.activity.gjl.housekeeping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.RemarkedListAdapter;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.pojo.HKRemarkedModel;
import com.zenrelix.pojo.HKServiceListModel;
import com.zenrelix.pojo.gjl.CommentModel;
import com.zenrelix.pojo.gjl.ImageModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.LinerUploadImage;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HKServiceListRemarkedActivity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener, LinerUploadImage.OnPicClick {
	private ListView lstView;
	private List<HKRemarkedModel> data;
	private RemarkedListAdapter adapter;
	private HKServiceListModel paramsModel;
	private ImageFetcher imageFetcher;
	private LinerUploadImage addImgLayout;
	/**
	 * Guards the pre-draw listener so the photos are added only once, although the listener stays
	 * registered.
	 */
	private boolean hasmessage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housekeeping_servicelist_remarked);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);

		// Every later step reads this model, so the "model" extra must be present.
		paramsModel = (HKServiceListModel) getIntent().getSerializableExtra("model");
		View view = LayoutInflater.from(this).inflate(R.layout.housekeeping_servicelist_remarked_header,null);
		addImgLayout = (LinerUploadImage) view.findViewById(R.id.addImgLayout);
		addImgLayout.closeModelAdd();
		addImgLayout.setOnPicClick(this);
		
		imageFetcher=new ImageFetcher(this, 500);
		imageFetcher.setLoadingImage(R.drawable.none_header);
		
		data = new ArrayList<HKRemarkedModel>();
		adapter = new RemarkedListAdapter(data, this,imageFetcher);
		lstView = (ListView) findViewById(R.id.list);
		// The header is added before setAdapter, which older ListView versions require.
		lstView.addHeaderView(view);
		lstView.setAdapter(adapter);

		// Any failure here, such as no comments or a non-numeric grade, leaves the rating at 0.
		float grade = 0l;
		try {
			grade = Float.parseFloat(paramsModel.getComments().get(0).getGrade());
		} catch (Exception e) {
			e.printStackTrace();
		}

		((RatingBar) view.findViewById(R.id.ratingbar1)).setRating(grade);
		((TextView) view.findViewById(R.id.txtDetailInfo)).setText(paramsModel.getHousekeeperdetail());
		((TextView) view.findViewById(R.id.txtServiceCategory)).setText(paramsModel.getTitle());
		ViewTreeObserver viewTreeObserver = addImgLayout.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// images are added only once, on the first draw pass
				if (!hasmessage) {
					hasmessage = true;
					for (int i = 0; i < paramsModel.getImages().size(); i++) {
						ImageModel imageModel = paramsModel.getImages().get(i);
						addImgLayout.addViewLoad(imageModel.getUrl(), imageModel.getWidth(), imageModel.getHeight());
					}
					// Returning true lets each draw pass proceed; after the first pass the
					// listener does nothing.
					return true;
				} else {
					return true;
				}
			}
		});
		boolean loadRemark = getIntent().getBooleanExtra("loadRemark", false);
		if (!loadRemark) {
			// A single row object is reused across the loop, so it ends up holding the last
			// comment's values; with no comments an empty row is still added.
			HKRemarkedModel model = new HKRemarkedModel();
			for (int i = 0; i < paramsModel.getComments().size(); i++) {
				CommentModel m = paramsModel.getComments().get(i);
				model.setComment(m.getMessage());
				model.setCommenttime(m.getTime());
				// The avatar and name come from the signed-in user, not from the comment.
				model.setImg(LifevaleApp.getCurUser().getHeadUrl());
				model.setOwner(LifevaleApp.getCurUser().getNickName());
			}
			data.add(model);
			adapter.notifyDataSetChanged();
		} else {
			loadData();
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

	private void loadData(){
		// The request's id replaces the "#" in the remark URL.
		http.sendRequest(owner, 3002, GjlUrl.HouseKeeping.REMARK_URL.replace("#", paramsModel.getId()), null);
	}

	@Override
	protected void onWebEnd(int action, Object data) {
	}

	@Override
	protected void onWebSuccess(int action, Object result) {
		switch (action) {
		case 3002:
			// The parsed row is appended to the rows already shown.
			data.add(parseData(result));
			adapter.notifyDataSetChanged();
			break;
		}
	}

	private HKRemarkedModel parseData(Object obj) {
		HKRemarkedModel datas = new HKRemarkedModel();
		String data = obj.toString();
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultCode = jsonObject.getString("resultcode");
			String resultInfo = jsonObject.getString("resultinfo");
			datas.setResultcode(resultCode);
			datas.setResultinfo(resultInfo);
			if (resultCode.equals("200")) {
				datas.setSuccess(true);
				// The nested try means a missing or empty comment list still returns the result
				// code, the info and the success flag.
				try {
					JSONObject jsonObj = jsonObject.getJSONArray("commentlist ").getJSONObject(0);
					datas.setComment(jsonObj.getString("comment"));
					datas.setCommenttime(jsonObj.getString("commenttime"));
					// As in the local path, the signed-in user supplies the owner and image.
					datas.setImg(LifevaleApp.getCurUser().getHeadUrl());
					datas.setOwner(LifevaleApp.getCurUser().getNickName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}

	@Override
	public void onPicClick(int index) {
		// The viewer receives every photo URL in model order, so the tapped index lines up with
		// the same image.
		ArrayList<String> datas = new ArrayList<String>();
		for (int i = 0; i < paramsModel.getImages().size(); i++) {
			datas.add(paramsModel.getImages().get(i).getUrl());
		}
		Intent intent = new Intent(this, PicSwitch.class);
		intent.putExtra("startIndex", index);
		intent.putStringArrayListExtra("datas", datas);
		startActivity(intent);
	}
}
