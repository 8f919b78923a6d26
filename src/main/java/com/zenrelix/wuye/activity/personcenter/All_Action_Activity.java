/*
 * Shows the user's activities for the list type passed in the launching intent's "type" extra, as
 * a pull-to-refresh list. onCreate fills the list from the local cache for that type, and each
 * onResume calls onRefresh to fetch page 1 from the server. The response replaces or extends two
 * parallel lists: the models, and the display maps that the adapter reads. Page 1 is also written
 * back to the cache. Tapping a row copies its model into an ActivitiesModel and opens the detail
 * screen.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.db.MyActionDbHelper;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.ActivitiesPosterModel;
import com.zenrelix.pojo.personcenter.MyActionModel;
import com.zenrelix.pojo.personcenter.PosterPictureModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.ActivitiesDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class All_Action_Activity extends Activity implements X2ListView.IX2ListViewListener,
		AdapterView.OnItemClickListener {
	private All_Action_Adapter all_Action_Adapter;
	/**
	 * The adapter holds this same list instance, so changes here appear after
	 * notifyDataSetChanged. It must stay index-aligned with myActionModelList, because clicks look
	 * up models by the same index.
	 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private X2ListView listView;
	public IPersonCenterLogic personCenterLogic;
	private List<MyActionModel> myActionModelList;
	/**
	 * One-based page number: onRefresh resets it to 1 and onLoadMore increments it before each
	 * request.
	 */
	private int pageIndex = 1;
	private ImageFetcher imageFetcher;
	private DialogUtils dialogUtils;
	private boolean isDiplayLoading = true;
	private MyActionDbHelper myActionDbHelper;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_action_main);
		listView = (X2ListView) findViewById(R.id.all_action_main);
		// init must run first, because it creates myActionModelList and the adapter that the cache
		// load below fills and notifies.
		init();
		type = getIntent().getStringExtra("type");
		myActionDbHelper = new MyActionDbHelper(this);
		// Cached rows are shown at once, before any network response arrives.
		myActionModelList.addAll(myActionDbHelper.query(type));
		listItems.addAll(getListItems(myActionModelList));
		all_Action_Adapter.notifyDataSetChanged();
	}

	private void init() {
		personCenterLogic = new PersonCenterLogic();
		myActionModelList = new ArrayList<MyActionModel>();

		imageFetcher = new ImageFetcher(this, 80);
		imageFetcher.setLoadingImage(R.drawable.none_header);
		dialogUtils = new DialogUtils(this);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		all_Action_Adapter = new All_Action_Adapter(this, listItems, imageFetcher);
		listView.setAdapter(all_Action_Adapter);
	}

	private void sendRequest() {
		String pageIndexStr = String.valueOf(pageIndex);
		if (isDiplayLoading)
			dialogUtils.showLoading();
		personCenterLogic.myActivityList(type, pageIndexStr, new HttpDataListener() {
			public void onResult(int action, Response response) {
				onWebEnd();
				dialogUtils.closeLoading();
				// Only action 71 updates the list. Any other action just stops the pull indicators
				// and closes the loading dialog above.
				switch (action) {
				case 71:
					List<MyActionModel> tmp = (List<MyActionModel>) response.getObj();
					if (tmp != null) {
						// Page 1 replaces everything shown so far, including the cached rows;
						// later pages are appended.
						if (pageIndex == 1) {
							myActionModelList.clear();
							listItems.clear();
						}

						myActionModelList.addAll(tmp);
						listItems.addAll(getListItems(tmp));
						all_Action_Adapter.notifyDataSetChanged();

						// A full page means more may follow: 20 results add the load-more footer,
						// while 7 results remove it as the last page.
						if (tmp.size() >= 20) {
							listView.addFooterView();
						} else {
							listView.removeFooterView();
						}
						// Checked on the merged list, so the empty-state footer appears only when
						// no page has returned anything.
						if (myActionModelList.size() < 1) {
							listView.setNoneViewText("暂无活动");
							listView.addFooterNoneView();
						} else {
							listView.removeFooterNoneView();
						}

						// Only page 1 is cached, so the cache always mirrors the first page for
						// this type. A failed delete or insert is printed and ignored, and the
						// list on screen is kept.
						if (pageIndex == 1) {
							try {
								myActionDbHelper.delete(type);
								myActionDbHelper.insert(type, tmp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					break;
				}
			}
		});
	}

	protected void onDestroy() {
		if (myActionModelList.size() < 1) {
			listView.setNoneViewText("暂无活动");
			listView.addFooterNoneView();
		} else {
			listView.removeFooterNoneView();
		}
		super.onDestroy();
		myActionDbHelper.close();
	}

	/**
	 * Runs first in every response, stopping both the refresh and load-more indicators whichever
	 * one started the request.
	 */
	protected void onWebEnd() {
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	/**
	 * Builds one map per model, in the same order. A null model still adds an empty map, so
	 * indexes stay aligned with the model list.
	 */
	private List<Map<String, Object>> getListItems(List<MyActionModel> myActionModelList) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < myActionModelList.size(); i++) {

			Map<String, Object> map = new HashMap<String, Object>();
			if (myActionModelList.get(i) != null) {

				// Uses the first poster's small image path, or "" when the activity has no
				// posters.
				String pic = "";
				if (myActionModelList.get(i).getActivityPosterList().size() > 0) {

					pic = ((PosterPictureModel) myActionModelList.get(i).getActivityPosterList().get(0))
							.getImgPath_little();
				}

				map.put("first_img", pic);
				map.put("text_title", myActionModelList.get(i).getActivityTitle().toString());
				map.put("text_time", myActionModelList.get(i).getActivityTime().toString());
				map.put("text_area", myActionModelList.get(i).getActivityAddress().toString());

			}
			listItems.add(map);
		}

		return listItems;
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
		// Every resume reloads page 1, so coming back from the detail screen refreshes the list.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		isDiplayLoading = false;
		sendRequest();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		isDiplayLoading = false;
		sendRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Click positions are one ahead of the model list: the row at position 1 maps to model
		// index 0.
		MyActionModel model = myActionModelList.get(position - 1);

		ActivitiesModel activitiesModel = new ActivitiesModel();
		activitiesModel.setaId(model.getaId());
		activitiesModel.setStyleId(model.getStyleId());
		activitiesModel.setActivityTitle(model.getActivityTitle());
		activitiesModel.setActivityTime(model.getActivityTime());
		activitiesModel.setActivityAddress(model.getActivityAddress());
		activitiesModel.setActivityState(model.getActivityState());
		activitiesModel.setLiker(model.getLiker());
		activitiesModel.setJoiner(model.getJoiner());
		activitiesModel.setMyJoiner(model.getMyJoiner());
		activitiesModel.setMyLiker(model.getMyLiker());
		activitiesModel.setShareNum(model.getShareNum());
		activitiesModel.setSpendCount(model.getSpendCount());
		activitiesModel.setActivityType(model.getActivityType());
		activitiesModel.setActivityContent(model.getActivityContent());

		// The detail screen gets only the first poster's small image path, not the whole poster
		// list.
		ActivitiesPosterModel posterModle = new ActivitiesPosterModel();
		String pic = "";
		if (model.getActivityPosterList().size() > 0) {
			pic = ((PosterPictureModel) model.getActivityPosterList().get(0)).getImgPath_little();
		}
		posterModle.setImgPath_little(pic);
		activitiesModel.setActivitiesPosterModel(posterModle);
		Intent intent = new Intent();
		intent.putExtra("ActivityDetail", activitiesModel);
		intent.setClass(this, ActivitiesDetails.class);
		startActivity(intent);
	}
}
